/*
 * Shows FAQ pages through WebContentFragment, adding a page title, a back button and back-key
 * handling inside the WebView. newFaqInstance puts the file, the title and a
 * transparent-background flag into the arguments. The inherited onCreate copies these into
 * contentFile and contentTitle before this onCreateView reads them. Loading itself happens in the
 * parent's onResume. When a page finishes without error, onWebViewReady runs a script that passes
 * the page's markup to createHtml on the window's Android object.
 */
package app.faq;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.web.WebContentFragment;

import com.sb.nfta.prod.R;

/**
 * The type Faq web fragment.
 */
public class FaqWebFragment extends WebContentFragment {
    /**
     * New faq instance web content fragment.
     *
     * @param resourceFile  the resource file
     * @param resourceTitle the resource title
     * @return the web content fragment
     */
    public static FaqWebFragment newFaqInstance(String resourceFile, String resourceTitle) {
        FaqWebFragment fragment = new FaqWebFragment();
        Bundle args = new Bundle();
        args.putString("ARG_WEB_CONTENT_RESOURCE_FILE", resourceFile);
        args.putString("ARG_RESOURCE_TITLE", resourceTitle);
        // Transparency is always on for FAQ pages, unlike the parent's newInstanceWithOptions,
        // which takes it as a parameter.
        args.putBoolean("ARG_TRANSPARANT_BG", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.faq_web_content, container, false);

        // This fills the inherited webView field, which WebContentClient and PageTimeoutTask read.
        // It must be set here, before onResume starts a load.
        webView = rootView.findViewById(R.id.web_content_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The view stays hidden until WebContentClient.onPageFinished makes it visible.
        // PageTimeoutTask also checks this visibility to decide whether the page timed out.
        webView.setVisibility(View.GONE);
        webView.setTag(this.contentFile);

        webView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one back press goes back one page. Returning true
                // consumes the key while history exists; returning false lets the activity handle
                // back as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    final WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });

        View backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class cls = this.getClass();
                cls.toString();

                getActivity().finish();
            }
        });

        TextView titleText = rootView.findViewById(R.id.faq_web_title_text);
        titleText.setText(contentTitle);

        return rootView;
    }

    @Override
    public void onWebViewReady(WebView webView) {
        // The script wraps the document's inner html in html tags and passes it as one string. It
        // has effect only if the page's window exposes an Android object.
        webView.loadUrl("javascript:window.Android.createHtml('<html>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }
}
