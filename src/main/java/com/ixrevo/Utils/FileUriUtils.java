/*
 * Turns content, document and file URIs into readable file paths. It first reads the media _data
 * column, and when that gives no usable file it copies the content into app storage. The same
 * class also holds session helpers that read or clear saved preference keys. It also has small URL
 * and list helpers. logout ties the session helpers together: it clears the keys, clears app data
 * and posts a "loginout" event.
 */
package com.ixrevo.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.io.Util;

public class FileUriUtils {

    /**
     * Removes the five stored session keys; logout calls this before clearing other app data.
     */
    public static void clearSession(Context context){
        SpUtils.remove(context,"Cookie");
        SpUtils.remove(context,"NormalCookie");
        SpUtils.remove(context,"dbName");
        SpUtils.remove(context,"user_id");
        SpUtils.remove(context,"token");
    }


    public static void copyUriToFile(Context context,Uri uri, File file){
        ContentResolver contentResolve = context.getContentResolver();
        // Both streams are closed by try-with-resources. A null input stream returns before the
        // target file is opened, so nothing is written.
        try (InputStream inputStream = contentResolve.openInputStream(uri)) {
            if(inputStream==null){
                return;
            }
            try (OutputStream outputStream = new FileOutputStream(file)) {
                Util.copyStream(inputStream,outputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                // Deletes whatever part of the file was written, so a failed copy leaves no
                // partial file behind.
                file.delete();
            }
        }
    }

    /**
     * 查询 _data 列得到文件路径，取不到时复制到音频目录
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        // The projection holds only the _data column, and the first row's value becomes the path.
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };
        String path = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(column_index);
            }
        }  catch (Exception e) {
            e.printStackTrace();

            Logger.writeLogFile(Ioc.getIoc().getApplication(),"audio.txt", "file 异常："+null);
        }finally {
            if (cursor != null)
                cursor.close();
        }
        Logger.writeLogFile(Ioc.getIoc().getApplication(),"audio.txt", "file path："+path);
        // When the column is empty, as it can be for content that has no file behind it, the data
        // is copied into the audio directory and that copy's path is returned.
        if(StringUtils.isEmpty(path)){
            try {
                path= copyToAudioPath(context,uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.writeLogFile(Ioc.getIoc().getApplication(),"audio.txt", "file path2："+path);
        }
        return path;
    }

    public static String getFileName(Uri uri){
        if (uri == null) {
            return null;
        }

        String fileName = null;
        String path = uri.getPath();
        // Keeps the text after the last '/'; "/a/b/song.mp3" gives "song.mp3", and a path with no
        // '/' gives null.
        int cut = path.lastIndexOf('/');
        if (cut != -1) {

            fileName = path.substring(cut + 1);
        }
        return fileName;
    }


    private static String copyToAppFiles(Uri uri, Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor=resolver.query(uri, null, null, null, null);

        // DISPLAY_NAME and SIZE come from the provider's first row.
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();

        // new File(...).getName() drops any directory part of the display name, so the copy stays
        // directly inside the app files directory.
        String displayName =new File(cursor.getString(nameIndex)).getName();
        String sizeStr =Long.toString( cursor.getLong(sizeIndex));
        cursor.close();
        File file =new File(context.getFilesDir(), displayName);

        try (final InputStream is =context.getContentResolver().openInputStream(uri);
             final FileOutputStream fos = new FileOutputStream(file)) {

            int read;
            /**
             * available()函数 这个函数返回的是当前缓冲区里面可以读的字节数，
             * 可能为 0，缓冲区至少保留 1KB，否则 read 会一直返回 0
             */

            byte[] buffers = new byte[Math.max(Math.min(is.available(), 1024 * 1024), 1024)];
            /**
             * 数据写入的操作
             */
            while ((read = is.read(buffers)) != -1) {
                fos.write(buffers, 0, read);
            }

        }catch(Exception e){
            Logger.writeLogFile(context.getApplicationContext(), "audio.txt", "获取音频异常："+e.getMessage());
            // A failed copy deletes the partial file and returns null instead of a path.
            file.delete();
            return null;

        }

