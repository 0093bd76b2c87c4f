/*
 * Shows the account-confirmation screen in a variant chosen by an integer status passed through
 * newInstance and read back in onCreate. onCreateView sets the texts for that status and turns two
 * substrings of a localized message into ClickableSpans: one calls resendConfirmationEmail, the
 * other dials support. The host activity changes behaviour: inside MyAccountActivity, back pops
 * the stack and login first resets stored credentials and adopts the new email; elsewhere, back
 * returns to the introduction screen. The resend request reports back through onSuccess and
 * onError, which close the progress dialog.
 */
package app.auth.recovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ResponseCallback;
import app.prefs.ActivityHelper;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;

import com.evdetor.sb.farego.activities.IntroductionActivity;
import com.evdetor.sb.farego.activities.MyAccountActivity;
import com.evdetor.sb.farego.activities.OnboardingActivity;
import com.evdetor.sb.farego.models.request.ChangeEmailRequest;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

public class ConfirmationFragment extends BaseFragment implements View.OnClickListener, ResponseCallback
{
	public int confirmationStatus;
	public TextView statusText;

	/**
	 * The status travels in the arguments bundle, so it survives fragment re-creation; onCreate
	 * reads it back with the same key.
	 */
	public static ConfirmationFragment newInstance(int status)
	{
		ConfirmationFragment f = new ConfirmationFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("ARG_CONFIRMATION_STATUS", status);
		f.setArguments(arguments);
		return f;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing argument reads as 0, which matches neither branch in onCreateView and leaves
		// the layout's own texts.
		this.confirmationStatus = getArguments().getInt("ARG_CONFIRMATION_STATUS");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_confirmation, container, false);

		v.findViewById(R.id.confirmation_login_button).setOnClickListener(this);
		v.findViewById(R.id.confirmation_email_button).setOnClickListener(this);
		v.findViewById(R.id.confirmation_resend_email_button).setOnClickListener(this);
		v.findViewById(R.id.confirmation_contact_us_button).setOnClickListener(this);
		v.findViewById(R.id.back_button).setOnClickListener(
			new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					// Inside MyAccountActivity back just pops this fragment; otherwise it opens
					// IntroductionActivity and finishes the current activity.
					if(getActivity() instanceof MyAccountActivity){
                        getFragmentManager().popBackStack();
                    }else {

                        Intent intent = new Intent(getActivity(), IntroductionActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
				}
			});

