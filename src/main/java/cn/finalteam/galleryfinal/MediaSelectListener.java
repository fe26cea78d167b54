/*
 * Declares one callback that receives a position and the media item that changed there.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.MediaItem;

public interface MediaSelectListener {
    void onMediaItemChanged(int position, MediaItem mediaItem);
}
