/*
 * Saves images and videos into the shared DCIM area, in a subfolder named after the app's package.
 * The public entry points pick a path by the device's SDK level. Below Q, files are written
 * straight into the public DCIM directory and MediaScannerConnection is asked to index them. From
 * Q on, a MediaStore row is inserted from ContentValues, the content is streamed into the returned
 * URI, and a single column of that row is then updated to 0. Callers get a boolean, and caught
 * exceptions are printed and reported as false.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class MediaSaver2 {

    /**
     * Tag for the Log.d calls in saveVideoFile, saveImageFile and the scan callbacks.
     */
    private static final String LOG_TAG = StringDecoder.decode("");

    /**

     把源文件复制到目的路径URI

     */

    private static void copyFileToUri(Context context, ContentResolver resolver, File sourceFile, Uri desUri) throws IOException {

        // Bytes are copied only when both the device and the app's target SDK are Q or later;
        // otherwise nothing is written to desUri and the source file is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q){

            OutputStream os = resolver.openOutputStream(desUri);

            Files.copy(sourceFile.toPath(), os);

            os.close();

            // Deleting the source after the copy makes the Q-and-later video save a move rather
            // than a copy; the delete result is ignored.
            sourceFile.delete();

        }

    }

    /**

     保存图片文件到媒体public directory目录

     @return 成功(true)，失败(false)

     */

    public static boolean saveBitmap(Context context, Bitmap bitmap){

        // A null bitmap, such as one BitmapFactory.decodeFile could not decode in saveImageFile,
        // returns false before any storage is touched.
        if(bitmap == null) return false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            return saveBitmapLegacy(context, bitmap);

        }else{

            return saveBitmapToMediaStore(context, bitmap);

        }

    }

    /**
     * Builds the row for a video insert, with keys that come from StringDecoder: the file name is
     * stored under two keys, timeModified under three, and the byte length last.
     */
    public static ContentValues buildVideoContentValues(Context context, File file, long timeModified) {

        ContentValues values = new ContentValues();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only from Q on is this entry added, holding the DCIM folder, a separator and the
            // package name, such as "DCIM/<package>".
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(StringDecoder.decode(""), file.getName());
        values.put(StringDecoder.decode(""), file.getName());
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), timeModified);
        values.put(StringDecoder.decode(""), timeModified);
        values.put(StringDecoder.decode(""), timeModified);
        values.put(StringDecoder.decode(""), file.length());
        return values;
    }

    private static boolean saveVideoToMediaStore(Context context, String path) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            File sourceFile = new File(path);
            // Picks the external video collection when the storage state equals the decoded
            // constant, and the internal one otherwise.
            Uri external = Environment.getExternalStorageState().equals(StringDecoder.decode(""))?
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            final long timeModified = System.currentTimeMillis();
            final ContentValues values = buildVideoContentValues(context, sourceFile, timeModified);

            // The URI of the new row is the target both for the byte copy and for the later
            // update.
            Uri insertUri = resolver.insert(external, values);

            copyFileToUri(context, resolver, sourceFile, insertUri);

            // Clearing the values first makes the update write only the single column set to 0.
            values.clear();
            values.put(StringDecoder.decode(""), 0);

            context.getContentResolver().update(insertUri, values, null, null);

            Intent intent = new Intent(StringDecoder.decode(""), insertUri);

            context.sendBroadcast(intent);

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)

    public static ContentValues buildImageContentValues(Context context){

        final long timeModified = System.currentTimeMillis();

        final ContentValues values = new ContentValues();

        // The first value is the millisecond time followed by a decoded suffix; for example, a
        // time of 1000 gives "1000" with that suffix appended.
        values.put(StringDecoder.decode(""), timeModified + StringDecoder.decode(""));

        values.put(StringDecoder.decode(""), StringDecoder.decode(""));

        values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());

        values.put(StringDecoder.decode(""), 1);

        // These three times come from separate clock reads, so they can differ by a few
        // milliseconds from timeModified and from each other.
        values.put(StringDecoder.decode(""), System.currentTimeMillis());

        values.put(StringDecoder.decode(""), System.currentTimeMillis());

        values.put(StringDecoder.decode(""), System.currentTimeMillis());

        return values;

    }

    /**

     保存bitmap到（旧版本Android公共目录）

     */

    private static boolean saveBitmapLegacy(Context context, Bitmap bitmap){

        OutputStream outputStream = null;

        File parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // The target is DCIM/<package>/<current millis><decoded suffix>, so two saves in the same
        // millisecond share one file.
        File file = new File(parentPath, context.getPackageName() + File.separator + System.currentTimeMillis() + StringDecoder.decode(""));

        boolean isSuccessful = false;

        try {

            // Parent folders and an empty file are created only when the file is missing; the
            // mkdirs result is ignored.
            if(!file.exists()){

                file.getParentFile().mkdirs();

                file.createNewFile();

            }

            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            // The bitmap is written as JPEG at quality 100, and its compress result is the value
            // this method returns.
            isSuccessful = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            // After compress the bitmap is recycled, so a caller must not draw it again; an
            // IOException before this point leaves it unrecycled.
            if(!bitmap.isRecycled()){

                bitmap.recycle();

            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            if(outputStream != null){

                try {

                    outputStream.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

        }

        // The scan is requested even when compression failed or threw, and its callback only logs
        // the path and URI.
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, new String[] { StringDecoder.decode("") }, (path, uri) -> Log.d(LOG_TAG, StringDecoder.decode("") + path + " " + uri));

        return isSuccessful;

    }

    /**

     保存视频（已存在目录）

     */

    private static boolean copyFileLegacy(Context context, String path) {

        File parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File sourceFile = new File(path);

        // The copy keeps the source file's name under DCIM/<package>, and FileOutputStream
        // overwrites an existing file of that name.
        File desFile = new File(parentPath, context.getPackageName() + File.separator + sourceFile.getName());

        FileInputStream in = null;

        OutputStream out = null;

        try{

            in = new FileInputStream(sourceFile);

            desFile.getParentFile().mkdirs();

            out = new BufferedOutputStream(new FileOutputStream(desFile));

            byte [] buffer = new byte[1024];

            int length;

            // Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file is
            // written as 1024, 1024 and 452 bytes.
            while((length = in.read(buffer)) > 0){

                out.write(buffer, 0, length);

            }

            MediaScannerConnection.scanFile(context, new String[] { desFile.getAbsolutePath() }, new String[] { StringDecoder.decode("") }, (path1, uri) -> Log.d(LOG_TAG, StringDecoder.decode("") + path1 + " " + uri));

            return true;

        }catch (Exception e){

            // On failure the source file stays where it was, and false is returned after the
            // finally block closes both streams.
            e.printStackTrace();

            return false;

        }finally {

            try {

                if(in != null){

                    in.close();

                }

                if(out != null){

                    out.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

    }

    /**
     * Below Q the video is copied and the source kept; from Q on, with a target SDK of Q or later,
     * it is moved through MediaStore.
     */
    public static boolean saveVideoFile(Context context, String path) {

        Log.d(LOG_TAG, StringDecoder.decode("") + path + StringDecoder.decode(""));

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){

            return copyFileLegacy(context, path);

        }else{

            return saveVideoToMediaStore(context, path);

        }

    }

    public static boolean saveImageFile(Context context, String path) {

        Log.d(LOG_TAG, StringDecoder.decode("") + path + StringDecoder.decode(""));

        try{

            // The whole image is decoded into memory; a file that cannot be decoded yields null,
            // which saveBitmap turns into false.
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            return saveBitmap(context, bitmap);

        }catch (Exception e){

            e.printStackTrace();

            return false;

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)

    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {

        Uri imageUri;

        OutputStream oStream = null;

        Uri external = Environment.getExternalStorageState().equals(StringDecoder.decode(""))?
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        final ContentValues contentValues = buildImageContentValues(context);

        // A null URI from insert skips all writing, and the method returns false at its end.
        imageUri = context.getContentResolver().insert(external, contentValues);

        if(imageUri != null){

            try {

                oStream = context.getContentResolver().openOutputStream(imageUri);

                // The compress result is not checked here, so only a thrown exception counts as
                // failure.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream);

                contentValues.clear();

                contentValues.put(StringDecoder.decode(""), 0);

                context.getContentResolver().update(imageUri, contentValues, null, null);

            } catch (Exception e) {

                // On failure the inserted row is deleted so that no empty entry is left behind.
                context.getContentResolver().delete(imageUri, null, null);

                e.printStackTrace();

                return false;

            } finally {

                if(oStream != null){

                    try {

                        oStream.close();

                    } catch (IOException e) {

                        e.printStackTrace();

                    }

                }

            }

            return true;

        }

        return false;

    }

}
