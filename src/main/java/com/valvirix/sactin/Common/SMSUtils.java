/*
 * Rewrites date text from one SimpleDateFormat pattern to another, with the US locale so month and
 * day names do not follow the device language.
 */
package com.valvirix.sactin.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SMSUtils {

    /** The date re-written from one pattern to the other; "" when it does not parse. */
    public static String changeDateFormat(String fromPattern, String toPattern, String date) {
        try {
            // Parsing is lenient, so 32-1-2026 under dd-M-yyyy rolls over to 2026-02-01.
            return new SimpleDateFormat(toPattern, Locale.US)
                    .format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}
