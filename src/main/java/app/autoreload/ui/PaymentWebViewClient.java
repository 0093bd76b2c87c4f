/*
 * Hides the WebView while navigation goes on and shows it again after a load, unless the URL
 * contains method/add. After every load it injects a script that passes the page's HTML to the
 * bridge. An SSL error finishes the host activity, and a failed main-frame load reports an add
 * error through the fragment.
 */
package app.autoreload.ui;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sb.nfta.prod.R;

/*
* After each page load this client hands the page's HTML to the JavaScript bridge.
* It closes the WebView if SSL problems were found or loading failed.
*/

public class PaymentWebViewClient extends WebViewClient {

	public final PaymentWebFragment owner;
	public final WebView webView;

	public PaymentWebViewClient(PaymentWebFragment fragment, WebView webView) {
	    this.owner = fragment;
	    this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    owner.hideProgressDialogDelayed();
	
        // javascript: URLs are left to the WebView. Any other URL is loaded in this same view
        // while it is hidden, and returning true stops the default handling.
        if (url.startsWith("javascript:")) {
            return false;
        }
	
	    webView.setVisibility(View.GONE);
        view.loadUrl(url);

        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    owner.hideProgressDialogDelayed();
	    Toast.makeText(owner.getActivity(), owner.getString(R.string.payment_method_ssl_error), Toast.LENGTH_SHORT).show();
	
        error.toString();
	    owner.getActivity().finish();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
	    owner.hideProgressDialogDelayed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PaymentWebViewClient.class.toString();
	    } else {
            PaymentWebViewClient.class.toString();
        }
	
	    // Only the page itself failing is an error; a failed image, script or icon is not.
	    if (request.isForMainFrame()) {
	        owner.showAddPaymentError();
	    }
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
	    owner.hideProgressDialogDelayed();
	    // Posted to the WebView so the work runs on its thread after the load settles. The script
	    // wraps the page's html element content in html tags and passes it to
	    // window.Android.inspectHtml.
	    owner.webView.post(new Runnable() {
        	@Override
            public void run() {
                if (!url.contains("method/add")) {
                	webView.setVisibility(View.VISIBLE);
                }
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.loadUrl("javascript:window.Android.inspectHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
	    });
    }
}
