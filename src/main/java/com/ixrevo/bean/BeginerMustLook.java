/*
 * Holds a beginner video section: a more_url and a list of BeginerLook items, each with a play
 * URL, a title and a video image field.
 */
package com.ixrevo.bean;

import java.util.List;

public class BeginerMustLook {


    /**
     * list : [{"play_url":"http://media.example/v.f30.mp4","title":"mac","video_image":"bitf"},{"play_url":"http://media.example/v.f30.mp4","title":"mac","video_image":"bitf"}]
     * more_url: key
     */

    private String more_url;
    /**
     * Null until set, and getList returns the field itself, so edits to the returned list change
     * this bean.
     */
    private List<BeginerLook> list;

    public List<BeginerLook> getList() {
        return list;
    }

    public void setList(List<BeginerLook> list) {
        this.list = list;
    }

    public String getMore_url() {
        return more_url;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing BeginerMustLook; creating
     * one directly needs an outer instance, as in outer.new BeginerLook().
     */
    public class BeginerLook{

        /**
         * play_url : http://media.example/v.f30.mp4
         * title : mac
         * video_image : bitf
         */

        private String play_url;
        private String title;
        private String video_image;

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }
    }


}
