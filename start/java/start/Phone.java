package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.squareup.okhttp.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.ServiceBase;
import gateway.FareGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's part: runs the app under Robolectric against the gateway replacement, launches the
 * manifest's launcher activity, follows the activities the app starts and finishes, waits for the
 * app's server calls, and acts on the screen as a user would (click, type, back, drawer item).
 */
public class Phone {
    public final FareGateway gateway = new FareGateway();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<String> external = new ArrayList<>();
    private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();
    private long lastRealTime = System.currentTimeMillis();
    private static Phone current;

    public Phone start() throws java.io.IOException {
        current = this;
        gateway.start();
        System.setProperty("farego.gateway.url", gateway.baseUrl());
        // a new phone: no client, settings or device identity left from an earlier run in this JVM
        ServiceBase.retrofit = null;
        app.api.ApiClient.instance = null;
        app.api.stub.StubApiService.instance = null;
        app.prefs.LocalSettings.instance = null;
        app.prefs.DeviceIdentity.instance = null;
        modules.app.client.core.util.AppLifecycleCallbacks.resumedActivity = null;
        android.provider.Settings.Secure.putString(app().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, Long.toHexString(new java.util.Random().nextLong()));
        // the phone has NFC with card emulation, switched on (before anything looks the adapter up)
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launch);
        settle();
        return this;
    }

    /** Closes the app's screens (their timers and threads stop with them) and the gateway. */
    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            try {
                if (!a.isDestroyed()) stack.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that fails to close leaves nothing behind that the next phone uses
            }
        }
        stack.clear();
        gateway.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity activity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Opens a link as a mail or browser app does: the app's activity that takes it, else outside the app. */
    public Phone open(String url) {
        open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
        settle();
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void open(Intent intent) {
        android.content.pm.ResolveInfo taker = intent.getComponent() == null ? app().getPackageManager().resolveActivity(intent, 0) : null;
        if (taker != null) intent.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Activity> activityClass = null;
        try {
            if (cls != null && cls.startsWith("com.evdetor.")) activityClass = (Class) Class.forName(cls);
        } catch (ClassNotFoundException e) {
            activityClass = null;
        }
        if (activityClass == null) {
            external.add(intent.toString() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == activityClass) {
                    for (int j = stack.size() - 1; j >= i; j--) stack.get(j).get().finish();
                    break;
                }
            }
            removeFinished();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        ActivityController<? extends Activity> below = null;
        Activity top = activity();
        for (ActivityController<? extends Activity> c : stack) if (c.get() == top) below = c;
        stack.add(controller);
        if (below != null) below.pause();
        controller.setup();
        controller.visible();
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    private void removeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
            if (c.get().isDestroyed()) {
                stack.remove(i);
                Activity top = activity();
                if (top != null && i == stack.size()) {
                    for (ActivityController<? extends Activity> t : stack) {
                        if (t.get() == top) t.restart().resume();
                    }
                }
            }
        }
    }

    /** Runs the main looper in step with real time until the app's server calls have come back. */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            advance();
            Intent next;
            boolean moved = false;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                open(next);
                moved = true;
            }
            int before = stack.size();
            removeFinished();
            moved |= stack.size() != before;
            if (busy() || moved) quiet = 0; else quiet++;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void advance() {
        long now = System.currentTimeMillis();
        long elapsed = Math.max(1, now - lastRealTime);
        lastRealTime = now;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed));
    }

    private boolean busy() {
        if (ServiceBase.retrofit == null) return false;
        Dispatcher d = ServiceBase.retrofit.client().getDispatcher();
        return d.getRunningCallCount() + d.getQueuedCallCount() > 0;
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Activity top = current == null ? null : current.activity();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext(); // only the top screen's dialogs are in sight
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top)) return shown.get(i);
        }
        return null;
    }

    /** The window a user sees on top: the latest showing dialog, else the activity. */
    public View top() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        Activity a = activity();
        return a == null ? null : a.getWindow().getDecorView();
    }

    public View find(String idName) {
        int index = 0;
        int hash = idName.indexOf('#');
        if (hash > 0) {
            index = Integer.parseInt(idName.substring(hash + 1));
            idName = idName.substring(0, hash);
        }
        List<View> found = new ArrayList<>();
        collect(top(), idName, found);
        if (found.size() <= index) throw new IllegalArgumentException("no visible view " + idName);
        return found.get(index);
    }

    private void collect(View v, String idName, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (idName.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = firstShown(g); i < g.getChildCount(); i++) collect(g.getChildAt(i), idName, out);
        }
    }

    /** Fragments are added over each other in their container: a user sees only the last one. */
    private static int firstShown(ViewGroup g) {
        String id = idName(g);
        return id != null && id.endsWith("fragment_container") ? Math.max(0, g.getChildCount() - 1) : 0;
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    public Phone click(String idName) {
        View v = find(idName);
        if (hasTouchListener(v)) {
            long t = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else if (!v.performClick() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        settle();
        return this;
    }

    /** Some of the app's buttons answer touches (an OnTouchListener) rather than clicks. */
    private static boolean hasTouchListener(View v) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(v);
            if (listeners == null) return false;
            java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public Phone type(String idName, String text) {
        View v = find(idName);
        EditText edit = first(v, EditText.class);
        edit.requestFocus();
        edit.setText(text);
        settle();
        return this;
    }

    /** The view itself, or the first view of that type inside it, shown or not; null if none. */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks entry N of a list or spinner, or swipes a pager to its page N. */
    public Phone select(String idName, int position) {
        View v = find(idName);
        if (v instanceof androidx.viewpager.widget.ViewPager) {
            ((androidx.viewpager.widget.ViewPager) v).setCurrentItem(position);
            settle();
            return this;
        }
        AdapterView<?> list = (AdapterView<?>) v;
        if (list instanceof android.widget.Spinner) {
            list.setSelection(position);
        } else {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
        return this;
    }

    public Phone back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else activity().onBackPressed();
        settle();
        return this;
    }

    /** Picks a drawer item, as a tap on it in the navigation drawer does. */
    public Phone menu(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        NavigationView nav = activity().findViewById(app().getResources().getIdentifier("nav_view", "id", app().getPackageName()));
        nav.getMenu().performIdentifierAction(id, 0);
        settle();
        return this;
    }

    /** Presents the phone to the NFC reader stand-in; returns the reader's exchange (the screen lists the notification). */
    public String nfc() {
        String got = new reader.NfcReader(gateway.readerKey()).present();
        settle();
        return got;
    }

    /**
     * The browser's part on the payment page: posts the card to the URL the payment WebView was
     * asked to load and hands the returned page to the app, as the browser and the app's injected
     * script do.
     */
    public Phone pay(String cardNumber, String expiry, String holderName) throws Exception {
        android.webkit.WebView web = (android.webkit.WebView) find("payment_web_view");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(pageUrl(web)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "cardNumber=" + enc(cardNumber) + "&expiry=" + enc(expiry) + "&holderName=" + enc(holderName);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return browse(web, new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Hands a page's HTML to the WebView's window.Android bridge from the browser's own thread. */
    public Phone browse(android.webkit.WebView web, String html) throws InterruptedException {
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Thread browser = new Thread(() -> ((app.autoreload.ui.PaymentWebBridge) bridge).inspectHtml(html));
        browser.start();
        browser.join();
        settle();
        return this;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = activity();
        out.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out);
            out.append("-- under the dialog\n");
        }
        if (a != null) describe(a.getWindow().getDecorView(), out);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.append("toast: ").append(toast).append('\n');
        ShadowToast.reset();
        String page = webPage();
        if (page != null) out.append(page).append('\n');
        for (StatusBarNotification n : notifications().getActiveNotifications()) {
            android.os.Bundle x = n.getNotification().extras;
            out.append("notification: ").append(x.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(x.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (String e : external) out.append("opened outside the app: ").append(e).append('\n');
        external.clear();
        return out.toString();
    }

    /** The WebView of the activity on top, shown or still hidden while its page loads, or null. */
    public WebView webView() {
        Activity a = activity();
        return a == null ? null : first(a.getWindow().getDecorView(), WebView.class);
    }

    /** The last page the WebView was asked to load: the app's injected javascript: calls load no page. */
    private String pageUrl(WebView w) {
        String url = shadowOf(w).getLastLoadedUrl();
        if (url != null && !url.startsWith("javascript:")) pages.put(w, url);
        return pages.get(w);
    }

    /** Which page the WebView was asked for: a URL, or a local page (its HTML title). */
    private String webPage() {
        WebView w = webView();
        if (w == null) return null;
        ShadowWebView s = shadowOf(w);
        String page = pageUrl(w);
        if (s.getLastLoadData() != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(s.getLastLoadData().data);
            page = "local page \"" + (m.find() ? m.group(1) : "") + "\"";
        }
        return "web view (" + (w.getVisibility() == View.VISIBLE ? "shown" : "loading") + "): " + page;
    }

    /** Plays the browser's part: the page the WebView was asked for has finished loading. */
    public Phone webDone() {
        WebView w = requireWebView();
        shadowOf(w).getWebViewClient().onPageFinished(w, pageUrl(w));
        settle();
        return this;
    }

    /**
     * Plays the browser's part: the page never came. For a URL the code's timeout is let run (the
     * main looper's clock moves 30 s); a local page gets the WebView's error report instead.
     */
    public Phone webFail() {
        WebView w = requireWebView();
        ShadowWebView s = shadowOf(w);
        String url = pageUrl(w);
        if (s.getLastLoadData() == null && url != null && url.startsWith("http")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        } else {
            s.getWebViewClient().onReceivedError(w, android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND, "not found", url);
        }
        settle();
        return this;
    }

    private WebView requireWebView() {
        WebView w = webView();
        if (w == null) throw new IllegalStateException("no web view on the screen");
        return w;
    }

    private static NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    /** Hands a push message to the app as the push service does (through the push library's handler). */
    public Phone push(String text) throws ReflectiveOperationException {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("message", text);
        c.f.a.a.a_2.deliver(data);
        settle();
        return this;
    }

    /** Taps the latest notification: the system opens the intent its PendingIntent holds. */
    public Phone tapNotification() {
        StatusBarNotification latest = null;
        for (StatusBarNotification n : notifications().getActiveNotifications()) {
            if (latest == null || n.getPostTime() >= latest.getPostTime()) latest = n;
        }
        if (latest == null) throw new IllegalStateException("no notification");
        if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(latest.getTag(), latest.getId());
        open(shadowOf(latest.getNotification().contentIntent).getSavedIntent());
        settle();
        return this;
    }

    private static void describe(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        CharSequence text = null;
        if (v instanceof TextView) {
            text = ((TextView) v).getText();
            if ((text == null || text.length() == 0) && v instanceof EditText) {
                CharSequence hint = ((EditText) v).getHint();
                text = hint == null ? null : "(hint) " + hint;
            }
        }
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadData() != null) {
            text = android.text.Html.fromHtml(shadowOf((WebView) v).getLastLoadData().data, 0).toString().trim();
        }
        if (id != null || (text != null && text.length() > 0)) {
            out.append("  ").append(id == null ? "-" : id).append(" [").append(v.getClass().getSimpleName()).append(']');
            if (text != null && text.length() > 0) out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (v instanceof android.widget.CompoundButton) out.append(((android.widget.CompoundButton) v).isChecked() ? " (on)" : " (off)");
            if (!v.isEnabled()) out.append(" (disabled)");
            out.append('\n');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedItem() != null) {
            out.append("    selected: ").append(((AdapterView<?>) v).getSelectedItem()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = firstShown(g); i < g.getChildCount(); i++) describe(g.getChildAt(i), out);
        }
    }

    /** Draws the activity, and a showing dialog over it, to a PNG file. */
    public File picture(File file) throws Exception {
        Activity a = activity();
        if (a == null) return null;
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, w, h, canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return file;
    }

    private static void draw(View v, int w, int h, Canvas canvas) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        v.draw(canvas);
    }
}
