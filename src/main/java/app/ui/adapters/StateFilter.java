/*
 * Filters a StateLookupAdapter's list by name prefix: the full array in the adapter's states is
 * matched against the typed text, and the matches replace the array in originalStates, which the
 * adapter displays.
 */
package app.ui.adapters;

import android.widget.Filter;

import com.evdetor.sb.farego.models.viewModels.StateViewModel;

import java.util.ArrayList;
import java.util.Arrays;

public  class StateFilter extends Filter {

    private final StateLookupAdapter adapter;

    public StateFilter(StateLookupAdapter adapter){
        this.adapter = adapter;
    }


    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        ArrayList<StateViewModel> tempList=new ArrayList<StateViewModel>();
        //constraint is the result from text you want to filter against.
        if(constraint != null && constraint.length() != 0) {
            for (int i = 0; i < adapter.states.STATES.length; i++) {
                StateViewModel item = adapter.states.STATES[i];
                // Matching ignores case and checks only the start of the name, so "ne" keeps a
                // name beginning "New" but not one with "ne" later on.
                if (item.STATENAME.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                    tempList.add(item);
                }
            }
            filterResults.count = tempList.size();
            filterResults.values = tempList;
        }
        else {
            // An empty or null constraint restores every state, in a new list so the result does
            // not share the source array.
            filterResults.count = adapter.states.STATES.length;
            filterResults.values = new ArrayList<StateViewModel>(Arrays.asList(adapter.states.STATES));
        }


        return filterResults;
    }

    @Override
    public void publishResults(CharSequence contraint, FilterResults results) {
        ArrayList<StateViewModel> list = (ArrayList<StateViewModel>) results.values;
        // Runs on the UI thread after filtering; the displayed array is rebuilt from the result
        // list, then the adapter redraws.
        adapter.originalStates.STATES = new StateViewModel[list.size()];
        adapter.originalStates.STATES = list.toArray(adapter.originalStates.STATES);
        adapter.notifyDataSetChanged();
    }
}
