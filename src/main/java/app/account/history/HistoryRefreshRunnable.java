/*
 * Reloads a HistoryFragment's history on the UI thread, and does nothing when the fragment has no
 * activity.
 */
package app.account.history;

public class HistoryRefreshRunnable implements Runnable {

    public final HistoryFragment fragment;

    public HistoryRefreshRunnable(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // runOnUiThread runs the reload at once when already on the UI thread and posts it
        // otherwise.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HistoryFragment.reloadHistory(fragment);
                }
            });
        }
    }
}
