package app.archive;

import java.io.File;
import java.net.URLConnection;

public class FileMimeUtils {

    /**
     * Guesses the MIME type from the file name, for example "image/png" for a.png; an unknown
     * extension gives the wildcard type.
     */
    public static String getMimeType(File file) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        return type == null ? "*/*" : type;
    }
}
