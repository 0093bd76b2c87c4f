/*
 * Background loop that refreshes the fragment's time and date labels about every 300 ms until it
 * is interrupted. Each tick hands the text update to the UI thread, because views may only be
 * touched there. TapBarcodeFragment starts this thread in startThreads and interrupts it in
 * stopThreads.
 */
package app.home;

import android.app.Activity;

import java.util.Date;

import app.prefs.DateUtils;

public class ClockUpdateThread extends Thread {

        public final TapBarcodeFragment owner;

        public ClockUpdateThread(TapBarcodeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    Thread.sleep(300);

                    Activity activity = owner.getActivity();
                    // While the fragment is detached, this tick is skipped but the loop keeps
                    // running, so the clock picks up again if the fragment is attached again.
                    if (activity == null)
                        continue;

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (owner.getActivity() == null)
                                return;

                            Date now = new Date();
                            owner.timeText.setText(DateUtils.formatDateTime(owner.getActivity(), now, 0));
                            owner.dateText.setText(DateUtils.formatDateTime(owner.getActivity(), now, 2));
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.getMessage();
            }
        }
    }
