/*
 * Lists top-up amounts in a RecyclerView, each row showing the amount's text form beside the app's
 * currency symbol in a separate view. Taps on a row's frame go through TopUpClickListener to
 * clickListener with the row position. A null list shows no rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;

import com.evdetor.sb.farego.models.response.TopUpAmount;
import com.sb.nfta.prod.R;

import java.util.List;

public class TopUpAmountAdapter extends RecyclerView.Adapter {


    /**
     * The caller's list itself, so changes to it appear after a notify call.
     */
    public List<TopUpAmount> amounts;
    public ItemClickListener clickListener;


    public static class TopUpAmountViewHolder extends RecyclerView.ViewHolder {

        public TextView amountText;
        public TextView currencyText;
        public FrameLayout frameLayout;

        public TopUpAmountViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.adapter_top_amount_frame_layout);
            amountText = view.findViewById(R.id.stored_value_payment_title);
            currencyText = view.findViewById(R.id.adapter_top_up_currency_symbol);
            ImageView arrow = view.findViewById(R.id.image_arrow_right);
        }
    }

    public TopUpAmountAdapter(List<TopUpAmount> data, int defaultItem, Context aContext) {
        this.amounts = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_top_up_amount, parent, false);
        return new TopUpAmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopUpAmountViewHolder amountViewHolder = (TopUpAmountViewHolder) holder;
        TopUpAmount amount = this.amounts.get(position);

        // The row shows whatever TopUpAmount.toString returns, so any change there changes the row
        // text.
        amountViewHolder.amountText.setText(amount.toString());
        // The symbol is read from AppConfig.instance on every bind, so that instance must be set
        // before rows are shown.
        amountViewHolder.currencyText.setText(AppConfig.instance.currencySymbol);

        // The position is fixed at bind time; notify the adapter after list changes so taps report
        // the current index.
        amountViewHolder.frameLayout.setOnClickListener(new TopUpClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.amounts == null ? 0 : this.amounts.size() ;
    }
}
