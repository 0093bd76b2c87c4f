/*
 * Base Fragment that gives subclasses the API service, a delayed progress spinner, toasts,
 * server-error display and keyboard show and hide hooks. getApiService picks StubApiService when
 * FeatureFlags.ON is set and ApiClient otherwise. The progress methods share one Handler and the
 * progressDialog and progressShownAt fields. showProgressDialog shows the dialog only after a
 * one-second delay, and either hide method first clears every pending post, so a task that
 * finishes within that second shows no dialog at all.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import app.api.AccountApi;
import app.api.ApiClient;
import app.api.stub.StubApiService;
import app.constants.FeatureFlags;
import app.prefs.AppVersion;
import app.prefs.ErrorMessages;
import app.ui.fragments.AuthenticatedActivity;

import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

import java.util.Date;

/**
 * Fragment base
 */
public class BaseFragment extends Fragment {
    public ProgressDialog progressDialog;
    public Date progressShownAt;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the fragment;
     * calling removeCallbacksAndMessages(null) on it cancels every pending show and hide at once.
     */
    public Handler handler;

    public BaseFragment() {
        handler = new Handler();
    }

    /**
     * Casts the host; if the host is not an AuthenticatedActivity, this throws ClassCastException.
     */
    public AuthenticatedActivity getHostActivity() {
        return (AuthenticatedActivity) getActivity();
    }

    public AccountApi getApiService() {

        return FeatureFlags.ON ? StubApiService.getInstance(getActivity()) : ApiClient.getInstance(getActivity());
    }


    public void showSessionDialog() {
        if (getActivity() == null) {    // fragment detached from its activity?
            return;
        }
        // BadTokenException is raised when the activity's window can no longer take a dialog; in
        // that case the dialog is simply not shown.
        try {
            AppVersion.showDialog(getActivity());
        } catch (WindowManager.BadTokenException ex) {
            // ignore
        }
    }

    /**
     * Debug log line, tagged with the fragment's class name.
     */
    public void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    public void onKeyboardShown() {

    }

    public void onKeyboardHidden() {

    }

    /**
     * Tell the user to go online.
     */
    public void showGoOnlineMessage() {
        showToast(getString(R.string.home_need_to_go_online));
    }

    /**
     * Hide the progress dialog; if it has been visible for less than
     * two seconds, it is hidden after one more second.
     */
    public void hideProgressDialogDelayed() {
        Activity activity = getActivity();
        if (activity == null) return;

        // Cancels a show still waiting out its one-second delay, so a dialog that never appeared
        // stays hidden.
        handler.removeCallbacksAndMessages(null);

        if (activity == null || activity.isFinishing() || progressDialog == null || progressShownAt == null) return;
        // Whole seconds since the dialog appeared, truncated: a dialog shown 1.9 s ago gives 1, so
        // it is kept one more second and stays up about 2.9 s in total.
        int seconds = (int) ((new Date().getTime() - progressShownAt.getTime()) / 1000);
        if (seconds >= 2) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * Hide the progress dialog at once and drop any pending show or hide.
     *
     * @see #hideProgressDialogDelayed()
     */
    public void hideProgressDialog() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /*
     * Show progress dialog
     */
    public void showProgressDialog(final Activity activity, final String message) {
        if (activity == null) return;

        // Drops any earlier pending show or delayed hide, so only the latest request can fire.
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            public void run() {
                // The null check keeps a second show from stacking another dialog over one already
                // visible; in that case the visible dialog keeps its old message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
                    progressDialog.setMessage(message);
                    progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    progressShownAt = new Date();
                }
            }
        }, 1000);
    }

    public void showToast(String message) {
        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Show server error messages.
     *
     * @param exceptionInfo - server exception info.
     * @return - true if an error message is shown.
     */
    public boolean showServerError(ServerExceptionInfo exceptionInfo) {
        if (getActivity() != null) {
            String message = ErrorMessages.buildErrorMessage(getActivity(), exceptionInfo);
            // An empty or null message counts as nothing to show, so no toast appears and the
            // method returns false.
            if (message != null && message.length() > 0) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        return false;
    }

}
