/*
 * Runnable posted 30 seconds after WebContentFragment starts loading a remote URL. On the UI
 * thread, if the web view is still not visible, meaning onPageFinished has not shown it, it gives
 * up on the page. It sets timedOut so that a later onPageFinished skips showing the page, hides
 * the progress dialog, shows a toast and closes the activity.
 */
package app.web;

import android.os.Handler;
import android.view.View;

import com.sb.nfta.prod.R;

/**
 * The type Page timeout task.
 */
public class PageTimeoutTask implements Runnable {
    private final WebContentFragment fragment;

    /**
     * Instantiates a new Page timeout task.
     *
     * @param fragment the fragment
     */
    public PageTimeoutTask(WebContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null activity means the fragment is no longer attached, and then nothing runs.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fragment.webView.getVisibility() != View.VISIBLE) {
                        fragment.timedOut = true;
                        fragment.hideProgressDialogDelayed();
                        fragment.showToast(fragment.getString(R.string.web_time_out));
                        // The close is posted with a delay of 0 rather than run inline, so it
                        // happens on a later pass of the message loop, after the toast has been
                        // queued.
                        new Handler().postDelayed(new CloseActivityTask(fragment), 0L);
                    }
                }
            });
        }
    }
}
