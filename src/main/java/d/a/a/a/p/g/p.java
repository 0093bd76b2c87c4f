/*
 * Builds a settings loader once and hands its result to threads that wait for it. b(...) is
 * synchronized and guarded by the d_4 flag: it builds a request description from app and device
 * values and stores an i loader in c. c() needs b to have run first, because it calls the loader
 * held in c. It loads with the cache lookup skipped, stores the result and opens the latch. a()
 * blocks until then and returns the stored value, or null if interrupted. The single instance
 * lives in the nested holder b_2.
 */
package d.a.a.a.p.g;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class p {

    public r c;
    public final AtomicReference<s> a = new AtomicReference<>();
    /**
     * A count of one means the first c() call releases every waiter; later awaits return at once
     * and read whatever c() stored last.
     */
    public final CountDownLatch b = new CountDownLatch(1);
    public boolean d_4 = false;

    private p() {
    }

    public s a() {
        try {
            this.b.await();
            return this.a.get();
        } catch (InterruptedException interrupted) {
            d.a.a.a.f_2.c().getClass();
            return null;
        }
    }

    public synchronized p b(d.a.a.a.l kitContext, d.a.a.a.p.b.q appRequestInfo, d.a.a.a.p.e.d_2 responseHandler,
                            String primaryValue, String secondaryValue, String hostOverride, d.a.a.a.p.b.j errorReporter) {
        // After the first call, later calls keep the existing loader even when their arguments
        // differ.
        if (this.d_4) {
            return this;
        }
        if (this.c == null) {
            Context context = kitContext.l_2;
            String appIdentifier = appRequestInfo.f;
            String id = new d.a.a.a.p.b.g_2().c(context);
            String sourceKey = appRequestInfo.d();
            d.a.a.a.p.b.t timer = new d.a.a.a.p.b.t();
            j retryPolicy = new j();
            h_2 loader = new h_2(kitContext);
            String deviceValue = d.a.a.a.p.b.i.h(context);
            String settingsUrl = String.format(Locale.US, "https://settings.crashlytics.com/spi/v2/platforms/android/apps/%s/settings", appIdentifier);
            k httpRequest = new k(kitContext, hostOverride, settingsUrl, responseHandler);
            t kitSettingsRequestInfo = new t(
                    id,
                    appRequestInfo.e(),
                    appRequestInfo.f(Build.VERSION.INCREMENTAL),
                    appRequestInfo.f(Build.VERSION.RELEASE),
                    appRequestInfo.b(),
                    d.a.a.a.p.b.i.e(d.a.a.a.p.b.i.w(context)),
                    secondaryValue,
                    primaryValue,
                    d.a.a.a.p.b.k.d(sourceKey).j,
                    deviceValue);
            this.c = new i(kitContext, kitSettingsRequestInfo, timer, retryPolicy, loader, httpRequest, errorReporter);
        }
        this.d_4 = true;
        return this;
    }

    public boolean c() {
        synchronized (this) {
            r settingsCallable = this.c;
            q behavior = q.SKIP_CACHE_LOOKUP;
            s loaded = ((i) settingsCallable).c(behavior);
            this.a.set(loaded);
            // The value is set before the countDown, so a thread released from a() always sees
            // this call's result.
            this.b.countDown();
            if (loaded == null) {
                d.a.a.a.f_2.c().getClass();
            }
            return loaded != null;
        }
    }

    public static class b_2 {

        /**
         * The private constructor plus this holder gives one shared instance, created when b_2 is
         * first touched.
         */
        public static final p a = new p();
    }

}
