/*
 * Converts an article between one HTML string and an ordered list of MediaRecord items. The layout
 * builders, insertImage and insertVideo emit markup tagged with shiqi_* classes and attributes
 * such as key, record_url, music_url and video_url. long2Short parses HTML with jsoup and turns
 * each tagged element back into a MediaRecord by those same class names and attributes, keeping
 * what is left as text. short2Long walks the list in order and calls the builders again. The type
 * codes tie both directions together: "1" text, "2" image, "3" recording, "4" video and "5" music.
 */
package com.ixrevo.utils

import app.config.Constants
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.HtmlUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.bean.MediaRecord
import com.ixrevo.model.impl.ArticleDataModel
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Entities
import java.util.Date
import java.util.UUID

class ShortLongArticleUtils {

    /**
     * These image URLs are placed into generated markup without escaping; they are vars, so a
     * change affects only markup built afterwards by this instance.
     */
    var _play_btn_url =
        "https://static.media.example/assets/img/music_play_btn.png"

    var _stop_btn_url =
        "https://static.media.example/assets/img/music_stop_btn.png"

    var _shiqi_music_animal =
        "https://static.media.example/assets/img/music_animal.gif"

    var _shiqi_record_bg =
        "https://static.media.example/assets/img/record_01.png"

    /**
     * Builds a music card as one HTML string: a wrapper div carrying key and music_url, a fixed
     * 700x120 px card with absolutely positioned cover, play button, animation, name, duration and
     * author, and a mask div over the whole wrapper.
     */
    fun getArticleMusicLayout(
        key: String,
        img_url: String,
        source_url: String,
        name: String,
        author: String,
        duration: String
    ): String {

        // Every caller-supplied value is shadowed by its escaped copy, so all later concatenation
        // uses the escaped text, in attributes as well as element content.
        val key = escapeHtml(key)
        val img_url = escapeHtml(img_url)
        val source_url = escapeHtml(source_url)
        val name = escapeHtml(name)
        val author = escapeHtml(author)
        val duration = escapeHtml(duration)

        // long2Short finds this element by its exact class string and reads music_url here, so
        // these names must stay in step with that method.
        var mHtml = "<div class=\"shiqi_music_wrapper\" " + " type=\"music\""
        mHtml += " key=\"$key\"" + " music_url=\"" + source_url + "\"" +
                " style=\"position:relative;" +
                "width:100%;\" contenteditable=\"false\">"
        // pointer-events: none lets pointer events pass through the card, and the card's fixed
        // pixel positions are what the children's left and top offsets are measured against.
        mHtml += ("       <div class=\"shiqi_music\" key=\"" + key +
                "\" style=\"" +
                "position: relative;" +
                " width: 700px;" +
                " height: 120px;" +
                "margin-left: 2px;" +
                "margin-top: 2px;" +
                " box-shadow: rgb(204, 204, 204) 0 0 10px;" +
                "pointer-events: none" +
                "\">")
        mHtml += "           <img class=\"shiqi_music_img\"" +
                " key=\"" + key + "\"" + " src=\"" + img_url + "\"" +
                " style=\"position:absolute;" +
                "left:11px;" +
                "top:12px;" +
                "width:86px;" +
                "height:86px;" +
                "\">"

        mHtml += "           <img class=\"shiqi_music_play_btn\"" +
                " key=\"" + key + "\"" +
                " src=\"" + _play_btn_url + "\"" +
                " style=\" position: absolute;" +
                "left: 586px;" +
                "top: 23px;" +
                "width: 67px;" +
                "height: 67px;" +
                "\">"

        // The animation image starts hidden with display:none; this method never shows it.
        mHtml += "           <img class=\"shiqi_music_animal\" " +
                " key=\"" + key + " \"" +
                " src=\"" + _shiqi_music_animal + "\"" +
                " style=\" display:none;" +
                "position: absolute;" +
                "left: 498px;" +
                "top: 41px;" +
                "width: 30px;" +
                "height: 30px;" +
                "\">"

        mHtml += ("           <div class=\"shiqi_music_name\" key=\"" + key +
                "\" style=\"text-align:left;" +
                "moz-user-select: -moz-none;" +
                "-moz-user-select: none;" +
                "-o-user-select:none;" +
                "-khtml-user-select:none;" +
                "-webkit-user-select:none;" +
                "-ms-user-select:none;" +
                "user-select:none;" +
                "position: absolute;" +
                "left: 146px;" +
                "top: 15px;" +
                "width: 320px;" +
                "height: 32px;" +
                "line-height:32px;" +
                "font-family:宋体;" +
                "font-size: 30px;" +
                "color:#555555;" +
                "text-overflow: ellipsis;" +
                "white-space: nowrap;" +
                "overflow: hidden;" +
                "\">")
        // The song name is element text, not an attribute; long2Short reads it back with text() on
        // the shiqi_music_name div.
        mHtml += name
        mHtml += "       </div>"

        // The duration div is hidden, yet long2Short still reads its text, so the value survives a
        // round trip.
        mHtml += ("       <div class=\"shiqi_music_duration\" key=\"" + key +
                " \" style=\"" +
                "display:none; " +
                "position: absolute;" +
                "left: 146px;" +
                "top: 66px;" +
                "width: 320px;" +
                "height: 19px;" +
                "font-family:宋体;" +
                "font-size: 14px;" +
                "color:#999;" +
                "\">")
        mHtml += duration
        mHtml += "       </div>"

        mHtml += ("       <div class=\"shiqi_music_author\" key=\"" + key +
                "\" style=\"text-align:left;" +
                "moz-user-select: -moz-none;" +
                "-moz-user-select: none;" +
                "-o-user-select:none;" +
                "-khtml-user-select:none;" +
                "-webkit-user-select:none;" +
                "-ms-user-select:none;" +
                "user-select:none;" +
                "position: absolute;" +
                "left: 146px;" +
                "top: 60px;" +
                "width: 320px;" +
                "height: 19px;" +
                "font-family:宋体;" +
                "font-size: 25px;" +
                "color:#999;" +
                "\">")
        mHtml += author
        mHtml += "       </div>"

        mHtml += "   </div>"

        // A transparent, non-editable overlay covering the whole wrapper, placed after the card so
        // it sits above it in the stacking order.
        mHtml += ("   <div class=\"shiqi_mask\"" +
                " style=\" position: absolute;" +
                "left: 0;" +
                "top: 0;" +
                "width:100%;" +
                "height:100%;" +
                "background-color: rgba(0,0,0,0);" +
                "-webkit-user-modify:read-only;" +
                "\" contenteditable=\"false\">")

        mHtml += "   </div>"

        mHtml += "</div>"
        return mHtml
    }

