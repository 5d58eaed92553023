/*
 * Thin wrappers over zip4j. unzip validates an archive and extracts every entry, setting the
 * password if the archive is encrypted, then returns File objects for the non-directory entries.
 * zipFiles first resolves the output path, then adds a file or directory using normal deflate and,
 * when a password is given, standard encryption. unzip rethrows any failure unchecked through
 * sneakyThrow; zipFiles prints a ZipException and returns null.
 */
package app.control;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtils {

    /**
     * Creates the path itself if it ends with a separator, otherwise everything before the last
     * separator. A path with no separator has no parent to create.
     */
    private static void ensureParentDir(String firstParentPath) {
        // "a/b/c.zip" creates "a/b", "a/b/" creates "a/b/", and "c.zip" creates nothing.
        File tmpFile;
        if(firstParentPath.endsWith(File.separator)) {
            tmpFile = new File(firstParentPath);
        } else if (firstParentPath.lastIndexOf(File.separator) < 0) {
            return;
        } else {
            tmpFile = new File(firstParentPath.substring(0, firstParentPath.lastIndexOf(File.separator)));
        }

        if(!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
    }

    public static File[] unzip(File file, String directory, String password) {
        try {
            ZipFile zipFile = new ZipFile(file);
            // Entry names are decoded as GBK, so archives with GBK-encoded names extract with
            // correct file names.
            zipFile.setFileNameCharset("GBK");

            // Thrown inside the try, so it reaches the caller through sneakyThrow like any other
            // failure.
            if (!zipFile.isValidZipFile()) {
                throw new ZipException("Unexcepted File.");
            }

            File targetDir = new File(directory);
            if (targetDir.isDirectory() && !targetDir.exists()) {
                targetDir.mkdir();
            }

            // The password is read only for encrypted archives; for plain ones it is ignored.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password.toCharArray());
            }
            zipFile.extractAll(directory);

            List<FileHeader> headers = zipFile.getFileHeaders();
            List<File> unzipFiles = new ArrayList<>();
            // Paths are built from header names under directory; directory entries are skipped,
            // the order follows the headers, and an archive with no files gives an empty array.
            for (FileHeader fh : headers) {
                if (!fh.isDirectory()) {
                    unzipFiles.add(new File(targetDir, fh.getFileName()));
                }
            }

            File[] files = new File[unzipFiles.size()];
            return unzipFiles.toArray(files);

        } catch (Throwable e) {
            // Checked exceptions such as ZipException escape without a throws clause; the return
            // type lets the call be written as a throw.
            throw sneakyThrow(e);
        }
    }

    /**
     * With no path given, the zip sits next to the source: directory "/d/photos" gives
     * "/d/photos.zip" and file "/d/a.tar.gz" gives "/d/a.tar.zip". A given path ending in a
     * separator, such as "/out/", gets the source's name, giving "/out/a.zip" for "a.txt"; any
     * other path is used as is.
     */
    private static String resolveZipPath(File file, String zipFileString) {
        if(StringUtils.isNullOrEmpty(zipFileString)) {
            if (file.isDirectory()) {
                zipFileString = file.getParent() + File.separator + file.getName() + ".zip";
            } else {
                int dotIndex = file.getName().lastIndexOf(".");
                String fileName = dotIndex < 0 ? file.getName() : file.getName().substring(0, dotIndex);  //截取不带尾缀的文件名
                zipFileString = file.getParent() + File.separator + fileName + ".zip";
            }
        } else {
            // The parent directories are created before zip4j writes the archive.
            ZipUtils.ensureParentDir(zipFileString);
            if (zipFileString.endsWith(File.separator)) {
                String fileName;
                if(file.isDirectory()) {
                    fileName = file.getName();
                } else {
                    int dotIndex = file.getName().lastIndexOf(".");
                    fileName = dotIndex < 0 ? file.getName() : file.getName().substring(0, dotIndex);  //截取不带尾缀的文件名
                }
                zipFileString = zipFileString + fileName + ".zip";
            }
        }
        return zipFileString;
    }

    public static String zipFiles(String filePath, String zipFileString, boolean inSameFolder, boolean createFolder, String password) {

        File file = new File(filePath);
        zipFileString = ZipUtils.resolveZipPath(file, zipFileString);

        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

        // A null or empty password leaves the archive unencrypted.
        if(!StringUtils.isNullOrEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password.toCharArray());
        }

        try {
            ZipFile zipFile = new ZipFile(zipFileString);
            if(file.isDirectory()) {
                // inSameFolder takes precedence: the directory's children go in at the archive
                // root via addFiles. createFolder adds each child file or folder one by one;
                // otherwise the directory itself becomes the top entry.
                if (inSameFolder) {
                    ArrayList<File> temp = new ArrayList<>();
                    File[] files = file.listFiles();
                    Collections.addAll(temp, files);
                    zipFile.addFiles(temp, parameters);
                } else if(createFolder) {
                    File[] files = file.listFiles();
                    for(File file1 : files) {
                        if (file1.isDirectory()) {
                            zipFile.addFolder(file1, parameters);
                        } else {
                            zipFile.addFile(file1, parameters);
                        }
                    }
                } else {
                    zipFile.addFolder(file, parameters);
                }
            } else {
                zipFile.addFile(file, parameters);
            }
            // Returns the resolved archive path, which may differ from the argument passed in.
            return zipFileString;
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // the method never returns.
        throw (T) thrown;
    }
}
