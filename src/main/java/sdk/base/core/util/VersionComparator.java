/*
 * Splits both strings on dots and compares them part by part, stopping at the first part that
 * differs.
 */
package sdk.base.core.util;

/**
 * Compares version and build numbers ("1.2.10", "2625") part by part, numerically where both
 * parts are numbers; a missing part or version counts as 0. Also holds the hex form of digests.
 */
public class VersionComparator {

    /**
     * Negative, zero or positive as a is older than, the same as or newer than b.
     */
    public static int compare(String a, String b) {
        // A null version becomes no parts, so compare(null, "0.0") is 0.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Missing or empty parts read as 0: "1.2" equals "1.2.0", and "1..3" equals "1.0.3".
            String x = i < pa.length && !pa[i].isEmpty() ? pa[i] : "0";
            String y = i < pb.length && !pb[i].isEmpty() ? pb[i] : "0";
            int c;
            // BigInteger keeps parts longer than a long exact; numeric order makes "1.2.10" newer
            // than "1.2.9", which text order would not.
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
            } else {
                // If either part has a non-digit, the parts compare as text: "1.0b" is newer than
                // "1.0a", and "10a" is older than "9".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf after the shift drops the sign extension: the byte -1 gives "ff"
            // and 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
