/*
 * Forwards a history row click to the adapter's itemClickListener, read at click time, passing the
 * bound position and extra 0. If no listener is set, nothing happens.
 */
package app.ui.adapters;

import android.view.View;

public class HistoryClickListener
  implements View.OnClickListener
{
  public final HistoryAdapter owner;
  public final int position;
  
  public HistoryClickListener(HistoryAdapter paramHistoryAdapter, int paramInt)
  {
    this.owner = paramHistoryAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    ItemClickListener localItemClickListener = this.owner.itemClickListener;
    if (localItemClickListener != null) {
      localItemClickListener.onItemClick(paramView, this.position, 0);
    }
  }
}
