/*
 * Receives a row click; both click listeners shown pass 0 as extra.
 */
package app.ui.adapters;

import android.view.View;

public abstract interface ItemClickListener
{
  public abstract void onItemClick(View view, int position, int extra);
}
