/*
 * Forwards a click on a row to its adapter's item listener, with the position fixed when this
 * listener was made.
 */
package app.ui.adapters;

import android.view.View;

public class StateClickListener implements View.OnClickListener {
    public final StateLookupAdapter adapter;
    public final int position;


    public StateClickListener(StateLookupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read on each click, not at construction; while it is null the
        // click is dropped.
        if (adapter.clickListener != null) {
            // The id argument is always passed as 0.
            adapter.clickListener.onItemClick(v, position, 0);
        }
    }
}
