/*
 * Holds three byte arrays in static fields, each initially null.
 */
package app.daldebex;

public class RawByteStore {
    public static byte[] firstBytes = null;
    public static byte[] secondBytes = null;
    public static byte[] thirdBytes = null;
}
