/*
 * Base fragment for home screens that keeps its own reference to the activity it was attached to.
 * onAttach stores that activity, and getAttachedActivity falls back to it when getActivity()
 * returns null. getHomeActivity casts the result for callers that need HomeActivity methods.
 */
package app.home;

import android.app.Activity;
import android.content.Context;

import app.ui.base.BaseFragment;

import com.evdetor.sb.farego.activities.HomeActivity;

/**
 * The type Home base fragment.
 */
public class HomeBaseFragment extends BaseFragment {
    public Activity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Class cls = this.getClass();
            cls.toString();
            this.hostActivity = (Activity) context;
        }
    }

    /**
     * Gets the attached activity.
     *
     * @return the attached activity
     */
    public Activity getAttachedActivity() {
        // getActivity() is null once the fragment is detached; the stored hostActivity is returned
        // then. It is also null if onAttach never ran.
        if (this.getActivity() == null) {
            Class cls = this.getClass();
            cls.toString();
            return this.hostActivity;
        } else {
            return this.getActivity();
        }
    }

    /**
     * The cast throws ClassCastException if the host is any activity other than HomeActivity.
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) this.getAttachedActivity();
    }
}