    /**
     * Same card structure as the music layout but without an author, with a name attribute on the
     * wrapper and record_url in place of music_url; one style variable is reassigned for each
     * child.
     */
    fun getArticleRecordLayout(
        key: String,
        img_url: String,
        source_url: String,
        name: String,
        duration: String
    ): String {
        val key = escapeHtml(key)
        val img_url = escapeHtml(img_url)
        val source_url = escapeHtml(source_url)
        val name = escapeHtml(name)
        val duration = escapeHtml(duration)

        var mHtml = "<div class=\"shiqi_record_wrapper\" type=\"record\""
        mHtml += " key=\"$key\" name=\"$name\" record_url=\"$source_url\" style=\"position: relative; width:100%;\"> "

        // style is overwritten before each child, so every style string is used right after it is
        // assigned.
        var style = "position:relative; " +
                "width: 700px; " +
                "height: 120px;" +
                "margin-left: 2px;" +
                "margin-top: 2px;" +
                " box-shadow: rgb(204, 204, 204) 0 0 4px;" +
                "pointer-events: none"
        // The card div, the images and the text divs all carry the same escaped key.
        mHtml += "   <div class=\"shiqi_record\" key=\"$key\" style=\"$style\">"

        style = ("position: absolute;" +
                " left: 11px;" +
                " top: 12px;" +
                " width: 86px;" +
                " height: 86px;" +
                " max-width: 100%;" +
                " margin: 10px 0px;")
        mHtml += ("       <img class=\"shiqi_record_img\"" +
                " key=\"$key\"" + " src=\"" + img_url + "\"" + " style=\"")
        mHtml += "$style\"> "

        style = ("position: absolute;" +
                " left: 586px; " +
                "top: 23px;" +
                " width: 67px;" +
                " height: 67px;" +
                " max-width: 100%;" +
                " margin: 10px 0px;")
        mHtml += ("       <img class=\"shiqi_record_play_btn\"" +
                " key=\"$key\"" + " src=\"${_play_btn_url}\"" +
                " style=\"")
        mHtml += "$style\">"

        style = ("display: none;" +
                " position: absolute;" +
                " left: 498px;" +
                " top: 41px;" +
                " width: 30px;" +
                " height: 30px;" +
                " max-width: 100%;" +
                " margin: 10px 0px;")
        mHtml += ("       <img class=\"shiqi_record_animal\"" +
                " key=\"$key\" src=\"" +
                _shiqi_music_animal +
                "\" style=\"")
        mHtml += "$style\">"

        style = (" position: absolute;" +
                "left: 146px;" +
                "top: 15px;" +
                "width: 320px;" +
                "height: 30px;" +
                "font-family:宋体;" +
                "font-size: 30px;" +
                "color:#555555;" +
                "white-space: nowrap;" +
                "overflow:hidden;" +
                "text-overflow:ellipsis")
        // long2Short reads the recording name from this div's text, not from the wrapper's name
        // attribute.
        mHtml += ("       <div class=\"shiqi_record_name\"" +
                " key=\"" + key + "\"" +
                " style=\"" + style + "\">")
        mHtml += name
        mHtml += "       </div>"

        style = ("position: absolute;" +
                "left: 146px;" +
                "top: 60px;" +
                "width: 320px;" +
                "height: 25px;" +
                "font-family:宋体;" +
                "font-size: 25px;" +
                "color:#999")
        // The duration stays visible here, unlike the music card.
        mHtml += ("       <div class=\"shiqi_record_duration\"" +
                " key=\"$key\"" +
                " style=\"")
        mHtml += "$style\">"

        mHtml += duration
        mHtml += "       </div>"
        mHtml += "   </div>"

        // The mask closes itself in the same string; the card div was already closed just above.
        mHtml += ("   <div class=\"shiqi_mask\"" +
                " style=\"position: absolute;" +
                " left: 0;" +
                " top: 0;" +
                " width:100%;" +
                " height: 100%;" +
                "-webkit-user-modify:read-only;\"" + " contenteditable=\"false\"></div>")
        mHtml += "</div>"

        return mHtml
    }

