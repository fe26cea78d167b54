/*
 * Abstract base that holds the shared state of the self-edit (page editor) screens. It keeps the
 * current book, page and content, the selected and known self-edit parameters keyed by string,
 * scaling factors, purchased accessories and undo data. Subclasses read and write these public
 * fields directly. The constructor sets up the maps and takes the EditHistory singleton. A few
 * helpers answer questions about the book type, lock state, pending changes and whether an
 * accessory id was purchased. On destroy it nulls EditHistory's instance field.
 */
package com.ixrevo.activity;

import app.config.Config;

import com.ixrevo.Utils.EditHistory;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.bean.AccessoryAdapterBean;
import com.ixrevo.bean.AccessoryBean;
import com.ixrevo.bean.BadgeBean;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.OperationRecord;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.StickerRight;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.choiceborderview.ChoiceBorderView;
import com.ixrevo.utils.BookLevelUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseSelfEditShareActivity extends BaseAppCompatActivity {

    public boolean isCallbackPreview;
    public int page_type;
    public BookShelf book;
    public String book_id;
    public ChoiceBorderView cbv_frame;
    public BaseXwalkView xv_edit;
    public BookPage bookPage;
    public int index;
    public String page_id;
    public ContentPage currentPage;
    public HashMap<String, SelfEditParma> selectedSelfEditParams;
    public SelfEditJsBridge jsNativeBridge;
    /**
     * Field initializers run before the constructor body, so this helper receives the activity
     * before onCreate and before any view exists.
     */
    public BookLevelUtils bookLevelUtils = new BookLevelUtils(this);
    public JSONObject pageInfo;
    public Map<String, BookPage> allDatas;
    public float scaleX, scaleY;
    public StickerRight stickerRight;
    public String content_id;
    public HashMap<String, SelfEditParma> allKnownSelfEditParams;
    public boolean isAbleToUpdateSelfEditParamRatioAndWidthHeightRatio;
    public EditHistory operationRecordManager;
    /**
     * Nested undo data: keyed by string, each entry is a list of maps from string to a list of
     * OperationRecord. It starts empty.
     */
    public Map<String, LinkedList<Map<String, LinkedList<OperationRecord>>>> backOperation;
    public int photoPrintLimitWidth, photoPrintLimitHeight;
    public boolean isFirstEnter;
    public List<AccessoryBean> purcharedAccessorys;
    public  boolean isClickSave;
    public boolean isSelectPrompt;
    public boolean isPreviewBook;
    public PageStyle pageStyle;
    public BadgeBean mBadgeBean;
    public boolean isEditAgain;
    /** Select-all mode of the page editor: taps add elements to the selection. */
    public boolean isMoreSelect;
    /**
     * Built once when the activity object is created, from Config.wwwUrl at that moment.
     */
    String url=Config.wwwUrl + "/book/app/color_book/";

    /**
     * Empty by default; subclasses override it to reset their own editing state.
     */
    public void clearAll() {
    }

    /**
     * Null means nothing has been copied; the constructor sets it to null explicitly.
     */
    public HashMap<String, SelfEditParma> multiSelfEditParamToCopy;
    public BaseSelfEditShareActivity(){
        selectedSelfEditParams=new HashMap<>();
        isAbleToUpdateSelfEditParamRatioAndWidthHeightRatio=false;
        allKnownSelfEditParams=new HashMap<>();
        allDatas = new HashMap<>();
        // The same EditHistory object is reused across editor activities until onDestroy clears
        // its instance field.
        operationRecordManager=EditHistory.getInstance();
        backOperation=new HashMap<>();
        photoPrintLimitWidth=0;
        photoPrintLimitHeight=0;
        multiSelfEditParamToCopy=null;
        isFirstEnter=true;
        isPreviewBook=false;
        isClickSave=false;
        isCallbackPreview=false;
    }

    /**
     * Returns true on the first adapter bean with a matching id, searching every purchased
     * accessory. A null accessory list or a bean with a null adapter list counts as no match.
     */
    public boolean isContainsInPurchared(int id){
        if(purcharedAccessorys!=null){
            for(AccessoryBean bean:purcharedAccessorys){
                List<AccessoryAdapterBean> accessoryAdapterBeans=bean.getAccessoryAdapterBeans();
                if(accessoryAdapterBeans!=null){
                    for(AccessoryAdapterBean bean1:accessoryAdapterBeans){
                        if(id==bean1.getId()){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isSpaceBook(){
        // Type "3" marks a space book; a null book gives false.
        return book!=null&&"3".equals(book.type);
    }
    /**
     * 是否是锁定的文章
     * @return
     */
    public boolean isLocked() {
        // Locked means a type "3" book whose page lockStatus is anything but 1. With no book or no
        // page loaded the result is false.
        return book != null && bookPage != null && "3".equals(book.type)&& bookPage.lockStatus!=1;
    }

    public boolean isModifyCurrentArticle(){
        // A null page or a null allUpdatePages list means no pending changes, and the style and
        // content checks are then skipped.
        return bookPage!=null&&bookPage.allUpdatePages!=null&&(bookPage.isModifyStyle()||bookPage.isModifyOrAddContent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(operationRecordManager!=null) {
            // Only EditHistory's instance field is cleared; this activity's own
            // operationRecordManager reference stays set.
            operationRecordManager.instance = null;
        }
    }


}
