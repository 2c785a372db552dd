/*
 * Maps a numeric login type to a name for reports, keeping every mapping in one switch.
 */
package base.common.core.data;

/**
 * The name of an SG login type for the data reports: 1 guest, 2 email account, 3 Facebook,
 * 4 Google, 23 LINE; any other type by its number.
 */
public class LoginTypeUtil {

    public static String getLoginTypeName(int type) {
        switch (type) {
            case 1:
                return "guest";
            case 2:
                return "email";
            case 3:
                return "facebook";
            case 4:
                return "google";
            case 23:
                return "line";
            default:
                // Unknown types fall back to their decimal text, e.g. 7 gives "7", so the result
                // is never null.
                return String.valueOf(type);
        }
    }
}
