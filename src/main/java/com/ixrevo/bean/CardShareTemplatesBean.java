/*
 * Wraps a list of card templates together with BaseBean's error fields; the list stays null until
 * set.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 卡片模版
 */

public class CardShareTemplatesBean extends BaseBean {
    private List<CardTemplateItem> list;

    public List<CardTemplateItem> getList() {
        return list;
    }

    public void setList(List<CardTemplateItem> list) {
        this.list = list;
    }

}
