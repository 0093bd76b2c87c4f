/*
 * Forwards a click on an FAQ row to the adapter's itemClickListener, passing the row position
 * captured at bind time and extra 0.
 */
package app.ui.adapters;

import android.view.View;

public class FaqItemClickListener
  implements View.OnClickListener
{
  public final FaqAdapter owner;
  public final int position;
  
  public FaqItemClickListener(FaqAdapter paramFaqAdapter, int paramInt)
  {
    this.owner = paramFaqAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The listener is read at click time, so one set after binding is still used; when none is
    // set, the click does nothing.
    ItemClickListener localItemClickListener = this.owner.itemClickListener;
    if (localItemClickListener != null) {
      localItemClickListener.onItemClick(paramView, this.position, 0);
    }
  }
}
