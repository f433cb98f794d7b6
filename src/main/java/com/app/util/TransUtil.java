package com.app.util;

/**
 * Flags a caller sets just before a com.draralix request whose answer has another shape; read and
 * cleared by JkApiRequest when the answer arrives (see there).
 */
public class TransUtil {

    /** info arrives as JSON text */
    public static boolean isJsonListData = false;
    /** the status is msg: {code, info} */
    public static boolean msgIsObject = false;
    /** the drug search answers {code, msg, data} */
    public static boolean isSearchDrug = false;
}
