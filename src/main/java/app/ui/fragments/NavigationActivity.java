/*
 * Base activity that gives its subclasses a lazily built FragmentNavigator and a back button that
 * walks the fragment back stack.
 */
package app.ui.fragments;

import app.prefs.FragmentNavigator;
import androidx.appcompat.app.AppCompatActivity;

public class NavigationActivity
  extends AppCompatActivity
{
  public FragmentNavigator navigator;
  
  public FragmentNavigator getNavigator()
  {
    if (this.navigator == null)
    {
      FragmentNavigator localFragmentNavigator = new FragmentNavigator();
      localFragmentNavigator.activity = this;
      this.navigator = localFragmentNavigator;
    }
    return this.navigator;
  }
  
  @Override
  public void onBackPressed()
  {
    FragmentNavigator localFragmentNavigator = getNavigator();
    boolean bool;
    // With two or more back-stack entries, back pops one. For example, at 2 entries back pops to
    // 1, and the next back calls ExitHandler.exit() instead of popping.
    if (localFragmentNavigator.activity.getFragmentManager().getBackStackEntryCount() > 1)
    {
      localFragmentNavigator.activity.getFragmentManager().popBackStack();
      bool = true;
    }
    else
    {
      bool = false;
    }
    if (bool == false) {
      ExitHandler.exit();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}
