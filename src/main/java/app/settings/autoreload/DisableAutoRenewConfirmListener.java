/*
 * Handles the disable auto renew question. On yes it hides the renew panel, shows progress and
 * sends a request with renewProduct's instance id and a time five minutes ahead, with the fragment
 * as callback, so onSuccess unchecks the switch and shows the notice.
 */
package app.settings.autoreload;

import android.view.View;

import com.evdetor.sb.farego.models.request.DisableAutoRenewRequest;
import com.sb.nfta.prod.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import c.c.a.a.dialog.MessageDialogListener;

public class DisableAutoRenewConfirmListener implements MessageDialogListener {

  public final AutoReloadSettingsFragment fragment;

  public DisableAutoRenewConfirmListener(final AutoReloadSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onButtonClicked(final int buttonResId, final String payload) {
    if (buttonResId == R.id.dialog_message_popup_button_yes) {
      fragment.autoRenewLayout.setVisibility(View.GONE);

      fragment.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.auto_renewing_progress_disabling));
      // The request time is now plus five minutes in UTC, formatted as yyyy-MM-ddTHH:mm:ssZ. A UTC
      // clock reading of 10:58:30 gives a string ending in T11:03:30Z.
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      final Calendar calendar = Calendar.getInstance();
      calendar.setTime(Calendar.getInstance().getTime());
      // The offset is added in absolute time, so the calendar's own zone does not matter; the
      // formatter's UTC zone decides the printed fields.
      calendar.add(Calendar.MINUTE, 5);
      String dateString = sdf.format(calendar.getTime()).replace(' ', 'T') + "Z";
      // renewProduct must be non-null here; onClick only shows this dialog when it is set.
      DisableAutoRenewRequest request = new DisableAutoRenewRequest(fragment.renewProduct.getProductInstanceId(), dateString);
      fragment.getApiService().disableAutoRenew(fragment, request);
    }
  }
}
