package com.ixrevo.bean;

import java.util.List;

/**
 * The cover template list answer (Gson): every cover template, grouped by style by the screen that
 * shows them.
 */
public class CoverTemplateBean extends BaseBean {

    public List<CoverTemplateCoverBean> covers;
}
