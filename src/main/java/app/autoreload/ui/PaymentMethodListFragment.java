/*
 * Shows the user's stored payment methods in a list and sends a tapped method to whichever host
 * activity it is running in. onCreate copies the launch options from the arguments into fields,
 * and onCreateView builds the views and starts the first list request. Every API response comes
 * back to this fragment as the callback, and onSuccess sorts it by type. A list response replaces
 * paymentMethods and rebuilds the adapter, an add-URL response goes to the host, and a delete
 * response triggers a reload. Row taps and swipes index paymentMethods by adapter position, so the
 * list and the adapter must come from the same response. pendingDeleteId carries the swiped row's
 * id over to onResult.
 */
package app.autoreload.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseFragment;

import app.api.ResponseCallback;

import app.auth.recovery.ResultHandler;

import app.ui.adapters.ItemClickListener;
import app.ui.adapters.PaymentMethodAdapter;

import app.ui.fragments.AuthenticatedActivity;

import app.prefs.AppConfig;
import app.prefs.LocalSettings;

import app.util.ActivityNavigator;

import app.web.WebContentFragment;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.activities.MyAccountActivity;
import com.evdetor.sb.farego.activities.PurchaseActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;
import com.evdetor.sb.farego.models.request.DeletePaymentMethodRequest;
import com.evdetor.sb.farego.models.request.GetPaymentMethodURLRequest;
import com.evdetor.sb.farego.models.request.PaymentMethodRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.DeletePaymentMethodResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodURLResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodsResponse;
import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.purchase.ProductsItem;
import com.sb.nfta.prod.R;

import java.util.List;

/*
 * Lists the user's stored payment methods and hands a tapped one to the parent activity.
 */

public class PaymentMethodListFragment extends BaseFragment implements ResponseCallback, ResultHandler, ItemClickListener {
    
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must use the same key strings.
     */
    private static final String ARG_HEADER_TEXT = "ARG_HEADER_TEXT";
    private static final String ARG_SHOW_ADD_BUTTON = "ARG_SHOW_ADD_BUTTON";
    private static final String ARG_COMES_FROM_AUTORELOAD = "ARG_COMES_FROM_AUTORELOAD";
    private static final String ARG_COMES_FROM_AUTO_RENEW = "ARG_COMES_FROM_AUTO_RENEW";
    private static final String ARG_SHOW_STORED_VALUE = "ARG_SHOW_STORED_VALUE";
    private static final String ARG_SELECTABLE = "ARG_SELECTABLE";
    
    public RecyclerView recyclerView;
    public PaymentMethodAdapter adapter;
    
    public Button confirmButton;
    public ConstraintLayout storedValueLayout;
    public Button securityLinkButton;
    public TextView storedValuePriceText;
    /**
     * Null until the first list response arrives; after that it is replaced by each list response,
     * and row positions in the adapter index into it.
     */
    public List<PaymentMethodDetail> paymentMethods;
    public String headerText;
    /**
     * Set by onSwiped, and 0 when the swiped entry is null; onResult reads it when a
     * DeletePaymentMethodResponse is re-run.
     */
    public int pendingDeleteId;
    public boolean showAddButton;
    public boolean comesFromAutoReload;
    public boolean comesFromAutoRenew;
    public boolean showStoredValue;
    public ProductsItem product;
    
