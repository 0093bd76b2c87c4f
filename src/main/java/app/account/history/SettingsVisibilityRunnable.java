/*
 * Applies a precomputed visibility to the fragment's settings button; MyAccountFragment posts it
 * to the UI thread, and run needs the fragment's view to exist.
 */
package app.account.history;

import com.sb.nfta.prod.R;

public class SettingsVisibilityRunnable implements Runnable
{
	public final MyAccountFragment fragment;
	public final int visibility;

	public SettingsVisibilityRunnable(MyAccountFragment fragment, int visibility)
	{
		this.fragment = fragment;
		this.visibility = visibility;
	}

	@Override public void run() {
		fragment.getView().findViewById(R.id.my_account_button_settings).setVisibility(visibility);
	}
}