    /**
     * Date().time is a Long and Math.random() a Double, so the sum is a Double printed in E
     * notation: a clock of 1000000000000 ms plus 0.25 gives the id "1.00000000000025E12". The
     * trailing <br/> is the one long2Short drops after an image.
     */
    fun insertImage(url: String): String {
        return "<img id=\"" + (Date().time + Math.random()) + "\"" + " class=\"shiqi_image\"" + " src=\"" + escapeHtml(url) + "\"" + " alt=\"shiqi_image\" /><br/>"
    }

    /**
     * Every caller-supplied string in the builders passes through jsoup's Entities.escape; the
     * fixed button and animation URLs do not.
     */
    private fun escapeHtml(value: String): String {
        return Entities.escape(value)
    }

    /**
     * The video is stored as an img whose src is the cover image; long2Short reads video_url,
     * image_width and image_height back from it. The Int sizes are written as plain numbers.
     */
    fun insertVideo(
        imageUrl: String,
        videoUrl: String,
        imageWidth: Int,
        imageHeight: Int
    ): String {
        return "<img class=\"shiqi_video\" image_width=\"$imageWidth\" image_height=\"$imageHeight\" video_url=\"${escapeHtml(videoUrl)}\" src=\"${escapeHtml(imageUrl)}\"></img>"
    }