        return file.getPath();

    }


    public static String copyToAudioPath(Context context,Uri uri){
        String filePath = getFileName(uri);
        String thaiName = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = null;
            try {
                thaiName =filePath;
                // The copy is named after the URI's last path segment inside the app audio
                // directory, so two URIs with the same last segment write to the same file.
                file = new File(SdCardUtils.getAudioPath(context) + File.separator + thaiName);
                if (!file.exists()) {
                    boolean result = file.createNewFile();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            copyUriToFile(context,uri,file);
            return file.getAbsolutePath();
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri fileUri) {

        String filePath =null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, fileUri)) {

            if (isExternalStorageDocument(fileUri)) {
                String docId = DocumentsContract.getDocumentId(fileUri);
                String[] docIdArr = docId.split(":");
                String type = docIdArr[0];
                if ("primary".equalsIgnoreCase(type)) {
                    // A document id like "primary:Music/a.mp3" becomes the external storage root
                    // plus "/Music/a.mp3". Ids from other volumes leave filePath null.
                    filePath = Environment.getExternalStorageDirectory() +"/"+ docIdArr[1];
                }
            } else if (isDownloadsDocument(fileUri)) {
                String id = DocumentsContract.getDocumentId(fileUri);
                try {
                    // A document id that is not a number cannot be turned into a downloads content
                    // URI, so it falls through to the copy below.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    filePath = null;
                }
                // A path that is empty or no longer points to an existing file is replaced by a
                // copy made in app files.
                if(StringUtils.isEmpty(filePath)||!new File(filePath).exists()){
                    filePath= copyToAppFiles(fileUri,Ioc.getIoc().getApplication());
                }
            } else if (isMediaDocument(fileUri)) {
                String docId = DocumentsContract.getDocumentId(fileUri);
                String[] docIdArr = docId.split(":");
                // An id like "image:42" picks the image table and queries _id=42.
                String type = docIdArr[0];
                Uri contentUri = null;
                if("image".equals(type)){
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }else if("video".equals(type)){
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }else if("audio".equals(type)){
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{docIdArr[1]};
                filePath =  getDataColumn(context, contentUri, selection, selectionArgs);

                if(StringUtils.isEmpty(filePath)||!new File(filePath).exists()){
                    filePath= copyToAppFiles(fileUri,Ioc.getIoc().getApplication());
                }
            }
        } else if ("content".equalsIgnoreCase(fileUri.getScheme())) {
            filePath =  getDataColumn(context, fileUri, null, null);
            if(StringUtils.isEmpty(filePath)||!new File(filePath).exists()){
                filePath=copyToAppFiles(fileUri,Ioc.getIoc().getApplication());
            }
        } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
            // File URIs already carry a local path, so it is returned without any check.
            filePath = fileUri.getPath();
        }
        return filePath;
    }



    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean hasCookie(Context context){
        String cookie= (String) SpUtils.get(context, "Cookie","");
        // Logs only whether a cookie is present, not its value.
        Log.i("enterway","cookie present:"+!StringUtils.isEmpty(cookie));
        if(StringUtils.isEmpty(cookie)){
            return false;
        }
        return true;
    }
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean endsWithWordSegment(String text) {
        // Matches a '/' followed by exactly one word character at the end: "a/b" is true, and
        // "a/bc" is false.
        Pattern p = Pattern.compile("/\\w$");
        Matcher matcher = p.matcher(text);
        if (matcher.find()) {
            return true;
        } else{
            return false;
        }
    }

    /**
     * 图片请求
     * @return
     */
    public static boolean isImageGetUrl(String url) {
        // A plain substring test: any URL containing one of the two image-get fragments counts,
        // whatever comes before or after it.
        if (StringUtils.isEmpty(url)) return false;
        if (url.contains("stage-res.app.example/v1/image/get") || url.contains("res.app.example/v1/image/get")) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean isLogin(Context context){
        // Missing keys read as not logged in.
        return (boolean) SpUtils.get(context,"isLogin",false);
    }


    /**
     * 将 srcIndex 处的元素移动到 destIndex，中间元素依次挪位
     */
    public static <T> void moveItem(List<T> list, int srcIndex, int destIndex) {
        // Example: [a,b,c,d] moving 0 to 2 shifts b and c left and gives [b,c,a,d]. Equal indices
        // change nothing, and indices out of range throw from list.get or list.set.
        if (list == null) {
            throw new IllegalStateException("The list can not be empty...");
        }
        T t = list.get(srcIndex);
        if (srcIndex < destIndex) {
            for (int i = srcIndex; i < destIndex; i++) {
                T next = list.get(i + 1);
                list.set(i, next);
            }
            list.set(destIndex, t);
        }
        if (srcIndex > destIndex) {
            for (int i = srcIndex; i > destIndex; i--) {
                T previous = list.get(i - 1);
                list.set(i, previous);
            }
            list.set(destIndex, t);
        }
    }


    public static void logout(Context context){
        // Session keys are cleared first, then app data. The "loginout" event is posted last, so
        // listeners run after both are gone.
        clearSession(context);
        AppDataCleaner.clear();
        EventBus.getDefault().post(new EventAction("loginout",null));
    }

}
