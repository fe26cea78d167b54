package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

/**
 * A picture, video, recording or song put into an article, kept by LitePal while it is uploaded.
 * type: "1" text, "2" picture, "3" video, "4" recording, "5" music. localPath is the file on the device,
 * uploadPath the file actually sent (maybe compressed), remotePath the address the server gave it and
 * showPath what the editor displays. isUpload holds "true"/"false".
 */
public class MediaRecord extends DataSupport {

    public String unique_id;
    public String type;
    public String text;
    public String localPath;
    public String uploadPath;
    public String remotePath;
    public String showPath;
    public String tempShowPath;
    public String fileMd5;
    public String ctime;
    /** Duration as text. */
    public String interval;
    public String singer;
    public String songName;
    public int width;
    public int height;
    /** 1 for the still picture taken from a video. */
    public int isVideoPic;
    /** The server's answer to the upload's initialisation (JSON). */
    public String initResult;
    /** The address the upload's initialisation gave the file (first "url" of its data). */
    public String tempRemoteUrl;
    public String isUpload = "false";
}
