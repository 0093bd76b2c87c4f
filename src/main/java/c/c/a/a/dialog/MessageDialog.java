/*
 * Shows a dialog with an optional title, a message whose web addresses and phone numbers become
 * tappable links, and either one OK button or Yes and No buttons. The constructor only stores its
 * arguments, and onCreate builds the views from them. Each button click reports the button's view
 * id and the stored tag to the listener, if there is one, and then closes the dialog.
 */
package c.c.a.a.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.nfta.prod.R;

/**
 * Generic message dialog with either an OK button or Yes/No buttons.
 *
 */

public class MessageDialog extends Dialog implements View.OnClickListener {
    public MessageDialogListener listener;
    public String message;
    public String title;
    /**
     * Passed back unchanged with every click so that one listener can tell which dialog a click
     * came from.
     */
    public String tag;
    /**
     * True shows the Yes and No pair; false shows a single OK button.
     */
    public boolean showTwoButtons;

    public MessageDialog(Activity context,
                         String message,
                         String title,
                         String currentTag,
                         boolean showTwoButtons,
                         MessageDialogListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
        this.tag = currentTag;
        this.message = message;
        this.showTwoButtons = showTwoButtons;
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing. The id it receives is
     * that of the Yes, No or OK button that was tapped.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClicked(v.getId(), tag);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int extraSpaceWhenNoTitle = 0;
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert);

        TextView messageView;

        findViewById(R.id.dialog_message_popup_button_yes).setOnClickListener(this);
        findViewById(R.id.dialog_message_popup_button_no).setOnClickListener(this);
        findViewById(R.id.dialog_message_popup_button_ok).setOnClickListener(this);

        TextView dialog_title_text;

        dialog_title_text = this.findViewById(R.id.dialog_title_text);
        messageView =  this.findViewById(R.id.dialog_message_text);

        // With no title, the title view is hidden and the message gets a top margin from a
        // dimension resource to fill the space.
        if (dialog_title_text == null || title == null) {
            dialog_title_text.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            extraSpaceWhenNoTitle = getContext().getResources().getDimensionPixelSize(R.dimen.custom_alter_dialog_extra_space_when_no_title);
            params.topMargin = extraSpaceWhenNoTitle;
        }else{
            dialog_title_text.setVisibility(View.VISIBLE);
            dialog_title_text.setText(title);
        }
        messageView.setText(message);
        Linkify.addLinks(messageView, Patterns.WEB_URL, "http://");
        Linkify.addLinks(messageView, Patterns.PHONE, "tel:",
                Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
        // Without a link movement method, taps on the link spans would not open them.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        ((LinearLayout)findViewById(R.id.dialog_message_button_layout)).setWeightSum(showTwoButtons ? 2 : 1);
        // Either the OK button alone or the Yes/No pair with its divider is visible, matching the
        // weight sum of 1 or 2 set just above.
        findViewById(R.id.dialog_message_popup_button_ok).setVisibility(showTwoButtons ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_message_popup_button_yes).setVisibility(showTwoButtons ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_message_popup_button_no).setVisibility(showTwoButtons ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_message_divider).setVisibility(showTwoButtons ? View.VISIBLE : View.GONE);
        // Removes the default window background, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Overrides Dialog's handler without calling super, so this method never cancels the dialog.
     * It only logs outside touches and reports every event as not handled.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            System.out.println("TOuch outside the dialog ******************** ");
        }
        return false;
    }
}