    /**
     * 将长微刊，转成短微刊
     */
    fun long2Short(content: String, isEdit: Boolean): ArrayList<MediaRecord> {
        // The result always starts with one type "1" record; after it come media records in
        // document order, and the first record's text holds the HTML that remains once the media
        // elements are removed.
        val mediaRecords: ArrayList<MediaRecord> = ArrayList()
        // dao is used only to look up existing MediaRecord rows by path, so known media is reused
        // instead of being created again.
        val dao = ArticleDataModel(Ioc.getIoc().application)

        // This text record is added before parsing, so it stays at index 0 even when content is
        // empty.
        val record = MediaRecord()
        record.type = "1"
        mediaRecords.add(record)
        // In edit mode a second, blank record goes at index 1; its type is not set here.
        if (isEdit) {
            val addMusicVideo = MediaRecord()
            mediaRecords.add(addMusicVideo)
        }
        // For null or empty content the list holds only the leading record(s), and the first
        // record's text is never assigned.
        if (!StringUtils.isEmpty(content)) {
            val doc: Document = Jsoup.parse(content)

            // allElements is a list taken once in document order, so element.remove() detaches
            // nodes from the tree without shifting indexes. Children of a removed wrapper are
            // still visited, but their classes fall into the else branch.
            val elements = doc.allElements
            for ((index, element) in elements.withIndex()) {

                // className() returns the whole class attribute, so an element with extra classes
                // matches none of the cases below.
                val className = element.className()
                val tagName = element.tagName()

                // Example: for "<img class=\"shiqi_image\"/><br/>" the br's index minus one is the
                // img, because an img has no children coming between them in document order, so
                // that br is removed along with the image.
                if ("br".equals(tagName, true)) {
                    // drop the br that directly follows an image
                    var isCut = false
                    val sImgIndex = index - 1
                    // index - 1 is -1 for the first element, which gives null and keeps the br.
                    val preClassName = (if (sImgIndex >= 0 && sImgIndex < elements.size) elements[sImgIndex] else null)?.className()
                    if (preClassName != null && !StringUtils.isEmpty(preClassName)) {
                        if (preClassName == "shiqi_image") {
                            isCut = true
                        }
                    }

                    if (isCut) {
                        element.remove()
                    }
                } else {
                    var url: String
                    var key: String
                    when (className) {
                        "shiqi_record_wrapper" -> {
                            // key and the wrapper's name attribute are read but not used; the name
                            // is replaced by the inner div's text two lines down.
                            key = element.attr("key")
                            var name = element.attr("name")
                            url = element.attr("record_url")
                            var imgUrl = element.getElementsByClass("shiqi_record_img").attr("src")
                            name = element.getElementsByClass("shiqi_record_name").text()
                            val duration = element.getElementsByClass("shiqi_record_duration").text()

                            // With an empty record_url no record is added, but the element is
                            // still removed from the text.
                            if (url.isNotEmpty()) {
                                // The stored row is looked up first by local path, then by remote
                                // path; only when both miss is a new type "3" record built.
                                val dbRecord = dao.getMediaByLocalPath(url)
                                    ?: dao.getMediaByRemotePath(url) ?: MediaRecord().apply {
                                        this.type = "3"//音频
                                        this.unique_id = UUID.randomUUID().toString()
                                        // ctime is the millisecond clock times 1000, written as a
                                        // decimal string.
                                        this.ctime = (System.currentTimeMillis() * 1000).toString() + ""
                                        this.songName = if (!StringUtils.isEmpty(name)) name else ""
                                        this.interval =
                                            if (!StringUtils.isEmpty(duration)) duration else ""
                                        // A URL starting with "http" counts as remote; anything
                                        // else is treated as a local file and also set as
                                        // uploadPath.
                                        if (url.startsWith("http")) {
                                            this.remotePath = url
                                        } else {
                                            this.localPath = url
                                            this.uploadPath = url
                                        }
                                    }

                                // showPath is overwritten with the card image even on a record
                                // found in dao.
                                dbRecord.showPath = imgUrl
                                mediaRecords.add(dbRecord)
                            }
                            //删除音频
                            element.remove()
                        }
                        "shiqi_image" -> {
                            // For images the src itself serves as both key and path.
                            key = element.attr("src")
                            var path: String
                            if (key.isNotEmpty()) {
                                path = key
                                // Three lookups are tried in order: show path, temporary show
                                // path, then remote path. The first non-null one wins.
                                var imgRecord = dao.getMediaByShowPath(path)
                                imgRecord = imgRecord ?: dao.getMediaByTempShowPath(path)
                                imgRecord = imgRecord ?: dao.getMediaByRemotePath(path)
                                imgRecord = imgRecord ?: MediaRecord().apply {
                                    this.type = "2"
                                    this.unique_id = UUID.randomUUID().toString()
                                    this.ctime = (System.currentTimeMillis() * 1000).toString() + ""
                                    this.showPath = path
                                    // A new image record gets remotePath only when
                                    // ShiqiUtils.isLocalPath says the path is not local; showPath
                                    // is always set.
                                    if (!ShiqiUtils.isLocalPath(path)) {
                                        this.remotePath = path
                                    }

                                }
                                mediaRecords.add(imgRecord)
                            }
                            //删除图片
                            element.remove()
                        }
                        "shiqi_video" -> {
                            key = element.attr("src")
                            url = element.attr("video_url")
                            var width = element.attr("image_width")
                            var height = element.attr("image_height")
                            // An empty video_url adds nothing, yet the img is still removed.
                            if (url.isNotEmpty()) {
                                // The local path is looked up first, then the remote url.
                                var videoRecord = dao.getMediaByLocalPath(url) ?: dao.getMediaByRemotePath(url)
                                videoRecord = videoRecord ?: MediaRecord().apply {
                                    this.type = "4" //视频
                                    this.unique_id = UUID.randomUUID().toString()
                                    this.ctime = (System.currentTimeMillis() * 1000).toString() + ""
                                    this.showPath = key
                                    // A non-empty but non-numeric size makes toInt() throw a
                                    // NumberFormatException.
                                    if (!StringUtils.isEmpty(width)) {
                                        this.width = width.toInt()
                                    }
                                    if (!StringUtils.isEmpty(height)) {
                                        this.height = height.toInt()
                                    }
                                    // A path counts as local either through ShiqiUtils.isLocalPath
                                    // or by not starting with "http"; only the remaining URLs
                                    // become remotePath.
                                    if (ShiqiUtils.isLocalPath(url) || !url.startsWith("http")) {
                                        this.localPath = url
                                        this.uploadPath = url
                                    } else {
                                        this.remotePath = url
                                    }
                                }
                                mediaRecords.add(videoRecord)
                            }
                            //删除图片
                            element.remove()

                        }
                        "shiqi_music_wrapper" -> {
                            // Music is read like a recording, but the author also becomes singer,
                            // and the cover goes into showPath only on a newly built record.
                            key = element.attr("key")
                            var name = element.attr("name")
                            url = element.attr("music_url")
                            var imgUrl = element.getElementsByClass("shiqi_music_img").attr("src")
                            name = element.getElementsByClass("shiqi_music_name").text()
                            var authName = element.getElementsByClass("shiqi_music_author").text()
                            var duration = element.getElementsByClass("shiqi_music_duration").text()

                            if (url.isNotEmpty()) {
                                val dbRecord = dao.getMediaByLocalPath(url)
                                    ?: dao.getMediaByRemotePath(url) ?: MediaRecord().apply {
                                        this.type = "5"//音频
                                        this.showPath = imgUrl
                                        this.unique_id = UUID.randomUUID().toString()
                                        this.ctime = (System.currentTimeMillis() * 1000).toString() + ""
                                        this.songName = if (!StringUtils.isEmpty(name)) name else ""
                                        this.interval =
                                            if (!StringUtils.isEmpty(duration)) duration else ""
                                        this.singer = if (!StringUtils.isEmpty(authName)) authName else ""
                                        if (url.startsWith("http")) {
                                            this.remotePath = url
                                        } else {
                                            this.localPath = url
                                            this.uploadPath = url
                                        }
                                    }

                                // A record found in dao is added unchanged, keeping its own
                                // showPath, unlike the recording branch.
                                mediaRecords.add(dbRecord)
                            }
                            //删除音频
                            element.remove()
                        }
                        else -> {

                        }
                    }
                }
            }

            // This is taken after the loop, so the body HTML no longer holds the removed media
            // elements or the brs that followed images.
            val body = doc.body()
            val bodyHtml = body.html()

            record.text = bodyHtml

            if (!StringUtils.isEmpty(record.text)) {
                // HtmlUtils.replaceRegexLiteral is called with "\n" and "", so the stored text
                // should carry no line breaks.
                record.text = HtmlUtils.replaceRegexLiteral(record.text, "\n", "")
            }

        }

        return mediaRecords
    }

