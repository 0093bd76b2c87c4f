/*
 * Confirmation screen with one login button that opens OnboardingActivity with ARG_FRAGMENT_TYPE
 * set to 2, the same extra ConfirmationFragment sends.
 */
package app.auth.recovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseFragment;

import com.evdetor.sb.farego.activities.OnboardingActivity;
import com.sb.nfta.prod.R;

public class ForgotPasswordConfirmationFragment extends BaseFragment implements View.OnClickListener
{
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_forgot_password_confirmation, container, false);

		v.findViewById(R.id.forgot_pw_confirm_login_button).setOnClickListener(this);
		return v;
	}

	@Override public void onClick(View v)
	{
		if(v.getId() == R.id.forgot_pw_confirm_login_button)
		{
			Intent intent = new Intent(getActivity(), OnboardingActivity.class);
			intent.putExtra("ARG_FRAGMENT_TYPE", 2);
			startActivity(intent);
			// Finishing the current activity means back from the login screen does not return
			// here.
			getActivity().finish();
		}
	}
}
