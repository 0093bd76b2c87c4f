/*
 * Shows the activity's external resource in a WebContentFragment added to the base fragment
 * container.
 */
package app.ui.helpers;

import android.os.AsyncTask;

import app.web.WebContentFragment;

import com.evdetor.sb.farego.activities.ExternalContentActivity;
import com.sb.nfta.prod.R;

public class ExternalContentTask extends AsyncTask
{
  public final ExternalContentActivity activity;
  
  public ExternalContentTask(ExternalContentActivity paramExternalContentActivity)
  {
    this.activity = paramExternalContentActivity;
  }
  
  @Override
  public Object doInBackground(Object... paramVarArgs)
  {
    // doInBackground runs off the main thread, so the fragment is built and added inside
    // runOnUiThread. The task itself returns null at once, possibly before the fragment has been
    // added.
    this.activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        ExternalContentActivity localExternalContentActivity = ExternalContentTask.this.activity;
        // The URI and title are read from the activity when the runnable runs, not when the task
        // was created.
        WebContentFragment localWebContentFragment = WebContentFragment.newInstanceWithOptions(localExternalContentActivity.resourceUri, localExternalContentActivity.resourceTitle, false);
        ExternalContentTask.this.activity.getNavigator().addFragment(R.id.base_fragment_container, localWebContentFragment, false);
      }
    });
    return null;
  }
}
