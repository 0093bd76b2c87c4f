/*
 * Shows each product of a passes response as a row with its name, expiry date, status and an
 * auto-renew icon. getItemCount and onBindViewHolder both index the same getProducts() list.
 * onCreateViewHolder inflates the row layout, and ProductViewHolder looks its views up once, so
 * binding only sets text and visibility. The activity supplies string resources and the context
 * for date formatting.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.DateUtils;

import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.passes.ProductsItem;
import com.sb.nfta.prod.R;

import java.util.Date;

public class AccountProductAdapter
  extends RecyclerView.Adapter
{
  /**
   * Supplies the string resources for the labels and the context passed to
   * DateUtils.formatDateTime.
   */
  public final Activity activity;
  public final MyPassesResponse passes;
  
  public AccountProductAdapter(MyPassesResponse paramMyPassesResponse, Activity paramActivity)
  {
    this.passes = paramMyPassesResponse;
    this.activity = paramActivity;
  }
  
  @Override
  public int getItemCount()
  {
    return this.passes.getProducts().size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ProductViewHolder localHolder = (ProductViewHolder)holder;
    ProductsItem localItem = this.passes.getProducts().get(position);
    // an active product with usage info expires at the end of its usable period, otherwise at the end of its validity
    Date localDate = DateUtils.parseIsoDateTime((localItem.getProductStatus().equals("1") && localItem.getUsage() != null
            ? localItem.getUsage().getUsablePeriod() : localItem.getValidity().getValidPeriod()).getUntilInclusive());
    String expiryLabel = this.activity.getString(R.string.expiring_date_title) + " " + DateUtils.formatDateTime(this.activity, localDate, 6);
    StringBuilder localStringBuilder = new StringBuilder().append(this.activity.getString(R.string.status_title)).append(" ");
    int statusResId;
    // Only the status string "1" counts as in use; any other value, such as "2" or an empty
    // string, shows the inactive label.
    if (localItem.getProductStatus().equals("1")) {
      statusResId = R.string.status_in_use_title;
    } else {
      statusResId = R.string.status_inactive_title;
    }
    String statusLabel = localStringBuilder.append(this.activity.getString(statusResId)).toString();
    if (localItem.getNameInfo().getName() != null) {
      localHolder.nameText.setText(localItem.getNameInfo().getName());
    }
    localHolder.expiryText.setText(expiryLabel);
    localHolder.statusText.setText(statusLabel);
    // The icon shows only when preferences exist and auto-renew is enabled. INVISIBLE rather than
    // GONE keeps the icon's space in the row layout either way.
    if ((localItem.getPreferences() != null) && (localItem.getPreferences().getAutoRenew().isEnabled()))
    {
      localHolder.iconImage.setVisibility(View.VISIBLE);
      return;
    }
    localHolder.iconImage.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.adapter_account_product, paramViewGroup, false);
    return new ProductViewHolder(localView);
  }
  
  /**
   * Holds the row's four views, found once per inflated row so that rebinding a recycled row needs
   * no further lookups.
   */
  public static class ProductViewHolder
    extends RecyclerView.ViewHolder
  {
    public TextView expiryText;
    public ImageView iconImage;
    public TextView nameText;
    public TextView statusText;
    
    public ProductViewHolder(View paramView)
    {
      super(paramView);
      this.nameText = paramView.findViewById(R.id.productName);
      this.expiryText = paramView.findViewById(R.id.productExpireDate);
      this.statusText = paramView.findViewById(R.id.productStatus);
      this.iconImage = paramView.findViewById(R.id.productReloadImage);
    }
  }
}
