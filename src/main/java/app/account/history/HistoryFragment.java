/*
 * Shows the account's activity history as a scrolling list with pull-to-refresh. onCreateView
 * builds the list and a map from history mode type to icon resource, then calls loadHistory, which
 * shows a progress dialog and requests the history with this fragment as callback. onSuccess
 * inserts a week heading row wherever the week number changes, stores the expanded array back into
 * historyResponse and installs a new adapter whose row taps open a dialog describing the entry.
 * Swipe refresh goes through HistoryRefreshRunnable back into loadHistory, and both reply paths
 * clear the refresh spinner and the loading flag.
 */
package app.account.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ResponseCallback;
import app.util.AuthUtils;
import c.c.a.a.dialog.MessageDialog;
import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.ui.adapters.HistoryAdapter;
import app.ui.adapters.ItemClickListener;
import app.ui.base.BaseFragment;
import app.ui.fragments.AuthenticatedActivity;

import com.evdetor.sb.farego.models.request.AccountHistoryRequest;
import com.evdetor.sb.farego.models.response.AccountHistoryResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.History;
import com.evdetor.sb.farego.models.response.HistoryExtra;
import com.evdetor.sb.farego.models.response.Product;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.HistoryIconListViewModel;
import com.evdetor.sb.farego.models.viewModels.HistoryIconViewModel;
import com.sb.nfta.prod.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HistoryFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ResponseCallback {

	public RecyclerView historyRecyclerView;
	public LinearLayoutManager layoutManager;
	public HistoryAdapter historyAdapter;

	public SwipeRefreshLayout refreshLayout;
	public Map<String, Integer> iconMap;

	/**
	 * Reset to false by both reply handlers; HistoryScrollListener reads it.
	 */
	public boolean loading = false;

	/**
	 * Starts empty so the first adapter has an object to bind; each successful reply replaces it,
	 * and its history array then also holds heading rows.
	 */
	public AccountHistoryResponse historyResponse = new AccountHistoryResponse();

	public final void loadHistory() {
		AccountHistoryRequest request = new AccountHistoryRequest();
		showProgressDialog(getActivity(), getString(R.string.account_history_progress));

		getApiService().getAccountHistory(this, request);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history, container, false);

		SwipeRefreshLayout refreshLayout = view.findViewById(R.id.history_swipe_refresh);
		RecyclerView historyRecyclerView = view.findViewById(R.id.history_recycler_view);

		layoutManager = new LinearLayoutManager(getActivity());
		historyRecyclerView.setLayoutManager(layoutManager);
		historyRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Insert listener for scrolling
		historyRecyclerView.addOnScrollListener(new HistoryScrollListener(this));

		// Load the history icon list
		if(getActivity() != null ) {
			HistoryIconListViewModel iconList = AuthUtils.getHistoryIconList(getActivity());
			// Set up standard adapter
			historyAdapter = new HistoryAdapter(historyResponse, R.layout.adapter_history, getActivity(), iconMap, iconList);
			historyRecyclerView.setAdapter(historyAdapter);
		}

		this.historyRecyclerView = historyRecyclerView;
		this.refreshLayout = refreshLayout;

		refreshLayout.setOnRefreshListener(this);

		view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AuthenticatedActivity) getActivity()).onBackPressed();
			}
		});

		HistoryIconListViewModel iconList = AuthUtils.getHistoryIconList(getActivity());

		Map<String, Integer> historyIconMap = new HashMap<>();
		// Maps each MODE_TYPE to a mipmap id, passing info27pix as the default to getMipmapResId;
		// for a repeated MODE_TYPE the later entry wins.
		for(HistoryIconViewModel icon : iconList.HISTORY) {

			int iconId = DateUtils.getMipmapResId(getActivity(), icon.ICON, R.mipmap.info27pix);
			historyIconMap.put(icon.MODE_TYPE, iconId);
		}

		iconMap = historyIconMap;

		loadHistory();
		return view;
	}

	@Override
	public <T extends BaseResponse> void onSuccess(T response) {
		// A reply arriving after the fragment is detached is dropped before any view is touched.
		if (getActivity() == null) {
			return;
		}

		refreshLayout.setRefreshing(false);
		loading = false;
		hideProgressDialogDelayed();
		if (response instanceof AccountHistoryResponse) {
			historyResponse = (AccountHistoryResponse) response;

			// Now we create an extended history list that includes week separators
			AccountHistoryResponse list = historyResponse;
			List<History> extendedList = new ArrayList<History>();
			// prevWeek starts at 0, so the first entry gets a heading unless its week number is 0;
			// entries a, b, c in weeks 12, 12, 11 become: heading 12, a, b, heading 11, c.
			long prevWeek = 0;
			for(int i = 0; i < list.history.length;i++) {
				// If week of year changes we put a separator.
				int weekOfYear = DateUtils.getWeekOfYear(list.history[i].getDateTime());
				if (prevWeek != weekOfYear) {
					// A heading row is a History with only sectionTitle set.
					History h = new History();
					h.sectionTitle = getString(R.string.account_history_week) + " " + weekOfYear;
					extendedList.add(h);
				}
				extendedList.add(list.history[i]);
				prevWeek = DateUtils.getWeekOfYear(list.history[i].getDateTime());
			}

			// The expanded array replaces the one in historyResponse, so row positions in the
			// click handler and the scroll listener count heading rows too.
			list.history = extendedList.toArray(new History[extendedList.size()]);

			// Load the history icon list
			if(getActivity() != null) {
				HistoryIconListViewModel iconList = AuthUtils.getHistoryIconList(getActivity());

				// Set up standard adapter
				historyAdapter = new HistoryAdapter(historyResponse, R.layout.adapter_history, getActivity(), iconMap, iconList);
				historyAdapter.itemClickListener = new ItemClickListener() {
					@Override
					public void onItemClick(View view, int position, int viewId) {

						History item = historyResponse.history[position];

						String title = "";
						String message = "";

						String formatedDateTime="";

						// DateTime
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
						try {
							sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
							Date d = sdf.parse(item.dateTime);
							formatedDateTime = DateUtils.formatDateTime(getActivity(), d, 1);

							message += formatedDateTime + "\n";
						}
						catch(ParseException e) {
							e.printStackTrace();
						}

						// Validation entries are titled mode plus type; others use description,
						// else type in sentence case, so "TOP_UP" becomes "Top up"; a
						// one-character type is kept as is.
						if("Validation".equalsIgnoreCase(item.type)) {
							title = item.mode + " " + item.type;
						}
						else {
							if (item.description != null) {
								title = item.description;
							}
							else if (item.type != null)
							{
								title = item.type;
								if(title.length() > 1) {
									title = title.replace('_', ' ');
									title = title.toLowerCase();
									title = title.substring(0, 1).toUpperCase() + title.substring(1);
								}
							}
							else {
								title = "";
							}
						}

						if(item.deviceId != null) {
							message += "Device ID: " + item.deviceId + "\n";
						}

						if(item.location != null) {
							message += "Location: " + item.location + "\n";
						}

						if(item.routeId != null) {
							message += "Route: " + item.routeId + "\n";
						}

						// Zone
						if(item.extra != null && item.extra.legZoneStart != null) {
							message += "Start Zone: " + item.extra.legZoneStart + "\n";
						}
						// Zone
						if(item.extra != null && item.extra.legZoneEnd != null) {
							message += "End Zone: " + item.extra.legZoneEnd + "\n";
						}

						// Amount
						if (item.amount != null) {
							message += "Amount: " + formatCurrency(getActivity(), item.amount) + "\n";
						}

						// Products
						if(item.extra != null && item.extra.products != null)
						{
							String productString = "";
							for(Product product : item.extra.products) {
								productString += product.name + " (" + formatCurrency(getActivity(), product.value) + ")\n";
							}
							message += "Products: " + "\n" + productString;
						}

						// Travel ID
						if (item.journeyId != null) {
							message += "\nTravel ID: " + item.journeyId + "\n";
						}

						// Transaction ID
						if (item.transactionReference != null) {
							message += "Transaction ID " + "\n" + " " + item.transactionReference;
						}

						// The dialog is tagged historyNotification and shown without further
						// handling of its buttons.
						new MessageDialog(getActivity(), message, title, "historyNotification", false, new HistoryDialogCallback(HistoryFragment.this)).show();
					}
				};

				historyRecyclerView.setAdapter(historyAdapter);
			}
		}
	}

	/**
	 * Turns a cent amount into a currency string; null gives an empty string and the sign is
	 * dropped, so -250 and 250 both give "$2.50" when currencyCentsInCurrency is 100.
	 */
	public final String formatCurrency(Context context, Integer centsAmount) {
		if(centsAmount == null) {
			return "";
		}

		int absAmount = Math.abs(centsAmount);

		String lang = context.getResources().getString(R.string.locale_language);
		String country = context.getResources().getString(R.string.locale_country);


		// Sets the process-wide default locale from resources, while the formatting itself always
		// uses Locale.US.
		Locale.setDefault(new Locale(lang, country));
		Locale currentLocale = Locale.US;

		NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(currentLocale);
		return defaultFormat.format((1.0 * absAmount) / AppConfig.instance.currencyCentsInCurrency);
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onError(ServerExceptionInfo errorResponse) {
		// Both reply paths stop the refresh spinner and clear loading; a message is shown only for
		// a non-login error.
		refreshLayout.setRefreshing(false);
		loading = false;
		hideProgressDialogDelayed();
		if(errorResponse.needsToLogin()) {
			HistoryFragment.class.toString();
		} else {
			showServerError(errorResponse);
		}
	}

	@Override
	public void onRefresh() {
		// Runs the refresh runnable inline; it posts the reload to the UI thread, or skips it when
		// the fragment is detached.
		new HistoryRefreshRunnable(this).run();
	}

	/**
	 * Static entry point that HistoryRefreshRunnable uses to start a reload.
	 */
	public static void reloadHistory(final HistoryFragment fragment) {
		fragment.loadHistory();
	}
}
