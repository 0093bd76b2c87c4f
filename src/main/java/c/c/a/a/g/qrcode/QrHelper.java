/*
 * Declares an empty public class with no fields or methods.
 */
package c.c.a.a.g.qrcode;

public class QrHelper {
}
