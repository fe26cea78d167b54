/*
 * Holds a catalog template list response: an error code and message plus catalog entries, each
 * with a template id, a thumbnail and a url. Unlike the other beans here that extend BaseBean, it
 * keeps its own package-private error fields.
 */
package com.ixrevo.bean;

import java.util.List;

public class CatalogTemplateBean {

    int err_code;
    String err_msg;
    List<catalogBean> catalog;

    public List<catalogBean> getCatalog() {
        return catalog;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setCatalog(List<catalogBean> catalog) {
        this.catalog = catalog;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    @Override
    public String toString() {
        return "CatalogTemplateBean{" +
                "catalogs=" + catalog +
                ", err_code=" + err_code +
                ", err_msg='" + err_msg + '\'' +
                '}';
    }

    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing
     * CatalogTemplateBean, and code outside must create it with outer.new catalogBean().
     */
    public class catalogBean {

        String template_id;
        String thumb;
        String url;

        public String getTemplate_id() {
            return template_id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
