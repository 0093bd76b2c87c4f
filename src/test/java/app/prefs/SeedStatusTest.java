package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdetor.sb.farego.models.response.GetSeedResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The travel state from the status text and the stored seed, and the seed's expiry and refresh windows. */
@RunWith(RobolectricTestRunner.class)
public class SeedStatusTest {
    final Context context = RuntimeEnvironment.getApplication();

    static GetSeedResponse seed(int minutesLeft) {
        GetSeedResponse s = new GetSeedResponse();
        s.randomSeed = "AAAAAAAAAAAAAAAAAAAAAA";
        s.encryptedSeed = "BBBBBBBBBBBBBBBBBBBBBB";
        s.userId = 1001;
        s.expiryTimeSlot = DateUtils.getMinutesSinceReference() + minutesLeft;
        return s;
    }

    @Test
    public void stateFollowsStatusTextAndSeed() {
        SeedStatus status = new SeedStatus(context);
        assertEquals(-1, status.statusCode);
        LocalSettings.getInstance().saveSeed(context, seed(600));
        String[] texts = {"READY", "ready", "INSUFFICIENT_BALANCE", "ACCOUNT_BLOCKED", "NO_ACTIVE_MEDIUM", "OTHER"};
        int[] codes = {0, 0, 2, 3, 4, -1};
        for (int i = 0; i < texts.length; i++) {
            status.statusText = texts[i];
            assertEquals(texts[i], codes[i], status.updateStatus());
        }
        // READY with an expired or missing seed needs a refresh first: state 1, not usable, still "ready"
        status.statusText = "READY";
        LocalSettings.getInstance().saveSeed(context, seed(0));
        assertEquals(1, status.updateStatus());
        LocalSettings.getInstance().clearSeed(context);
        assertEquals(1, status.updateStatus());
        assertFalse(status.isUsable());
        assertTrue(status.isReady());
    }

    @Test
    public void seedExpiresAtItsSlotAndIsRefreshedWithinTheWindow() {
        assertTrue(seed(0).isExpired());
        assertFalse(seed(1).isExpired());
        assertFalse(new GetSeedResponse().isExpired());
        // SEED_A: 30 minutes before expiry; for a lifetime shorter than that, a quarter of it, at least 1
        assertFalse(seed(31).hasToBeRefreshed(1440));
        assertTrue(seed(30).hasToBeRefreshed(1440));
        assertFalse(seed(6).hasToBeRefreshed(20));
        assertTrue(seed(5).hasToBeRefreshed(20));
        assertFalse(seed(2).hasToBeRefreshed(2));
        assertTrue(seed(1).hasToBeRefreshed(2));
        assertTrue(seed(30).hasToBeRefreshed(0));
        // SEED_B: the notice 60 minutes before; for a shorter lifetime only in the last minute
        assertFalse(seed(61).hasToNotifyUserAboutRemainingTime(1440));
        assertTrue(seed(60).hasToNotifyUserAboutRemainingTime(1440));
        assertFalse(seed(2).hasToNotifyUserAboutRemainingTime(45));
        assertTrue(seed(1).hasToNotifyUserAboutRemainingTime(45));
        assertFalse(seed(0).hasToNotifyUserAboutRemainingTime(1440));
        assertEquals("02:15", seed(135).getTimeBeforeExpirationString(0));
        assertEquals("00:00", seed(-5).getTimeBeforeExpirationString(0));
        assertEquals("00:00", new GetSeedResponse().getTimeBeforeExpirationString(0));
    }
}
