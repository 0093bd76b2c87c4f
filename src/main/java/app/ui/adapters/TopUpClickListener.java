/*
 * Forwards a tap on a top-up row to the TopUpAmountAdapter's clickListener with the position fixed
 * at bind time; a tap with no listener set does nothing.
 */
package app.ui.adapters;

import android.view.View;

public class TopUpClickListener  implements View.OnClickListener {

    public final TopUpAmountAdapter adapter;
    public final int position;

    public TopUpClickListener(TopUpAmountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position, 0);
        }
    }
}
