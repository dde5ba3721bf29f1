/*
 * Read-only contract for a file entry: type, name, path, size, times, icon.
 */
package app.archive;

public interface FileEntryInfo {
    String getMimeType();

    String getName();

    String getPath();

    long getSize();

    String getModifiedDate();

    int getIconResId();

    long getModifiedTime();
}
