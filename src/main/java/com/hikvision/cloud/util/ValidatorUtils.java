/*
 * Checks that an entire string is a dotted IPv4 address of four parts, each 0 to 255, without
 * leading zeros.
 */
package com.hikvision.cloud.util;

import java.util.regex.Pattern;

public class ValidatorUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /** A dotted IPv4 address, each part 0-255. */
    public static boolean isIPAddress(String ip) {
        // matches needs the whole string to fit, so surrounding text fails, and null gives false.
        return ip != null && IPV4.matcher(ip).matches();
    }
}
