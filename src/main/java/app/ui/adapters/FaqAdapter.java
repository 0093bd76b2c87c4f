/*
 * Lists FAQ titles and narrows them as the user types a prefix. The adapter keeps two models:
 * filteredItems holds a fixed copy of all questions made in the constructor, and items is what the
 * list shows and what the filter overwrites. getFilter searches the fixed copy and publishResults
 * writes the matches into items. The list then shows only matches until an empty query restores
 * the full set, and row clicks reach itemClickListener through FaqItemClickListener.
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

import com.evdetor.sb.farego.models.viewModels.FaqListViewModel;
import com.evdetor.sb.farego.models.viewModels.FaqViewModel;
import com.sb.nfta.prod.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FaqAdapter
  extends RecyclerView.Adapter
  implements Filterable
{
  /**
   * Full copy of the questions taken at construction. The filter always searches this copy, so
   * each query runs against every question rather than against the last result.
   */
  public FaqListViewModel filteredItems;
  /**
   * Set by the owner after construction; while it is null, row clicks are ignored.
   */
  public ItemClickListener itemClickListener;
  /**
   * The model the list shows. publishResults replaces its FAQITEMS array, and this is the same
   * model object the caller passed in.
   */
  public FaqListViewModel items;
  
  public FaqAdapter(FaqListViewModel paramFaqListViewModel, int paramInt, Context paramContext)
  {
    this.items = paramFaqListViewModel;
    this.filteredItems = paramFaqListViewModel;
    this.filteredItems = new FaqListViewModel();
    // Copying the array instead of sharing it keeps the full list intact when publishResults later
    // replaces items.FAQITEMS.
    this.filteredItems.FAQITEMS = Arrays.copyOf(paramFaqListViewModel.FAQITEMS, paramFaqListViewModel.FAQITEMS.length);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    FaqViewHolder localFaqViewHolder = (FaqViewHolder)holder;
    FaqViewModel localFaqViewModel = this.items.FAQITEMS[position];
    localFaqViewHolder.textView.setText(localFaqViewModel.FAQ_TITLE);
    // The position is captured now, so it refers to this row's index in the array currently shown,
    // which may be filtered.
    localFaqViewHolder.frameLayout.setOnClickListener(new FaqItemClickListener(this, position));
  }
  
  @Override
  public int getItemCount()
  {
    FaqListViewModel localFaqListViewModel = this.items;
    if (localFaqListViewModel == null) {
      return 0;
    }
    return localFaqListViewModel.FAQITEMS.length;
  }
  
  @Override
  public Filter getFilter()
  {
    return new Filter()
    {
      @Override
      public Filter.FilterResults performFiltering(CharSequence paramAnonymousCharSequence)
      {
        Filter.FilterResults localFilterResults = new Filter.FilterResults();
        ArrayList localArrayList = new ArrayList();
        if ((paramAnonymousCharSequence != null) && (paramAnonymousCharSequence.length() != 0))
        {
          String str = paramAnonymousCharSequence.toString().toLowerCase();
          for (int i = 0; i < FaqAdapter.this.filteredItems.FAQITEMS.length; i++)
          {
            FaqViewModel localFaqViewModel = FaqAdapter.this.filteredItems.FAQITEMS[i];
            if (localFaqViewModel.FAQ_TITLE.toLowerCase().startsWith(str.toString())) {
              localArrayList.add(localFaqViewModel);
            }
          }
          localFilterResults.count = localArrayList.size();
          localFilterResults.values = localArrayList;
          return localFilterResults;
        }
        // A null or empty query returns every question, which restores the unfiltered list.
        localFilterResults.count = FaqAdapter.this.filteredItems.FAQITEMS.length;
        localFilterResults.values = new ArrayList(Arrays.asList(FaqAdapter.this.filteredItems.FAQITEMS));
        return localFilterResults;
      }
      
      @Override
      public void publishResults(CharSequence paramAnonymousCharSequence, Filter.FilterResults paramAnonymousFilterResults)
      {
        // The results are copied into a new array and swapped into items. notifyDataSetChanged
        // then redraws every row, since the list may have changed in any way.
        ArrayList localArrayList = (ArrayList)paramAnonymousFilterResults.values;
        FaqViewModel[] arrayOfFaqViewModel = new FaqViewModel[localArrayList.size()];
        FaqAdapter.this.items.FAQITEMS = ((FaqViewModel[])localArrayList.toArray(arrayOfFaqViewModel));
        FaqAdapter.this.notifyDataSetChanged();
      }
    };
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.adapter_faq, paramViewGroup, false);
    return new FaqViewHolder(localView);
  }
  
  public static class FaqViewHolder
    extends RecyclerView.ViewHolder
  {
    public View frameLayout;
    public TextView textView;
    
    public FaqViewHolder(View paramView)
    {
      super(paramView);
      this.frameLayout = paramView.findViewById(R.id.adapter_faq_frame_layout);
      this.textView = paramView.findViewById(R.id.adapter_faq_text);
    }
  }
}
