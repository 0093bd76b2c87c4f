/*
 * Shows the account history as one list in which each entry is either a section header or a travel
 * record. onBindViewHolder picks the branch with isSection() and toggles two layouts inside the
 * same row view, so a single view type serves both kinds. Record rows take their title from the
 * icons model, their image from the iconResIds map keyed by mode type, and their date and amount
 * from the History entry. Clicks reach itemClickListener through HistoryClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.DateUtils;

import com.evdetor.sb.farego.models.response.AccountHistoryResponse;
import com.evdetor.sb.farego.models.response.History;
import com.evdetor.sb.farego.models.viewModels.HistoryIconListViewModel;
import com.evdetor.sb.farego.models.viewModels.HistoryIconViewModel;
import com.sb.nfta.prod.R;

import java.util.Map;

public class HistoryAdapter
  extends RecyclerView.Adapter
{
  public Context context;
  public AccountHistoryResponse history;
  /**
   * Mode types paired with display descriptions; used to title record rows.
   */
  public HistoryIconListViewModel icons;
  /**
   * Image resource ids keyed by mode type. Lookups use exact, case-sensitive map keys, unlike the
   * title lookup.
   */
  public Map<String, Integer> iconResIds;
  /**
   * Set by the owner; while it is null, row clicks do nothing.
   */
  public ItemClickListener itemClickListener;
  
  public HistoryAdapter(AccountHistoryResponse paramAccountHistoryResponse, int paramInt, Context paramContext, Map<String, Integer> paramMap, HistoryIconListViewModel paramHistoryIconListViewModel)
  {
    this.history = paramAccountHistoryResponse;
    this.context = paramContext;
    this.iconResIds = paramMap;
    this.icons = paramHistoryIconListViewModel;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    HistoryViewHolder localHolder = (HistoryViewHolder)holder;
    History localHistory = this.history.history[position];
    if (!localHistory.isSection())
    {
      // Both layouts get their visibility set on every bind, because a recycled holder may last
      // have shown the other kind of row.
      localHolder.contentLayout.setVisibility(View.VISIBLE);
      localHolder.sectionLayout.setVisibility(View.GONE);
      localHolder.amountText.setVisibility(View.GONE);
      TextView localTextView = localHolder.typeText;
      HistoryIconViewModel[] arrayOfHistoryIconViewModel = this.icons.HISTORY;
      int length = arrayOfHistoryIconViewModel.length;
      int i = 0;
      String title;
      // Linear search for the first icon entry whose MODE_TYPE equals the record's mode type,
      // ignoring case; for example, "bus" matches "BUS". If the loop runs off the end, the
      // record's own title is used.
      while (true)
      {
        if (i >= length)
        {
          title = localHistory.getTitle();
          break;
        }
        HistoryIconViewModel localHistoryIconViewModel = arrayOfHistoryIconViewModel[i];
        if (localHistoryIconViewModel.MODE_TYPE.equalsIgnoreCase(localHistory.getModeType()))
        {
          title = localHistoryIconViewModel.DESCRIPTION;
          break;
        }
        i++;
      }
      localTextView.setText(title);
      String description = localHistory.description;
      // Descriptions are optional. Hiding the view when the description is null stops a recycled
      // holder from showing an earlier row's text.
      if (description != null)
      {
        localHolder.descriptionText.setText(description);
        localHolder.descriptionText.setVisibility(View.VISIBLE);
      }
      else
      {
        localHolder.descriptionText.setVisibility(View.GONE);
      }
      String date = DateUtils.formatDateTime(this.context, localHistory.getDateTime(), 1);
      localHolder.dateText.setText(date);
      localHolder.amountText.setVisibility(View.VISIBLE);
      localHolder.amountText.setText(localHistory.getAmount(this.context));
      // containsKey is checked first because get on a missing key yields null, and unboxing null
      // would throw. Without a match, the default travel image is shown.
      if (this.iconResIds.containsKey(localHistory.getModeType()))
      {
        localHolder.iconImage.setImageResource(this.iconResIds.get(localHistory.getModeType()).intValue());
        String logMessage = "entry image res for " + localHistory.getModeType() + " -> id= "
                + String.valueOf(this.iconResIds.get(localHistory.getModeType()));
      }
      else
      {
        localHolder.iconImage.setImageResource(R.mipmap.travel27pix);
      }
      // Only record rows get a click listener here, bound to this row's index into the history
      // array.
      localHolder.rowFrame.setOnClickListener(new HistoryClickListener(this, position));
      String logMessage = localHistory.name + " desc=" + localHistory.description + " dt=" + localHistory.getDateTime() + " mode="
              + localHistory.mode + " type=" + localHistory.type + " from=" + localHistory.getValidFrom() + " until="
              + localHistory.getValidUntil();
      return;
    }
    // Section header: only sectionTitle is shown, and the record views stay inside the hidden
    // content layout.
    localHolder.contentLayout.setVisibility(View.GONE);
    localHolder.sectionLayout.setVisibility(View.VISIBLE);
    localHolder.sectionText.setText(localHistory.sectionTitle);
  }
  
  @Override
  public int getItemCount()
  {
    AccountHistoryResponse localAccountHistoryResponse = this.history;
    if (localAccountHistoryResponse == null) {
      return 0;
    }
    // Length of the history array, which counts section rows and record rows together.
    return localAccountHistoryResponse.history.length;
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.adapter_history, paramViewGroup, false);
    return new HistoryViewHolder(localView);
  }
  
  /**
   * Caches the views for both row kinds, section and record, found once when the row is inflated.
   */
  public static class HistoryViewHolder
    extends RecyclerView.ViewHolder
  {
    public FrameLayout contentLayout;
    public TextView dateText;
    public TextView descriptionText;
    public ImageView iconImage;
    public View rowFrame;
    public TextView sectionText;
    public LinearLayout sectionLayout;
    public TextView typeText;
    public TextView amountText;
    
    public HistoryViewHolder(View paramView)
    {
      super(paramView);
      this.rowFrame = paramView.findViewById(R.id.adapter_history_frame_layout_view);
      this.typeText = paramView.findViewById(R.id.adapter_history_text_type);
      this.iconImage = paramView.findViewById(R.id.adapter_history_image);
      this.typeText = paramView.findViewById(R.id.adapter_history_text_type);
      this.descriptionText = paramView.findViewById(R.id.adapter_history_text_description);
      this.amountText = paramView.findViewById(R.id.adapter_history_text_amount);
      this.sectionLayout = paramView.findViewById(R.id.adapter_history_lineair_layout_section);
      this.contentLayout = paramView.findViewById(R.id.adapter_history_content);
      this.sectionText = paramView.findViewById(R.id.adapter_history_section_text);
      this.dateText = paramView.findViewById(R.id.adapter_history_text_date);
    }
  }
}
