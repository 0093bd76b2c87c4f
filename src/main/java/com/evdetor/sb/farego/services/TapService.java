/*
 * Handles the callbacks of ApduService for an NFC tap. Each callback checks the stored setting for
 * listening to NFC events, and shows an invalid-tap notification when that setting is off, while
 * parseMessage still builds its reply through AuthUtils. When a result code arrives, updateOffset
 * turns it into a feedback model, notifies the user and broadcasts the model so other components
 * can react to the tap result.
 */
package com.evdetor.sb.farego.services;

import android.content.Intent;

import app.prefs.LocalSettings;

import com.evdetor.sb.farego.models.viewModels.NfcTapFeedFeedBackModel;
import com.sb.nfta.prod.R;

import app.notification.NotificationHelper;
import g.a.a.apdu.ApduService;
import g.a.a.apdu.model.ApduVersion;
import g.a.a.apdu.model.message.ApduMessage;
import g.a.a.apdu.model.type.Protocol;

import app.util.AuthUtils;

public class TapService extends ApduService {

    @Override
    public void updateOffset(int resultCode) {
        NfcTapFeedFeedBackModel feedFeedBackModel = new NfcTapFeedFeedBackModel();
        feedFeedBackModel.setResultCode(this.getApplicationContext(),resultCode);
        // Notification type 1 marks a failed tap and type 0 a successful one; the same feedback
        // text is shown in both cases.
        if(!feedFeedBackModel.isSuccess())
            showNotification(feedFeedBackModel.feedbackMessage,1);
        else
            showNotification(feedFeedBackModel.feedbackMessage,0);

        // Receivers must register for this exact action string and read the feedback model from
        // the NFC_TAP_RESULT_OBJECT extra.
        Intent returnIntent = new Intent("your.hce.app.action.NOTIFY_HCE_DATA");
        returnIntent.putExtra("NFC_TAP_RESULT_OBJECT", feedFeedBackModel);
        sendBroadcast(returnIntent);
    }

    @Override
    public boolean usesExtendedResponse()
    {
        return LocalSettings.getInstance().getShouldListenToNfcEvents(getApplicationContext());

    }
    @Override
    public void storeData(byte[] bytes) {
    }

    @Override
    public ApduVersion getVersionInfo() {
        return new ApduVersion(0);
    }

    @Override
    public void reset() {
        if(usesExtendedResponse())
        {

            TapService.class.toString();
        }
        else
        {

            showNotification(getString(R.string.nfc_tap_invalid),1);
        }

    }

    @Override
    public void eraseData() {
        if(!usesExtendedResponse())
            showNotification(getString(R.string.nfc_tap_invalid),1);
    }

    @Override
    public ApduMessage parseMessage(byte[] bytes) {
        if(!usesExtendedResponse())
            showNotification(getString(R.string.nfc_tap_invalid),1);
        // The reply is built even when the setting is off, so the invalid-tap notification does
        // not stop the exchange.
        return AuthUtils.createApduMessage(getApplicationContext(), Protocol.Nfc);

    }

    public final void showNotification(String msg, int type) {
        NotificationHelper.showNotification(this,this.getString(R.string.app_name),msg,msg,type);
    }
}
