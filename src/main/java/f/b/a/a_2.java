/*
 * Removes every stack frame up to and including the last frame of class a_2, then returns the same
 * throwable.
 */
package f.b.a;

import java.util.Arrays;

public class a_2 {

    public static <T extends Throwable> T a(T throwable) {
        String trimTill = a_2.class.getName();

        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int cut = -1;
        int i = 0;
        for (int l = stackTrace.length; i < l; i++) {
            StackTraceElement el = stackTrace[i];
            if (trimTill.equals(el.getClassName())) {
                cut = i;
            }
        }
        // With no matching frame, cut goes from -1 to 0, so the trace stays whole.
        cut++;
        StackTraceElement[] newTrace = Arrays.copyOfRange(stackTrace, cut, stackTrace.length);
        throwable.setStackTrace(newTrace);
        return throwable;
    }
}
