/*
 * Opens the right viewer for a tapped editor media element, by its type value. Type "1" plays a
 * video if a stored record with that show path has type "4", else it can open the photo preview.
 * Type "2" is handed to ShiqiUtils.openMedia. Type "3" plays a video found by remote URL, by show
 * path, or by the raw URL. Every launch sets FLAG_ACTIVITY_NEW_TASK, so a non-activity context can
 * start it.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landenix.framework.util.StringUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.activity.PhotoPreviewActivity;
import com.ixrevo.activity.VideoPlayActivity;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaClickHandler {

    public static void handleMediaClick(Context mContext, ActionMessage actionMessage, String content,boolean needToPanoramic) {
        String type = actionMessage.getValue(KeyNames.typeKey);
        String src = actionMessage.getValue(KeyNames.srcKey);
        String url = actionMessage.getValue(KeyNames.mediaUrlKey);
        if ("1".equals(type)) {
            if (StringUtils.isEmpty(src))
                return;
            ArticleDataModel articleDataModel = new ArticleDataModel(mContext);
            // Records whose show path equals src; the first of type "4" is played instead of
            // showing a preview.
            List<MediaRecord> mediaRecords = articleDataModel.getMediaListByShowPath(src);
            if (mediaRecords != null) {
                for (MediaRecord mediaRecord : mediaRecords) {
                    if ("4".equals(mediaRecord.type)) {
                        //视频播放
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        // The local file is used only if it exists and is non-empty; otherwise
                        // remotePath is passed as the url.
                        if (!TextUtils.isEmpty(mediaRecord.localPath) && new File(mediaRecord.localPath).exists() && new File(mediaRecord.localPath).length() > 0) {
                            intent.putExtra("url", mediaRecord.localPath);
                        } else {
                            intent.putExtra("url", mediaRecord.remotePath);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    }
                }
            }
            // Without needToPanoramic, a tap on a non-video element ends here.
            if(!needToPanoramic){
                return;
            }
            ArrayList<String> photos=new ArrayList<>();
            int index = 0;
            // With HTML content, each img URL becomes a preview page and index points at the last
            // one equal to src. E.g. [a,b,a] with src a gives index 2. If src is absent, index
            // stays 0.
            if (!StringUtils.isEmpty(content)) {
                List<String> imgUrls = HtmlUtils.getImgUrls(content);
                for (int i = 0; i < imgUrls.size(); i++) {
                    if (imgUrls.get(i).equals(src)){
                        index=i;
                    }
                    photos.add(imgUrls.get(i));
                }
            }else
                photos.add(src);

            Intent preview = new Intent(mContext, PhotoPreviewActivity.class);
            preview.putStringArrayListExtra("photos", photos);
            preview.putExtra("index", index);
            preview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(preview);
        } else if ("2".equals(type)) {
            String imgType = actionMessage.getValue("media_type");
            String tag = actionMessage.getValue("key");
            // media_type and key are read by literal names, not through KeyNames.
            ShiqiUtils.openMedia(mContext, tag, imgType, url);
        } else if ("3".equals(type)) {
            MediaRecord mediaRecord = null;
            if (!StringUtils.isEmpty(url)) {
                // Only URLs starting with "http" are looked up by remote path.
                if (url.startsWith("http")) {
                    ArticleDataModel articleDataModel = new ArticleDataModel(mContext);
                    mediaRecord = articleDataModel.getMediaByRemotePath(url);
                }
            }
            // Falls back to the first type "4" record sharing src's show path.
            if (mediaRecord == null) {
                ArticleDataModel articleDataModel = new ArticleDataModel(mContext);
                List<MediaRecord> mediaRecords = articleDataModel.getMediaListByShowPath(src);

                if (mediaRecords != null) {
                    for (MediaRecord videoRecord : mediaRecords) {
                        if ("4".equals(videoRecord.type)) {
                            mediaRecord = videoRecord;
                            break;
                        }
                    }
                }
            }

            // Same rule as above: local file if present and non-empty, else remotePath.
            if (mediaRecord != null) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                if (!TextUtils.isEmpty(mediaRecord.localPath) && new File(mediaRecord.localPath).exists() && new File(mediaRecord.localPath).length() > 0) {
                    intent.putExtra("url", mediaRecord.localPath);
                } else {
                    intent.putExtra("url", mediaRecord.remotePath);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return;
            }

            // No record found: the URL is played as given.
            if (!StringUtils.isEmpty(url)) {
                //视频播放
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return;
            }

            if (StringUtils.isEmpty(src)) {
                return;
            }
        }
    }



}
