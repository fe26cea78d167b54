/*
 * Menu item model for the book editing screen. Each entry is a TITLE or a CONTENT layout row with
 * selected and unselected icon ints, text and a key, and the string constants supply the keys
 * those entries use. type, display and state are left for callers to set.
 */
package com.ixrevo.bean;

public class BookEditMenu {
    public static final int TITLE = 1;
    public static final int CONTENT = 2;


    /**
     * Holds the same string as increment_import below, so the two constants compare equal and
     * either name matches that menu key.
     */
    public final static String NEWADDCONTENT = "increment_import";//增量导入

    public final static String SAVEARTICETANCHUSHEHZI = "save_artice_tanchu_shezhi";
    public final static String modifyAvator = "modifyAvator";//书籍的头像
    public final static String modifyBIANJIMOSHI = "modifyBIANJIMOSHI";//编辑模式
    public final static String modifyBGMusic = "modifyBGMusic";//修改背景音乐
    public final static String MODIFYCOVER = "modifycover";//封面
    public final static String modifyFENCE = "modifyFENCE";//分割线
    public final static String MODIFYSIZE = "modifysize";
    public final static String modifySuojin = "modifySuojin";
    public final static String modifyTime = "modifyTime";
    public final static String MODIFYYEJIAO = "modifyyejiao";
    public final static String modifyYemei = "modifyYemei";
    public final static String modifyZIHAO = "modifyZIHAO";//修改字号
    public final static String pen_name = "pen_name";
    public final static String CHANGE_CATALOG_TEMPLATE = "changecatalogtemplate";

    public final static String RECYLE = "recyle";//回收站入口
    public final static String CAOGAOXIANG = "caogaoxiang";//草稿箱
    public final static String insert_page = "insert_page";//插入页从，插入当前页界面的空白页
    public final static String insert_page_Style = "insert_page_Style";//修改父目录的某个页面的样式
    public final static String fwd_content = "fwd_content";//制作要更改转发的内容
    public final static String increment_import = "increment_import";//增量导入

    public String type;
    /**
     * TITLE is 1 and CONTENT is 2. The field defaults to TITLE, so the no-argument constructor
     * yields a title row.
     */
    public int layoutType = TITLE;//标题或者是内容
    public int selectIcon;//选中的图标
    public int unselectIcon;//未选中的图标
    public String text;
    public String key;//唯一标识key
    public String display;
    public boolean state;


    /**
     * Only this constructor sets key; the two-argument constructor leaves it null, so those rows
     * cannot be matched by key.
     */
    public BookEditMenu(int selectIcon, int unselectIcon, String text, String key, int layoutType) {
        this.selectIcon = selectIcon;
        this.unselectIcon = unselectIcon;
        this.text = text;
        this.layoutType = layoutType;
        this.key = key;
    }

    public BookEditMenu(String text, int layoutType) {
        this.text = text;
        this.layoutType = layoutType;
    }

    public BookEditMenu() {
    }
}
