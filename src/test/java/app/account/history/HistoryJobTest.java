/*
 * Robolectric tests of the history screen, driven through the phone harness. A ride from the
 * gateway appears under week headers with its icon. Tapping the ride opens a detail dialog. A
 * refresh loads new rides and stops the spinner even when it fails. onSuccess inserts a section
 * header whenever the week number changes.
 */
package app.account.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.evdetor.sb.farego.models.response.AccountHistoryResponse;
import com.evdetor.sb.farego.models.response.History;
import com.sb.nfta.prod.R;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import start.Phone;
import testing.AppTest;

public class HistoryJobTest extends AppTest {

    /**
     * Logs on a fresh account, answers the two start-up dialogs, opens the history menu entry and
     * finds the fragment by its class-string tag.
     */
    private HistoryFragment openHistory() {
        logOnNewAccount();
        phone.click("dialog_message_popup_button_yes").click("dialog_message_popup_button_ok");
        phone.menu("nav_history");
        return (HistoryFragment) phone.activity().getFragmentManager().findFragmentByTag(HistoryFragment.class.toString());
    }

    @Test
    public void historyShowsWeeksWithIconsOpensADetailAndRefreshes() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        // A ride eight days back falls in a different week from the account-created entry, so two
        // week headers are expected; 200 is shown as $2.00.
        phone.gateway.addRide(EMAIL, LocalDateTime.now(ZoneOffset.UTC).minusDays(8), "5", 200);
        HistoryFragment history = openHistory();
        String s = screen();
        assertTrue(s, s.startsWith("== HistoryActivity"));
        assertTrue(s, s.matches("(?s).*Week \\d+.*Account created.*Week \\d+.*Bus ride.*\\$2\\.00.*"));
        ImageView icon = (ImageView) phone.find("adapter_history_image#1");
        assertEquals(R.mipmap.wittapicon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        phone.click("adapter_history_frame_layout_view#1");
        s = screen();
        assertTrue(s, s.contains("dialog_title_text [TextView] \"Bus Validation\""));
        assertTrue(s, s.contains("Route: 5") && s.contains("Amount: $2.00") && s.contains("Transaction ID"));
        phone.click("dialog_message_popup_button_ok");
        assertEquals(null, Phone.dialog());

        phone.gateway.addRide(EMAIL, LocalDateTime.now(ZoneOffset.UTC).minusHours(1), "7", 250);
        history.onRefresh(); // what the pull on history_swipe_refresh calls
        phone.settle();
        s = screen();
        assertTrue(s, s.contains("Bus ride") && s.contains("$2.50"));

        // endSessions makes the gateway reject the next refresh.
        phone.gateway.endSessions(EMAIL); // a failed refresh stops the spinner too
        // Turned on by hand so the check below has something to switch off.
        history.refreshLayout.setRefreshing(true);
        history.onRefresh();
        phone.settle();
        assertFalse(history.refreshLayout.isRefreshing());
        // Recreating the activity must leave exactly one HistoryFragment.
        assertEquals(1, recreateAndCount(HistoryFragment.class));
    }

    @Test
    public void aHeaderRowGoesBeforeEachChangeOfWeekNumber() {
        HistoryFragment history = openHistory();
        AccountHistoryResponse response = new AccountHistoryResponse();
        // newest first: two in week 10 of 2026, one in week 10 of 2025 (same number), one in week 9
        String[] dates = {"2026-03-05T12:00:00Z", "2026-03-04T12:00:00Z", "2025-03-05T12:00:00Z", "2025-02-26T12:00:00Z"};
        response.history = new History[dates.length];
        for (int i = 0; i < dates.length; i++) {
            response.history[i] = new History();
            response.history[i].dateTime = dates[i];
            response.history[i].mode = "Bus";
            response.history[i].type = "Validation";
        }
        // onSuccess rewrites historyResponse.history with header rows. Headers are compared by
        // week number only, so rides from week 10 of two different years share one header, and a
        // header appears only when the number changes.
        history.onSuccess(response);
        List<String> rows = new ArrayList<>();
        // A row with a sectionTitle is a header; every other row is shown by the first ten
        // characters of its dateTime, the date part.
        for (History h : history.historyResponse.history) rows.add(h.sectionTitle == null ? h.dateTime.substring(0, 10) : h.sectionTitle);
        assertEquals("[Week 10, 2026-03-05, 2026-03-04, 2025-03-05, Week 9, 2025-02-26]", rows.toString());
    }
}
