/*
 * Reads commands line by line from standard input and runs each one against a single Phone. After
 * every command it prints the screen text and writes a PNG of the screen. A failing command prints
 * its exception after "!" and the session goes on. An unknown word prints the help and skips the
 * printout. The session ends on quit or at end of input, and either way the phone is stopped.
 */
package start;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start's session: the app under Robolectric, driven by commands read from standard input.
 * Run through start.Start (see README), not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {
    static final String HELP = "commands: show | click ID[#N] | type ID TEXT | select ID N | mail EMAIL | back | menu ITEM | nfc | pay CARDNUMBER MM/YY [NAME] | wait | web done|fail | push TEXT | notification | open URL | gateway end-sessions|block|unblock|must-change EMAIL | gateway balance EMAIL CENTS | gateway min-version CODE | gateway other-phone EMAIL | quit";

    @Test
    public void run() throws Exception {
        Phone phone = new Phone().start();
        // The picture is rewritten at the same path after every command, and the screen.png system
        // property moves it.
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        System.out.println(HELP);
        print(phone, png);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // The line splits into at most three parts, so type keeps spaces in its text and pay
            // keeps expiry and name together. The gateway command splits the line again in full.
            String[] w = line.split("\\s+", 3);
            System.out.println("> " + line);
            try {
                switch (w[0]) {
                    case "quit": phone.stop(); return;
                    case "show": break;
                    case "wait": phone.settle(); break;
                    case "click": phone.click(w[1]); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "mail": System.out.println("mail to " + w[1] + ": " + phone.gateway.lastMail(w[1])); break;
                    case "gateway": operate(phone, line.split("\\s+")); break;
                    case "select": phone.select(w[1], Integer.parseInt(w[2])); break;
                    case "back": phone.back(); break;
                    case "menu": phone.menu(w[1]); break;
                    case "web": if ("done".equals(w[1])) phone.webDone(); else if ("fail".equals(w[1])) phone.webFail(); else throw new IllegalArgumentException("web done|fail"); break;
                    // Takes everything after the command word, so the pushed text may hold spaces.
                    case "push": phone.push(line.substring(4).trim()); break;
                    case "notification": phone.tapNotification(); break;
                    case "open": phone.open(w[1]); break;
                    case "nfc": System.out.print(phone.nfc()); break;
                    // The third part holds "MM/YY NAME" and is cut at the first space. The name
                    // may hold spaces, and it is empty when absent.
                    case "pay": phone.pay(w[1], w[2].split(" ", 2)[0], w[2].contains(" ") ? w[2].split(" ", 2)[1] : ""); break;
                    default: System.out.println(HELP); continue;
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            print(phone, png);
        }
        phone.stop();
    }

    /** The gateway operator's part: what the server does on its side, that the app must handle. */
    private static void operate(Phone phone, String[] w) {
        // w is the whole line split on spaces: w[2] is the account or code, and w[3] is the cents
        // for balance. An unknown action throws, and run prints the exception.
        switch (w[1]) {
            case "end-sessions": phone.gateway.endSessions(w[2]); break;
            case "block": phone.gateway.block(w[2], true); break;
            case "unblock": phone.gateway.block(w[2], false); break;
            case "must-change": phone.gateway.setMustChangePassword(w[2]); break;
            case "balance": phone.gateway.setBalance(w[2], Integer.parseInt(w[3])); break;
            case "min-version": phone.gateway.setMinimumAppVersion(Integer.parseInt(w[2])); break;
            case "other-phone": phone.gateway.setOtherPhoneActive(w[2]); break;
            default: throw new IllegalArgumentException("gateway end-sessions|block|unblock|must-change|balance|min-version|other-phone");
        }
    }

    private static void print(Phone phone, File png) throws Exception {
        // screen() also clears the latest toast and the outside-app list, so each printout shows
        // only what is new.
        System.out.print(phone.screen());
        File f = phone.picture(png);
        // picture returns null when no activity is open, and then no path is printed.
        if (f != null) System.out.println("picture: " + f.getPath());
        System.out.flush();
    }
}
