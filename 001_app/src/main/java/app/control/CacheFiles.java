/*
 * Manages a "cache" subfolder inside the app cache directory and reads or writes whole files as
 * byte arrays. getCacheDirectory creates the folder on demand, and prepareCacheDirectory empties
 * it but keeps the folder itself. The read and write helpers report IOExceptions to ErrorReporter
 * instead of throwing; a failed read returns an empty Optional.
 */
package app.control;

import android.content.Context;

import app.util2.ErrorReporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import java8.util.Optional;

public class CacheFiles {
    /**
     * Deletes children depth-first and stops at the first failed delete, returning false and
     * leaving the remaining files. With selfInclude=false the top directory is kept.
     */
    private static boolean deleteRecursively(File dir, boolean selfInclude) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            for (String child : dir.list()) {
                boolean success = deleteRecursively(new File(dir, child), true);
                if (!success) {
                    return false;
                }
            }
        }
        return !selfInclude || dir.delete();
    }

    public static File getCacheDirectory(Context context) {
        File tempCacheDirectory = new File(context.getCacheDir(), "cache");
        if (!tempCacheDirectory.exists()) {
            // The mkdirs result is not checked; the File is returned even if creation failed.
            tempCacheDirectory.mkdirs();
        }
        return tempCacheDirectory;
    }

    public static File prepareCacheDirectory(Context context) {
        File tempCacheDirectory = getCacheDirectory(context);
        // The deletion result is ignored, so a partial failure can leave old files in the returned
        // directory.
        deleteRecursively(tempCacheDirectory, false);
        return tempCacheDirectory;
    }

    public static Optional<byte[]> readFileBytes(File file) {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            long len = randomAccessFile.length();
            // A Java array holds at most Integer.MAX_VALUE elements, so a file of exactly that
            // length is also rejected.
            if (len >= Integer.MAX_VALUE) {
                throw new IOException("File size(" + len + ") >= 2 GB");
            }
            byte[] bytes = new byte[(int) len];
            randomAccessFile.readFully(bytes);
            // bytes is never null here, so this Optional is always present.
            return Optional.ofNullable(bytes);
        } catch (IOException e) {
            ErrorReporter.reportError(e);
        }
        return Optional.empty();
    }

    public static void writeFileBytes(final File file, final byte[] bytes) {
        final String path = file.getAbsolutePath();

        // FileOutputStream truncates an existing file, so the file ends up holding only the given
        // bytes.
        try (BufferedOutputStream outputStream
                     = new BufferedOutputStream(new FileOutputStream(path))) {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            ErrorReporter.reportError(e);
        }
    }
}
