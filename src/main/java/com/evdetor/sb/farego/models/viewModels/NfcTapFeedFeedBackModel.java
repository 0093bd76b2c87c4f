/*
 * Carries the outcome of an NFC tap as an integer result code and a message for the user, and can
 * pass between Android components as a Parcelable. setResultCode sets both fields together by
 * looking up a string resource for the code. The parcel constructor and writeToParcel copy the two
 * fields in a fixed order.
 */
package com.evdetor.sb.farego.models.viewModels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sb.nfta.prod.R;

public class NfcTapFeedFeedBackModel implements Parcelable {

    /**
     * These are the result codes. isSuccess treats only TAP_SUCCESS as success, and any code not
     * listed here gets the same message as TAP_NFC_FAIL_CONTACT_SUPPORT.
     */
    public static final int TAP_SUCCESS = 0;

    public static final int TAP_INCORRECT_GENERATION_TIME = 10;
    public static final int TAP_INCORRECT_SIGNATURE = 20;
    public static final int TAP_INSUFFICIENT_FUNDS = 30;
    public static final int TAP_ACCOUNT_BLOCKED = 40;
    public static final int TAP_DEVICE_INACTIVE = 50;
    public static final int TAP_NFC_IS_NOT_SHOWN = 60;
    public static final int TAP_NFC_VERSION_NOT_SUPPORTED = 70;
    public static final int TAP_NFC_FAIL_CONTACT_SUPPORT = 255;

    public String feedbackMessage;
    public int feedbackResult;

    public NfcTapFeedFeedBackModel() {
    }

    /**
     * Reads the message before the result code, the same order in which writeToParcel writes them.
     * Changing one order without the other mixes up the fields.
     */
    public NfcTapFeedFeedBackModel(Parcel p) {
        this.feedbackMessage = p.readString();
        this.feedbackResult = p.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means that the parcel holds no file descriptors.
        return 0;
    }

    public boolean isSuccess() {
        return this.feedbackResult == TAP_SUCCESS;
    }

    /**
     * Stores the code as given even when it is unknown. For example, setResultCode(context, 99)
     * keeps 99 in feedbackResult, sets the nfc_result_code_255 text, and isSuccess then returns
     * false.
     */
    public void setResultCode(Context context, int code) {
        this.feedbackResult = code;
        switch (code) {

            case TAP_INCORRECT_GENERATION_TIME:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_10);
                break;
            case TAP_INCORRECT_SIGNATURE:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_20);
                break;
            case TAP_INSUFFICIENT_FUNDS:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_30);
                break;
            case TAP_ACCOUNT_BLOCKED:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_40);
                break;
            case TAP_DEVICE_INACTIVE:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_50);
                break;

            case TAP_NFC_IS_NOT_SHOWN:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_60);
                break;

            case TAP_NFC_VERSION_NOT_SUPPORTED:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_70);
                break;

            case TAP_SUCCESS:
                this.feedbackMessage = context.getString(R.string.nfc_tap_success);
                break;
            case TAP_NFC_FAIL_CONTACT_SUPPORT:
            default:
                this.feedbackMessage = context.getString(R.string.nfc_result_code_255);
                break;
        }

    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NfcTapFeedFeedBackModel> CREATOR = new Parcelable.Creator<NfcTapFeedFeedBackModel>() {

        @Override
        public NfcTapFeedFeedBackModel createFromParcel(Parcel p) {
            return new NfcTapFeedFeedBackModel(p);
        }

        @Override
        public NfcTapFeedFeedBackModel[] newArray(int size) {
            return new NfcTapFeedFeedBackModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(this.feedbackMessage);
        p.writeInt(this.feedbackResult);
    }
}
