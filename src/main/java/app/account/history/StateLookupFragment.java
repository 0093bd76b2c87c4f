/*
 * Lets the user pick a state from a list that is sorted by name and filtered as they type.
 * onCreateView loads the list through AuthUtils, sorts it in place and hands it to a
 * StateLookupAdapter, whose row clicks come back to onItemClick. Each text change runs a new
 * StateFilter over that adapter. A pick stores the chosen state, pops this fragment off the back
 * stack and forwards the click to itemSelectListener when one has been set.
 */
package app.account.history;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ItemClickListener;
import app.ui.adapters.StateFilter;
import app.ui.adapters.StateLookupAdapter;
import app.ui.base.BaseFragment;
import app.util.AuthUtils;

import com.evdetor.sb.farego.models.viewModels.StateListViewModel;
import com.evdetor.sb.farego.models.viewModels.StateViewModel;
import com.sb.nfta.prod.R;

import java.util.Arrays;

public class StateLookupFragment extends BaseFragment implements View.OnClickListener ,TextWatcher, ItemClickListener
{
	public StateListViewModel states;
	public StateViewModel selectedState;
	public StateLookupAdapter adapter;
	public EditText searchEdit;

	public ItemClickListener itemSelectListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_state_lookup, container, false);

		RecyclerView recyclerView = v.findViewById(R.id.lookup_recycle_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		states = AuthUtils.getStateList(getActivity());

		// Sorting happens before the adapter is built, so the adapter and onItemClick both see the
		// same sorted array.
		Arrays.sort(this.states.STATES, new StateNameComparator(this));

		adapter = new StateLookupAdapter(states, R.layout.adapter_lookup, getActivity());
		adapter.clickListener = StateLookupFragment.this;
		recyclerView.setAdapter(adapter);

		searchEdit = v.findViewById(R.id.lookup_edit_search);
		searchEdit.addTextChangedListener(this);


		v.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				// Back shows the session dialog before popping, the same as after a pick.
				showSessionDialog();
				getFragmentManager().popBackStack();
			}
		});

		return v;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new StateFilter is made for each change and given the whole current text, not just the
        // changed characters.
        StateFilter filter = new StateFilter(adapter);
        filter.filter(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(View view, int stateIdx, int buttonIdx) {
		showSessionDialog();
		// The adapter's index is looked up in states.STATES, the array sorted in onCreateView.
		selectedState = states.STATES[stateIdx];

		getFragmentManager().popBackStack();

		if(itemSelectListener != null) {
			// The listener receives the state index, with the button index fixed at 0, not the
			// state itself; selectedState holds that.
			itemSelectListener.onItemClick(view, stateIdx, 0);
		}
	}

}
