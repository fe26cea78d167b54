/*
 * Holds level data as three nested groups of counts and limits, plus an error message and code, on
 * top of LoadBean. Available, Medias and Rights are inner (non-static) classes, so building one
 * directly needs an enclosing instance, e.g. level.new Rights(). Outside the package, only
 * available can be replaced; the other groups and the error fields have getters only.
 */
package com.ixrevo.bean;

public class PhotoBookLevel extends LoadBean {
    Rights rights;//等级权限
    Medias medias;//云素材
    Available available;//云相册
    /**
     * err_msg starts as null and err_code as 0 until filled in.
     */
    String err_msg;
    int err_code;

    public Available getAvailable() {
        return available;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Medias getMedias() {
        return medias;
    }

    public Rights getRights() {
        return rights;
    }

    /**
     * The only outer setter; it replaces the whole Available group at once.
     */
    public void setAvailable(Available available) {
        this.available = available;
    }

    /**
     * Two int counts, images and pages, each 0 until set.
     */
    public class Available {
        int images;
        int pages;

        public int getImages() {
            return images;
        }

        public int getPages() {
            return pages;
        }

        public void setImages(int images) {
            this.images = images;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }
    }

    /**
     * Three int counts, one per media kind, each 0 until set.
     */
    public class Medias {
        int audios;
        int images;
        int videos;

        public int getAudios() {
            return audios;
        }

        public int getImages() {
            return images;
        }

        public int getVideos() {
            return videos;
        }

        public void setAudios(int audios) {
            this.audios = audios;
        }

        public void setImages(int images) {
            this.images = images;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }
    }

    /**
     * Ten private values: audio_duration and video_duration are long, the rest int, and is_top and
     * more_font are stored as ints rather than booleans.
     */
    public class Rights {
        private long audio_duration;

        private int audios;

        private int grade;

        private int images;

        private int is_top;

        private int level;

        private int more_font;

        private int pdfs;

        private long video_duration;

        private int videos;

        public long getAudio_duration() {
            return audio_duration;
        }

        public int getAudios() {
            return audios;
        }

        public int getGrade() {
            return grade;
        }

        public int getImages() {
            return images;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getLevel() {
            return level;
        }

        public int getMore_font() {
            return more_font;
        }

        public int getPdfs() {
            return pdfs;
        }

        public long getVideo_duration() {
            return video_duration;
        }

        public int getVideos() {
            return videos;
        }

        public void setAudio_duration(long audio_duration) {
            this.audio_duration = audio_duration;
        }

        public void setAudios(int audios) {
            this.audios = audios;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setImages(int images) {
            this.images = images;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setLevel(int level) {
            this.level = level;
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
}
