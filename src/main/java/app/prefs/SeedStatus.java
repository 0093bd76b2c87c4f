/*
 * Maps a text status to a numeric code and combines it with the expiry of the stored seed.
 * updateStatus translates statusText into a code, and turns READY (0) into 1 when needsSeedRefresh
 * finds the seed from LocalSettings expired or unavailable. isUsable re-runs that check and
 * accepts only 0. statusText is assigned from outside, so the constructor's first call yields -1
 * until it is set.
 */
package app.prefs;

import android.content.Context;

import com.evdetor.sb.farego.models.response.GetSeedResponse;

import java.util.HashMap;

public class SeedStatus {
    public Context context;
    public String statusText;
    public int statusCode;

    public SeedStatus(Context context) {
        this.context = context;
        updateStatus();
    }

    public boolean isUsable() {
        return updateStatus() == 0;
    }

    /**
     * Matching ignores case through toUpperCase, and null or unknown text gives -1. For example,
     * "ready" gives 0 with a fresh seed and 1 with an expired one.
     */
    public int updateStatus() {
        HashMap map = new HashMap();
        map.put("ACCOUNT_BLOCKED", Integer.valueOf(3));
        map.put("INSUFFICIENT_BALANCE", Integer.valueOf(2));
        map.put("NO_ACTIVE_MEDIUM", Integer.valueOf(4));
        map.put("READY", Integer.valueOf(0));
        this.statusCode = -1;
        if((this.statusText != null) && (map.containsKey(this.statusText.toUpperCase())))
        {
            this.statusCode = ((Integer)map.get(this.statusText.toUpperCase())).intValue();
        }
        if ((statusCode == 0) && needsSeedRefresh()) {
            statusCode = 1;  //seed need refresh
        }
        return statusCode;
    }

    /**
     * Compares the text only and does not look at seed expiry, unlike updateStatus.
     */
    public boolean isReady() {
        if(this.statusText == null)
        {
            return false;
        }

        return this.statusText.toUpperCase().equals("READY".toUpperCase());
    }


    public boolean needsSeedRefresh() {
        // Without a context the seed cannot be read, so READY stays 0.
        if (context == null) return false;

        GetSeedResponse seedResponse = LocalSettings.getInstance().getSeed(context);
        return seedResponse.isExpired() || !seedResponse.isAvailable();
    }

}
