/*
 * Base activity that hosts the account-recovery and web fragments, routes the back button among
 * them, and runs a step-up password check on request. requestStepUp stores the caller's handler,
 * view and response, opens a credentials dialog, and on valid input sends an authenticate call
 * with this activity as the callback. The outcome comes back through onSuccess or onError, which
 * report to the stored handler through onResult; cancelling reports through onResponse instead.
 * Server errors that block the account or demand a password change sign the user out and open
 * onboarding.
 */
package app.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.util.AuthUtils;
import app.api.ApiClient;
import app.api.ResponseCallback;
import app.auth.recovery.ConfirmationFragment;
import app.auth.recovery.CreateAccountFragment;
import app.auth.recovery.CredentialsListener;
import app.auth.recovery.RegisterFragment;
import app.auth.recovery.ResultHandler;
import app.prefs.ErrorMessages;
import app.prefs.FragmentNavigator;
import app.prefs.LocalSettings;
import app.web.WebContentFragment;
import c.c.a.a.dialog.StepUpDialog;

import com.evdetor.sb.farego.activities.IntroductionActivity;
import com.evdetor.sb.farego.activities.OnboardingActivity;
import com.evdetor.sb.farego.models.request.AuthenticateRequest;
import com.evdetor.sb.farego.models.response.AuthenticateResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

public class AuthenticatedActivity
  extends FragmentActivity
  implements ResponseCallback
{
  /**
   * Saved by requestStepUp together with callback and pendingResponse, and handed back to the
   * handler when the check ends.
   */
  public View anchorView;
  public ResultHandler callback;
  /**
   * True while a step-up dialog is open. It is cleared by either dialog outcome, not by the server
   * reply.
   */
  public boolean inProgress = false;
  public FragmentNavigator navigator;
  public BaseResponse pendingResponse;
  
  public FragmentNavigator getNavigator()
  {
    // Created on first use, bound to this activity, then reused.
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
    // Fragments are found by a tag equal to Class.toString(), for example "class
    // app.web.WebContentFragment", so they must have been added with that tag. The web view gets
    // first use of back, to step through its own page history.
    Object localObject = getFragmentManager().findFragmentByTag(WebContentFragment.class.toString());
    boolean bool;
    if ((localObject instanceof WebContentFragment))
    {
      if (((WebContentFragment)localObject).webView.canGoBack())
      {
        ((WebContentFragment)localObject).webView.goBack();
        bool = true;
      }
      else
      {
        bool = false;
      }
      if (bool == true) {
        return;
      }
    }
    // These checks run in order, and the first fragment found decides: create-account pops one
    // step, register closes the activity, and confirmation opens the introduction screen before
    // closing.
    localObject = getFragmentManager().findFragmentByTag(CreateAccountFragment.class.toString());
    if ((localObject instanceof CreateAccountFragment))
    {
      getFragmentManager().popBackStack();
      return;
    }
    localObject = getFragmentManager().findFragmentByTag(RegisterFragment.class.toString());
    if ((localObject instanceof RegisterFragment))
    {
      finish();
      return;
    }
    localObject = getFragmentManager().findFragmentByTag(ConfirmationFragment.class.toString());
    if ((localObject instanceof ConfirmationFragment))
    {
      localObject = new Intent(this, IntroductionActivity.class);
      startActivity((Intent)localObject);
      finish();
      return;
    }
    // No known fragment is shown, so back leaves this screen.
    ExitHandler.exit();
  }
  
  @Override
  public void onError(ServerExceptionInfo paramServerExceptionInfo)
  {
    // A blocked account or a forced password change clears stored settings and the login token,
    // then opens onboarding with CLEAR_TOP and fragment type 2.
    if ((paramServerExceptionInfo.isBlocked()) || (paramServerExceptionInfo.mustChangePassword()))
    {
      showError(paramServerExceptionInfo);
      LocalSettings.getInstance().reset(this);
      LocalSettings.getInstance().clearLoginToken(this);
      Intent localIntent = new Intent(this, OnboardingActivity.class);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      localIntent.putExtra("ARG_FRAGMENT_TYPE", 2);
      startActivity(localIntent);
      finish();
      return;
    }
    showError(paramServerExceptionInfo);
    // Other errors reach the step-up handler only when the failed call was expecting an
    // AuthenticateResponse; they are reported as onResult with false.
    if ((paramServerExceptionInfo.expectedResponse instanceof AuthenticateResponse))
    {
      ResultHandler localResultHandler = this.callback;
      if (localResultHandler != null) {
        localResultHandler.onResult(false, this.anchorView, this.pendingResponse, 0);
      }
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
  
  /**
   * Only one step-up dialog at a time. A request made while one is open is dropped without calling
   * its handler. messageResId 0 selects the default password message; otherwise it is a string
   * resource id.
   */
  public void requestStepUp(ResultHandler paramResultHandler, View paramView, BaseResponse paramBaseResponse, int messageResId)
  {
    if (this.inProgress)
    {
      getClass().toString();
      return;
    }
    // State is stored before the dialog opens, because the dialog listener and the later server
    // callbacks read these fields, not the arguments.
    this.inProgress = true;
    this.callback = paramResultHandler;
    this.anchorView = paramView;
    this.pendingResponse = paramBaseResponse;
    String message = messageResId == 0 ? getString(R.string.login_popup_pw_story) : getString(messageResId);
    new StepUpDialog(this, message, "stepUpAuthentication", new CredentialsListener()
    {
      @Override
      public void onCancel()
      {
        // Cancel reports through onResponse with the saved response, not through onResult.
        AuthenticatedActivity.this.inProgress = false;
        getClass().toString();
        ResultHandler localResultHandler = AuthenticatedActivity.this.callback;
        if (localResultHandler != null) {
          localResultHandler.onResponse(AuthenticatedActivity.this.pendingResponse);
        }
      }
      
      @Override
      public void onCredentials(String userName, String password)
      {
        AuthenticatedActivity.this.inProgress = false;
        // The typed user name is only validated; the request is built from the stored email
        // address and the typed password. If validation fails, nothing is sent and the handler is
        // not called for this request.
        if (AuthUtils.validateCredentials(AuthenticatedActivity.this, userName, password))
        {
          String emailAddress = LocalSettings.getInstance().emailAddress;
          AuthenticateRequest localAuthenticateRequest = new AuthenticateRequest(emailAddress, password);
          // Passing this activity as the callback routes the result to onSuccess or onError.
          ApiClient.getInstance(AuthenticatedActivity.this).authenticate(AuthenticatedActivity.this, localAuthenticateRequest);
        }
      }
    }).show();
  }
  
  @Override
  public <T extends BaseResponse> void onSuccess(T response)
  {
    // Only authenticate replies count here; any other response arriving is ignored.
    if ((response instanceof AuthenticateResponse))
    {
      ResultHandler localResultHandler = this.callback;
      if (localResultHandler != null) {
        localResultHandler.onResult(true, this.anchorView, this.pendingResponse, 0);
      }
    }
  }
  
  public void showError(ServerExceptionInfo paramServerExceptionInfo)
  {
    String message = ErrorMessages.buildErrorMessage(this, paramServerExceptionInfo);
    // No toast is shown when the built message is null or empty.
    if ((message != null) && (message.length() > 0)) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }
}
