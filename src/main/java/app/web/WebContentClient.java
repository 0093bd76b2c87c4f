/*
 * WebViewClient for WebContentFragment that coordinates with it through the fragment's public
 * flags. When a page finishes, it reveals the web view and hides progress unless the load timed
 * out. On a load error it swaps in the raw "error" page. It may also send tapped links to an
 * outside app, depending on configuration.
 */
package app.web;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.prefs.AppConfig;

/**
 * The type Web content client.
 */
public class WebContentClient extends WebViewClient {
    private final WebContentFragment fragment;

    /**
     * Instantiates a new Web content client.
     *
     * @param fragment the fragment
     */
    public WebContentClient(WebContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // After a timeout, the activity is already closing, so the page is not shown.
        if(!this.fragment.timedOut) {
            Class cls = this.getClass();
            cls.toString();

            if (this.fragment.transparentBg) {
                this.fragment.webView.setBackgroundColor(Color.TRANSPARENT);
            }

            // errorShown is true when onReceivedError has just swapped in the error page. The
            // onPageFinished that follows then skips onWebViewReady, so the hook runs only for
            // real content.
            if (!this.fragment.errorShown) {
                this.fragment.onWebViewReady(this.fragment.webView);
            }

            this.fragment.webView.setVisibility(View.VISIBLE);

            this.fragment.hideProgressDialogDelayed();
        }
        // The flag is cleared on every finish, so the next page load starts without an error mark.
        this.fragment.errorShown = false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Class cls = this.getClass();
        cls.toString();
        this.fragment.errorShown = true;
        this.fragment.loadRawResource("error");
        this.fragment.hideProgressDialogDelayed();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // When the config flag is on, every navigation the page starts is sent to an ACTION_VIEW
        // activity. Returning false lets the WebView load the URL itself.
        if (AppConfig.instance.shouldOverrideUrlLoading) {
            // Opens link in browser
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse(url));
            this.fragment.startActivity(openUrl);
            return true; // The URL is handled here instead of in the WebView
        }
        return false;
    }
}
