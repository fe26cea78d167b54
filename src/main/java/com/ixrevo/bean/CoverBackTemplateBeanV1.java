/*
 * Describes back-cover templates as a three-level tree: categories hold subcategories, which hold
 * template beans, each with a list of content blocks. The nested classes are package-private, so
 * only code in com.ixrevo.bean can name them.
 */
package com.ixrevo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CoverBackTemplateBeanV1 extends BaseBean{

    /**
     * fastjson reads and writes this list under the JSON key back_covers instead of the field name
     * covers.
     */
    @JSONField(name = "back_covers")
    public List<CoverTemplateCategory> covers;

    // 一级分类
    static class CoverTemplateCategory {
        public String title_image;
        public String title_image_selected;
        public String name;
        // 二级分类
        public List<CoverTemplateSubcategory> list;
    }

    // 二级分类
    static class CoverTemplateSubcategory {
        public String title_image;
        public String title_image_selected;
        public String name;
        public List<CoverTemplateCoverBean> list;
    }

    // 模板信息
    static class CoverTemplateCoverBean {
        public String thumb;
        public int usable;
        public String style;
        public int background_editable;
        public String template_id;
        public String bc_html;
        public List<CoverTemplateContentBlock> block_list;
        public String background_color;
    }

    /**
     * Text block spec; default_text, keys and fields are separate lists, with the same names as
     * the arrays in CoverReplaceParam.
     */
    static class CoverTemplateContentBlock {
        public int block_type;
        public int sub_block_type;
        public int use_default_text;
        public int length;
        public List<String> default_text;
        public List<String> keys;
        public List<String> fields;
    }
}
