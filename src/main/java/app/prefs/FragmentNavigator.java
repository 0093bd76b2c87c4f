/*
 * Wraps the Activity's FragmentManager to add, remove and swap fragments in a container. Each
 * fragment's class text is used as both its tag and its back-stack name.
 */
package app.prefs;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import app.ui.base.BaseFragment;

public class FragmentNavigator {

    /**
     * Must be set before any method runs, since each one dereferences it.
     */
    public Activity activity;

    /**
     * Clearing first means the new fragment's entry is the one left on the back stack.
     */
    public void replaceFragment(int containerId, BaseFragment fragment) {

        // clear the back stack before adding the new fragment
        clearBackStack();

        this.addFragment(containerId, fragment, true);

    }

   public void clearBackStack() {
        this.activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void addFragment(int containerId, BaseFragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        // Class.toString gives "class " plus the full name, e.g. "class a.b.MyFragment", and that
        // text is also the back-stack name.
        transaction.add(containerId, fragment, fragment.getClass().toString());

        if(addToBackstack) {
            fragment.getClass().toString();
            transaction.addToBackStack(fragment.getClass().toString());
        }

        transaction.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    public String getCurrentFragmentName() {

        String name = "";
        // With zero or one entry the result is "", so a single added fragment reports no name.
        // With three entries, the top one's name is returned.
        if(this.activity.getFragmentManager().getBackStackEntryCount() > 1) {
            name = this.activity.getFragmentManager().getBackStackEntryAt(this.activity.getFragmentManager().getBackStackEntryCount() - 1).getName();
            return name;
        }

        return name;
    }

}
