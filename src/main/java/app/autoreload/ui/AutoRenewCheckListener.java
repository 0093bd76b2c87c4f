/*
 * Reloads purchase products whenever the auto-renew switch flips.
 */
package app.autoreload.ui;

import android.widget.CompoundButton;

public class AutoRenewCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	public final PurchaseFragment owner;
	
	public AutoRenewCheckListener(PurchaseFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Blocks further toggles until the fragment's success or error callback turns the switch
		// back on.
		owner.autoRenewSwitch.setEnabled(false);
		owner.loadProducts(isChecked);
	}
}
