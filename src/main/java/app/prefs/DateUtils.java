/*
 * Static helpers for locale-aware date formatting, ISO date parsing, minute counts since a fixed
 * UTC reference, byte and hex conversion, HMAC-SHA256, and resource lookups. formatDateTime builds
 * its candidate strings from the device's date patterns plus fixed ones, picks one by a numeric
 * code, and passes time parts through fixAmPm. getMinutesSinceReference measures from
 * getReferenceCalendar to getUtcCalendar. Both parse methods return the current time instead of
 * throwing when the input does not match.
 */
package app.prefs;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DateUtils {

    /**
     * Indexed by a nibble value from 0 to 15 in bytesToHex.
     */
    public static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Forces a full weekday name into the system long date pattern, since four or more E letters
     * give the full name in SimpleDateFormat. Any "EEE" run is widened, and a pattern with no E
     * gets "EEEE " in front, so "MMMM d, y" becomes "EEEE MMMM d, y".
     */
    public static String getLongDatePattern(Context context) {
        String pattern = ((SimpleDateFormat) DateFormat.getLongDateFormat(context.getApplicationContext())).toLocalizedPattern();
        String fixed = pattern;
        if (pattern.contains("EEE")) {
            fixed = pattern.replace("EEE", "EEEE");
        } else if(!pattern.contains("EEEE")) {
            fixed = "EEEE " + pattern;
        }
        return fixed;
    }

    /**
     * Every variant is formatted on each call before the switch picks one, and a format outside 0
     * to 7 returns null.
     */
    public static String formatDateTime(Context context, Date date, int format) {
        String timePattern = "h:mm:ss a";
        String timeNoSecondsPattern = "h:mm a";
        String datePattern = ((SimpleDateFormat) DateFormat.getDateFormat(context.getApplicationContext())).toLocalizedPattern();
        String longDatePattern = getLongDatePattern(context);
        // Starts from the same long pattern and narrows the month to its short name, so "EEEE MMMM
        // d" becomes "EEEE MMM d".
        String longDatePatternAbbrev = getLongDatePattern(context);
        if (longDatePatternAbbrev.contains("MMMM")) {
            longDatePatternAbbrev = longDatePatternAbbrev.replace("MMMM", "MMM");
        }

        String datePatternNumMonth = ((SimpleDateFormat) DateFormat.getDateFormat(context.getApplicationContext())).toLocalizedPattern();
        // "MMMM" is checked first because replacing "MMM" inside "MMMM" would leave "MMM", which
        // is still a month name.
        if (datePatternNumMonth.contains("MMMM")) {
            datePatternNumMonth = datePatternNumMonth.replace("MMMM", "MM");
        } else if(datePatternNumMonth.contains("MMM")) {
            datePatternNumMonth = datePatternNumMonth.replace("MMM", "MM");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        String result = sdf.format(date);
        SimpleDateFormat sdf2 = new SimpleDateFormat(timePattern);
        String result2 = sdf2.format(date);
        String timeNoSecondsValue = new SimpleDateFormat(timeNoSecondsPattern).format(date);

        String longDateValue = new SimpleDateFormat(longDatePattern).format(date);

        String longDateAbbreviatedMonthValue = new SimpleDateFormat(longDatePatternAbbrev).format(date);

        String datePatternNumMonthValue =  new SimpleDateFormat(datePatternNumMonth).format(date);

        String mmddyyyyValue =  new SimpleDateFormat("MM/dd/yyyy").format(date);

        // This pattern gives the two-digit month and a two-digit year, separated by a slash.
        String mmyyyyValue =  new SimpleDateFormat("MM/yy").format(date);

        String formattedDate = null;
        // 0 time, 1 date and time, 2 long date, 3 long date with short month,
        // 4 numeric-month date and time, 5 MM/dd/yyyy and time, 6 MM/dd/yyyy, 7 MM/yy
        switch(format) {
            case 0: formattedDate  = fixAmPm(result2); break;
            case 1: formattedDate  = result +" "+fixAmPm(result2); break;
            case 2: formattedDate  = longDateValue; break;
            case 3: formattedDate  = longDateAbbreviatedMonthValue; break;
            case 4: formattedDate  = datePatternNumMonthValue +" "+fixAmPm(timeNoSecondsValue); break;
            case 5: formattedDate  = mmddyyyyValue +" "+fixAmPm(timeNoSecondsValue); break;
            case 6: formattedDate  = mmddyyyyValue; break;

            case 7: formattedDate  = mmyyyyValue; break;
        }

        return formattedDate;
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first. Masking with 0xFF stops
     * sign extension, so byte -1 gives "FF" instead of a negative index, and 0x3C gives "3C".
     */
    public static String bytesToHex(byte[] data) {
        char[] hex = new char[data.length * 2];
        for (int j = 0; j < data.length; j++) {
            int v = data[j] & 0xFF;
            hex[j * 2] = HEX_DIGITS[v >>> 4];
            hex[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hex);
    }


    /**
     * The first pass sums the lengths so the result is sized once; Arrays.copyOf copies array0 and
     * zero-pads the rest, and the second pass fills that space in argument order. For example,
     * {1,2}, {3} and {} give {1,2,3}.
     */
    public static byte[] concatBytes(byte[] array0, byte[]... moreArrays) {
        int totalLength = array0.length;
        for (byte[] array :
                moreArrays) {
            totalLength += array.length;
        }

        byte[] result = Arrays.copyOf(array0, totalLength);
        int offset = array0.length;
        for (byte[] array :
                moreArrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Uses the system-wide display metrics and truncates the product, so density 2.75 turns 10 dp
     * into 27 px.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int)(dp * displayMetrics.density);
        return px;
    }

    public static Calendar getUtcCalendar() {

        Calendar utcNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return utcNow;
    }
    /**
     * Every time field down to milliseconds is zeroed, so no part of the current time leaks into
     * the reference.
     */
    public static Calendar getReferenceCalendar() {

        Calendar ref = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        ref.set(Calendar.YEAR, 2016);
        ref.set(Calendar.MONTH, Calendar.JANUARY);
        ref.set(Calendar.DAY_OF_MONTH, 1);

        ref.set(Calendar.HOUR_OF_DAY, 0);
        ref.set(Calendar.MINUTE, 0);
        ref.set(Calendar.SECOND, 0);
        ref.set(Calendar.MILLISECOND, 0);
        return ref;
    }

    /**
     *
     * @return UTC minutes since 01.01.2016 00:00 UTC
     */
    public static int getMinutesSinceReference() {
        Calendar ref = DateUtils.getReferenceCalendar();
        Calendar utcNow = DateUtils.getUtcCalendar();
        // Integer division truncates, so 90 seconds past the reference counts as 1 minute.
        long diffInMinutes = (utcNow.getTime().getTime() - ref.getTime().getTime()) / (60 * 1000);
        diffInMinutes = (int) Math.floor(diffInMinutes);

        return (int)diffInMinutes;
    }

    /**
     * Big-endian: the last slot gets the lowest byte of i, and each earlier slot takes 8 more bits
     * of shift. For example, i = 0x01020304 with nb = 2 gives {0x03, 0x04}.
     */
    public static byte[] intToBytes(int i, int nb) {
        byte[] res = new byte[nb];

        int count = 0;
        for (int n = nb - 1; n >= 0; n--) {
            if (count == 0) {
                res[n] = (byte) i;
            }
            else {
                res[n] = (byte) (i >>> count);
            }
            count = count + 8;
        }
        return res;
    }

    /**
     * Returns null instead of throwing when the Mac cannot be created or rejects the key, so
     * callers must check for null.
     */
    public static byte[] hmacSha256(byte[] value, byte[] secret)  {
        try {
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec key = new SecretKeySpec(secret, "HmacSHA256");
            sha256Hmac.init(key);

            byte[] hash = sha256Hmac.doFinal(value);
            return hash;
        } catch (Exception e) {
            String s = "Could not create signature " + e;

            return null;
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and that 0 is returned as it is; defaultResId
     * is kept only when the call throws.
     */
    public static int getMipmapResId(Context context, String name, int defaultResId) {
        int resId = defaultResId;
        try {
            resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());

        } catch (Exception e) {
            String s = DateUtils.class.toString() + " cannot get image res id by name " + name + " :" + e;
        }
        return resId;
    }

    /**
     * Uses the device's default time zone and locale week rules. A week of 0 becomes 52, any other
     * value below 1 becomes 1, and anything else is returned unchanged.
     */
    public static int getWeekOfYear(Date date) {
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(date);
        int week = myCal.get(Calendar.WEEK_OF_YEAR);
        if (week == 0) {
            week = 52;
        }
        String s = "date " + date + " => week=" + week;
        if (week <= 0) {
            return 1;
        }
        return week;
    }







    /**
     * Reads the value as UTC. parse(String) stops where the pattern ends, so trailing fractions or
     * offsets are ignored.
     */
    public static Date parseIsoDateTime(String value) {
        SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date result;
        try {
            formatInput.setTimeZone(TimeZone.getTimeZone("UTC"));
            result =  formatInput.parse(value);
            String s = DateUtils.class.toString() + " parsed " + result.toString();
        } catch (ParseException e) {
            String s = DateUtils.class.toString() + " cannot parse " + value + " exception:" + e.toString();

            result = new Date();
        }

        return result;
    }

    public static String reverseString(String s) {
        return new StringBuilder(s).reverse().toString();
    }
    /**
     * Only the date part is read, in the default time zone, so a value with a time part still
     * gives midnight local time of that day.
     */
    public static Date parseIsoDate(String value) {
        SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date result;
        try {
            String noT = value.replace("T", " ");

            result = formatInput.parse(noT);

            String s = DateUtils.class.toString() + " parsed " + result.toString();
        } catch (ParseException e) {
            String s = DateUtils.class.toString() + " cannot parse " + value + " exception:" + e.toString();

            result = new Date();
        }

        return result;
    }

    /**
     * Replaces lowercase "a.m"/"p.m" markers and keeps any trailing dot, so "9:05 a.m." becomes
     * "9:05 AM.".
     */
    public static String fixAmPm(String value) {
        final String lcAm = "a.m";
        final String lcPm = "p.m";
        return value.replace(lcAm, "AM").replace(lcPm, "PM");
    }

}
