/*
 * Holds the ISO-8859-1 charset, looked up once at class load.
 */
package c.c.a.a.g.qrcode;

import java.nio.charset.Charset;

public class Latin1Charsets {
    public static final Charset LATIN_1;

    static {
        LATIN_1 = Charset.forName("ISO-8859-1");
    }
}
