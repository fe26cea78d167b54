/*
 * Describes one photo page template: thumbnail size, page size, HTML, background frame and a list
 * of blocks. getReplaceParams turns each BlockListBean into a ReplaceParam, and getReplaceParamMap
 * groups those results by a key built from both type numbers. Both methods build new objects on
 * every call, so changes to the returned objects do not reach block_list.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoTemplateBean {

    public int thumb_width;
    public int thumb_height;
    public String thumb;
    public SizeInfo size_info;
    public String html;
    public PhotoFrame photo_frame;
    public int template_id;
    public List<BlockListBean> block_list;
    public String background_color;
    public int is_vip;//背景是否收费 0 不用 1收费
    public List<Integer> available_level;
    public String level;//等级
    public String modelName;

    public List<BlockListBean> getBlock_list() {
        return block_list;
    }

    public String getHtml() {
        return html;
    }

    /**
     * Groups the ReplaceParams by the text of block_type followed by sub_block_type; e.g.
     * block_type 1 and sub_block_type 2 give the key "12". Entries that share a key keep their
     * block_list order within one list.
     */
    public HashMap<String, List<ReplaceParam>> getReplaceParamMap() {
        HashMap<String, List<ReplaceParam>> map = new HashMap<>();
        for (ReplaceParam replaceParam : getReplaceParams()) {
            String key = "" + replaceParam.block_type + replaceParam.sub_block_type;
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<ReplaceParam>());
            }
            map.get(key).add(replaceParam);
        }
        return map;
    }

    /**
     * Builds one ReplaceParam per block, in block_list order. block_list must be set, because its
     * size is read first; an empty list gives an empty result. Null keys, fields or default_text
     * lists are skipped, leaving the ReplaceParam's own value for that field.
     */
    public List<ReplaceParam> getReplaceParams() {
        List<ReplaceParam> replaceParams = new ArrayList<>(block_list.size());
        for (BlockListBean bean : block_list) {
            ReplaceParam replaceParam = new ReplaceParam();
            replaceParam.block_type = bean.block_type;
            replaceParam.sub_block_type = bean.sub_block_type;
            replaceParam.use_default_text = bean.use_default_text;
            if (bean.keys != null) {
                replaceParam.keys = bean.keys.toArray(new String[]{});
            }
            if (bean.fields != null) {
                replaceParam.fields = bean.fields.toArray(new String[]{});
            }
            // The block's default_text list is stored on the parameter as default_texts.
            if (bean.default_text != null) {
                replaceParam.default_texts = bean.default_text.toArray(new String[]{});
            }
            replaceParams.add(replaceParam);
        }
        return replaceParams;
    }

    public SizeInfo getSize_info() {
        return size_info;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public String getThumb() {
        return thumb;
    }

    public int getThumb_height() {
        return thumb_height;
    }

    public int getThumb_width() {
        return thumb_width;
    }

    public void setBlock_list(List<BlockListBean> block_list) {
        this.block_list = block_list;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setSize_info(SizeInfo size_info) {
        this.size_info = size_info;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_height(int thumb_height) {
        this.thumb_height = thumb_height;
    }

    public void setThumb_width(int thumb_width) {
        this.thumb_width = thumb_width;
    }

    /**
     * Raw block data for a template. The outer class reads these private fields directly, which
     * Java allows for a nested class, and it copies use_default_text as a plain int.
     */
    public static class BlockListBean {

        private int block_type;
        private int sub_block_type;
        private int use_default_text;
        private List<String> fields;
        private List<String> keys;
        private List<String> default_text;

        public int getBlock_type() {
            return block_type;
        }

        public List<String> getDefault_text() {
            return default_text;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<String> getKeys() {
            return keys;
        }

        public int getSub_block_type() {
            return sub_block_type;
        }

        public int getUse_default_text() {
            return use_default_text;
        }

        public void setBlock_type(int block_type) {
            this.block_type = block_type;
        }

        public void setDefault_text(List<String> default_text) {
            this.default_text = default_text;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        public void setSub_block_type(int sub_block_type) {
            this.sub_block_type = sub_block_type;
        }

        public void setUse_default_text(int use_default_text) {
            this.use_default_text = use_default_text;
        }
    }
}
