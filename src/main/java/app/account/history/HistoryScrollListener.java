/*
 * Watches the history list's scrolling and, on each scroll, checks whether the last fully visible
 * row lies within two rows of the end of the fragment's history array while no load is in
 * progress.
 */
package app.account.history;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HistoryScrollListener extends RecyclerView.OnScrollListener {
	public final HistoryFragment fragment;

	public HistoryScrollListener(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int lastVisibleItem = -1;
		LinearLayoutManager manager = fragment.layoutManager;
		// last completely visible child, searched from the end
		lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();

		int visibleThreshold = 2;
		// With 10 rows, headings included, the check holds once row 7 or later is fully visible;
		// no fully visible row (-1) meets it only when the array has fewer than three rows.
		if (lastVisibleItem >= fragment.historyResponse.history.length - 1 - visibleThreshold && !fragment.loading) {
			HistoryScrollListener.class.toString();
		}
	}
}
