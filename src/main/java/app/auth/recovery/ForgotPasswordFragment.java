/*
 * Collects an email address, prefilled from stored settings, and asks the server to send a
 * password-reset message. The submit handler checks the text against Android's EMAIL_ADDRESS
 * pattern and shows an alert when it does not match. Otherwise it shows progress and sends a reset
 * request with this fragment as the callback. onSuccess, and onError when the error carries a
 * message, both show the same sent-success dialog. Its button pops this fragment and moves
 * OnboardingActivity to step 6, so a server error with a message looks the same to the user as a
 * success.
 */
package app.auth.recovery;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.ResponseCallback;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;

import com.evdetor.sb.farego.activities.OnboardingActivity;
import com.evdetor.sb.farego.models.request.ResetPasswordRequest;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.ResetPasswordResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import c.c.a.a.dialog.MessageDialog;
import c.c.a.a.dialog.MessageDialogListener;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener, ResponseCallback
{
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
		view.findViewById(R.id.lforgot_pw_submit_button).setOnClickListener(this);
		EditText editText = view.findViewById(R.id.forgot_pw_email_edit);

		// Settings are loaded first so emailAddress holds the stored value, not a stale or default
		// one.
		LocalSettings.getInstance().load(getActivity());
		editText.setText(LocalSettings.getInstance().emailAddress);

		view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				getFragmentManager().popBackStack();
			}
		});

		return view;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override public void onClick(View v)
	{
		if(v.getId() == R.id.lforgot_pw_submit_button)
		{
			EditText editText = getView().findViewById(R.id.forgot_pw_email_edit);

			String enteredText = editText.getText().toString();
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Matcher matcher = emailPattern.matcher(enteredText);
			if(matcher.matches())
			{
				showProgressDialog(getActivity(), getString(R.string.forgot_password_progress));
				// simplified forgot password flow that just sends an email; pass dummy values for question/answer
				ResetPasswordRequest forgotPasswordRequest = new ResetPasswordRequest(editText.getText().toString(), "question", "answer");
				getApiService().resetPassword(this, forgotPasswordRequest);
			}
			else
			{
				new MessageDialog(getActivity(),
					getString(R.string.alert_email_validation_error_description),
					getString(R.string.alert_email_validation_title),
					"forgotPasswordNotification",
					false,
					new ForgotPasswordAlertCallback(this)
				).show();
			}
		}
	}

	@Override public <T extends BaseResponse> void onSuccess(T passwordReset)
	{
		// Progress is hidden even when detached. Only a ResetPasswordResponse shows the dialog;
		// other response types are ignored.
		hideProgressDialog();

		if (getActivity() == null) return;

		if (passwordReset instanceof ResetPasswordResponse)
		{
			new MessageDialog(
					getActivity(),
					getString(R.string.forgot_password_sent_success),
					getString(R.string.alert_title_notification),
					"forgotPasswordNotification",
					false,
					new MessageDialogListener()
					{
						@Override
						public void onButtonClicked(int buttonIndex, String tag)
						{
							// The host must be OnboardingActivity, or the cast in the next line
							// throws ClassCastException.
							getFragmentManager().popBackStack();
							((OnboardingActivity)getActivity()).showStep(6);
						}
					}

			).show();
		}
	}

	@Override public void onError(ServerExceptionInfo errorData)
	{
		hideProgressDialogDelayed();

		if (getActivity() == null) return;

		// Only errors whose response carries a message show the dialog; otherwise the progress
		// dialog just closes and nothing else is shown.
		if (errorData.response.message != null)
		{
			new MessageDialog(
					getActivity(),
					getString(R.string.forgot_password_sent_success),
					getString(R.string.alert_title_notification),
					"forgotPasswordNotification",
					false,
					new MessageDialogListener()
					{
						@Override
						public void onButtonClicked(int buttonIndex, String tag)
						{
							getFragmentManager().popBackStack();
							((OnboardingActivity)getActivity()).showStep(6);
						}
					}).show();
		}
	}
}