    /**
     * 将短微刊，转成长微刊
     */
    fun short2Long(mediaRecords: ArrayList<MediaRecord>): String {
        // Appends each record's markup in list order, so the article order follows the list order.
        // Records of any other type, such as the blank edit-mode entry, add nothing.
        val sb = StringBuilder()
        for ((i, item) in mediaRecords.withIndex()) {
            // item?.type tolerates null entries, which fall into the else branch.
            when (item?.type) {
                "1" -> {
                    // Text records are appended as raw HTML without escaping, because they hold
                    // the markup that long2Short kept.
                    if (!StringUtils.isEmpty(item.text)) {
                        sb.append(item.text)
                    }
                }
                "2" -> {
                    // Images are rebuilt from showPath only; remote and local paths are not
                    // consulted.
                    val imgUrl: String = item.showPath
                    sb.append(insertImage(imgUrl))
                }
                "3" -> {
                    // prefer the remote path, fall back to the local one
                    var url = item.remotePath
                    if (StringUtils.isEmpty(url)) {
                        url = item.localPath
                    }


                    val key = item.unique_id
                    // Recordings always get the same default cover, whatever showPath holds.
                    val img_url = Constants.MusicAssets.RECORD_DEFAULT_IMG
                    val source_url = url
                    val name = item.songName
                    val duration = item.interval

                    sb.append(getArticleRecordLayout(key, img_url, source_url, name, duration))
                }
                "4" -> {
                    val key = item.showPath
                    // Video prefers remotePath and falls back to uploadPath, while showPath is
                    // passed as the cover.
                    val url = if (StringUtils.isEmpty(item.remotePath)) item.uploadPath else item.remotePath
                    val source_url = url
                    sb.append(insertVideo(key, source_url, item.width, item.height))
                }
                "5" -> {
                    val key = item.unique_id
                    val img_url = item.showPath
                    // Prefers remotePath and falls back to the local path, as in type "3".
                    val source_url = if (StringUtils.isEmpty(item.remotePath)) item.localPath else item.remotePath
                    val name = item.songName
                    val author = item.singer
                    val duration = item.interval

                    sb.append(getArticleMusicLayout(key, img_url, source_url, name, author, duration))
                }
                else -> {

                }
            }
        }

        // An empty list gives an empty string.
        return sb.toString()

    }

}
