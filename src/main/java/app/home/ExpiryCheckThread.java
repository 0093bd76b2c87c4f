/*
 * Background loop that checks, once a second on the UI thread, how old the current barcode is.
 * When the age reaches AppConfig.instance.maxBarcodeLifeTimeMinutes, it renders a new barcode if
 * the stored seed is still valid and clears the barcode otherwise. The age is read from
 * LocalSettings.lastBarCodeUpdate. refreshBarcode sets that value, and clearBarcode resets it to
 * zero, which makes the age count as far past the limit on the first check after the threads
 * restart.
 */
package app.home;

import android.app.Activity;

import com.evdetor.sb.farego.models.response.GetSeedResponse;

import java.util.Date;

import app.prefs.AppConfig;
import app.prefs.LocalSettings;

public class ExpiryCheckThread extends Thread {
    
        public final TapBarcodeFragment owner;

        public ExpiryCheckThread(TapBarcodeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    Thread.sleep(1000);
                    Activity activity = owner.getActivity();
                    if (activity == null)
                        continue;

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The settings are reloaded before reading, because refreshBarcode and
                            // clearBarcode write lastBarCodeUpdate through save.
                            LocalSettings.getInstance().load(owner.getActivity());
                            int diff = (int) ((new Date().getTime() - LocalSettings.getInstance().lastBarCodeUpdate.getTime()) / 1000);
                            // Seconds become minutes. For example, 150 s gives 2, and 3,720 s gives
                            // 62.
                            diff /= 60;

                            if (diff >= AppConfig.instance.maxBarcodeLifeTimeMinutes)  {

                                GetSeedResponse seed = LocalSettings.getInstance().getSeed(owner.getActivity());

                                // A valid seed gets a freshly signed barcode, and an expired seed
                                // hides the barcode instead.
                                if (!seed.isExpired()) {
                                    TapBarcodeFragment.triggerBarcodeRefresh(owner);
                                } else {
                                    TapBarcodeFragment.triggerBarcodeClear(owner);
                                }
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                ExpiryCheckThread.class.toString();
            }
        }
    }
