/*
 * Screen that lists the user's passes. Online, it requests them through
 * getApiService().getMyPasses with this fragment as the ResponseCallback. onSuccess then drops
 * passes whose usable period has ended, shows the rest through AccountProductAdapter and saves
 * them as JSON under PREF_MY_PASSES_DATA. Offline, it shows that saved JSON instead, or asks the
 * user to go online if nothing has been saved. Server errors are reported through showServerError.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.passes.ProductsItem;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

import app.api.ResponseCallback;
import app.prefs.DateUtils;
import app.prefs.LocalSettings;
import app.ui.adapters.AccountProductAdapter;
import app.ui.base.BaseFragment;
import app.util.AuthUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyPassesFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public AccountProductAdapter adapter;
    /**
     * Starts out empty and is replaced by the server response in onSuccess, so only the online
     * path ever fills it.
     */
    public MyPassesResponse passes = new MyPassesResponse();

    public MyPassesFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_passes, container, false);

        recyclerView = v.findViewById(R.id.my_passes_recycler_view);

        //  use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        v.findViewById(R.id.back_button).setOnClickListener(this);

        // Online, onSuccess and onError hide this dialog, since they are the callbacks of
        // getMyPasses. Offline, it is dropped before it shows.
        showProgressDialog(getActivity(), getString(R.string.account_my_passes_progress));

        // This check runs each time the view is created, so reopening the screen while online
        // fetches the passes again.
        if (AuthUtils.isOnline(getActivity())){
            getApiService().getMyPasses(this);
        } else {
            hideProgressDialog();
            // Offline: fall back to the passes saved by the last successful request.
            String json = LocalSettings.getInstance().getString(getActivity(), "PREF_MY_PASSES_DATA");
            Gson gson = new Gson();
            // Gson returns null for a missing or empty stored string, and that case leads to the
            // go-online message.
            MyPassesResponse saved = gson.fromJson(json, MyPassesResponse.class);
            if (saved != null) {
                adapter = new AccountProductAdapter(saved, getActivity());
                recyclerView.setAdapter(adapter);
            } else {
                showGoOnlineMessage();
            }
        }

        return v;
    }

    @Override
    public <T extends BaseResponse>  void onSuccess(T data){
    hideProgressDialogDelayed();
        // Responses of any other type are ignored, apart from the dialog being hidden above.
        if (data instanceof MyPassesResponse) {
            MyPassesResponse response = (MyPassesResponse) data;
            passes = response;
            List<ProductsItem> products = response.getProducts();
            // Items that have no usage, no usable period or no end date are kept. After a removal,
            // i-- makes the loop read index i again, which holds the next item once the list has
            // become shorter. For example, with items A (ended) and B: A is removed at i 0, i
            // drops to -1 and then returns to 0, and B is checked.
            for (int i = 0; i < products.size(); i++) {
               if (products.get(i).getUsage() == null) {
                   continue;
               }
               if (products.get(i).getUsage().getUsablePeriod() == null) {
                   continue;
               }
               String exact = products.get(i).getUsage().getUsablePeriod().getUntilInclusive();
               if (exact != null){
                   Date until = DateUtils.parseIsoDateTime(exact);
                   Date current = Calendar.getInstance().getTime();
                   // Drop passes whose usable period has ended.
                   if (current.getTime() >= until.getTime()) {
                       passes.getProducts().remove(i);
                       i--;
                   }
               }
                   
            }

            adapter = new AccountProductAdapter(passes, getActivity());
            recyclerView.setAdapter(adapter);

            // The filtered list is what gets cached for the offline path in onCreateView, so
            // passes that have ended stay hidden offline as well.
            LocalSettings.getInstance().saveString(getActivity(), "PREF_MY_PASSES_DATA", new Gson().toJson(passes));
        }
    }

    @Override
    public void onError(ServerExceptionInfo errorInfo){
        // A response that arrives after the fragment is detached is dropped, because there is then
        // no context for the dialog or the error.
        if (getActivity() == null)
            return;
        hideProgressDialogDelayed();

        showServerError(errorInfo);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.back_button) {

            getActivity().onBackPressed();

        }
    }
}