    /**
     * Stores the six options in the fragment arguments rather than in fields, so onCreate can read
     * them again whenever the fragment is recreated.
     */
    public static PaymentMethodListFragment newInstance(String headerText, boolean showAddButton, boolean fromAutoReload, boolean comesFromAutoRenew, boolean showStoredValue, boolean selectable) {
        PaymentMethodListFragment fragment = new PaymentMethodListFragment();
        
        Bundle args = new Bundle();
        args.putString(ARG_HEADER_TEXT, headerText);
        args.putBoolean(ARG_SHOW_ADD_BUTTON, showAddButton);
        args.putBoolean(ARG_COMES_FROM_AUTORELOAD, fromAutoReload);
        args.putBoolean(ARG_COMES_FROM_AUTO_RENEW, comesFromAutoRenew);
        args.putBoolean(ARG_SHOW_STORED_VALUE, showStoredValue);
        args.putBoolean(ARG_SELECTABLE, selectable);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without arguments every flag stays false and headerText stays null, so the header keeps
        // its layout text and the confirm button is hidden.
        Bundle args = getArguments();
        if (args != null) {
            headerText = args.getString(ARG_HEADER_TEXT);
            comesFromAutoReload = args.getBoolean(ARG_COMES_FROM_AUTORELOAD);
            comesFromAutoRenew = args.getBoolean(ARG_COMES_FROM_AUTO_RENEW);
            args.getBoolean(ARG_SELECTABLE);
            showStoredValue = args.getBoolean(ARG_SHOW_STORED_VALUE);
            // The auto reload header wins over the auto renew header, and either one replaces the
            // caller's text; for example, both flags true give payment_header_autoreload.
            if (comesFromAutoReload) {
                headerText = getString(R.string.payment_header_autoreload);
            } else if (comesFromAutoRenew) {
                headerText = getString(R.string.payment_header_autorenew);
            }
            showAddButton = args.getBoolean(ARG_SHOW_ADD_BUTTON);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment_method_list, container, false);
    
        confirmButton = rootView.findViewById(R.id.confirm_payment_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click completes at once through ActionCompletedListener when the host is
                // TopUpActivity and auto reload balance is off, or PurchaseActivity and auto renew
                // is off. In every other case it shows progress and asks for the add-method URL,
                // which comes back in onSuccess. The host must implement ActionCompletedListener
                // for the first branch to work.
                boolean isStoredValueEnabled = LocalSettings.getInstance().isAutoReloadBalance(getActivity());
                boolean isAutoRenewenabled = LocalSettings.getInstance().isAutoRenewBalance(getActivity());
                if (((getActivity() instanceof TopUpActivity) && !isStoredValueEnabled)
                        || ((getActivity() instanceof PurchaseActivity) && !isAutoRenewenabled)) {
                    ((ActionCompletedListener) getActivity()).onCompleted();
                    return;
                } else {
                    showProgressDialog(getActivity(), getString(R.string.progress_data));
                    // Passing false puts oneTime false on the request.
                    getPaymentMethodAddURL(false);
                }
            }
        });

        storedValueLayout = rootView.findViewById(R.id.storedValuePayment);
        securityLinkButton = rootView.findViewById(R.id.security_link_button);
        storedValuePriceText = rootView.findViewById(R.id.storedValuePaymentPrice);
        securityLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a file URL from the raw resources folder plus the content_security string
                // and shows it in a WebContentFragment. Only MyAccountActivity and TopUpActivity
                // hosts get a container; for any other host the tap does nothing.
                final WebContentFragment fragment = WebContentFragment.newInstanceWithOptions(ActivityNavigator.builderOf("file:///android_res/raw/").append(PaymentMethodListFragment.this.getString(R.string.content_security)).toString(), "", true);
                if (PaymentMethodListFragment.this.getActivity() instanceof MyAccountActivity) {
                    PaymentMethodListFragment.this.getFragmentManager().beginTransaction().add(R.id.my_account_fragment_container, fragment, fragment.getClass().toString()).addToBackStack(fragment.getClass().toString()).commit();
                } else if (PaymentMethodListFragment.this.getActivity() instanceof TopUpActivity) {
                    PaymentMethodListFragment.this.getFragmentManager().beginTransaction().add(R.id.base_fragment_container, fragment, fragment.getClass().toString()).addToBackStack(fragment.getClass().toString()).commit();
                }
            }
        });
    
        // The host must be an AuthenticatedActivity, otherwise this cast throws
        // ClassCastException.
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AuthenticatedActivity) getActivity()).onBackPressed();
            }
        });

        
        storedValueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the stored value choice as a null detail with the flag set to true. A
                // host that does not implement the listener is assumed to be an
                // AutoReloadActivity.
                if (getActivity() instanceof PaymentMethodSelectionListener) {
                    ((PaymentMethodSelectionListener)getActivity()).onPaymentMethodSelected(null, true);
                } else {
                    ((AutoReloadActivity)getActivity()).showStoredValueFragment(null, true);
                }
            }
        });
    
        // the stored value option is offered only when the balance covers the product price
        if (showStoredValue) {
            // Both the account status and the purchase product must already be saved in
            // LocalSettings, because they are dereferenced without checks. Amounts are held in
            // hundredths: a package amount of 250 becomes 2.50, and a remainValue of 300 becomes
            // 3.00, which is at least 2.50, so the option is shown.
            TravelStatusResponse accountState = LocalSettings.getInstance().getAccountStatus(getActivity());
            product = LocalSettings.getInstance().getPurchaseProduct(getActivity());
            double purchasePrice = (double) product.getPackageAmount().getAmount() / 100;
            double storedValueBalance = (double) accountState.remainValue / 100;
            if (showStoredValue && storedValueBalance >= purchasePrice) {
                storedValueLayout.setVisibility(View.VISIBLE);
                double storedValueValue = (double) accountState.remainValue / 100;
                // The currency symbol, a space, then the balance formatted with AppConfig's
                // currencyFormat, with every comma turned into a period.
                String currencyPrice = AppConfig.instance.currencySymbol + " " + String.format(AppConfig.instance.currencyFormat, storedValueValue).replace(',', '.');
                storedValuePriceText.setText(currencyPrice);
            } else {
                storedValueLayout.setVisibility(View.GONE);
            }
        }
    
        // initialize RecyclerView and the swipe controller
        recyclerView = rootView.findViewById(R.id.payment_method_recycler_view);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The callback allows left and right swipes, but its isItemViewSwipeEnabled returns false,
        // so a touch never starts a swipe on its own.
        ItemTouchHelper paymentMethodListItemTouchHelper = new ItemTouchHelper(touchHelperCallback);

        paymentMethodListItemTouchHelper.attachToRecyclerView(recyclerView);

        // A null or empty header leaves the header text from the layout in place.
        if (headerText != null && headerText.length() > 0) {
            TextView headerTextView = rootView.findViewById(R.id.payment_method_header_text);
            headerTextView.setText(headerText);
        }

        // Looks up the same view as the confirm button field; only its visibility depends on
        // showAddButton.
        Button confirmButton = rootView.findViewById(R.id.confirm_payment_button);
        confirmButton.setVisibility(showAddButton ? View.VISIBLE : View.GONE);
        
        // The dialog is hidden in onSuccess or onError once the list request answers.
        showProgressDialog(getActivity(), getString(R.string.payment_methods_progress));
        loadPaymentMethods();

        return rootView;
    }

    /**
     * The response, a GetPaymentMethodURLResponse, arrives in onSuccess and is passed on to a
     * PaymentFlowListener host.
     */
    private void getPaymentMethodAddURL(boolean forceDebit) {
        GetPaymentMethodURLRequest request = new GetPaymentMethodURLRequest();
        request.oneTime = forceDebit;
        getApiService().getPaymentMethodUrl(this, request);
    }

    /**
     * No drag directions (0); swipes to the left and right are declared.
     */
    public ItemTouchHelper.SimpleCallback touchHelperCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // Assumes paymentMethods is non-null and in the same order as the adapter rows.
            int position = viewHolder.getAdapterPosition();

            PaymentMethodDetail paymentMethodDetail = paymentMethods.get(position);
            // Only records the id; the delete request itself is sent from onResult.
            pendingDeleteId = paymentMethodDetail != null ? paymentMethodDetail.paymentDetailId : 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    };

    /**
     * Host types are checked one after another rather than exclusively. TopUpActivity and
     * PurchaseActivity get the detail with the stored value flag set to false. In
     * AutoReloadActivity, if both comesFromAutoReload and comesFromAutoRenew are true, both
     * screens are opened.
     */
    @Override
    public void onItemClick(View view, int position, int viewId) {
        PaymentMethodDetail paymentMethodDetail = paymentMethods.get(position);
        int paymentMethodId = paymentMethodDetail.paymentDetailId;

        if (getActivity() instanceof TopUpActivity) {
            ((TopUpActivity)getActivity()).onPaymentMethodSelected(paymentMethodDetail, false);
        }

        if (getActivity() instanceof PurchaseActivity) {
            ((PurchaseActivity)getActivity()).onPaymentMethodSelected(paymentMethodDetail, false);
        }

        if (getActivity() instanceof AutoReloadActivity) {
            if (comesFromAutoReload) {
                ((AutoReloadActivity) getActivity()).showDetailFragment(paymentMethodDetail);
            }
            if(comesFromAutoRenew) {
                ((AutoReloadActivity) getActivity()).showStoredValueFragment(paymentMethodDetail, false);
            }
        }
    }


    @Override
    public void onResult(boolean success, View caller, BaseResponse response, int requestCode) {
        if (success) {
            if (response instanceof GetPaymentMethodsResponse) {
                loadPaymentMethods();
            }
            if (response instanceof GetPaymentMethodURLResponse) {
                getPaymentMethodAddURL(false);
            }
            if (response instanceof DeletePaymentMethodResponse) {
                deletePaymentMethod(pendingDeleteId);
            }
        } else {
            if (getActivity() != null) {
                ((AuthenticatedActivity) getActivity()).onBackPressed();
            } else {
                return;
            }           
        }
    }

    @Override
    public void onError(ServerExceptionInfo exceptionInfo) {
        if (getActivity() == null) {
            return;
        }
        hideProgressDialogDelayed();
        if (exceptionInfo.needsToLogin()) {
            ((AuthenticatedActivity) getActivity()).requestStepUp(this, null, exceptionInfo.expectedResponse, R.string.continue_stepup_header);
        } else {
            showServerError(exceptionInfo);
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        if (getActivity() == null) {
            return;
        }
        hideProgressDialogDelayed();
        // Both list response types are handled the same way: a new adapter is built each time, and
        // its click listener routes taps to onItemClick.
        if (response instanceof GetPaymentMethodsResponse) {
            GetPaymentMethodsResponse paymentMethodsResponse = (GetPaymentMethodsResponse) response;
            paymentMethods = paymentMethodsResponse.paymentMethodDetails;
            if (paymentMethods != null && paymentMethods.size() > 0) {
                paymentMethods.size();
            } else {
                PaymentMethodListFragment.class.toString();
            }
            // A null list is passed to the adapter as it is.
            adapter = new PaymentMethodAdapter(paymentMethods, R.layout.adapter_payment_methods, getActivity());
            adapter.clickListener = this;
            recyclerView.setAdapter(adapter);
        } else if (response instanceof AccountDataResponse) {
            AccountDataResponse accountDataResponse = (AccountDataResponse) response;
            paymentMethods = accountDataResponse.paymentMethodDetails;
            if (paymentMethods != null && paymentMethods.size() > 0) {
                paymentMethods.size();
            } else {
                PaymentMethodListFragment.class.toString();
            }
            adapter = new PaymentMethodAdapter(paymentMethods, R.layout.adapter_payment_methods, getActivity());
            adapter.clickListener = this;
            recyclerView.setAdapter(adapter);
        } else if (response instanceof GetPaymentMethodURLResponse) {
            GetPaymentMethodURLResponse addUrlResponse = (GetPaymentMethodURLResponse) response;
            String url = addUrlResponse.getUrl();
            // If the host does not implement PaymentFlowListener, the URL is dropped.
            if (getActivity() instanceof PaymentFlowListener) {
                ((PaymentFlowListener) getActivity()).onUrlReceived(url);
            }
        } else if (response instanceof DeletePaymentMethodResponse) {
            // The reload that follows rebuilds the adapter without the removed method.
            showToast(getString(R.string.payment_method_removed));
            reloadPaymentMethods();
        }
        hideProgressDialogDelayed();
    }

    @Override
    public void onResponse(BaseResponse response) {
        if (getActivity() != null) {
            ((AuthenticatedActivity)getActivity()).onBackPressed();
        }
    }

    public void reloadPaymentMethods() {
        loadPaymentMethods();
    }

    /**
     * Sends an empty request; the answer comes back to onSuccess or onError on this fragment.
     */
    public final void loadPaymentMethods() {
        PaymentMethodRequest request = new PaymentMethodRequest();
        getApiService().getPaymentMethods(request, this);
    }

    public final void deletePaymentMethod(int paymentMethodId) {
        DeletePaymentMethodRequest deletePaymentMethodRequest = new DeletePaymentMethodRequest();
        // The id is 0 when the swiped entry was null.
        deletePaymentMethodRequest.paymentDetailId = paymentMethodId;
        getApiService().deletePaymentMethod(deletePaymentMethodRequest, this);
    }
}
