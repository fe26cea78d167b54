/*
 * Models one picked media entry (picture, video or audio) with its source path, the extra paths
 * made from it (preview, compressed, crop, output), size, duration and music details. An item is
 * built from a raw path or from a Uri that resolvePath turns into a file path, using mediaType to
 * choose the video or image lookup. Items pass between components as a Parcel, whose read and
 * write order must match field for field, or through Java serialization. Equality and hashing use
 * the path alone.
 */
package cn.finalteam.galleryfinal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.utils.MediaPathUtils;

import com.landenix.framework.app.Ioc;
import com.ixrevo.Utils.Logger;

public class MediaItem implements Parcelable, java.io.Serializable {

    private int mediaType;

    private int width;

    private int height;

    private int duration;

    private String path;

    private String displayName;

    /**
     * previewPath, compressedPath, cropPath and outputPath are public, so they are set either
     * directly or through setters; all four are carried in the parcel.
     */
    public String previewPath;
    //压缩后的图片视频
    public String compressedPath;
    //裁剪后的路径
    public String cropPath;
    public String outputPath;

    /**
     * checked is not written to the parcel, so an item rebuilt from a Parcel starts with checked
     * true whatever the sender held.
     */
    public boolean checked = true;

    /**
     * title is not parceled either, so unparceled items have a null title.
     */
    private String title ;

    private String thumbnail;

    /** MediaStore id of the item (0 when it has none). */
    private int id;
    /** For music: singer, album and the length as shown ("03:25"). */
    private String artist;
    private String album;
    private String interval;
    /** False when the picture must be uploaded as it is (e.g. already cropped), not shrunk first. */
    public boolean compress = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A null Uri gives null, a file Uri gives its path part, and a content Uri is looked up
     * through the video or image helper depending on isVideo. Any other scheme, a missing scheme
     * or an exception in the lookup falls back to the Uri's full string.
     */
    public String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            if (scheme != null) {
                if (scheme.equals("file")) {
                    return uri.getPath();
                } else if (scheme.equals("content")) {
                    // isVideo reads mediaType, so mediaType must already be set when this runs.
                    if (this.isVideo()) {
                        //视频的处理方式
                        return MediaPathUtils.getVideoPath(context.getContentResolver(), uri);
                    }
                    return MediaPathUtils.getImagePath(context.getContentResolver(), uri);
                }
            }
        } catch (Exception e) {
            // The failure is printed and also written to the app's log file under the "video" tag,
            // then control drops through to the uri.toString() fallback.
            e.printStackTrace();
            Logger.writeLogFile(Ioc.getIoc().getApplication(), "video", "获取视频路径转换  ：" + e.getMessage() + "==" + uri.toString());
        }
        return uri.toString();
    }

    public int getWidth() {
        return width;
    }

    public String getPath() {
        return path;
    }

    /**
     * Two items with the same path are equal whatever their type or other paths, and two items
     * whose paths are both null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MediaItem) {
            return TextUtils.equals(((MediaItem) obj).getPath(), getPath());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This matches equals: a null path hashes to 0, so all null-path items land in the same
        // bucket.
        String p = getPath();
        return p == null ? 0 : p.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getHeight() {
        return height;

    }

    /**
     * Type 2 is video (1 picture, 3 audio, as the app's callers use them). Every other value takes
     * the image lookup in resolvePath.
     */
    public boolean isVideo() {
        return mediaType == 2;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * Each unparcel goes through the Parcel constructor below.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public MediaItem() {
    }

    public MediaItem(int mediaType, String path) {
        this.mediaType = mediaType;
        this.path = path;
    }

    public MediaItem(int mediaType, Context context, Uri uri) {
        this.mediaType = mediaType;
        // Order matters here: mediaType is assigned on the line above so resolvePath's isVideo
        // check sees it. With the lines swapped, mediaType would still be 0 and every content Uri
        // would take the image lookup.
        this.path = resolvePath(context, uri);
    }

    public MediaItem(Parcel source) {
        // Reads must mirror writeToParcel exactly, 16 values in the same order and types. A new
        // field must go at the same position in both methods.
        mediaType = source.readInt();
        width = source.readInt();
        height = source.readInt();
        duration = source.readInt();
        path = source.readString();
        displayName = source.readString();
        previewPath = source.readString();
        compressedPath = source.readString();
        cropPath = source.readString();
        outputPath = source.readString();
        thumbnail = source.readString();
        id = source.readInt();
        artist = source.readString();
        album = source.readString();
        interval = source.readString();
        // compress travels as an int, 1 for true and 0 for false.
        compress = source.readInt() != 0;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract read back by the Parcel constructor; title and checked
        // are left out.
        dest.writeInt(mediaType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(previewPath);
        dest.writeString(compressedPath);
        dest.writeString(cropPath);
        dest.writeString(outputPath);
        dest.writeString(thumbnail);
        dest.writeInt(id);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(interval);
        dest.writeInt(compress ? 1 : 0);

    }
}
