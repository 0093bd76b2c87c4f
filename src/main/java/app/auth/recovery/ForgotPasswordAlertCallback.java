/*
 * Listener for the invalid-email alert that does nothing on any button click and keeps no
 * reference to its fragment.
 */
package app.auth.recovery;

import c.c.a.a.dialog.MessageDialogListener;

public class ForgotPasswordAlertCallback implements MessageDialogListener
{
	public ForgotPasswordAlertCallback(ForgotPasswordFragment fragment)
	{
	}

	@Override
	public void onButtonClicked(int buttonIndex, String tag)
	{
		// nothing to do here
	}
}
