/*
 * Shows a filterable list of states in a RecyclerView and reports taps through StateClickListener.
 * It keeps two StateListViewModel objects: states, a private copy of the full array that
 * StateFilter searches, and originalStates, whose array rows are bound from and which each filter
 * pass replaces.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetor.sb.farego.models.viewModels.StateListViewModel;
import com.evdetor.sb.farego.models.viewModels.StateViewModel;
import com.sb.nfta.prod.R;

import java.util.Arrays;

public class StateLookupAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The caller's object itself, not a copy, so filtering overwrites the STATES array the caller
     * passed in.
     */
    public StateListViewModel originalStates;
    public StateListViewModel states;

    public ItemClickListener clickListener;


    public static class StateViewHolder extends RecyclerView.ViewHolder {

        public View card;
        public TextView text;

        public StateViewHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.adapter_lookup_card_view);
            this.text = view.findViewById(R.id.adapter_lookup_text);
        }
    }

    /**
     * data and its STATES must be non-null, because the array is copied here.
     */
    public StateLookupAdapter(StateListViewModel data, int defaultItem, Context aContext) {
        this.originalStates = data;
        states = data;
        this.states = new StateListViewModel();
        // Copying the array means filtering, which rewrites originalStates, never shrinks the full
        // list searched on the next query.
        this.states.STATES = Arrays.copyOf(data.STATES, data.STATES.length);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lookup, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // A new StateFilter is built on each call; it holds nothing but the adapter.
        return new StateFilter(this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StateViewHolder stateHolder = (StateViewHolder) holder;
        // Rows come from originalStates, so position indexes the current filtered array.
        StateViewModel state = this.originalStates.STATES[position];

        stateHolder.text.setText(state.STATENAME);

        stateHolder.card.setOnClickListener(new StateClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return this.originalStates == null ? 0 : this.originalStates.STATES.length;
    }
}
