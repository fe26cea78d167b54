/*
 * Scans article HTML strings for media references and converts text for HTML display. getImageSrcs
 * cuts the HTML before each img tag and reads the src attributes by hand. cacheRemoteImages
 * downloads those remote images into local files and records them through ArticleDataModel.
 * getImgUrls does a similar scan with Jsoup, while getRecordUrls and getVideoUrls split the text
 * before each record_url or video_url key using replaceRegexLiteral, which relies on
 * escapeRegexChars. The remaining methods are plain string escapes, and nothing is shared between
 * calls.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import udesk.org.jivesoftware.smack.util.StringUtils;

public class HtmlUtils {
    /**
     * Downloads each remote image src in html once and stores a media record for it. Nothing
     * happens without a network, and a failed download is only logged before moving to the next
     * image.
     */
    public static void cacheRemoteImages(Context context, String html) {
        for (String src : getImageSrcs(html)) {
            // The http test also matches https URLs. Sources already under the SD card root are
            // treated as local and skipped.
            if (!StringUtils.isEmpty(src) && !src.startsWith(SdCardUtils.getSDRoot())
                    && (src.startsWith("http") || src.startsWith("https"))) {
                // An existing record for this remote path is reused, so its unique id is kept.
                // Otherwise a new record is filled in, but it is stored only after a successful
                // download.
                MediaRecord record = new ArticleDataModel(context).getMediaByRemotePath(src);
                if (record == null) {
                    record = new MediaRecord();
                    record.unique_id = UUID.randomUUID().toString();
                    record.type = "2";
                    record.ctime = ShiqiUtils.getCurrentTime();
                    record.remotePath = src;
                    record.isUpload = "true";
                }
                // Skip images that already have a non-empty local copy
                if (!TextUtils.isEmpty(record.showPath) && new File(record.showPath).exists() && new File(record.showPath).length() != 0) {
                    continue;
                }
                try {
                    if (NetWorkUtils.isNetWork(context)) {
                        // The file name is the MD5 of the URL as found in the HTML, taken before
                        // the suffix below is added, so the same image always maps to the same
                        // file.
                        String imgPath = SdCardUtils.getImgPath(context, MD5.encode(src) + ".jpg");
                        if (!Pattern.compile("/\\w$").matcher(src).find()) {
                            src = src + "/m";
                        }
                        new ViewData(context).download(src, imgPath, true);
                        File file = new File(imgPath);
                        // A missing or zero-length file leaves the record unsaved, so a later call
                        // tries the download again.
                        if (file.exists() && file.length() > 0L) {
                            record.showPath = imgPath;
                            record.localPath = imgPath;
                            record.uploadPath = imgPath;
                            new ArticleDataModel(context).saveMedia(record);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String escapeAngleBrackets(String text) {
        return !StringUtils.isNullOrEmpty(text) ? text.replaceAll("<", "&lt;").replaceAll(">", "&gt;") : text;
    }

    /**
     * Backslash-escapes regex metacharacters so that text matches literally. For example, "a.b"
     * becomes "a\.b".
     */
    public static String escapeRegexChars(String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            // The backslash is escaped first. If it came later, it would double the backslashes
            // already added for the other characters.
            for (String special : new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "<", ">", "|"}) {
                if (text.contains(special)) {
                    text = text.replace(special, "\\" + special);
                }
            }
        }
        return text;
    }

    public static String unescapeAngleBrackets(String text) {
        return !StringUtils.isNullOrEmpty(text) ? text.replaceAll("&lt;", "<").replaceAll("&gt;", ">") : text;
    }

    public static String escapeNewlines(String text) {
        // Besides newlines, each space becomes &nbsp;, so "a b\nc" turns into "a&nbsp;b<br>c".
        return !StringUtils.isNullOrEmpty(text) ? text.replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;") : text;
    }

    public static List<String> getRecordUrls(String html) {
        List<String> urls = new ArrayList<>();
        try {
            if (!com.landenix.framework.util.StringUtils.isEmpty(html)) {
                // Splitting before each "record_url" puts every occurrence at a line start.
                // substring(12) skips the ten-character key plus two more characters, so
                // record_url="a.mp3" yields a.mp3, cut at the next double quote. A line without a
                // later quote throws, and the catch ends the scan, keeping the URLs found so far.
                for (String line : replaceRegexLiteral(html, "record_url", "\nrecord_url").split("\n")) {
                    if (line.startsWith("record_url")) {
                        String rest = line.substring(12);
                        String url = rest.substring(0, rest.indexOf("\""));
                        if (!com.landenix.framework.util.StringUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    public static Set<String> getImageSrcs(String html) {
        Set<String> srcs = new HashSet<>();
        if (!TextUtils.isEmpty(html)) {
            try {
                // Any spaces after "<" and any case of "img" match, and each match is rewritten as
                // a lowercase "<img " on a new line. Each piece is then trimmed and kept only if
                // it starts with that text.
                String[] parts = html.replaceAll("< *(?i)img ", "\n<img ").split("\n");
                if (parts == null || parts.length == 0) {
                    return srcs;
                }
                for (String part : parts) {
                    String tag = part.trim();
                    if (!com.landenix.framework.util.StringUtils.isEmpty(tag) && tag.startsWith("<img ")) {
                        if (tag.contains(">")) {
                            String openTag = tag.substring(0, tag.indexOf(">"));
                            // Tags whose opening part has a class starting with the prefix tested
                            // here are skipped, unless the class is one of the video or image
                            // variants also checked.
                            if (openTag.contains("class=\"shiqi") && !openTag.contains("class=\"shiqi_video") && !openTag.contains("class=\"shiqi_image")) {
                                continue;
                            }
                        }
                        String src = "";
                        if (tag.contains("src=\"")) {
                            String afterSrc = tag.substring(tag.indexOf("src=\"") + "src=\"".length());
                            src = afterSrc.substring(0, afterSrc.indexOf("\""));
                        } else if (tag.contains("src='")) {
                            String afterSrc = tag.substring(tag.indexOf("src='") + "src='".length());
                            src = afterSrc.substring(0, afterSrc.indexOf("'"));
                        }
                        // The second lookup requires a leading space. It recovers cases where the
                        // first match hit an attribute ending in src: for <img data-src=""
                        // src="a.jpg">, the first lookup gives "" and this one gives a.jpg.
                        if (StringUtils.isEmpty(src)) {
                            if (tag.contains(" src=\"")) {
                                String afterSrc = tag.substring(tag.indexOf(" src=\"") + " src=\"".length());
                                src = afterSrc.substring(0, afterSrc.indexOf("\""));
                            } else if (tag.contains(" src='")) {
                                String afterSrc = tag.substring(tag.indexOf(" src='") + " src='".length());
                                src = afterSrc.substring(0, afterSrc.indexOf("'"));
                            }
                        }
                        // File-scheme sources are dropped, and the HashSet removes duplicates. A
                        // src missing its closing quote throws, which ends the scan with the srcs
                        // found so far.
                        if (!src.startsWith("file") && !com.landenix.framework.util.StringUtils.isEmpty(src)) {
                            srcs.add(src);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return srcs;
    }

    public static List<String> getImgUrls(String html) {
        List<String> urls = new ArrayList<>();
        if (!com.landenix.framework.util.StringUtils.isEmpty(html)) {
            // Jsoup handles attribute order, quoting and case. Results keep document order and
            // duplicates.
            ArrayList<Element> elementsByTag = Jsoup.parse(html).getElementsByTag("img");
            if (elementsByTag != null) {
                for (Element element : elementsByTag) {
                    String className = element.attr("class");
                    String src = element.attr("src");
                    // An img is skipped when it has no src, or when its class contains the prefix
                    // tested here but not the image variant. Unlike getImageSrcs, the video
                    // variant is skipped here.
                    if ((!com.landenix.framework.util.StringUtils.isEmpty(className) && !className.contains("shiqi_image") && className.contains("shiqi")) || com.landenix.framework.util.StringUtils.isEmpty(src)) {
                        continue;
                    }
                    urls.add(src);
                }
            }
        }
        return urls;
    }

    public static List<String> getVideoUrls(String html) {
        List<String> urls = new ArrayList<>();
        try {
            if (!com.landenix.framework.util.StringUtils.isEmpty(html)) {
                for (String line : replaceRegexLiteral(html, "video_url", "\nvideo_url").split("\n")) {
                    if (line.startsWith("video_url")) {
                        // Works like getRecordUrls: substring(11) skips the nine-character key and
                        // two more characters, so video_url="v.mp4" yields v.mp4.
                        String rest = line.substring(11);
                        String url = rest.substring(0, rest.indexOf("\""));
                        if (!com.landenix.framework.util.StringUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * text must be non-null. Returns true if any character of the class occurs anywhere in text.
     */
    public static boolean hasSpecialChars(String text) {
        return Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]").matcher(text).find();
    }

    public static String replaceRegexLiteral(String text, String target, String replacement) {
        // Only target is escaped. replacement is still interpreted by replaceAll, so a $ or
        // backslash in it acts as a group reference or escape. A null or empty text or target
        // returns text unchanged.
        return (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) ? text : text.replaceAll(escapeRegexChars(target), replacement);
    }
}
