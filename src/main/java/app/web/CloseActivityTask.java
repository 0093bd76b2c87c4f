package app.web;

/**
 * The type Close activity task.
 */
public class CloseActivityTask implements Runnable {
    private final WebContentFragment fragment;

    /**
     * Instantiates a new Close activity task.
     *
     * @param fragment the fragment
     */
    public CloseActivityTask(WebContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Finishes the host activity after the timeout toast. Does nothing if the fragment has already
     * been detached.
     */
    @Override
    public void run() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.getActivity().finish();
                }
            });
        }
    }
}
