/*
 * LitePal-backed page record for a book. It ties a content_id and content_type to upload and lock
 * states, three HuiYuanLevel values and in-memory lists of ContentPage objects. Upload state uses
 * the four UPLOAD constants and starts at UPLOADPre. Setting either the content flag or the style
 * flag also copies that value into isUpdateToLocaled, so whichever of those two setters runs last
 * decides it.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

// 每一页的所有信息的content_id 这种格式[{"content_id":"92","content_type":1},{"content_id":"93","content_type":1}]
public class BookPage extends DataSupport {

    /**
     * Upload states are UPLOADPre (-1) before a start, UPLOADING (0), UPLOADSUC (1) and UPLOADFAIL
     * (2); both uploadStaus and lockStatus start at UPLOADPre.
     */
    public static final int UPLOADFAIL = 2;
    public static final int UPLOADING = 0;
    public static final int UPLOADPre = -1;//上传的预备状态
    public static final int UPLOADSUC = 1;
    public HuiYuanLevel available;
    private String background_color;
    public String book_id;
    public String content_id;
    public int content_type;//0用户创建的封面，1内容页,1132用户创建的是内容页，20104用户创建的是封面
    private String current_page_id;
    public int id;
    private boolean isModifyOrAddContent;//修改或者添加了内容
    private boolean isModifyStyle;
    private boolean isUpdateToLocaled = false;
    public HuiYuanLevel medias;
    public String my_article_id;
    public HuiYuanLevel rights;
    private long sequence;
    public String title;
    /**
     * Defaults to UPLOADPre (-1); setUploadStaus is the only method that changes it.
     */
    public int uploadStaus = UPLOADPre;
    /**
     * Both lists start empty rather than null, so callers can add to them at once. The getters
     * return the lists themselves, not copies.
     */
    public List<ContentPage> allResoucePages = new ArrayList<>();
    public List<ContentPage> allUpdatePages = new ArrayList<>();
    /**
     * Has no getter or setter, so it is read and written only as a public field.
     */
    public int lockStatus = UPLOADPre;

    public List<ContentPage> getAllResoucePages() {
        return allResoucePages;
    }

    public List<ContentPage> getAllUpdatePages() {
        return allUpdatePages;
    }

    public HuiYuanLevel getAvailable() {
        return available;
    }

    public String getBackground_color() {
        return background_color;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCurrent_page_id() {
        return current_page_id;
    }

    public int getId() {
        return id;
    }

    public HuiYuanLevel getMedias() {
        return medias;
    }

    public String getMy_article_id() {
        return my_article_id;
    }

    public HuiYuanLevel getRights() {
        return rights;
    }

    public long getSequence() {
        return sequence;
    }

    public String getTitle() {
        return title;
    }

    public int getUploadStaus() {
        return uploadStaus;
    }

    public boolean isModifyOrAddContent() {
        return isModifyOrAddContent;
    }

    public boolean isModifyStyle() {
        return isModifyStyle;
    }
    public boolean isUpdateToLocaled() {
        return isUpdateToLocaled;
    }

    public void setAllResoucePages(List<ContentPage> allResoucePages) {
        this.allResoucePages = allResoucePages;
    }

    public void setAllUpdatePages(List<ContentPage> allUpdatePages) {
        this.allUpdatePages = allUpdatePages;
    }

    public void setAvailable(HuiYuanLevel available) {
        this.available = available;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCurrent_page_id(String current_page_id) {
        this.current_page_id = current_page_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedias(HuiYuanLevel medias) {
        this.medias = medias;
    }

    /**
     * Example: calling setModifyOrAddContent(true) and then setModifyStyle(false) leaves
     * isModifyOrAddContent true but isUpdateToLocaled false, because each setter overwrites the
     * shared flag.
     */
    public void setModifyOrAddContent(boolean modifyOrAddContent) {
        isModifyOrAddContent = modifyOrAddContent;
        setUpdateToLocaled(modifyOrAddContent);
    }

    public void setModifyStyle(boolean modifyStyle) {
        isModifyStyle = modifyStyle;
        setUpdateToLocaled(modifyStyle);
    }

    public void setMy_article_id(String my_article_id) {
        this.my_article_id = my_article_id;
    }

    public void setRights(HuiYuanLevel rights) {
        this.rights = rights;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Also called by both modify setters, so a direct call here is overwritten by any later
     * setModifyOrAddContent or setModifyStyle call.
     */
    public void setUpdateToLocaled(boolean updateToLocaled) {
        isUpdateToLocaled = updateToLocaled;
    }

    public void setUploadStaus(int uploadStaus) {
        this.uploadStaus = uploadStaus;
    }
}
