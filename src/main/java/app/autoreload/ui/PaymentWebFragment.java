/*
 * Loads an add-payment-method page into a WebView and turns the results the page reports into
 * navigation in the host activity. onCreateView sets up the WebView, publishes this fragment in
 * PaymentWebBridge's static field, and exposes a bridge object to the page as "Android" before
 * loading the URL. The bridge and PaymentWebViewClient call back into onPaymentError,
 * onAddPaymentResult and showAddPaymentError. onDestroy clears the static reference.
 */
package app.autoreload.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import app.ui.base.BaseFragment;

import app.prefs.LocalSettings;
import app.prefs.FragmentNavigator;

import c.c.a.a.dialog.MessageDialog;

import com.evdetor.sb.farego.activities.AddPaymentActivity;
import com.evdetor.sb.farego.activities.PurchaseActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.sb.nfta.prod.R;

/*
* Displays the add payment method web page in a WebView. Results from inside the page
* arrive through the JavaScript bridge and close the WebView with success or error.
*/
public class PaymentWebFragment extends BaseFragment implements PaymentWebListener {

	private static final String ARG_WEB_CONTENT_URI = "ARG_WEB_CONTENT_URI";
	
	public WebView webView;
	public String webUrl;
	
	public static PaymentWebFragment newInstance(String uri) {
        PaymentWebFragment fragment = new PaymentWebFragment();

        Bundle args = new Bundle();
        args.putString(ARG_WEB_CONTENT_URI, uri);
        fragment.setArguments(args);

        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// Assumes the fragment was built by newInstance, because null arguments would throw here.
		webUrl = args.getString(ARG_WEB_CONTENT_URI);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_web_content, container, false);

        webView = rootView.findViewById(R.id.payment_web_view);
        // JavaScript is needed both for the bridge and for the javascript: URL that
        // PaymentWebViewClient injects after each load. Cached content is used before the network,
        // and form data is not saved.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        // enable javascript to HTML communication
        PaymentWebBridge.sFragment = this;
        // Exposed to the page as window.Android, the name the client's inspectHtml call uses.
        webView.addJavascriptInterface(new PaymentWebBridge(getActivity(), this), "Android");
    
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Installed before loadUrl, so the first load already goes through the client's callbacks.
        webView.setWebViewClient(new PaymentWebViewClient(this, webView));
    
        webUrl.toString();
        webView.loadUrl(webUrl);
    
