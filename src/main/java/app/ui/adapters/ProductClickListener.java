/*
 * Forwards a tap on a product row to the ProductAdapter's clickListener with the position fixed at
 * bind time; a tap with no listener set does nothing.
 */
package app.ui.adapters;

import android.view.View;

public class ProductClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public ProductClickListener(ProductAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position, 0);
        }
    }
}
