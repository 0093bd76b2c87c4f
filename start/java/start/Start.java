package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Main class of the start: runs the phone session under Robolectric's runner. */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(PhoneSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
