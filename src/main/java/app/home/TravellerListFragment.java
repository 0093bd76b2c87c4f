/*
 * Screen for reviewing and saving traveller types that are kept in local settings. onCreateView
 * loads the stored companion data through LocalSettings, shows it with TravellerAdapter, and adds
 * back and help buttons. The save button writes that same travellers object back as JSON under
 * PREF_COMPANION_VIEW_DATA and returns through HomeActivity's back handling. The adapter and the
 * save step share one object, so saving stores whatever state it holds at that moment. newInstance
 * sets confirmMode, which only changes the header text.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.LocalSettings;
import app.ui.adapters.TravellerAdapter;

import com.evdetor.sb.farego.activities.HelpActivity;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

public class TravellerListFragment extends HomeBaseFragment implements View.OnClickListener {
    public TravellerAdapter adapter;
    /**
     * Only newInstance sets this field, and it is not stored in the arguments bundle. A fragment
     * that the system recreates with the default constructor starts with false.
     */
    public boolean confirmMode;
    public TravellerTypeViewModel travellers;

    @Override
    public void onClick(View view) {
        //save the companion view viewModel
        int id = view.getId();
        // The save button is the only view that uses this listener, and the back and help buttons
        // have their own.
        if (id == R.id.manage_travelers_save_button) {
            //store the travellers in the local settings and go back
            LocalSettings.getInstance().saveString(this.getActivity(),
                    "PREF_COMPANION_VIEW_DATA",
                    new Gson().toJson(travellers));
            // Going back goes through HomeActivity's onBackPressed instead of finishing the
            // activity, so this screen behaves like a back press.
            this.getHomeActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_travelers, container, false);

        // In confirm mode the header asks the user to confirm; otherwise the layout's default
        // header stays.
        if (confirmMode) {
            TextView header = view.findViewById(R.id.manage_travellers_header);
            header.setText(getString(R.string.manage_travellers_header_please_confirm));
        }

        //bind the button and set the click listener
        view.findViewById(R.id.manage_travelers_save_button).setOnClickListener(this);
        //get the recycler view
        RecyclerView recyclerView = view.findViewById(R.id.manage_travelers_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //get the companion view data and init the adapter
        travellers = LocalSettings.getInstance().getCompanionViewData(this.getActivity());

        // The adapter gets the same travellers reference that onClick serializes. Replacing the
        // field after this point would save an object that the list does not show.
        adapter = new TravellerAdapter(this.travellers, R.layout.adapter_manage_travelers, this.getActivity());
        recyclerView.setAdapter(this.adapter);

        View backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHomeActivity().onBackPressed();
            }
        });

        // The caption is cleared while this screen is shown.
        getHomeActivity().setCaption("", false);
        
        View helpBtn = view.findViewById(R.id.tap_visual_image_need_help);
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //show the help
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                // Only the help file name is passed, with no title extra, unlike the rows in
                // FaqFragment.
                intent.putExtra("ARG_RESOURCE_HELP_FILE", "help_03.html");
                getActivity().startActivity(intent);
            }
        });
        
        return view;
    }

    public static TravellerListFragment newInstance(boolean confirmMode) {
        TravellerListFragment fragment = new TravellerListFragment();
        fragment.confirmMode = confirmMode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
