/*
 * Shows a help screen that lists FAQ entries read from a bundled raw JSON resource, with buttons
 * to call or email support and a label with the app version. onCreateView parses the JSON with
 * Gson into faqList and gives it to FaqAdapter. It registers this fragment as the listener for
 * both the buttons and the list rows. onItemClick then uses the row index to pick an entry from
 * that same faqList, so the list must be loaded before any row click arrives. While online, a row
 * opens HelpActivity with the entry's file and a title; offline, it shows a message instead.
 */
package app.faq;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;
import app.prefs.AppVersion;
import app.ui.adapters.FaqAdapter;
import app.ui.adapters.ItemClickListener;
import app.ui.base.BaseFragment;
import app.util.AuthUtils;

import com.evdetor.sb.farego.activities.HelpActivity;
import com.evdetor.sb.farego.models.viewModels.FaqListViewModel;
import com.evdetor.sb.farego.models.viewModels.FaqViewModel;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FaqFragment extends BaseFragment implements View.OnClickListener, ItemClickListener {

    /**
     * Both are set in onCreateView. faqList is read again in onItemClick, so it must keep the
     * parsed data for as long as the list is shown.
     */
    public FaqAdapter adapter;
    public FaqListViewModel faqList;

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.faq_call_button){
            // ACTION_DIAL opens the dialer with the number from AppConfig filled in; the user
            // still has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", AppConfig.instance.helpPhone, null));
            this.startActivity(intent);
        }

        if (view.getId() == R.id.faq_send_email_button) {
            Intent intent = new Intent (android.content.Intent.ACTION_SEND);
            intent.setType ("plain/text");
            intent.putExtra (android.content.Intent.EXTRA_EMAIL, new String[] { AppConfig.instance.helpEmail });
            intent.putExtra (android.content.Intent.EXTRA_SUBJECT, getString(R.string.faq_topic_email));
            intent.putExtra (android.content.Intent.EXTRA_TEXT, getString(R.string.faq_text_email));
            // The chooser lets the user pick a mail app each time, instead of the system using a
            // default handler.
            getActivity().startActivity(Intent.createChooser (intent, getString(R.string.faq_choose_email)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //create the view
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        //bind the recycler view
        RecyclerView recyclerView = view.findViewById(R.id.faq_recycle_view);
        //set the layout manager on it
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //set the animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //init the faq list
        Resources resources = getActivity().getResources();
        InputStream raw_faqs = resources.openRawResource(R.raw.faq_list);
        InputStreamReader faqs_reader = new InputStreamReader(raw_faqs);
        Gson gson = new Gson();
        // Gson maps the JSON onto FaqListViewModel; its FAQITEMS array supplies the rows for the
        // adapter and the index lookup in onItemClick.
        faqList = gson.fromJson(faqs_reader, FaqListViewModel.class);
        // Closing the reader also closes the raw stream under it. An IOException here is ignored
        // because the data has already been parsed.
        try {
            faqs_reader.close();
        } catch (IOException ignored) {
        }
        adapter = new FaqAdapter(faqList, R.layout.adapter_faq, getActivity());

        //set the item click listener
        adapter.itemClickListener = this;
        //set the adapter on the recycler view
        recyclerView.setAdapter(adapter);

        //set the button click listener
        view.findViewById(R.id.faq_call_button).setOnClickListener(this);
        view.findViewById(R.id.faq_send_email_button).setOnClickListener(this);

        //update the version
        TextView version = view.findViewById(R.id.faq_version);
        // The label is the localized prefix, one space, then the version name, e.g. "Version" + "
        // " + the versionName.
        version.setText(getActivity().getString(R.string.faq_text_version) + " " + AppVersion.getVersionName(getActivity()));

        //Implement the back button
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        //return the view
        return view;
    }

    @Override
    public void onItemClick(View view, int row, int col) {
        if(AuthUtils.isOnline(getActivity())) {
            // row indexes FAQITEMS directly, so it has to be within the array bounds; col is not
            // used.
            FaqViewModel faq = faqList.FAQITEMS[row];

            String file = faq.FAQ_RESOURCE;
            String title = getString(R.string.personal_info_accept_tos_link);
            // Rows 0 to 2 keep the fixed string-resource title. Later rows use their own
            // FAQ_TITLE, e.g. row 1 gets the resource string and row 3 gets faq.FAQ_TITLE.
            if (row > 2) {
                title = faq.FAQ_TITLE;
            }

            Intent intent = new Intent(getActivity(), HelpActivity.class);
            intent.putExtra("ARG_RESOURCE_HELP_FILE", file);
            intent.putExtra("ARG_RESOURCE_HELP_TITLE", title);
            getActivity().startActivity(intent);
        } else {
            showGoOnlineMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
