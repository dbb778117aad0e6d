/*
 * Static helpers for file, asset, archive and media-store I/O on Android: reading and writing text
 * and bytes, copying, deleting, sizing, unzipping and splitting paths. Paths under external
 * storage are built from cacheFolder plus fixed segments. Writes to those paths go from writeFile
 * and appendFile through writeExternalFileSafe into writeExternalFile, and readExternalFile reads
 * the same paths back. Media-store access goes through findOrInsertMediaUri, which readUriText and
 * writeMediaFile share. Most methods catch their own I/O errors, print the stack trace and return
 * a fallback such as null, "" or false. Each method also records its start time and prints the
 * elapsed milliseconds only past a fixed constant, which never changes what it returns.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds no instance state; the only shared state is the static string constants, which are set
 * once when the class loads.
 */
public class FileUtils2 {

    /**
     * Path segment placed twice into the external-storage paths that readExternalFile and
     * writeExternalFile build, on either side of another fixed segment.
     */
    public static final String cacheFolder = StringDecoder.decode("");
    public static final String logTag = StringDecoder.decode("");

    //external/Android/data/packageName/files
    public static File getExternalDir(Context context, String dirType) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app-internal
        // files directory is used instead; callers may therefore get either location.
        long time = System.currentTimeMillis();
        File file = context.getExternalFilesDir(dirType);
        if (file == null)
            file = context.getFilesDir();
        long costTime = System.currentTimeMillis() - time;
        // The elapsed time is compared with a fixed constant and printed only above it; the same
        // check is repeated at every exit of every method below.
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return file;
    }

    public static void appendText(final String filePath, final String content) {
        // Delegates to writeText in append mode, so missing parent directories and the file are
        // created first and I/O errors are only printed.
        long time = System.currentTimeMillis();
        writeText(filePath, content, true);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
    }

    public static int readUnsignedShort(byte[] data) {
        long time = System.currentTimeMillis();
        // Combines the first two bytes big-endian: the first byte shifted left by 8, OR-ed with
        // the second masked to 0..255. For {0x1F, 0x8B} this gives 0x1F8B = 8075, the value
        // ungzipToString tests. The array needs at least two elements.
        int ret = (data[0] << 8) | (data[1] & 0xff);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return ret;
    }

    public static Drawable loadApkIcon(Context context, String apkPath) {
        long time = System.currentTimeMillis();
        // Parses the archive at apkPath without installing it; a null result for an unreadable or
        // invalid file leads to the null return at the end.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Setting both source paths to apkPath lets loadIcon find the icon resources inside
            // the archive file itself.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable drawable = appInfo.loadIcon(pm);
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return drawable;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    // Get file name from path.
    public static String getFileName(String path) {
        long time = System.currentTimeMillis();
        // Only '/' counts as a separator, and a path without one yields "" rather than the path
        // itself: "dir/a.txt" gives "a.txt", "a.txt" gives "" and "dir/" gives "".
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            String fileName = path.substring(pos + 1);
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return fileName;
        } else {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return "";
        }
    }

    // Check if file exists in assets.
    public static boolean assetExists(Context context, String fileName) {
        long time = System.currentTimeMillis();
        InputStream inputStream = null;
        // Starts true, so a null AssetManager leaves the answer true; only a failed open turns it
        // false.
        boolean exists = true;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null)
                inputStream = assetManager.open(fileName);
        } catch (Exception e) {
            exists = false;
            e.printStackTrace();
        } catch (Error error) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            throw error;
        }
        // The stream is opened only to test that the asset is present and is closed at once.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the checked name with a fixed tag and prefix whatever the outcome.
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + fileName);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return exists;
    }

    public static void copyFile(String src, String destpath) {
        long time = System.currentTimeMillis();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // A missing source is a silent no-op; the method returns nothing, so callers cannot tell
        // success from failure.
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return;
        }
        File destFile = new File(destpath);
        // Parent directories are made before createNewFile, which fails when they are missing; a
        // creation failure ends the method without copying.
        if (!destFile.exists()) {
            File parentFile = destFile.getParentFile();
            parentFile.mkdirs();
            try {
                destFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        }
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(destFile);
            // Copies in 4 KB chunks until read returns 0 or -1; an exception during the copy is
            // discarded and the copy simply stops at that point.
            byte[] arrayOfByte = new byte[4096];
            int count;
            while ((count = inputStream.read(arrayOfByte)) > 0)
                outputStream.write(arrayOfByte, 0, count);
        } catch (Exception e) {
        } finally {
            // The streams are closed in separate try blocks so that a failure closing the input
            // still lets the output be flushed and closed.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }

            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
    }

    // Delete file.
    public static boolean deleteFile(String filePath) {
        long time = System.currentTimeMillis();
        // Returns false for null, empty or blank paths and for missing files, otherwise
        // File.delete's result; a non-empty directory also gives false because File.delete removes
        // only empty ones.
        boolean deleted = false;
        if ((filePath != null) && (!"".equals(filePath.trim()))) {
            File file = new File(filePath);
            if (file.exists()) {
                deleted = file.delete();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return deleted;
    }

    public static void deleteNamedFile(String dirPath) {
        long time = System.currentTimeMillis();
        // Targets one fixed child name inside dirPath; nothing happens if it is absent, and the
        // result of the delete is not reported.
        File file = new File(dirPath, StringDecoder.decode(""));
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
    }

    // If SDCard is mounted.
    public static boolean isExternalStorageMounted() {
        long time = System.currentTimeMillis();
        // True only when the storage state string equals a fixed value from StringDecoder.
        boolean sdCardExist = StringDecoder.decode("").equals(Environment.getExternalStorageState());
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return sdCardExist;
    }

    /**
     * Sentinel that isNotDefault compares against.
     */
    private static String emptyValue = StringDecoder.decode("");

    // Return false if the value equals emptyValue.
    public static boolean isNotDefault(String path) {
        long time = System.currentTimeMillis();
        // A null path throws NullPointerException here because equals is called on it.
        boolean result = !path.equals(emptyValue);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    // Gzip data.
    public static byte[] gzip(byte[] data) {
        long time = System.currentTimeMillis();
        // Stays null only if the ByteArrayOutputStream was never created; a failed write still
        // returns whatever bytes were produced before it.
        byte[] b = null;
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The GZIP stream must be closed before toByteArray is read: close writes the
            // remaining compressed data and the trailer into bos, so reading earlier would yield
            // an incomplete archive.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray
                    // below still returns the full output.
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (bos != null) {
            b = bos.toByteArray();
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }

        return b;
    }

    // Read text from input stream with the given charset.
    public static String readText(InputStream inputStream, String charsetName) {
        long time = System.currentTimeMillis();
        // Stays null when the charset name is unsupported or reading fails; a partial string is
        // never returned.
        InputStreamReader reader = null;
        String result = null;
        try {
            StringWriter strWriter = new StringWriter();
            try {
                reader = new InputStreamReader(inputStream, charsetName);
                // copyChars drains the decoded characters into the in-memory writer in 4 KB
                // chunks.
                copyChars(reader, strWriter);
                result = strWriter.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // Closing the InputStreamReader also closes the caller's inputStream.
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    // Read text from external file.
    public static String readExternalText(Context context, String cacheKey) {
        long time = System.currentTimeMillis();
        // Thin wrapper over readExternalFile; an unreadable file gives "" rather than null.
        String uAdID = readExternalFile(context, cacheKey);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return uAdID;
    }

    // Get external storage path
    public static String getExternalStoragePath() {
        long time = System.currentTimeMillis();
        // Returns the root of primary shared storage without checking whether it is mounted;
        // isExternalStorageMounted reports that separately.
        String path = Environment.getExternalStorageDirectory().getPath();
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return path;
    }

    public static void unzip(String zipPath, String desDirectory) throws Exception {
        long time = System.currentTimeMillis();
        // Unlike most helpers here, any I/O failure is thrown to the caller; entries are extracted
        // in the order the archive lists them.
        ZipFile zf = new ZipFile(zipPath);
        File destDir = new File(desDirectory + File.separator);
        Enumeration<?> entries = zf.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            String zipEntryName = entry.getName();
            // Entries with an empty name, or whose name contains a fixed substring from
            // StringDecoder, are skipped.
            if (TextUtils.isEmpty(zipEntryName) || zipEntryName.contains(StringDecoder.decode("")))
                continue;
            String outPath = desDirectory + File.separator + zipEntryName;
            // Each target path is checked against the canonical destination, so names that resolve
            // outside desDirectory are skipped rather than written.
            if (!isInsideDirectory(destDir, new File(outPath)))
                continue;
            // isDirectory
            if (entry.isDirectory()) {
                // A directory entry only creates its folder; the files inside it arrive as
                // separate entries.
                File file = new File(outPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                continue;
            }

            // Parent folders for a file entry are created on demand because an archive need not
            // list directory entries before their files; the parent is found at the last separator
            // of the joined path.
            int index = outPath.lastIndexOf(File.separator);
            File file = new File(outPath.substring(0, index));
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing file at the target is overwritten; each entry is copied in 1 KB chunks
            // and its output is closed before the next entry starts.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(desDirectory + File.separator + zipEntryName));
            InputStream in = new BufferedInputStream(zf.getInputStream(entry));
            int i;
            byte[] buf = new byte[1024];
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
            out.close();
        }
        zf.close();
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before the comparison. The trailing
        // separator stops a sibling with a shared prefix from passing: for dir /data/out the
        // prefix is /data/out/, so /data/output/x is rejected and /data/out/x accepted. The
        // directory itself, /data/out, also fails since it lacks the separator.
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    public static String readExternalFile(Context context, String fileName) {
        long time = System.currentTimeMillis();
        FileInputStream mFInputStream = null;
        try {
            // The path is the storage root, cacheFolder, a fixed segment, cacheFolder again, then
            // fileName; writeExternalFile builds the same path, so the two methods address the
            // same files.
            String rootPath = Environment.getExternalStorageDirectory().getPath();
            String fullFilePath = rootPath + cacheFolder + StringDecoder.decode("") + cacheFolder + fileName;
            File tCheckFile = new File(fullFilePath);
            File tDirFile = tCheckFile.getParentFile();
            // Missing parent directories are created even on this read path.
            if (tDirFile != null && !tDirFile.exists()) {
                tDirFile.mkdirs();
            }
            // A missing or unreadable file skips to the final "" return.
            if (tCheckFile.canRead()) {
                mFInputStream = new FileInputStream(tCheckFile);
                // The buffer is sized to the file's length in bytes and filled by one read call,
                // then decoded as UTF-8.
                byte[] mBuffer = new byte[(int) tCheckFile.length()];
                mFInputStream.read(mBuffer);
                String value = new String(mBuffer, StandardCharsets.UTF_8);
                // The full path and the content read are passed to AdLogger with fixed prefixes.
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")
                        + fullFilePath + StringDecoder.decode("") + value);
                return value;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFInputStream != null) {
                try {
                    mFInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return "";
    }

    // Write external file.
    private static boolean writeExternalFile(Context context, String fileName, String content, boolean isAppend,
                                             final String divider) {
        long time = System.currentTimeMillis();
        // Returns false only when an IOException occurs; otherwise true after the writer is
        // closed.
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String fullFilePath = rootPath + cacheFolder + StringDecoder.decode("") + cacheFolder + fileName;

        FileWriter tWriter = null;
        try {
            File tFile = new File(fullFilePath);
            File tDirFile = tFile.getParentFile();
            // Parent directories are created so that FileWriter can open the file.
            if (tDirFile != null && !tDirFile.exists()) {
                tDirFile.mkdirs();
            }
            tWriter = new FileWriter(tFile, isAppend);
            // In append mode the divider is written after the content, so appending "a" then "b"
            // with divider "\n" leaves "a\nb\n"; overwrite mode writes the content alone.
            // FileWriter uses the platform default charset, which is UTF-8 on Android and matches
            // readExternalFile.
            if (isAppend) {
                content = content + divider;
            }
            tWriter.write(content);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")
                    + fullFilePath + StringDecoder.decode("") + content);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning inside catch still runs the finally block, so the writer is closed on
            // failure too.
            return false;
        } finally {
            if (tWriter != null) {
                try {
                    tWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return true;
    }

    public static String formatSize(long size) {
        long time = System.currentTimeMillis();
        // Picks the largest binary unit the size reaches: 1024^3, 1024^2 or 1024 bytes. The
        // division is done in float, so 1,610,612,736 bytes gives 1.5 in this first branch.
        if (size >= 1024 * 1024 * 1024) {
            String x = String.format(StringDecoder.decode(""), (float) size / (1024 * 1024 * 1024));
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return x;
        } else if (size >= 1024 * 1024) {
            float v = (float) size / (1024 * 1024);
            // The format pattern depends on magnitude, one for values above 100 and another
            // otherwise; 5,242,880 bytes gives v = 5.0 and uses the second.
            String x = String.format(StringDecoder.decode(v > 100 ? "" : ""), v);
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return x;
        } else if (size >= 1024) {
            float v = (float) size / (1024);
            String x = String.format(StringDecoder.decode(v > 100 ? "" : ""), v);
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return x;
        } else {
            // Below 1024 the raw long byte count is formatted directly, not a float.
            String x = String.format(StringDecoder.decode(""), size);
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return x;
        }
    }

    // Write external file.
    private static boolean writeExternalFileSafe(Context context, String fileName, String content, boolean isAppend,
                                                 final String divider) {
        long time = System.currentTimeMillis();
        // Pure pass-through to writeExternalFile; its success flag is returned unchanged.
        boolean isWrote = writeExternalFile(context, fileName, content, isAppend, divider);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return isWrote;
    }

    public static boolean saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        long time = System.currentTimeMillis();
        // A null or recycled bitmap returns false without touching the file.
        boolean result = false;
        boolean isBmpValid = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            isBmpValid = true;
        }
        if (isBmpValid) {
            try {
                // createFile with reCreate false deletes any existing file first, so the output
                // starts empty.
                createFile(savePath, false);
                FileOutputStream fos = new FileOutputStream(savePath);
                // Quality 100 is passed to compress, and its boolean result becomes the return
                // value; lossless formats such as PNG ignore the quality.
                result = bitmap.compress(format, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    private static String createCacheFile(Context context, String fileName) {
        long time = System.currentTimeMillis();
        // Uses a private app directory named by a fixed value; getDir creates it when needed.
        String tempDir = StringDecoder.decode("");
        String path = context.getDir(tempDir, Context.MODE_PRIVATE).getAbsolutePath();
        File tempFolder = new File(path);
        File tempFile = null;
        try {
            if (!tempFolder.exists())
                tempFolder.mkdirs();
            tempFile = new File(path + File.separator + fileName);
            // An existing file is deleted and recreated empty; a new name is not created here, the
            // caller's FileOutputStream creates it.
            if (tempFile.exists()) {
                tempFile.delete();
                tempFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        path = tempFile.getAbsolutePath();
        // Logs the resulting absolute path with fixed strings.
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + path);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return path;
    }

    public static void writeText(String path, String text, boolean isAppend) {
        long time = System.currentTimeMillis();
        try {

            // Creates parent directories and the file if missing, then writes with FileWriter,
            // appending when isAppend is true and replacing the content otherwise. Errors are
            // printed, not thrown, so the caller gets no failure signal.
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fw = new FileWriter(path, isAppend);
            fw.write(text);
            fw.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }

    }

    public static String readTextWithBom(InputStream inputstream) {
        long time = System.currentTimeMillis();
        // Chooses a charset from the leading bytes, then returns every line followed by "\n", so
        // "a\r\nb" becomes "a\nb\n" and an empty stream gives "".
        String result = "";
        BufferedReader br = null;
        try {
            BufferedInputStream bin = new BufferedInputStream(inputstream);
            // Mark will invalid after 4 bytes read, so set it to 4.
            bin.mark(4);
            // Three bytes are peeked, then reset rewinds to the mark so the chosen reader reads
            // them again from the start.
            byte[] first3bytes = new byte[3];
            bin.read(first3bytes);
            bin.reset();
            // EF BB BF is the UTF-8 byte order mark, and FF FE and FE FF are the little- and
            // big-endian UTF-16 marks; each branch passes a fixed charset name from StringDecoder.
            // An empty stream leaves all three bytes zero and reaches the final branch.
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB && first3bytes[2] == (byte) 0xBF) {
                br = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));

            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {

                br = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));

            } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {

                br = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));

            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {

                br = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));

            } else {

                br = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));
            }
            String tmp = null;
            while ((tmp = br.readLine()) != null) {
                result += tmp + "\n";
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader closes the wrapped streams too, including the caller's
            // inputstream.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    private static String readUriText(Context context, String fileName) {
        // The name is resolved through findOrInsertMediaUri, so reading a name that has no media
        // entry yet inserts one before reading it.
        long time = System.currentTimeMillis();
        InputStream inputStream = null;
        Uri uri = findOrInsertMediaUri(context, fileName);
        if (uri == null) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
            return "";
        }
        // The display-name query runs only when debug logging is on, which avoids an extra content
        // query otherwise.
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")
                    + queryDisplayName(context, uri) + StringDecoder.decode("") + uri.toString());

        }
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // InputStreamReader without a charset uses the platform default; readLine drops each
            // terminator and a single "\n" is appended instead.
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String str;
            while ((str = in.readLine()) != null) {
                sb.append(str).append("\n");
            }
            // Returning from try still runs finally, which closes the stream.
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return "";
    }

    // Write bytes to file.
    public static boolean writeBytes(byte[] data, String filePath) {
        long time = System.currentTimeMillis();
        // createFile with reCreate false first removes any existing file so the data replaces it;
        // true is returned only after write, flush and close all succeed.
        try {
            FileOutputStream out = new FileOutputStream(createFile(filePath, false));
            out.write(data);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return false;
    }

    public static int copyStream(InputStream inputStream, OutputStream out) throws IOException {
        long time = System.currentTimeMillis();
        // Copies until end of stream in 4 KB chunks and returns the number of bytes copied;
        // neither stream is closed, so the caller owns both.
        int byteCount = 0;
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = inputStream.read(buffer))) {
            out.write(buffer, 0, n);
            byteCount += n;
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return byteCount;
    }

    public static File createFile(String filePath, boolean reCreate) {
        long time = System.currentTimeMillis();
        // With reCreate false an existing file is deleted so that a fresh empty one is made below;
        // if none exists, a sibling named filePath plus a fixed suffix is deleted instead. With
        // reCreate true an existing file is kept with its content.
        File file = new File(filePath);
        if (!reCreate) {
            //If already exists, delete first.
            if (file.exists()) {
                file.delete();
            } else {
                //Otherwise delete the file with the extra suffix.
                File suffixedFile = new File(filePath + StringDecoder.decode(""));
                if (suffixedFile.exists()) {
                    suffixedFile.delete();
                }
            }
        }
        // Creation errors are printed and the File is still returned, so callers opening it may
        // then get FileNotFoundException.
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return file;
    }

    public static void ensureDirectory(String path) {
        long time = System.currentTimeMillis();
        // mkdirs also creates missing ancestors; its result is not checked, so callers cannot tell
        // whether the directory now exists.
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
    }

    public static Uri findOrInsertMediaUri(Context context, String fileName) {
        long time = System.currentTimeMillis();
        // Looks up a media-store row by file name and returns its content URI, inserting a new row
        // when none matches; null comes back if the query or insert throws.
        ContentResolver resolver = context.getContentResolver();
        Uri query = null;
        int version = Build.VERSION.SDK_INT;
        // The collection URI is chosen separately for API 29 and up and for older releases, each
        // from a fixed volume name.
        if (version >= Build.VERSION_CODES.Q) {// 29
            query = MediaStore.Files.getContentUri(StringDecoder.decode(""));
        } else {
            query = MediaStore.Files.getContentUri(StringDecoder.decode(""));
        }
        Cursor cursor = null;
        try {
            // Two columns are projected and fileName is bound as the only selection argument; only
            // the first matching row is used.
            cursor = resolver.query(query, new String[]{StringDecoder.decode(""), StringDecoder.decode("")},
                    StringDecoder.decode(""), new String[]{fileName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the collection URI of the matching API branch to
                // address that single item.
                long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                if (version >= Build.VERSION_CODES.Q) {// 29
                    return MediaStore.Files.getContentUri(StringDecoder.decode(""), id);
                } else {
                    return MediaStore.Files.getContentUri(StringDecoder.decode(""), id);
                }
            } else {
                // Reached both when no row matches and when the query returns a null cursor. The
                // new row gets the name, one more fixed value, and a location under the Documents
                // directory plus a fixed subfolder, with the key chosen by API level.
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), fileName);
                values.put(StringDecoder.decode(""), StringDecoder.decode(""));
                if (version >= Build.VERSION_CODES.Q) {//29
                    values.put(StringDecoder.decode(""),
                            Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                } else {
                    values.put(StringDecoder.decode(""),
                            Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                }
                // insert may return null, which both readUriText and writeMediaFile treat as
                // failure.
                return resolver.insert(query, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return null;
    }

    // Copy asset to file.
    public static String copyAssetToFile(Context context, String fileName) {
        // Stays null if the asset cannot be opened; once createCacheFile has run, its path is
        // returned even if copying failed part way.
        long time = System.currentTimeMillis();
        InputStream is = null;
        FileOutputStream fos = null;
        String path = null;
        try {
            is = context.getAssets().open(fileName);
            // The destination lies in a private app directory, and any earlier copy there is
            // emptied first.
            path = createCacheFile(context, fileName);
            fos = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
                // Flushing after every 1 KB chunk pushes each chunk to the file immediately.
                fos.flush();
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This covers the exception path; on success the streams were already closed above,
            // and closing file streams a second time has no effect.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return path;
    }

    public static void writeString(String path, final String testStr) {
        long time = System.currentTimeMillis();
        try {
            // Overwrites the file at path with testStr in the platform default charset; the parent
            // directory must already exist, otherwise the error is only printed.
            FileOutputStream stream = new FileOutputStream(path);

            stream.write(testStr.getBytes());

            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
    }

    // Write content to a media store file.
    private static boolean writeMediaFile(Context context, String fileName, String content, boolean isAppend,
                                          final String divider) {
        long time = System.currentTimeMillis();
        // Like readUriText, this inserts a media entry when the name is not found, then writes
        // into it.
        Uri uri = findOrInsertMediaUri(context, fileName);
        if (uri == null) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")
                    + queryDisplayName(context, uri) + StringDecoder.decode("") + uri.toString());
        }
        OutputStream output = null;
        FileChannel channel = null;
        try {
            if (isAppend) {
                // The two branches open the stream with different fixed mode strings; only the
                // append branch adds the divider after the content.
                output = context.getContentResolver().openOutputStream(uri, StringDecoder.decode(""));
                content += divider;
            } else {
                output = context.getContentResolver().openOutputStream(uri, StringDecoder.decode(""));
            }
            if (output != null) {
                // The stream is cast to FileOutputStream to reach its FileChannel, which supports
                // truncation.
                channel = ((FileOutputStream) output).getChannel();
                if (!isAppend) {
                    // Without append, truncating to 0 discards the old bytes, so a shorter new
                    // content leaves no stale tail.
                    channel.truncate(0);
                }
                // Content is encoded in the platform default charset and written through the
                // channel in one call.
                channel.write(ByteBuffer.wrap(content.getBytes()));
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the stream also closes its channel, so the later channel close has nothing
            // left to do.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return true;
    }

    public static String formatDateTime(Context context, long timeInMillis) {
        long time = System.currentTimeMillis();
        // Uses the locale and 12/24-hour setting of the given context and joins date and time with
        // one space.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

        Date date = new Date(timeInMillis);
        String result = dateFormat.format(date) + " " + timeFormat.format(date);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    // Write file.
    public static boolean writeFile(Context context, String fileName, String content) {
        long time = System.currentTimeMillis();
        // Overwrite mode with an empty divider: the content fully replaces the file at the
        // external cache path.
        boolean isWrote = writeExternalFileSafe(context, fileName, content, false, "");
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return isWrote;
    }

    // Append content to file.
    public static boolean appendFile(Context context, String fileName, String content, final String divider) {
        long time = System.currentTimeMillis();
        // Append mode: the divider is written after the content on every call.
        boolean isWrote = writeExternalFileSafe(context, fileName, content, true, divider);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return isWrote;
    }

    public static String readFileContent(String path) {
        long time = System.currentTimeMillis();
        // A null or empty path and a missing file both return null, as does any read failure;
        // otherwise the text decoded with a fixed charset name.
        if (path == null || "".equals(path)) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        InputStream f = null;
        File file = new File(path);
        if (!file.exists()) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        try {
            f = new FileInputStream(file);
            // readText closes the stream through its reader, so the close in finally is a second
            // close with no effect.
            return readText(f, StringDecoder.decode(""));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return null;
    }

    // Delete the file; for a directory, delete the files directly inside it first.
    public static boolean deleteWithChildren(String path) {
        long time = System.currentTimeMillis();
        // deleteFile is used on each child, so a child directory that still has content stays, and
        // the final delete of the parent then returns false; deleteDirectory removes whole trees.
        if (path != null && !"".equals(path)) {
            File file = new File(path);
            if (!file.exists()) {
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath());
                }
            }
            boolean deleted = file.delete();
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return deleted;
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return false;
    }

    public static String getExtension(String filePath) {
        long time = System.currentTimeMillis();
        // Returns the text after the last '.', or the input unchanged when there is no dot or the
        // dot is the last character: "photo.jpg" gives "jpg", while "README" and "archive." come
        // back as they are. Null returns null.
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');
            if (i > -1 && i < (filePath.length() - 1)) {
                String s = filePath.substring(i + 1);
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584837L) {
                    System.out.println(costTime + "");
                }
                return s;
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return filePath;
    }

    public static String ungzipToString(byte[] data) {
        long time = System.currentTimeMillis();
        // Needs at least two bytes. They are read big-endian and compared with 8075, which is
        // 0x1F8B, the GZIP magic number; other data is read as plain text.
        byte[] gzip = new byte[2];
        gzip[0] = data[0];
        gzip[1] = data[1];
        boolean isGzip = readUnsignedShort(gzip) == 8075;
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = new ByteArrayInputStream(data);
            if (isGzip) {
                in = new GZIPInputStream(in);
            }
            // Lines are appended without separators, so "a\nb" comes back as "ab"; any exception
            // stops reading and returns what was collected so far.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StringDecoder.decode("")), 1000);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = sb.toString();
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return msg;
    }

    // Returns null if failed to read.
    public static String readRawResource(Context context, int id) {
        long time = System.currentTimeMillis();
        // A null context returns null before touching resources.
        if (context == null) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return null;
        }

        InputStream is = null;
        String content = null;

        try {
            is = context.getResources().openRawResource(id);
            if (is != null) {
                // One read of up to 128 bytes is made, so only a resource's first 128 bytes are
                // used; they are decoded in the platform default charset and trimmed, and an empty
                // resource gives null.
                int length = 128;
                byte[] buffer = new byte[length];
                int size = is.read(buffer);
                if (size > 0) {
                    content = new String(buffer, 0, size).trim();
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including a missing resource id, is printed and leaves content null.
            t.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return content;
    }

    // Read file bytes
    public static byte[] readFileBytes(String path) {
        long time = System.currentTimeMillis();
        // Stays null if the file cannot be opened; otherwise a buffer sized to the file length,
        // filled by one read through the buffered wrapper.
        byte[] fileBuffer = null;
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);
            fileBuffer = new byte[(int) file.length()];
            bis.read(fileBuffer);
            // Closing fis releases the file; the wrapping streams hold no other resources.
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return fileBuffer;
    }

    /**
     * Create the specified file and its parent path. An existing file is deleted first
     * when delExist is set, otherwise false is returned.
     */
    public static boolean prepareFile(String strFile, boolean delExist) {
        long time = System.currentTimeMillis();
        // Checks run in this order, each refusal printing a fixed message and returning false:
        // existing file without delExist, then a path ending in a separator, then a parent that
        // cannot be made, then createNewFile failing.
        File file = new File(strFile);
        //file exists
        if (file.exists()) {
            //need delete;
            if (delExist) {
                file.delete();
            } else {
                System.out.println(StringDecoder.decode("") + strFile
                        + StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return false;
            }

        }
        //path names a directory
        if (strFile.endsWith(File.separator)) {
            System.out.println(StringDecoder.decode("") + strFile
                    + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        //create parent path dir so file create succeed
        if (!file.getParentFile().exists()) {
            System.out.println(StringDecoder.decode(""));
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
        }
        //try create file
        try {
            // createNewFile returns false if the file appeared after the checks above; that also
            // counts as failure.
            if (file.createNewFile()) {
                System.out.println(StringDecoder.decode("") + strFile
                        + StringDecoder.decode(""));
            } else {
                System.out.println(StringDecoder.decode("") + strFile + StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringDecoder.decode("") + strFile + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    // Get file size and sub files size.
    public static long getFileSize(File f) {
        long time = System.currentTimeMillis();
        // Calls sumFileSize with no filter; the two methods recurse into each other, so a
        // directory's size is the sum of every regular file beneath it, and a missing file counts
        // as 0.
        long size = 0;
        size = sumFileSize(f, null);
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return size;
    }

    /**
     * Write input stream to file
     */
    public static boolean writeStreamToFile(InputStream in, File file) {
        long time = System.currentTimeMillis();
        // The caller keeps ownership of in, which is not closed here; the target is deleted first,
        // then filled in 4 KB chunks.
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[4096];
                while (true) {
                    int read = in.read(buf);
                    if (read < 0) {
                        break;
                    }
                    out.write(buf, 0, read);
                }
            } finally {
                // flush followed by getFD().sync() asks the OS to commit the bytes to storage
                // before close; a sync failure is ignored and does not make the result false.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException ie) {
                }
                out.close();
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
            }
        } catch (IOException e) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            // Any IOException while opening, copying or closing returns false.
            return false;
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    // Get size of file and sub files, filtered by filename filter.
    public static long sumFileSize(File f, FilenameFilter filter) {
        long time = System.currentTimeMillis();
        // The filter applies only to this directory's own listing; deeper levels go through
        // getFileSize, which passes null. Example: a filter accepting names containing "log" over
        // a.log (10 bytes), b.txt (5) and logs.d/ holding c.txt (7) gives 10 + 7 = 17.
        long size = 0;
        if (f != null && f.exists()) {
            if (!f.isDirectory()) {
                size = f.length();
            } else {
                // listFiles returns null when the directory cannot be read, which counts as 0.
                File[] fArray = f.listFiles(filter);
                if (fArray != null) {
                    for (File file : fArray) {
                        size += getFileSize(file);
                    }
                }
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return size;
    }

    private static int copyChars(Reader input, Writer output) throws IOException {
        long time = System.currentTimeMillis();
        // Returns the number of characters copied, not bytes; neither side is closed.
        char[] buffer = new char[4096];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return count;
    }

    public static String getFileSuffix(String path) {
        long time = System.currentTimeMillis();
        // Text after the last '.', or "" with no dot: "a.tar.gz" gives "gz" and "name." gives "".
        // A dot in a directory name counts too.
        int pos = path.lastIndexOf('.');
        if (pos != -1) {
            String suffix = path.substring(pos + 1, path.length());
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return suffix;
        } else {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return "";
        }
    }

    public static ArrayList<String> listFilePaths(String path) {
        long time = System.currentTimeMillis();
        // Returns null, not an empty list, when the path is missing or not a directory; otherwise
        // the absolute paths of regular files directly inside, skipping subdirectories, in
        // listFiles order.
        ArrayList<String> list = new ArrayList<String>();
        try {
            File file = new File(path);
            if (!file.exists()) {
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return null;
            }
            if (!file.isDirectory()) {
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
                return null;
            }

            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    list.add(files[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return list;
    }

    // Copy file to file.
    public static boolean copyFileToFile(File srcFile, File destFile) {
        long time = System.currentTimeMillis();
        // Opens the source, hands it to writeStreamToFile and always closes it; a missing source
        // throws FileNotFoundException, an IOException, so the result is false.
        boolean isSuccess = false;
        try {
            InputStream in = new FileInputStream(srcFile);
            try {
                isSuccess = writeStreamToFile(in, destFile);
            } finally {
                in.close();
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584836L) {
                    System.out.println(costTime + "");
                }
            }
        } catch (IOException e) {
            isSuccess = false;
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return isSuccess;
    }

    public static boolean deleteDirectory(String path) {
        long time = System.currentTimeMillis();
        // A trailing separator is added before the checks; a missing path or a plain file returns
        // false.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        boolean isSuccess = true;
        File[] files = dirFile.listFiles();

        // Children are removed depth first; the first failure stops the loop and leaves the
        // directory itself in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                if ((isSuccess = deleteFile(files[i].getAbsolutePath())) == false) {
                    break;
                }
            }
            else {
                if ((isSuccess = deleteDirectory(files[i].getAbsolutePath())) == false) {
                    break;
                }
            }
        }

        if (!isSuccess) {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        boolean delDir = false;
        // File.delete can succeed here only because every child was removed above.
        delDir = dirFile.delete();
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return delDir;
    }

    public static class StorageInfo {
        /**
         * Bytes available to the app: available blocks times block size.
         */
        public long availableBytes;
        /**
         * Capacity of the volume in bytes: total blocks times block size.
         */
        public long totalBytes;
    }

    // Get external storage space info.
    public static StorageInfo getStorageInfo() {
        long time = System.currentTimeMillis();
        File path;
        // Returns null unless the storage state equals a fixed value from StringDecoder.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            path = Environment.getExternalStorageDirectory();
        } else {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        try {
            StatFs info = new StatFs(path.getPath());
            // The counts are held as long before multiplying, so large volumes do not overflow
            // int: 1,000,000 blocks of 4,096 bytes give 4,096,000,000.
            long blockCount = info.getBlockCount();
            long blockSize = info.getBlockSize();
            long availableBlocks = info.getAvailableBlocks();
            info.getFreeBlocks();
            StorageInfo i = new StorageInfo();
            i.totalBytes = blockCount * blockSize;
            i.availableBytes = availableBlocks * blockSize;
            return i;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
        }
        return null;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        long time = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // Projects one fixed column and returns the first row's value, or null with no row;
            // query exceptions are not caught and reach the caller.
            String[] columns = {StringDecoder.decode("")};
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return null;
    }

    public static String stripExtension(String filePath) {
        long time = System.currentTimeMillis();
        // Cuts at the last '.' anywhere in the path: "a.tar.gz" gives "a.tar", a path without a
        // dot comes back unchanged, and null stays null.
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');
            if (i > -1 && i < filePath.length()) {
                String s = filePath.substring(0, i);
                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584837L) {
                    System.out.println(costTime + "");
                }
                return s;
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
        return filePath;
    }

    // Get path without extension; empty if there is no extension.
    public static String getNameWithoutExtension(String path) {
        long time = System.currentTimeMillis();
        // ".hidden" gives "" because its only dot is at index 0.
        int pos = path.lastIndexOf('.');
        if (pos != -1) {
            String ret = path.substring(0, pos);
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return ret;
        } else {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return "";
        }

    }

    public static void appendTextAsync(final String path, final String content) {
        // Returns as soon as the task is queued on TaskExecutor's executor; the append runs later
        // there and failures are only printed.
        long time = System.currentTimeMillis();
        TaskExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                long time = System.currentTimeMillis();

                writeText(path, content, true);

                long costTime = System.currentTimeMillis() - time;
                if (costTime > 1730700584835L) {
                    System.out.println(costTime + "");
                }
            }
        });
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584837L) {
            System.out.println(costTime + "");
        }
    }


    // Read text file
    public static String readTextFile(String fileName) {
        // Returns "" when the file is missing, otherwise readTextWithBom's result; that method
        // already closes the stream, so the close in finally repeats it.
        long time = System.currentTimeMillis();
        FileInputStream mFInputStream = null;
        String text = "";
        try {
            mFInputStream = new FileInputStream(fileName);
            text = FileUtils2.readTextWithBom(mFInputStream);
            return text;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            if (mFInputStream != null) {
                try {
                    mFInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584837L) {
                System.out.println(costTime + "");
            }
        }
        return text;
    }

    // Create the directory and a marker file inside it.
    public static void ensureDirWithMarkerFile(String path) {
        // The marker name is a fixed value from StringDecoder; an existing marker is left
        // untouched.
        long time = System.currentTimeMillis();
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File markerFile = new File(path, StringDecoder.decode(""));

        if (!markerFile.exists()) {
            try {
                markerFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
    }

    public static String copyAssetToInternal(Context context, String fileName) {
        // Copies into the app's private files directory under the asset's own name, replacing any
        // earlier copy; the path is returned even when opening or copying failed.
        long time = System.currentTimeMillis();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(fileName);
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
                fos.flush();
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Built from getFilesDir because openFileOutput writes there.
        String path = new File(context.getFilesDir(), fileName).getPath();
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return path;
    }

    public static boolean fileExists(String path) {
        // Any exception, such as the NullPointerException from a null path, is swallowed and
        // reported as false.
        long time = System.currentTimeMillis();
        boolean result = false;
        try {
            File file = new File(path);
            result = file.exists();
        } catch (Exception e) {
        }
        long costTime = System.currentTimeMillis() - time;
        if (costTime > 1730700584836L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    // Get parent path.
    public static String getParentPath(String path) {

        long time = System.currentTimeMillis();
        // Text before the last '/', or "" without one: "/a/b" gives "/a", "/a" gives "" and "a"
        // gives "".
        int lastIndex = path.lastIndexOf('/');
        if (lastIndex != -1) {
            String fileName = path.substring(0, lastIndex);
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return fileName;
        } else {
            long costTime = System.currentTimeMillis() - time;
            if (costTime > 1730700584836L) {
                System.out.println(costTime + "");
            }
            return "";
        }
    }
}
