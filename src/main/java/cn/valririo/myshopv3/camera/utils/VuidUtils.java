package cn.valririo.myshopv3.camera.utils;

/**
 * Tells the vstc2 camera ids apart: a classic DID is a four-letter prefix, six digits and five
 * letters (for example VSTC123456ABCDE, dashes allowed); any other id is a VUID.
 */
public class VuidUtils {
    public static boolean isVuid(String id) {
        return id != null && !id.matches("(?i)[a-z]{4}-?\\d{6}-?[a-z]{5}");
    }
}
