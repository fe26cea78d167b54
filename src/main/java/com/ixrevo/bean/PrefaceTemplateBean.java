package com.ixrevo.bean;

import java.util.List;

/**
 * The preface template images a book can use (Gson, answer key "preface").
 */
public class PrefaceTemplateBean extends BaseBean {

    private List<prefaceBean> preface;

    public List<prefaceBean> getPreface() {
        return preface;
    }

    /** One template: its id and the picture that shows it. */
    public static class prefaceBean {

        private String template_id;
        private String url;

        public String getTemplate_id() {
            return template_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
