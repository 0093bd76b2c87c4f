/*
 * Shows either a remote URL or a bundled raw HTML resource in a WebView, with a progress dialog, a
 * 30-second timeout for URLs and an "error" page as fallback. The factory methods store the
 * options in the arguments, and onCreate copies them into fields. onCreateView builds a hidden,
 * configured WebView, and onResume starts the load with a WebContentClient. The client,
 * PageTimeoutTask and this class share the public flags timedOut, errorShown and transparentBg,
 * and the webView field, to decide when to show the page. Subclasses override onWebViewReady to
 * act on a loaded page.
 */
package app.web;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.base.BaseFragment;

import com.sb.nfta.prod.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The type Web content fragment.
 */
public class WebContentFragment extends BaseFragment {
    /**
     * The Timed out.
     */
    public boolean timedOut = false;
    /**
     * The Transparent bg.
     */
    public boolean transparentBg = true;
    public String contentFile;
    /**
     * The Content title.
     */
    public String contentTitle;
    /**
     * The Web view.
     */
    public WebView webView;
    /**
     * onReceivedError sets this flag and WebContentClient.onPageFinished reads and clears it.
     */
    public boolean errorShown = false;

    /**
     * Gets a new web view instance.
     *
     * @param contentFile the content file
     * @return the new instance
     */
    public static WebContentFragment newInstance(String contentFile) {
        // The title is empty and the background is transparent.
        return newInstanceWithOptions(contentFile, "", true);
    }

    public static WebContentFragment newInstanceWithOptions(String contentFile,
                                                            String contentTitle,
                                                            boolean transparentBg) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString("ARG_WEB_CONTENT_RESOURCE_FILE", contentFile);
        args.putString("ARG_RESOURCE_TITLE", contentTitle);
        args.putBoolean("ARG_TRANSPARANT_BG", transparentBg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to come from one of the factory
        // methods; a fragment built directly fails here.
        this.contentFile = this.getArguments().getString("ARG_WEB_CONTENT_RESOURCE_FILE");
        this.contentTitle = this.getArguments().getString("ARG_RESOURCE_TITLE");
        // getBoolean returns false if the key is missing.
        this.transparentBg = this.getArguments().getBoolean("ARG_TRANSPARANT_BG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.faq_web_content, container, false);

        webView = rootView.findViewById(R.id.web_content_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // A cached copy is used whenever one exists, whether or not it has expired, and the
        // network is used only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setVisibility(View.GONE);
        webView.setTag(this.contentFile);

        TextView titleText = rootView.findViewById(R.id.faq_web_title_text);
        // A null title leaves the layout's own text, while an empty title from newInstance clears
        // it.
        if (this.contentTitle != null) {
            titleText.setText(contentTitle);
        }

        View backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so each return creates a new client, reloads the content and,
        // for a URL, posts another timeout.
        showProgressDialog(getActivity(), getString(R.string.progress_data));
        WebContentClient webClient = new WebContentClient(this);
        webView.setWebViewClient(webClient);

        Class cls = this.getClass();
        cls.toString();

        if (this.contentFile.contains("http://") || this.contentFile.contains("https://")) {
            webView.loadUrl(this.contentFile);
            PageTimeoutTask timeOutCode = new PageTimeoutTask (this);
            Handler timeOutExecutor = new Handler();
            // 30000 ms is 30 seconds. Only URL loads get the timeout, because raw resources load
            // from the package.
            timeOutExecutor.postDelayed(timeOutCode, 30000);
        } else {
            // If the named resource cannot be found or loaded, the raw "error" resource is tried;
            // its result is not checked.
            if(!this.loadRawResource(this.contentFile)) {
                this.loadRawResource("error");
            }
        }
    }

    /**
     * Loads res/raw/<name> into the WebView as UTF-8 HTML. Text up to the last '/' and from the
     * first dot on is dropped, e.g. "file:///android_res/raw/help_03.html" becomes "help_03".
     * Returns false when no such resource exists or reading or loading fails.
     */
    public final boolean loadRawResource(String rawResFile) {
        String packageName = getActivity().getPackageName();
        int resourceId = 0;

        rawResFile = rawResFile.substring(rawResFile.lastIndexOf('/') + 1);
        if (rawResFile.indexOf(".") >= 0) {
            rawResFile = rawResFile.substring(0, rawResFile.indexOf("."));
        }

        Class cls = this.getClass();
        cls.toString();

        // getIdentifier returns 0 when no raw resource has that name, which is why the load is
        // attempted only for a nonzero id.
        resourceId = this.getResources().getIdentifier(rawResFile, "raw", packageName);

        if(resourceId != 0) {
            int size = 0;
            byte[] buffer;
            String htmlOutput = "";
            String mimeType = "text/html";
            String encoding = "utf-8";

            InputStream inputStream = null;

            try {
                inputStream = this.getResources().openRawResource(resourceId);

                // The buffer is sized from available() and filled with a single read, so the whole
                // resource is expected to arrive at once.
                size = inputStream.available();
                buffer = new byte[size];

                inputStream.read(buffer);
                // The String constructor without a charset uses the platform default, which is
                // UTF-8 on Android.
                htmlOutput = new String(buffer);
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            try {
                // A null encoding argument means the text is passed as-is rather than as base64;
                // the charset travels in the MIME type.
                webView.loadData(htmlOutput, mimeType + "; charset=" + encoding, null);
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * WebContentClient calls this after a page finishes without a timeout or an error swap. By
     * default it does nothing.
     */
    public void onWebViewReady(WebView webView) {
    }
}
