/*
 * Holds a membership level and its rights, parsed from JSON and storable as a LitePal model.
 * parseHuiyuan(json) reads the nested object named rights. parseHuiyuan(json, rightsName) builds a
 * new instance from the top-level level fields, then passes the nested rights object, if present,
 * to parseHuiyuan(json, old), which writes the counts and durations into that same instance. Keys
 * missing from the JSON become 0 or an empty string, except that the rights pass changes level
 * only when its JSON has a level key.
 */
package com.ixrevo.bean;

import com.landenix.framework.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

//等级表
public class HuiYuanLevel extends DataSupport implements Serializable {
    /**
     * Counts and flags are filled from the rights JSON; isNoExitCount is set only through its
     * setter and neither parser touches it.
     */
    public int level,audios,videos,pdfs,isNoExitCount,member_enable,images,is_top,more_font;//等级分数
    public long expire_at,audio_duration,video_duration;//到期时间
    public String level_desc,level_icon,icon;//等级描述
    /**
     * Neither parser sets these.
     */
    public String content_id,user_id;
    /**
     * Filled by the rights pass but left out of toString, as is is_top.
     */
    public int pages;

    /**
     * Shortcut that reads rights from the key named rights.
     */
    public static HuiYuanLevel parseHuiyuan(String json){
        return parseHuiyuan(json,"rights");
    }

    @Override
    public String toString() {
        return "HuiYuanLevel{" +
                "level=" + level +
                ", level_desc='" + level_desc + '\'' +
                ", level_icon='" + level_icon + '\'' +
                ", expire_at=" + expire_at +
                ", images=" + images +
                ", audios=" + audios +
                ", audio_duration=" + audio_duration +
                ", videos=" + videos +
                ", video_duration=" + video_duration +
                ", pdfs=" + pdfs +
                ", more_font=" + more_font +
                ", member_enable=" + member_enable +
                '}';
    }

    public int getIsNoExitCount() {
        return isNoExitCount;
    }

    public void setIsNoExitCount(int isNoExitCount) {
        this.isNoExitCount = isNoExitCount;
    }

    /**
     * Returns old unchanged when json is empty or malformed, and that is null if no instance was
     * passed. Otherwise it fills old in place, or a new instance when old is null, and returns it.
     * Every listed count is overwritten, and a missing key gives 0. Level is guarded with has, so
     * rights JSON without a level key keeps the level read from the outer object.
     */
    public static HuiYuanLevel parseHuiyuan(String json,HuiYuanLevel old){
        try {
            if (!StringUtils.isEmpty(json)){
                JSONObject jsonObject = new JSONObject(json);

                HuiYuanLevel level = old==null?new HuiYuanLevel():old;

                level.images = jsonObject.optInt("images");
                level.is_top = jsonObject.optInt("is_top");
                level.more_font = jsonObject.optInt("more_font");

                level.audio_duration = jsonObject.optLong("audio_duration");
                level.audios = jsonObject.optInt("audios");

                level.pdfs = jsonObject.optInt("pdfs");

                level.video_duration = jsonObject.optLong("video_duration");
                level.videos = jsonObject.optInt("videos");

                level.pages = jsonObject.optInt("pages");

                if (jsonObject.has("level"))
                    level.level = jsonObject.optInt("level");

                return level;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return old;
    }


    /**
     * Returns null for empty or malformed json. For {"level":2,"rights":{"images":10}} the result
     * has level 2, images 10 and every other count 0, because the rights pass has no level key to
     * overwrite the 2.
     */
    public static HuiYuanLevel parseHuiyuan(String json,String rightsName){
        try {
            if (!StringUtils.isEmpty(json)){
                JSONObject jsonObject = new JSONObject(json);

                HuiYuanLevel level = new HuiYuanLevel();
                level.level = jsonObject.optInt("level");
                level.level_desc = jsonObject.optString("level_desc");
                level.expire_at = jsonObject.optLong("expire_at");
                level.level_icon = jsonObject.optString("level_icon");
                level.member_enable = jsonObject.optInt("member_enable");
                level.icon = jsonObject.optString("icon");

                JSONObject rightsJson = jsonObject.optJSONObject(rightsName);
                // The nested object is turned back into text and parsed again; the rights pass
                // receives level, fills the fields in place and returns the same instance.
                if (rightsJson!=null)
                    level = parseHuiyuan(rightsJson.toString(),level);

                return level;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public int getIs_top() {
        return is_top;
    }
    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }
    public int getImages() {
        return images;
    }

    public int getAudios() {
        return audios;
    }

    public int getVideos() {
        return videos;
    }

    public int getPdfs() {
        return pdfs;
    }



    public int getLevel() {
        return level;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public String getLevel_icon() {
        return level_icon;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public long getExpire_at() {
        return expire_at;
    }

    public long getAudio_duration() {
        return audio_duration;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public int getMore_font() {
        return more_font;
    }



    public int getMember_enable() {
        return member_enable;
    }

    public void setAudios(int audios) {
        this.audios = audios;
    }

    public void setAudio_duration(long audio_duration) {
        this.audio_duration = audio_duration;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setMember_enable(int member_enable) {
        this.member_enable = member_enable;
    }

    public void setMore_font(int more_font) {
        this.more_font = more_font;
    }

    public void setPdfs(int pdfs) {
        this.pdfs = pdfs;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }
}
