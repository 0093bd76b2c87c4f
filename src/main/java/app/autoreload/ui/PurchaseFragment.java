/*
 * Shows purchasable products in a list and hands the tapped one to the hosting activity's payment
 * picker. Products are fetched on every resume and again whenever the auto-renew switch flips.
 * loadProducts cancels any request still pending, and both ResponseCallback methods clear that
 * call and turn the switch back on. A tapped row is looked up in the last response's product list
 * and stored, together with the switch state, before the picker opens.
 */
package app.autoreload.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ResponseCallback;
import app.prefs.LocalSettings;
import app.ui.adapters.ItemClickListener;
import app.ui.adapters.ProductAdapter;
import app.ui.base.BaseFragment;
import app.util.AuthUtils;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.activities.PurchaseActivity;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.purchase.ProductsItem;
import com.evdetor.sb.farego.models.response.purchase.PurchaseProductsResponse;
import com.sb.nfta.prod.R;

import retrofit.Call;

public class PurchaseFragment extends BaseFragment implements View.OnClickListener, ResponseCallback, ItemClickListener {
    public RecyclerView recyclerView;
    public SwitchCompat autoRenewSwitch;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by each successful products response; row positions index its product list.
     */
    public PurchaseProductsResponse productsResponse = new PurchaseProductsResponse();
    public ProductsItem selectedProduct;
    public ProductAdapter adapter;
    /**
     * Holds the pending products request, or null when none is pending; both callbacks clear it.
     */
    public Call<PurchaseProductsResponse> call = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        recyclerView = view.findViewById(R.id.purchase_product_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        view.findViewById(R.id.back_button).setOnClickListener(this);
        autoRenewSwitch = view.findViewById(R.id.purchase_switch);
        // The switch is set from the stored preference before its listener is attached, so this
        // first setChecked triggers no reload.
        autoRenewSwitch.setChecked(LocalSettings.getInstance().isAutoRenewBalance(getActivity()));
        autoRenewSwitch.setOnCheckedChangeListener(new AutoRenewCheckListener(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onItemClick(View v, int position, int extra) {
        // position indexes the list from the latest response, which is the same list the adapter
        // was built from.
        selectedProduct = productsResponse.getProducts().get(position);
        LocalSettings.getInstance().saveBoolean(getActivity(), "PREF_AUTO_RENEW_BALANCE", autoRenewSwitch.isChecked());
        LocalSettings.getInstance().saveObject(getActivity(), "PREF_PURCHASE_PRODUCT", selectedProduct);
        // Both host types receive the inverse of the switch; the auto-reload host also gets two
        // fixed flags, and the purchase host gets the product itself.
        if (getActivity() instanceof AutoReloadActivity) {
            ((AutoReloadActivity) getActivity()).showPaymentMethodPicker(false, true, !autoRenewSwitch.isChecked());
        }
        if(getActivity() instanceof PurchaseActivity) {
            ((PurchaseActivity) getActivity()).showPaymentMethodPicker(selectedProduct,!autoRenewSwitch.isChecked());
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        hideProgressDialogDelayed();
        call = null;
        if (response instanceof PurchaseProductsResponse) {
            productsResponse = (PurchaseProductsResponse) response;
            // Each response gets a fresh adapter, wired back to this fragment so row taps reach
            // onItemClick.
            adapter = new ProductAdapter(productsResponse.getProducts());
            adapter.clickListener = this;
            recyclerView.setAdapter(adapter);
        }
        // Turns back on the switch that AutoRenewCheckListener turned off, even when the response
        // is of another type.
        autoRenewSwitch.setEnabled(true);
    }

    @Override
    public void onError(ServerExceptionInfo info) {
        // A detached fragment does no UI work and returns before call is cleared.
        if (getActivity() == null) return;
        call = null;
        hideProgressDialogDelayed();
        autoRenewSwitch.setEnabled(true);
        showServerError(info);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProducts(autoRenewSwitch.isChecked());
    }

    public final void loadProducts(Boolean autoRenew) {
        if (AuthUtils.isOnline(getActivity())) {
            // Clears the current list while the new one loads.
            recyclerView.setAdapter(null);
            showProgressDialog(getActivity(), getString(R.string.purchase_products_progress));
            // Only one product request runs at a time
            if (call != null) {
                call.cancel();
            }
            call = getApiService().purchaseProducts(this, autoRenew);
        } else {
            // Offline, nothing is fetched and no new adapter is set.
            showGoOnlineMessage();
        }
    }
}