		TextView headerLargeText = v.findViewById(R.id.confirmation_header_text_large);
		TextView accountTitleText = v.findViewById(R.id.accountTitle);
        TextView confirmAccountTitle = v.findViewById(R.id.confirm_account_title);
        ImageView activateImage = v.findViewById(R.id.activateImage);
		statusText = v.findViewById(R.id.confirmation_text_with_links);
		// Status 2 switches to the email-activation texts and icon. Status 3 switches to the
		// activated-account texts and hides the link message and its title. Any other value keeps
		// the layout defaults.
		if(confirmationStatus == 2) {
            headerLargeText.setText(getString(R.string.activate_description_email));
            accountTitleText.setText(getString(R.string.activate_your_account_email_title));
            activateImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_message));
		} else if (confirmationStatus == 3){

            headerLargeText.setText(getString(R.string.active_description_account));
            accountTitleText.setText(getString(R.string.active_account_title));
            statusText.setVisibility(View.GONE);
            confirmAccountTitle.setVisibility(View.GONE);
        }

		SpannableString spannableString = new SpannableString(getString(R.string.confirmation_resend_or_support));
		// LinkMovementMethod is what makes the ClickableSpans in this TextView respond to taps.
		statusText.setMovementMethod(LinkMovementMethod.getInstance());

		String resendEmailLink = getString(R.string.confirmation_resend_link);
		String supportCallLink = getString(R.string.confirmation_support_link);

		// Each link is located by searching the full message for its text, so both link strings
		// must appear verbatim in it. For example, a 12-character link found at index 16 gets a
		// span from 16 to 28.
		int resendEmailStart = spannableString.toString().indexOf(resendEmailLink);
		int supportCallStart = spannableString.toString().indexOf(supportCallLink);

		ClickableSpan resendEmailSpan = new ResendEmailSpan(this);
		ClickableSpan supportCallSpan = new SupportCallSpan(this);

		spannableString.setSpan(resendEmailSpan, resendEmailStart, resendEmailStart + resendEmailLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(supportCallSpan, supportCallStart, supportCallStart + supportCallLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		statusText.setText(spannableString);

		return v;
	}

	@Override public void onClick(View v)
	{
		if(v.getId() == R.id.confirmation_login_button)
		{
			if (getActivity() instanceof MyAccountActivity)
			{
				// In My Account this screen follows an email change. Stored settings, login token
				// and seed are cleared and settings reloaded. The login email then becomes
				// whatever newEmailAddress holds after that reload, before saving.
				LocalSettings.getInstance().reset(getActivity());
				LocalSettings.getInstance().clearLoginToken(getActivity());
				LocalSettings.getInstance().clearSeed(getActivity());
				LocalSettings.getInstance().load(getActivity());
				LocalSettings.getInstance().loginToken = "";
				LocalSettings.getInstance().emailAddress = LocalSettings.getInstance().newEmailAddress;
				LocalSettings.getInstance().save(getActivity());
			}
			Intent intent = new Intent(getActivity(), OnboardingActivity.class);
			// Sends the same fragment-type extra and value that ForgotPasswordConfirmationFragment
			// uses for its login button.
			intent.putExtra("ARG_FRAGMENT_TYPE", 2);
			startActivity(intent);
			getActivity().finish();
		}

		if (v.getId() == R.id.confirmation_email_button)
		{
			// ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen rather than
			// composing a message, and the chooser lists every matching app.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_EMAIL);
			String title = getResources().getString(R.string.email_client_goto);
			Intent chooser = Intent.createChooser(intent, title);
			startActivity(chooser);
		}

		if (v.getId() == R.id.confirmation_resend_email_button)
		{
			resendConfirmationEmail();
		}

		if(v.getId() == R.id.confirmation_contact_us_button)
		{
			ActivityHelper.startLocalContent(getActivity(), 3);
		}
	}

	/**
	 * Reloads settings and sends a change-email request for the current address: newEmailAddress
	 * inside MyAccountActivity, emailAddress elsewhere. Also reached from ResendEmailSpan; the
	 * progress dialog names the address and is closed in onSuccess or onError.
	 */
	public final void resendConfirmationEmail()
	{
		// request "Confirm Registration" to be sent to the user again (ChangeEmail with same email)
		LocalSettings.getInstance().load(getActivity());
		ChangeEmailRequest changeEmailRequest = new ChangeEmailRequest();
		if (getActivity() instanceof com.evdetor.sb.farego.activities.MyAccountActivity)
		{
			changeEmailRequest.newEmail = LocalSettings.getInstance().newEmailAddress;
		}
		else
		{
			changeEmailRequest.newEmail = LocalSettings.getInstance().emailAddress;
		}
		showProgressDialog(getActivity(), getString(R.string.confirmation_email_progress) + " " + changeEmailRequest.newEmail);
		getApiService().changeEmail(this, changeEmailRequest);
	}

	/**
	 * Any success is reported as a resent email; the toast is skipped once the fragment has no
	 * activity.
	 */
	@Override public <T extends BaseResponse> void onSuccess(T response)
	{
		hideProgressDialogDelayed();
		if (getActivity() != null)
		{
			showToast(getString(R.string.confirmation_email_resent));
		}
	}

	@Override public void onError(ServerExceptionInfo errorData)
	{
		hideProgressDialogDelayed();
		showServerError(errorData);
	}
}
