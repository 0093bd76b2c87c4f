/*
 * Starts the dialer through the owning fragment with a fixed tel: URI; ACTION_DIAL only pre-fills
 * the number, so no call permission is needed and the user still places the call.
 */
package app.auth.recovery;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Handles the "support link" by dialing the support phone number.
 */
public class SupportCallSpan extends ClickableSpan
{
	public final ConfirmationFragment fragment;

	public SupportCallSpan(ConfirmationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
	}

	@Override public void onClick(View widget)
	{
		fragment.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + "555-555-0100")));
	}
}
