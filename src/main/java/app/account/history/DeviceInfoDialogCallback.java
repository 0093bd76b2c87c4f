/*
 * Dialog listener for the device-ID message that ignores the fragment it is given and does nothing
 * on any button click.
 */
package app.account.history;

import c.c.a.a.dialog.MessageDialogListener;

public class DeviceInfoDialogCallback implements MessageDialogListener
{
	public DeviceInfoDialogCallback(MyAccountFragment fragment)
	{
	}

	@Override
	public void onButtonClicked(int buttonIndex, String tag)
	{
		// nothing to do here
	}

}
