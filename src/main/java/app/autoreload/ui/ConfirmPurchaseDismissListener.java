/*
 * Dialog listener that finishes the activity hosting the given ConfirmPurchaseFragment on any
 * button click, whatever the button id or payload.
 */
package app.autoreload.ui;

import c.c.a.a.dialog.MessageDialogListener;

public class ConfirmPurchaseDismissListener implements MessageDialogListener
{
    public final ConfirmPurchaseFragment fragment;

    public ConfirmPurchaseDismissListener(final ConfirmPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClicked(final int buttonResId, final String payload) {
        this.fragment.getActivity().finish();
    }
}
