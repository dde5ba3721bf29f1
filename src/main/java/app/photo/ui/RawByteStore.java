/*
 * Three static byte-array slots shared process-wide, null until something assigns them.
 */
package app.photo.ui;

public class RawByteStore {
    public static byte[] firstBytes;
    public static byte[] secondBytes;
    public static byte[] thirdBytes;
}
