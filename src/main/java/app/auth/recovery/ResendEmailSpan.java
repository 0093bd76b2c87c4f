/*
 * Clickable text span that calls the fragment's resendConfirmationEmail when tapped and keeps
 * ClickableSpan's default link styling.
 */
package app.auth.recovery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ResendEmailSpan extends ClickableSpan
{
	public final ConfirmationFragment fragment;

	public ResendEmailSpan(ConfirmationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
	}

	@Override public void onClick(View widget)
	{
		fragment.resendConfirmationEmail();
	}
}
