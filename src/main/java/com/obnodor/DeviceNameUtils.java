/*
 * Builds a readable device name from Build.MANUFACTURER and Build.MODEL and capitalises words
 * where needed.
 */
package com.obnodor;

import android.os.Build;
import android.text.TextUtils;

public class DeviceNameUtils {

    /**
     * Uppercases the first letter at the start and after each whitespace. A non-letter leaves the
     * flag set, so "3com x" becomes "3Com X". Null or empty input is returned as given.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) return str;

        char[] arr = str.toCharArray();
        boolean capitaliseNext = true;
        String result = "";
        for (char c : arr) {
            if (capitaliseNext && Character.isLetter(c)) {
                result += Character.toUpperCase(c);
                capitaliseNext = false;
                continue;
            } else if (Character.isWhitespace(c))
                capitaliseNext = true;
            result += c;
        }

        return result;
    }

    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The prefix test is case-sensitive; manufacturer "acme" with model "X1" falls to the last
        // branch and gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            return "HTC " + model;
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
}
