/*
 * Supplies four introduction slides to a pager, each an IntroductionFragment told which layout to
 * show through its arguments.
 */
package app.ui.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.intro.IntroductionFragment;

import com.sb.nfta.prod.R;

public class IntroPagerAdapter
  extends FragmentStatePagerAdapter
{
  public IntroPagerAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }
  
  @Override
  public int getCount()
  {
    // Must match the cases in getItem: positions 0 to 3.
    return 4;
  }
  
  @Override
  public Fragment getItem(int paramInt)
  {
    // Maps page 0 to slide 1 through page 3 to slide 4. Any other position gets layout id 0, but
    // getCount limits the pager to positions 0 to 3.
    switch (paramInt)
    {
    default: 
      paramInt = 0;
      break;
    case 3: 
      paramInt = R.layout.fragment_introduction_slide_4;
      break;
    case 2: 
      paramInt = R.layout.fragment_introduction_slide_3;
      break;
    case 1: 
      paramInt = R.layout.fragment_introduction_slide_2;
      break;
    case 0: 
      paramInt = R.layout.fragment_introduction_slide_1;
    }
    Fragment localFragment = new IntroductionFragment();
    Bundle localBundle = new Bundle();
    // The id travels in the arguments rather than a constructor, so the fragment still has it
    // after the state pager recreates it.
    localBundle.putInt("ARG_INTRODUCTION_SLIDE_LAYOUT_ID", paramInt);
    localFragment.setArguments(localBundle);
    return localFragment;
  }
}
