/*
 * Shows saved payment methods in a RecyclerView, one row per PaymentMethodDetail, with the card
 * type and masked number on one line and an expiry line below. Each bound row gets a
 * PaymentMethodClickListener that forwards taps to the adapter's clickListener with the row
 * position. A null list shows no rows.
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

import app.prefs.DateUtils;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.sb.nfta.prod.R;

import java.util.Date;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter {
    public List<PaymentMethodDetail> paymentMethods;
    public Context context;
    /**
     * Set by the owner after construction; it is read at tap time, so it may be assigned after
     * rows are bound.
     */
    public ItemClickListener clickListener;


    /**
     * Keeps the caller's list itself, so later changes to it appear after a notify call; the
     * context is needed for the expiry prefix and date formatting.
     */
    public PaymentMethodAdapter(List<PaymentMethodDetail> data, int defaultItem, Context aContext) {
        paymentMethods = data;
        this.context = aContext;
    }

    public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        public TextView methodText;
        public TextView expiryText;
        public FrameLayout frameLayout;
        public ImageView indicator;

        public PaymentMethodViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.payment_method_frame_layout);
            methodText = view.findViewById(R.id.adapter_payment_method_text);
            expiryText = view.findViewById(R.id.adapter_payment_method_expire_date_text);
            indicator = view.findViewById(R.id.adapter_payment_image_indicator);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payment_methods, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentMethodViewHolder methodHolder = (PaymentMethodViewHolder) holder;
        PaymentMethodDetail paymentMethod = this.paymentMethods.get(position);
        // The expiry arrives as an ISO date-time string and must parse before DateUtils can format
        // it with the context.
        Date expiryDate = DateUtils.parseIsoDateTime(paymentMethod.expiryDate);
        String prefix = context.getString(R.string.expiring_date_title_short);
        String date = DateUtils.formatDateTime(context, expiryDate, 7);
        String expiryText = prefix + date;
        methodHolder.methodText.setText(paymentMethod.paymentMethodType + " " + paymentMethod.maskedCardNumber);
        methodHolder.expiryText.setText(expiryText);
        methodHolder.indicator.setVisibility(View.VISIBLE);
        // The position is captured at bind time, so after the list changes the adapter must be
        // notified for taps to report the new positions.
        methodHolder.frameLayout.setOnClickListener(new PaymentMethodClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return this.paymentMethods == null ? 0 : this.paymentMethods.size();
    }

}
