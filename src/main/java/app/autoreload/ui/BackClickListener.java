/*
 * Passes a back-button click on the top-up amount screen to the hosting activity as a back press.
 */
package app.autoreload.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final TopUpAmountFragment topUpFragment;

    public BackClickListener(TopUpAmountFragment topUpFragment) {
        this.topUpFragment = topUpFragment;
    }

    @Override
    public void onClick(View v) {
        topUpFragment.getActivity().onBackPressed();
    }
}
