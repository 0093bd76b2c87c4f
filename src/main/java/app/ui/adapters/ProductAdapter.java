/*
 * Lists purchasable products in a RecyclerView, each row showing a localized name and a price
 * built from the product's package amount and the app's currency settings. Taps on a row's layout
 * go through ProductClickListener to clickListener with the row position, and a null list shows no
 * rows.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;

import com.evdetor.sb.farego.models.response.purchase.LocalizationItem;
import com.evdetor.sb.farego.models.response.purchase.ProductsItem;
import com.sb.nfta.prod.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

    public ItemClickListener clickListener;

    public List<ProductsItem> products;


    public ProductAdapter(List<ProductsItem> data) {
        products = data;

    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public TextView nameText;
        public TextView priceText;

        public ProductViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.purchaseProductAdapterLayout);
            nameText = view.findViewById(R.id.purchaseProductName);
            priceText = view.findViewById(R.id.purchaseProductPrice);
            ImageView arrow = view.findViewById(R.id.purchaseProductImageArrowAdapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_purchase_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        ProductsItem product = this.products.get(position);

        // The amount is held in hundredths; for example 250 becomes 2.5 before formatting.
        double packageAmount = (double) product.getPackageAmount().getAmount() / 100.0;
        // Any comma in the formatted text becomes a dot, so a decimal comma such as 2,50 is shown
        // as 2.50.
        final String fmtNumberAmt =  String.format(AppConfig.instance.currencyFormat, packageAmount).replace(',', '.');
        // The symbol and number are joined by a space, so a symbol of $ and 2.50 give "$ 2.50".
        final String amount = AppConfig.instance.currencySymbol + " " + fmtNumberAmt;

        List<LocalizationItem> localizationItem = product.getLocalization();
        // Takes the second localization entry, so each product needs at least two entries or this
        // call throws.
        productViewHolder.nameText.setText(localizationItem.get(1).getText());
        productViewHolder.priceText.setText(amount);

        // The position is fixed at bind time, so the adapter must be notified after list changes
        // for taps to report current positions.
        productViewHolder.layout.setOnClickListener(new ProductClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.products == null ? 0 : this.products.size();
    }
}
