package cn.finalteam.galleryfinal.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (MediaStore bucket) of the device's pictures: its id, name, cover (newest item) and
 * items, newest first. The "all" folder has id 0.
 */
public class PhotoFolderInfo {

    private long folderId;
    private String folderName;
    private MediaItem coverPhoto;
    private final List<MediaItem> photoList = new ArrayList<>();

    public PhotoFolderInfo(long folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public MediaItem getCoverPhoto() {
        return coverPhoto;
    }

    public List<MediaItem> getPhotoList() {
        return photoList;
    }

    /** Adds an item; the first one added becomes the cover. */
    public void addPhoto(MediaItem item) {
        if (coverPhoto == null) {
            coverPhoto = item;
        }
        photoList.add(item);
    }
}
