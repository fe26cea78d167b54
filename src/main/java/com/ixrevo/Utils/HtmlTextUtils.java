package com.ixrevo.Utils;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Text views of article HTML.
 */
public class HtmlTextUtils {

    /** The text of the HTML without tags, entities decoded and white space collapsed. */
    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Jsoup.parse(html).text();
    }

    /**
     * The article HTML for a share text: pictures, audio, video, scripts, styles and embedded
     * frames are removed, so only the text markup remains.
     */
    public static String getShareText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        Document doc = Jsoup.parse(html);
        doc.select("img, audio, video, source, script, style, iframe, object, embed").remove();
        return doc.body().html();
    }
}
