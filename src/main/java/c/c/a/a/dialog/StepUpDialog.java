/*
 * Shows a prompt for an email address and a password, with the email prefilled from local settings
 * and the keyboard raised for the password field. The back key is swallowed, so it cannot close
 * the dialog. When an activity was given, either button hides the keyboard, closes the dialog and
 * then tells the credentials listener: Cancel calls onCancel, and OK calls onCredentials with both
 * typed values.
 */
package c.c.a.a.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.recovery.CredentialsListener;
import app.prefs.AppVersion;
import app.prefs.LocalSettings;
import app.prefs.ShowKeyboardTask;

import com.sb.nfta.prod.R;

/**
 * A dialog showing email and password prompts.
 *
 */

public class StepUpDialog extends Dialog implements View.OnClickListener {
    public CredentialsListener listener;
    /**
     * Used to load settings and to hide and show the keyboard. onClick does nothing at all while
     * this is null.
     */
    public Activity activity;
    public EditText emailField;
    public EditText passwordField;
    public String message;

    public StepUpDialog(Activity context,
                          String message,
                          String template,
                          CredentialsListener listener
    ) {
        super(context);
        this.listener = listener;
        this.activity = context;
        this.message = message;
        // Returning true for both the down and up events of the back key consumes them, so it
        // neither cancels nor dismisses the dialog. Every other key returns false and gets default
        // handling.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey (final DialogInterface dialog,final int keyCode, final KeyEvent event){
                // consume the back key
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(activity == null) {
            return;
        }
        // The keyboard is hidden before dismissing, so it does not linger after the dialog is
        // gone.
        AppVersion.hideKeyboard(activity);
        if(v.getId() == R.id.login_popup_button_cancel) {
            this.dismiss();
            if(listener != null) {
                listener.onCancel();
            }
        }
        // Reads emailField and passwordField, which are set only in onCreate. The typed text is
        // passed as it is, including empty strings.
        if(v.getId() == R.id.login_popup_button_ok) {
            this.dismiss();
            if(listener != null) {
                listener.onCredentials(
                        emailField.getText().toString(),
                        passwordField.getText().toString());
            }
        }
    }

    /**
     * Builds the views. The two field references stay null until this method has run.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_step_up);
        findViewById(R.id.login_popup_button_cancel).setOnClickListener(this);
        findViewById(R.id.login_popup_button_ok).setOnClickListener(this);

        emailField = findViewById(R.id.login_popup_edit_email);
        passwordField = findViewById(R.id.login_popup_edit_password);

        // prefill as needed
        LocalSettings.getInstance().load(activity);
        // Uses the address that the load call just above has refreshed.
        emailField.setText(LocalSettings.getInstance().emailAddress);
        // A null or empty message leaves the layout's own text in place.
        if (message != null && message.length() > 0) {
            TextView messageText =  this.findViewById(R.id.dialog_step_up_text_message);
            messageText.setText(message);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // show the keyboard for the password field after a short delay
        passwordField.requestFocus();
        // The delay is 200 milliseconds. postDelayed runs the task on the UI thread.
        passwordField.postDelayed(new ShowKeyboardTask(activity, passwordField), 200);
    }

    /**
     * Overrides Dialog's handler without calling super, so this method never cancels the dialog.
     * It only logs outside touches and returns false.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            System.out.println("TOuch outside the dialog ******************** ");
        }
        return false;
    }

}
