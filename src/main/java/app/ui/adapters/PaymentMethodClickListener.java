/*
 * Forwards a tap on one payment-method row to the adapter's item listener with that row's position
 * and a fixed 0 as the third argument.
 */
package app.ui.adapters;

import android.view.View;

public class PaymentMethodClickListener
  implements View.OnClickListener
{
  public final PaymentMethodAdapter owner;
  public final int position;
  
  public PaymentMethodClickListener(PaymentMethodAdapter paramPaymentMethodAdapter, int paramInt)
  {
    this.owner = paramPaymentMethodAdapter;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The listener is read on each tap, and the tap is ignored when none is set.
    ItemClickListener localItemClickListener = this.owner.clickListener;
    if (localItemClickListener != null) {
      localItemClickListener.onItemClick(paramView, this.position, 0);
    }
  }
}
