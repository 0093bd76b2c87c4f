/*
 * Lists traveller types, each with a quantity the user changes with plus and minus buttons.
 * onBindViewHolder writes a type's title and quantity into its row and stores that TravellerType
 * in the holder. The button listeners, set once per holder, read the holder back from the button's
 * tag and write the new count into that TravellerType. The model is therefore edited in place, and
 * a rebound row shows the updated quantity.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetor.sb.farego.models.viewModels.TravellerType;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.sb.nfta.prod.R;

public class TravellerAdapter
  extends RecyclerView.Adapter
{
  /**
   * The model the list reads and the buttons modify; getItemCount returns 0 when it is null.
   */
  public TravellerTypeViewModel travellers;
  
  public TravellerAdapter(TravellerTypeViewModel paramTravellerTypeViewModel, int paramInt, Context paramContext)
  {
    this.travellers = paramTravellerTypeViewModel;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    TravellerViewHolder localHolder = (TravellerViewHolder)holder;
    TravellerType localTravellerType = this.travellers.travellerTypes.get(position);
    localHolder.nameText.setText(localTravellerType.title);
    // Stored so that the button listeners, created once in the holder constructor, update
    // whichever type the recycled row currently shows.
    localHolder.traveller = localTravellerType;
    localHolder.quantityText.setText(String.valueOf(localTravellerType.quantity));
  }
  
  @Override
  public int getItemCount()
  {
    TravellerTypeViewModel localTravellerTypeViewModel = this.travellers;
    if (localTravellerTypeViewModel == null) {
      return 0;
    }
    return localTravellerTypeViewModel.travellerTypes.size();
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.adapter_manage_travelers, paramViewGroup, false);
    return new TravellerViewHolder(localView);
  }
  
  public static class TravellerViewHolder
    extends RecyclerView.ViewHolder
  {
    public Button minusButton;
    public TextView nameText;
    public Button plusButton;
    public TextView quantityText;
    public TravellerType traveller;
    
    public TravellerViewHolder(View paramView)
    {
      super(paramView);
      this.nameText = paramView.findViewById(R.id.adapter_manage_travelers_text);
      ImageView localImageView = paramView.findViewById(R.id.adapter_manage_travelers_image);
      this.plusButton = paramView.findViewById(R.id.adapter_manage_plus_button);
      this.minusButton = paramView.findViewById(R.id.adapter_manage_minus_button);
      this.quantityText = paramView.findViewById(R.id.adapter_manage_qty_edit);
      // Each button carries its holder as its tag; this is how the click handlers find the
      // quantity view and the traveller.
      this.plusButton.setTag(this);
      this.minusButton.setTag(this);
      this.plusButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          TravellerAdapter.TravellerViewHolder localHolder = (TravellerAdapter.TravellerViewHolder)paramAnonymousView.getTag();
          TextView localTextView = localHolder.quantityText;
          int i;
          // An empty quantity counts as 0. Plus stops at 99, so 98 becomes 99 and 99 stays 99.
          if (localTextView.getText().toString().length() == 0) {
            i = 0;
          } else {
            i = Integer.parseInt(localTextView.getText().toString());
          }
          int j = i;
          if (i < 99) {
            j = i + 1;
          }
          localTextView.setText(String.valueOf(j));
          // The new count goes into the model as well as the view, so it survives the row being
          // rebound.
          localHolder.traveller.quantity = j;
        }
      });
      this.minusButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          TravellerAdapter.TravellerViewHolder localHolder = (TravellerAdapter.TravellerViewHolder)paramAnonymousView.getTag();
          TextView localTextView = localHolder.quantityText;
          int i;
          if (localTextView.getText().toString().length() == 0) {
            i = 0;
          } else {
            i = Integer.parseInt(localTextView.getText().toString());
          }
          int j = i;
          // Minus stops at 0: 1 becomes 0 and 0 stays 0, so the count never goes negative.
          if (i > 0) {
            j = i - 1;
          }
          localTextView.setText(String.valueOf(j));
          localHolder.traveller.quantity = j;
        }
      });
    }
  }
}