        return rootView;
    }

    @Override
    public void onResume() {
	    super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bridge's static reference would otherwise keep this fragment and its activity.
        if (PaymentWebBridge.sFragment == this) {
            PaymentWebBridge.sFragment = null;
        }
    }
    
    /**
     * Hiding the WebView and popping the back stack are posted to the main looper, because
     * JavaScript interface calls do not arrive on the UI thread.
     */
    public void onPaymentError(final BaseResponse baseResponse) {
        final String errorResponseCode = baseResponse.code;
        Handler mainHandler = new Handler(getActivity().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.GONE);
                getFragmentManager().popBackStack();
            }
        });
    
        String errorMessage;
        
        // Three codes, compared without regard to case, map to fixed string resources; any other
        // code shows the message sent by the server.
        if (baseResponse.code.equalsIgnoreCase("0025")) {
            errorMessage = getString(R.string.code_0025);
        } else if (baseResponse.code.equalsIgnoreCase("0024")) {
            errorMessage = getString(R.string.code_0024);
        } else if (baseResponse.code.equalsIgnoreCase("0401")) {
            errorMessage = getString(R.string.statuscode_401);
        } else {
            errorMessage = baseResponse.message;
        }
        
        showToast(errorMessage);
    }
    
    public void onAddPaymentResult(int statusCode, PaymentMethodDetail paymentMethod) {
	    // Status 0 means success, status 2 calls showAddPaymentError, and any other value shows a
	    // generic error dialog.
	    switch (statusCode) {
            case 0:
                // success
                if (getActivity() != null) {
                
                    final LocalSettings preferences = LocalSettings.getInstance();
                
                    // The confirmation dialog appears only while PREF_REMEMBER_PAYMETHOD is false,
                    // which is also its value when it was never saved.
                    if (!preferences.getBoolean(getActivity(), "PREF_REMEMBER_PAYMETHOD", false)) {
                        MessageDialog messageDialog = new MessageDialog(getActivity(),
                                getString(R.string.payment_method_add_confirmed),
                                getString(R.string.alert_title_notification),
                                "statusNotification", false, null);
                        // show can throw BadTokenException when the activity window is no longer
                        // valid; the dialog is then skipped and the flow carries on.
                        try {
                            messageDialog.show();
                        } catch (WindowManager.BadTokenException exception) {
                        
                        }
                    }
                }
            
                // The page's returnToHome reports success with no detail. Nothing is then selected,
                // and outside AddPaymentActivity the host's back press below closes the screen.
                int typeId = paymentMethod == null ? 0 : paymentMethod.paymentDetailId;
            
                // The listener is called even when paymentMethod is null.
                if (getActivity() instanceof PaymentFlowListener) {
                    ((PaymentFlowListener) getActivity()).onPaymentMethodReceived(paymentMethod);
                }
            
                // For TopUpActivity and PurchaseActivity with a detail, this fragment is removed
                // and the host, which must implement PaymentMethodSelectionListener, receives the
                // selection. The return skips the back press below.
                if (paymentMethod != null && getActivity() instanceof TopUpActivity) {
                    TopUpActivity topUpActivity = (TopUpActivity)getActivity();
                    FragmentNavigator navigator = topUpActivity.getNavigator();
                    navigator.activity.getFragmentManager().beginTransaction().remove(this).commit();
                    ((PaymentMethodSelectionListener)getActivity()).onPaymentMethodSelected(paymentMethod, false);
                    return;
                } else if (paymentMethod != null && getActivity() instanceof PurchaseActivity) {
                    PurchaseActivity purchaseActivity = (PurchaseActivity)getActivity();
                    FragmentNavigator navigator = purchaseActivity.getNavigator();
                    navigator.activity.getFragmentManager().beginTransaction().remove(this).commit();
                    ((PaymentMethodSelectionListener)getActivity()).onPaymentMethodSelected(paymentMethod, false);
                    return;
                } else if(getActivity() instanceof AddPaymentActivity){
                    String headerText = getString(R.string.your_payment_methods);
                    // Reopens the list with the add button shown and every other flag false;
                    // returning skips the back press.
                    PaymentMethodListFragment fragment = PaymentMethodListFragment.newInstance(headerText, true, false, false, false, false);
                    getHostActivity()
                            .getNavigator()
                            .addFragment(R.id.base_fragment_container, fragment, false);
                    return;
                }
                // Success that matches none of the branches above falls through to the host's back
                // press.
                break;
            case 2:
                // Returns without a back press, because showAddPaymentError pops the back stack
                // itself.
                showAddPaymentError();
                return;
            default:
                if (getActivity() != null) {
                    MessageDialog messageDialog = new MessageDialog(getActivity(), getString(R.string.payment_method_error), getString(R.string.alert_title_notification), "statusNotification", false, null);
                    try {
                        messageDialog.show();
                    } catch (WindowManager.BadTokenException exception) {
                    
                    }
                }
                break;
        }
	    // Reached by successes that no branch above handled and by unknown status codes.
	    getHostActivity().onBackPressed();
    }

	public final void showAddPaymentError() {
		// The activity is read once, so the posted runnable uses the same instance that passed the
		// null check.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		Handler mainHandler = new Handler(activity.getMainLooper());
		
		Runnable myRunnable = new Runnable() {
		   @Override
			public void run() {
			    webView.setVisibility(View.GONE);
				Toast toast = Toast.makeText(activity, getString(R.string.add_payment_method_error), Toast.LENGTH_LONG);
				toast.show();
				// Posted to the main looper so the hide, the toast and the pop all run on the UI
				// thread.
				getFragmentManager().popBackStack();
			}
		};
		mainHandler.post(myRunnable);
	}
}
