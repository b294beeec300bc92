package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files behind content the user picked.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file a Uri stands for: a file: Uri's own file; other content is copied into a new file
     * in the app's cache. Null when there is nothing to read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // No copy is made: the caller gets the original file and must not delete it.
            return new File(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // No stream from the provider means nothing to read, so no file is created.
            if (in == null) {
                return null;
            }
            // Each call makes a new cache file, which then belongs to the caller.
            File file = File.createTempFile("picked", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            return file;
        } catch (IOException e) {
            // Any read or write failure gives null; a partly written file can be left in the
            // cache.
            return null;
        }
    }
}
