/*
 * Runs a one-page visual editor for book-like print products on top of BaseSelfEditActivity, with
 * the page drawn by a web editor and driven through jsNativeBridge. User actions reach it from the
 * top and bottom button views through notifyAction and action. Template picks arrive from several
 * bottom sheets and dialogs, and other input comes from activity results, EventBus events and
 * LoadMgr loads keyed by integer tags. Page changes from templates are handed to
 * addOperationRecord, and the history listener set up in onCreate restores content, background,
 * template, size and frame on undo or redo. Flags such as pendingTemplateSelect,
 * pendingImageSelect, saveThenPreview and finishAfterSave record what loadSuccess should do once a
 * save's load completes.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.Constants;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.google.gson.Gson;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.GuideHelper;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.NumberFormatUtil;
import com.ixrevo.Utils.EditHistory;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.ViewAnimUtils;
import com.ixrevo.Utils.WebViewUtils;
import com.ixrevo.android.R;
import com.ixrevo.android.VipMemberActivity;
import com.ixrevo.bean.ArticleCatalog;
import com.ixrevo.bean.BadgeBean;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.CoverTemplateCoverBean;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.ImageWidthHeightBean;
import com.ixrevo.bean.JSParamField;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.OperationRecord;
import com.ixrevo.bean.PhotoFrame;
import com.ixrevo.bean.PhotoTemplateBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.SizeInfo;
import com.ixrevo.dialog.ProductTemplateDialogFragment;
import com.ixrevo.fragment.BottomSheetCalendarTemplate;
import com.ixrevo.fragment.BottomSheetNewTemplate;
import com.ixrevo.fragment.BottomSheetTemplate;
import com.ixrevo.fragment.SizeChooseDialog;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.FloatingImageView;
import com.ixrevo.myView.bookstyleedit.ActionListener;
import com.ixrevo.myView.bookstyleedit.bottom.BookStyleEditBottomButtonFunctionView;
import com.ixrevo.myView.bookstyleedit.bottom.BookStyleEditBottomButtonView;
import com.ixrevo.myView.bookstyleedit.bottom.BottomMenuItem;
import com.ixrevo.myView.bookstyleedit.element.ElementChangeView;
import com.ixrevo.myView.bookstyleedit.top.BookStyleEditTopButtonView;
import com.ixrevo.myView.bookstyleedit.top.CopyAction;
import com.ixrevo.myView.bottomsheetview.BottomSheetBlankSetting;
import com.ixrevo.myView.bottomsheetview.BottomSheetColorPlate;
import com.ixrevo.myView.bottomsheetview.BottomSheetOtherSetting;
import com.ixrevo.myView.bottomsheetview.BottomSheetPhotoPrintTemplate;
import com.ixrevo.myView.pw.BookMuluPW;
import com.ixrevo.utils.BadgeUtils;
import com.ixrevo.utils.MonthFormatter;
import com.ixrevo.utils.ResultParser;
import com.ixrevo.widget.bottomsheetview.BottomSheetCoverTemplate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import tourguide.tourguide.Overlay;

/**
 * Implements the listener interfaces of the template sheets, the setting sheet, the product
 * template dialog and the menu items, so each of those components calls back straight into this
 * activity.
 */
public class BookStyleSelfEditActivity extends BaseSelfEditActivity implements BottomSheetPhotoPrintTemplate.OnTemplateSelectedListener, BottomSheetTemplate.TemplateSelectListener, BottomSheetCalendarTemplate.OnReplaceCalendarTemplateListener, ProductTemplateDialogFragment.ReplaceTemplateListener, ActionListener, BottomSheetNewTemplate.TemplateSelectListener, BottomSheetOtherSetting.OnSettingChangeListener, BottomMenuItem.MenuItemListener {

    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.rl_floatArea)
    RelativeLayout rl_floatArea;
    //底部弹出菜单
    @BindView(R.id.bottom_element_view)
    FrameLayout bottom_element_view;
    @BindView(R.id.bottom_view)
    FrameLayout bottom_view;
    @BindView(R.id.book_element_change_btns)
    public ElementChangeView book_element_change_btns;
    //顶部按钮组件
    @BindView(R.id.top_buttons)
    BookStyleEditTopButtonView top_buttons;
    //底部按钮组件
    @BindView(R.id.bottom_btns)
    public BookStyleEditBottomButtonFunctionView bottom_btns;
    @BindView(R.id.tv_page_count)
    TextView tv_page_count;
    @BindView(R.id.tv_print_exceed)
    AppCompatTextView tv_print_exceed;
    @BindView(R.id.tv_over400_prompty)
    TextView tv_over400_prompty;
    @BindView(R.id.tv_hint_left_right_edit_look)
    TextView tv_hint_left_right_edit_look;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.imageview_tishi)
    AppCompatImageView imageview_tishi;
    @BindView(R.id.gif_prompt)
    GifImageView gif_prompt;
    /**
     * Assigned to this in onCreate only after init() has run; lambdas, anonymous listeners and
     * helper objects use it as the activity reference.
     */
    private BookStyleSelfEditActivity selfActivity;

    public static int styleModeOne = 0;
    public static int styleModeTwo = 0;

    public static int styleModeThree = 0;
    public static int styleModeFour = 0;

    @BindView(R.id.iv_ordering_toggle_icon)
    FloatingImageView iv_ordering_toggle_icon;
    @BindView(R.id.tv_cover_unsupport_prompty)
    TextView tv_cover_unsupport_prompty;

    /**
     * These three hold the HTML of the last cover template picked, set together by
     * applyCoverAndRecord and read by applyTemplateToPage.
     */
    private String frontHtml;
    private String backHtml;
    private String coverHtml;

    /**
     * Starts true so the first tap on the guide gif only clears the flag; the second tap hides the
     * gif.
     */
    private boolean gifPromptShown = true;

    /**
     * Page id remembered when a preview opens, so the ordering-update event can bring the editor
     * back to the same page through switchToPageById.
     */
    private String savedPageId;
    /**
     * Set by refreshBottomButtons: true for content_type 4, false for content_type 5;
     * applyTemplateToPage uses it to choose frontHtml or backHtml.
     */
    private boolean isFrontSide = true;

    /**
     * The three arrays come from the resultPhotoArray event and are read by load tag 15 when
     * pictures are added; they are set back to null after ACTION_ADD_PIC_TO_BOOK_OK.
     */
    private String[] resultPhotos;
    private int[] resultWidths;
    private int[] resultHeights;
    /**
     * Read from the launching intent only to decide whether the phone-shell guide gif is shown.
     */
    private String contentType;

    /**
     * Elements read back from the editor as JSON, rebuilt by parseCoverElements and by
     * notifyAction case 14 action 5; grouped by type when a cover template is applied.
     */
    List<SelfEditParma> selfEditParams = new ArrayList<>();

    /**
     * Set when a template change is asked for while the article has unsaved edits; loadFail and
     * the end of every loadSuccess clear it, so only the load that finishes next can open the
     * template picker.
     */
    boolean pendingTemplateSelect = false;
    private int templateIdFromResult=0;
    boolean pendingReload = false;
    boolean pendingNewArticle = false;
    boolean pendingImageSelect = false;
    /**
     * One-time switch for the page-count tip shown on load tag 1; over400Prompt keeps its own
     * flag, and both go through showTipOnce, so the tip view still appears at most once.
     */
    boolean showOver400Prompt = true;
    boolean tipShown = false;
    private final List<View> shownTips = new ArrayList<>();
    /**
     * from400 is raised by page-count refresh actions and by the edit and add-picture events;
     * over400 records that over400Prompt already fired.
     */
    boolean from400;
    boolean over400;
    // 需要更新状态的勋章
    String badgeKey;
    /**
     * These three flags are read when load tag 3 succeeds; only the first one that is set gets
     * acted on, in the order finishAfterSave, saveThenPreview, saveThenPrintLimit.
     */
    private boolean finishAfterSave = false;
    private boolean saveThenPreview = false;
    private boolean saveThenPrintLimit = false;

    /**
     * Replaced each time showCoverTemplateSheet builds a sheet for type 4, 6 or 7;
     * applyTemplateToPage calls setTemplateId on it.
     */
    public BottomSheetCoverTemplate coverTemplateSheet = null;
    /**
     * Created once per activity and kept, so the color it shows follows the background color of
     * the last applied cover template.
     */
    private BottomSheetColorPlate colorPlate = new BottomSheetColorPlate();
    boolean pageIdFromIntent = false;

    /**
     * Back handling for pages that are not covers or product mock-ups: a temporary upload image is
     * swapped out first and the activity stays open; otherwise a confirm dialog appears only when
     * content or style was changed.
     */
    private void showExitSaveDialog() {
        Log.i("baocunshibai","exitSave");
        if(cbv_frame != null && cbv_frame.getCurrentSelfEditParam() != null && cbv_frame.getCurrentSelfEditParam().isTemp){//如果是上传中的图片，退出就替换掉
            ShiqiUtils.replaceTempImage(selfActivity,stickerRight);
            return;
        }
        if (bookPage != null && (bookPage.isModifyOrAddContent() || bookPage.isModifyStyle())) {
            // When both flags are set, the content message wins over the layout message.
            String msg = bookPage.isModifyOrAddContent() ? "您修改了内容，确定保存吗？" : "您修改了排版，确定保存吗？";
            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "确定", "取消");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // The back-save flag is raised before saving so the save path knows it was
                    // started from leaving the page.
                    selfActivity.setBackSave(true);
                    selfActivity.saveContent(true, true, "保存中...");
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    selfActivity.deleteCacheWhenExit();
                    // Opens the book editor for this book_id only when the editor was entered for
                    // a book preview and not as a preview callback; finish() runs in both cases.
                    if(!selfActivity.isCallbackPreview&&selfActivity.isPreviewBook){
                        Intent intent = new Intent(BookStyleSelfEditActivity.this,BookTwoEditNewActivity.class);
                        intent.putExtra("id",selfActivity.book.book_id);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void over400Prompt() {

        if (FileTypeChecker.isQuotaBook(book.content_theme_type)) return; // 定额本 去掉提示
        if (book != null && book.page_count >= 300 && from400 && !over400) {
            over400 = true;
            showTipOnce(tv_over400_prompty);
        }
    }

    /**
     * Opens the mock-up preview with the theme type and book id; the frame extra is 1 when
     * photo_frame has both edit and view parts, 0 when either is missing, and left out when
     * photo_frame is null.
     */
    private void openPhoneShellPreview() {
        Intent intent = new Intent(this, PhoneShellPreviewActivity.class);
        intent.putExtra("type", book.content_theme_type);
        intent.putExtra("book_id",book.book_id);
        PhotoFrame photoFrame = book.photo_frame;
        if (photoFrame != null) {
            if (photoFrame.edit != null && photoFrame.view != null) {
                intent.putExtra("frame",1);
            }else {
                intent.putExtra("frame",0);
            }
        }
        startActivity(intent);
    }

    /**
     * 根据页码位置，计算出当前页是左页、右页
     * @param pagePosition 页码位置，从0开始
     */
    private int getPageSide(int pagePosition) {
        // Decides which parity counts as a left page. With first_page_location 1, side is 0, so
        // positions 0, 2, 4 are left (0) and 1, 3 are right (1); with any other value side is 1,
        // so position 0 is right and position 1 is left.
        int side = selfActivity.book.first_page_location == 1 ? 0 : 1;
        if (pagePosition % 2 == side) {//左页
            return 0;
        }else {//右页
            return 1;
        }
    }

    /**
     * 直接跳转到预览界面
     */
    private void openPhonePreviewWithImages(ArrayList<String> listdata) {
        // An empty list from the size chooser opens nothing.
        if (listdata.size() > 0) {
            Intent intent = new Intent(this, PhoneShellPreviewActivity.class);
            intent.putExtra("type", book.content_theme_type);
            intent.putExtra("book_id", book.book_id);
            intent.putStringArrayListExtra("listdata", listdata);
            startActivity(intent);
        }
    }

    private void showGuideOverlay(String guideId) {
        // Two frames per guide: the first is shown above v_bottom, and onGuideClick moves on to
        // the second above v_center.
        int[] gifGuideRes = {R.drawable.guide_photo, R.drawable.gif_guide6};
        int[] pageGuideRes = {R.drawable.gif_guide5, R.drawable.gif_guide6};
        // Only the exact id BookStyleSelfEditActivity selects the page guide frames; every other
        // id gets the photo guide frames.
        int[] res = "BookStyleSelfEditActivity".equals(guideId) ? pageGuideRes : gifGuideRes;

        GuideHelper helper = new GuideHelper(this, 1,
                guideId, Overlay.Style.NO_HOLE, Color.parseColor("#00000000"));
        // The listener captures helper and res so the same helper can show the second frame and
        // then record that the guide was dismissed.
        helper.setClickListener(v -> onGuideClick(helper, res, v));
        helper.showAtWithPadding(findViewById(R.id.v_bottom), res[0],
                49, 0, 30, 0, 0);
    }

    /**
     * Opens the ordering screen for the whole book, content id fixed to "0"; ordering results come
     * back as ACTION_PHOTO_ORDERING or the ordering-update event handled in onEventMainThread.
     */
    private void openPhotoOrdering() {
        Intent intent = new Intent(this, PhotoBookOrderingActivity.class);
        intent.putExtra("book_id", book.book_id);
        intent.putExtra("content_id", "0");
        startActivityForResult(intent, 0x1f40);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Runs as the deferred action of an operation record: it writes the new template into
     * currentPage and redraws; a T-shirt keeps its old sizeInfo, while photoFrame is replaced even
     * when null.
     */
    private void updatePageFromSelect(String page_content, int template_id, SizeInfo sizeInfo, PhotoFrame photoFrame) {
        currentPage.page_content = page_content;
        currentPage.template_id = template_id;
        if (book != null && !FileTypeChecker.isTShirt(book.content_theme_type)) {
            currentPage.sizeInfo = sizeInfo;
        }
        bookPage.setModifyOrAddContent(true);
        currentPage.isEdited = true;
        currentPage.photoFrame = photoFrame;
        showData();
    }

    /**
     * The tip view is faded in and then made visible, and a delayed call hides it after 5000 ms.
     */
    private void showTipOnce(View tipView) {
        // Each tip view appears at most once in this activity; later calls for a view already
        // shown do nothing, while other tip views can still appear.
        if (shownTips.contains(tipView)) return;
        shownTips.add(tipView);
        tipShown = true;
        ViewAnimUtils.fadeInView(this, tipView);
        tipView.setVisibility(View.VISIBLE);
        // hideTip fades the view out and sets it GONE, but the view stays in shownTips, so it
        // never returns in this activity.
        tipView.postDelayed(() -> hideTip(tipView), 5000);
    }

    private void openPreviewFromList(ArrayList<String> listdata) {
        openPhonePreviewWithImages(listdata);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void refreshPageCountText() {
        // With no book, no entry for content_id, or no pages in it, the label is blanked; the
        // hint, the selection clearing and the button refresh below still run.
        if (book == null || allDatas == null || allDatas.get(content_id) == null || allDatas.get(content_id).allUpdatePages == null || allDatas.get(content_id).allUpdatePages.size() <= 0) {
            tv_page_count.setText("");
        } else {
            if (FileTypeChecker.isLomoCard(book.getContent_theme_type())) {
                // Lomo cards show a padded current/total pair; if bookPage cannot supply its page
                // list, the exception is caught and the total stays 0.
                int currentPage = selfActivity.index + 1;
                int allUpdatePagesSize = 0;
                try {
                    allUpdatePagesSize = bookPage.getAllUpdatePages().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_page_count.setText(NumberFormatUtil.padTwoDigits(currentPage) + "/" + NumberFormatUtil.padTwoDigits(allUpdatePagesSize));
            } else if (FileTypeChecker.isCalendar(book.getContent_theme_type())) {
                // Calendars label index 0 as the cover; a cross-year calendar shifts start_date by
                // index months, otherwise the label is the year, a dash and the index padded to
                // two digits, so index 3 gives "-03" after the year and index 11 gives "-11".
                if (selfActivity.index == 0) {
                    tv_page_count.setText("封面");
                } else if (selfActivity.book.cross_year == 1) {
                    tv_page_count.setText(MonthFormatter.shiftMonth(selfActivity.book.start_date, selfActivity.index));
                } else {
                    tv_page_count.setText(String.format("%d-%s", selfActivity.book.year, selfActivity.index < 10 ? "0" + selfActivity.index : selfActivity.index));
                }
            } else if (FileTypeChecker.isPhotoPrint(book.getContent_theme_type())) {
                // Pads both numbers to two digits: index 4 of 12 pages shows "05/12"; at 10 or
                // more no zero is added.
                String currentPage = selfActivity.index + 1 > 9 ? String.valueOf(selfActivity.index + 1) : ("0" + (selfActivity.index + 1));
                int allPages = allDatas.get(content_id).allUpdatePages.size();
                String allPage = allPages > 9 ? String.valueOf(allPages) : ("0" + allPages);
                tv_page_count.setText(currentPage + "/" + allPage);

            } else if (FileTypeChecker.isPageCountBook(book.getContent_theme_type())) {
                String currentPage = selfActivity.index + 1 > 9 ? String.valueOf(selfActivity.index + 1) : ("0" + (selfActivity.index + 1));
                int allPages = allDatas.get(content_id).allUpdatePages.size();
                String allPage = allPages > 9 ? String.valueOf(allPages) : ("0" + allPages);
                tv_page_count.setText(currentPage + "/" + allPage);
                //设置页码，计算块的高度等信息
                jsNativeBridge.setpageCount(getPageSide(selfActivity.index),pageStyle.safe_area_width*scaleX,pageStyle.safe_area_height*scaleY);
            }else if(FileTypeChecker.isSquareTable(book.getContent_theme_type())){
                jsNativeBridge.setSquareTableRadius();//方桌的半径
            }else if(FileTypeChecker.isTShirt(book.getContent_theme_type())){
                try {
                    // T-shirts show no page text; the editor receives the first entry of the books
                    // array in the stored book response, and an empty array or bad JSON leaves the
                    // editor as it was.
                    JSONObject jsonObject = new JSONObject(book.response);
                    JSONArray jsonArray = jsonObject.optJSONArray("books");
                    if (jsonArray.length() > 0) {
                        JSONObject firstBook = jsonArray.optJSONObject(0);
                        jsNativeBridge.setTShirtpageCount(firstBook);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (FileTypeChecker.isArticleCatalog(book.content_theme_type) && getMArticleCatalogs() != null) {
                // Counts the articles before the current one: entries with content_type 0 are
                // skipped without counting, null entries are counted, and the loop stops at the
                // matching content_id. With entries [type 0, A, B] and B current, articlePosition
                // ends at 1, so the label reads article 2.
                int articlePosition = 0;
                for (int i = 0; i < getMArticleCatalogs().size(); i++) {
                    ArticleCatalog articleCatalog = (ArticleCatalog) getMArticleCatalogs().get(i);
                    if (articleCatalog != null) {
                        if (articleCatalog.content_type == 0) {
                            continue;
                        }
                        if (articleCatalog.content_id.equals(content_id)) {
                            break;
                        }
                    }
                    articlePosition++;
                }
                tv_page_count.setText("第" + (articlePosition + 1) + "篇" + "    第" + (selfActivity.index + 1) + "页");
            } else {
                if (currentPage.page_type == Constants.TypeCodes.PAGE_FLYLEAF)
                    tv_page_count.setText("-扉页-");
                else if (currentPage.page_type == Constants.TypeCodes.PAGE_COPYRIGHT)
                    tv_page_count.setText("-版权页-");
                else if ("4".equals(book.content_theme_type))
                    tv_page_count.setText("第" + (selfActivity.index - 2 + 1) + "页");
                else tv_page_count.setText("第" + (selfActivity.index + 1) + "页");
            }
        }

        //提示用户横向查看
        if (FileTypeChecker.isPhotoBook(book.content_theme_type) || FileTypeChecker.isLomoCard(book.content_theme_type)
                || FileTypeChecker.isCalendar(book.content_theme_type) || FileTypeChecker.isPhotoPrint(book.content_theme_type)) {
            // For these product types the left/right viewing hint is hidden on content_type 4 and
            // 5 pages and shown on all others; a null bookPage leaves it unchanged.
            if (bookPage != null) {
                if (bookPage.content_type == 4 || bookPage.content_type == 5) {
                    tv_hint_left_right_edit_look.setVisibility(View.GONE);
                } else {
                    tv_hint_left_right_edit_look.setVisibility(View.VISIBLE);
                }
            }
        }
        // Emptying the selected list here makes refreshBottomButtons take its nothing-selected
        // branch.
        selectedSelfEditParams.clear();
        refreshBottomButtons();
    }

    /**
     * After an undo, redo, copy or paste: the buttons of what stays picked, or, with nothing picked,
     * as after a pick of nothing (no panel).
     */
    private void refreshPicked() {
        if (selectedSelfEditParams.isEmpty()) {
            // The synthetic ClickElement intent goes through action(), which chooses between the
            // element panel and the default buttons from the frame's current element.
            action(new Intent("ClickElement"));
        } else {
            refreshBottomButtons();
        }
    }

    private void refreshBottomButtons() {
        // Both book and bookPage are needed because the mode and theme of the buttons come from
        // them.
        if (book == null || bookPage == null) return;

        tv_page_count.setVisibility(View.VISIBLE);
        int content_type = 1;
        if (bookPage != null) {
            content_type = bookPage.content_type;
            // On content_type 4 and 5 pages the editor is told side 0 with the scaled safe area,
            // in place of the side getPageSide would give.
            if (4 == content_type) {
                isFrontSide = true;
                if (FileTypeChecker.isPageCountBook(book.getContent_theme_type()) && pageStyle != null) {
                    jsNativeBridge.setpageCount(0,pageStyle.safe_area_width*scaleX,pageStyle.safe_area_height*scaleY);
                }
            } else if (5 == content_type) {
                isFrontSide = false;
                if (FileTypeChecker.isPageCountBook(book.getContent_theme_type()) && pageStyle != null) {
                    jsNativeBridge.setpageCount(0,pageStyle.safe_area_width*scaleX,pageStyle.safe_area_height*scaleY);
                }
            }
        }
        // Page count visibility by selection: with nothing selected it hides on content_type 4 and
        // 5 pages; with one element selected, and only for books that are not self-edit books, it
        // also hides when that element has block_type 1.
        int selectedSize = selectedSelfEditParams.size();
        if (selectedSize == 0) {
            if (4 == content_type || 5 == content_type) {
                tv_page_count.setVisibility(View.INVISIBLE);
            }
        } else if (selectedSize == 1) {
            if (book == null || !FileTypeChecker.isSelfEditBook(book.getContent_theme_type())) {
                SelfEditParma selfEditParma = cbv_frame.getCurrentSelfEditParam();
                if (4 == content_type || 5 == content_type) {  // 封面/封底页不显示页码
                    tv_page_count.setVisibility(View.INVISIBLE);
                }
                if (selfEditParma.block_type == 1) {  // 选中一元素的情况，元素类型为 文本时 不显示页码
                    tv_page_count.setVisibility(View.INVISIBLE);
                }
            }
        }

        // For T-shirts, phone shells, skins, covers and photo stages the count is hidden last,
        // whatever the branches above set.
        if (book != null && (FileTypeChecker.isTShirt(book.getContent_theme_type()) || FileTypeChecker.isPhoneShell(book.getContent_theme_type()) || FileTypeChecker.isPhoneSkin(book.getContent_theme_type()) || FileTypeChecker.isPhoneCover(book.getContent_theme_type()) || FileTypeChecker.isPhotoStage(book.getContent_theme_type()))) {
            tv_page_count.setVisibility(View.INVISIBLE);
        }
        top_buttons.update(selfActivity);
        // The bottom buttons are rebuilt from the page mode and theme type; with one element
        // picked its permission sets the kind, and with more than one the draft state is set.
        BookStyleEditBottomButtonView.ButtonParams btnParams = new BookStyleEditBottomButtonView.ButtonParams();
        btnParams.setMode(content_type);
        if (book != null) {
            btnParams.setThemeType(book.content_theme_type);
        }
        if (selectedSelfEditParams != null && selectedSelfEditParams.size() == 1) {
            if (book != null && cbv_frame.getCurrentSelfEditParam().block_type == 2 && FileTypeChecker.isPhotoStage(book.content_theme_type)) {
                // For block_type 2 on a photo stage, the mask 16383 keeps only the low 14 bits of
                // permission before it sets the button kind.
                btnParams.setKind(cbv_frame.getCurrentSelfEditParam().permission & 16383);
            } else {
                btnParams.setKind(cbv_frame.getCurrentSelfEditParam().permission);
            }
            btnParams.setLocked(true);
        }
        btnParams.setDraft(selectedSelfEditParams != null && selectedSelfEditParams.size() > 1);
        bottom_btns.update(btnParams, selfActivity);
        // After every update each menu item gets this activity as its MenuItemListener again.
        for (int i = 0; i < bottom_btns.getBottomMenuItemList().size(); i++) {
            ((BottomMenuItem) bottom_btns.getBottomMenuItemList().get(i)).setMenuPicAddListener(this);
        }
        if (currentPage != null && (currentPage.page_type == Constants.TypeCodes.PAGE_FLYLEAF || currentPage.page_type == Constants.TypeCodes.PAGE_COPYRIGHT)) {
            bottom_view.setVisibility(View.INVISIBLE);
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }
    }

    private void applyCoverElementsOnUi(CoverTemplateCoverBean item, String u, String v, String w) {
        // The element list comes back in a ValueCallback; parsing is moved to the UI thread
        // because parseCoverElements ends by invalidating cbv_frame and changing the page.
        runOnUiThread(() -> {
            parseCoverElements(w, item, u, v);
        });
    }

    private void onGuideClick(GuideHelper helper, int[] res, View v) {
        // A tap while the first frame is showing (gif_guide5 or guide_photo) moves to the second
        // frame at v_center; a tap on any other frame records the dismissal.
        if (helper.gifResId == R.drawable.gif_guide5 || helper.gifResId == R.drawable.guide_photo) {
            helper.showAtWithPadding(findViewById(R.id.v_center),
                    res[1], 48, 0, 0, 0, 0);
        } else {
            helper.recordDismiss();
        }
    }

    /**
     * Handles elements whose block_id is in the overplus list from an editing result, then
     * re-reads all elements and adds the new picture count to the page's image usage.
     */
    private void applyNewPhotosFromResult(ArrayList<String> newPhotos, Intent data) {
        if (selfEditParams != null && newPhotos != null) {
            for (SelfEditParma elementParam : selfEditParams) {
                boolean isNewPhotos = false;
                for (String newPhotoId : newPhotos) {
                    if (newPhotoId.equals(elementParam.block_id)) {
                        isNewPhotos = true;
                        break;
                    }
                }
                if (isNewPhotos) {
                    JSONObject currentParams = new JSONObject();
                    try {
                        // Walks the public fields marked JSParamField: int and float values go in
                        // as they are, strings only when non-empty, and null values and other
                        // types are skipped.
                        for (Field field : elementParam.getClass().getFields()) {
                            if (field.isAnnotationPresent(JSParamField.class)) {
                                field.setAccessible(true);
                                try {
                                    Object value = field.get(elementParam);
                                    if (value != null) {
                                        if (field.getType().getName().equals("java.lang.Integer")
                                                || field.getType().getName().equals("int")) {
                                            currentParams.put(field.getName(), value);
                                        } else if (field.getType().getName().equals("java.lang.Float")
                                                || field.getType().getName().equals("float")) {
                                            currentParams.put(field.getName(), value);
                                        } else if (field.getType().getName().equals("java.lang.String")) {
                                            String strValue = (String) value;
                                            if (!StringUtils.isEmpty(strValue)) {
                                                currentParams.put(field.getName(), strValue);
                                            }
                                        }
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Re-reads the element map from the editor now that the page shows the returned content.
        getAndSetAllKnownSelfEditParams(null);
        int newPic = data.getIntExtra("newPicCount", 0);
        // newPicCount is written to currentPage.images as it is, but added on top of
        // bookPage.medias.images, so a count of 3 on media of 10 gives 13.
        if (newPic > 0) {
            if (selfActivity.currentPage != null) {
                selfActivity.currentPage.images = newPic;
            }
            if (selfActivity.bookPage != null) {
                HuiYuanLevel medias = selfActivity.bookPage.medias;
                if (medias != null)
                    medias.images = medias.images + newPic;
            }
        }
    }

    private void applyNewPhotosOnUi(ArrayList<String> newPhotos, Intent data, String u) {
        runOnUiThread(() -> {
            applyNewPhotosFromResult(newPhotos, data);
        });
    }

    /**
     * Applies a 2007 editing result: the frame is cleared, the returned content replaces the page,
     * the style flag is raised, and after the redraw the new photos are handled; with a null
     * currentPage only the frame clearing happens.
     */
    private void applyPageFromIntent(Intent dataFromIntent) {
        clearFrame();
        ArrayList<String> newPhotos = dataFromIntent.getStringArrayListExtra("overplus");
        String page_content = dataFromIntent.getStringExtra("content");
        if (currentPage != null) {
            currentPage.page_content = page_content;
            if (bookPage != null) {
                currentPage.setEdited(true);
                bookPage.setModifyStyle(true);
            }
            showData(u -> applyNewPhotosOnUi(newPhotos, dataFromIntent, u));
        }
    }

    private void parseCoverElements(String result, CoverTemplateCoverBean item, String u, String v) {
        // A result of "undefined" returns before the frame is invalidated and before any template
        // is recorded, so nothing is applied.
        String fixed = WebViewUtils.parseJsResult(result);
        try {
            if ("undefined".equals(fixed)) {
                return;
            }
            try {
                // Both element collections are rebuilt from scratch, so only elements present in
                // this result take part in parameter replacement.
                selfEditParams.clear();
                allKnownSelfEditParams.clear();
                JSONArray elementsArr = new JSONArray(fixed);
                for (int i = 0; i < elementsArr.length(); i++) {
                    JSONObject elObj = elementsArr.getJSONObject(i);
                    if (elObj != null) {
                        SelfEditParma param = SelfEditParma.parseParme(elObj.toString());
                        if (param != null) {
                            // For custom templates, elements of block_type 1 with sub_block_type
                            // 12 take the first string from the blank-setting dialog and
                            // sub_block_type 13 take the second, in both text and the params JSON
                            // kept in currentParams.
                            if (item.getCustom() == 1) {
                                JSONObject obj = new JSONObject(param.currentParams);
                                if (param.block_type == 1 && (param.sub_block_type == 12)) {
                                    param.text = u;
                                    obj.optJSONObject("params").put("text", u);
                                } if (param.block_type == 1 && (param.sub_block_type == 13)) {
                                    param.text = v;
                                    obj.optJSONObject("params").put("text", v);
                                }
                                param.currentParams = obj.toString();
                            }
                            selfEditParams.add(param);
                            allKnownSelfEditParams.put(param.block_id, param);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cbv_frame != null) {
            cbv_frame.invalidate();
        }
        // Runs even after a JSON error, using whatever elements were parsed up to that point.
        applyCoverAndRecord(selfEditParams, item);
    }

    /**
     * Clears the WebView back and forward list that the location.hash change in the template
     * methods adds to.
     */
    private void clearEditHistory() {
        xv_edit.clearHistory();
    }

    /**
     * The argument is the JS result and is ignored; the clearing is posted to the UI thread
     * because the callback supplies it.
     */
    private void clearEditHistoryOnUi(Object u) {
        runOnUiThread(() -> {
            clearEditHistory();
        });
    }

    private void clearEditHistoryNow() {
        xv_edit.clearHistory();
    }

    private void clearEditHistoryAsync(Object u) {
        runOnUiThread(() -> {
            clearEditHistoryNow();
        });
    }

    /**
     * Opens the article chooser as a new-article flow for this book and content, with theme_type
     * fixed to "2"; book type is sent only when book is loaded.
     */
    private void addArticle() {
        Intent intent = new Intent(this, PrivateArticleChooseActivity.class);
        intent.putExtra(PrivateArticleChooseActivity.FROM, 1);
        intent.putExtra("book_id", book_id);
        intent.putExtra("content_id", content_id);
        intent.putExtra("isNewArticle", true);
        if (book != null) {
            intent.putExtra("book_type", book.type);
        }
        intent.putExtra("theme_type", "2");
        startActivity(intent);
    }

    /**
     * Posts to the UI thread so the editing result is applied there when addOperationRecord runs
     * the action.
     */
    private void applyPageResult(Intent finalData) {
        runOnUiThread(() -> applyPageFromIntent(finalData));
    }

    private void onGifPromptClicked(View v) {
        // The first tap only clears the flag and leaves the gif on screen; the second tap hides
        // it.
        if (gifPromptShown) {

            gifPromptShown = false;
        } else {
            gif_prompt.setVisibility(View.GONE);
        }
    }

    /**
     * Catalog books open the catalog popup, the same as notifyAction case 22; other books open
     * ordering at once when nothing is changed, or save first and let loadSuccess open ordering
     * through pendingNewArticle.
     */
    private void onCatalogToggleClicked() {
        if (FileTypeChecker.isArticleCatalog(book.content_theme_type)) {
            if (book != null) {
                if (getBookMuluPW() == null) {
                    setBookMuluPW(new BookMuluPW(this));
                }
                getBookMuluPW().setBookShelf(book);
                getBookMuluPW().showWithMode(v_window_half, findViewById(R.id.book_style_edit_action_catalog), book_id, false);
            }
        } else if (!isModifyCurrentArticle()) {
            openPhotoOrdering();
        } else {
            pendingNewArticle = true;
            save();
        }
    }

    /**
     * Same page update as applyPageContent, but photo books are also saved straight away after the
     * redraw.
     */
    private void applyPageContentAndSave(String content, int template_id, SizeInfo sizeInfo) {
        currentPage.page_content = content;
        currentPage.template_id = template_id;
        currentPage.sizeInfo = sizeInfo;
        bookPage.setModifyOrAddContent(true);
        currentPage.isEdited = true;
        showData();
        if (FileTypeChecker.isPhotoBook(book.content_theme_type)) {
            selfActivity.save();
        }
    }

    private void applyPageContent(String content, SizeInfo sizeInfo, int template_id) {
        currentPage.page_content = content;
        currentPage.sizeInfo = sizeInfo;
        currentPage.template_id = template_id;
        bookPage.setModifyOrAddContent(true);
        currentPage.isEdited = true;
        showData();
    }

    private void applyPhotoTemplate(PhotoTemplateBean item, String html) {
        // Any missing page, template item or empty HTML ends the call with no change and no error.
        if (bookPage == null || currentPage == null
                || item == null || TextUtils.isEmpty(html)) return;
        currentPage.template_id = item.template_id;
        currentPage.page_content = html;
        currentPage.isEdited = true;
        bookPage.setModifyOrAddContent(true);
        String color = item.background_color;
        if (!StringUtils.isEmpty(color)) {
            // Strips "0x" from the template color, so "0xFF8800" is stored as "FF8800"; an empty
            // color keeps the page's current background.
            currentPage.background_color = color.replaceAll("0x", "");
        }
        // Sends the color to the editor through location.hash and clears the WebView history when
        // the script returns; showData runs right away without waiting for that.
        WebViewUtils.evaluateJs(xv_edit, "window.location.hash='" + currentPage.background_color + "'", u -> {
            clearEditHistoryAsync(u);
        });
        showData();
    }

    /**
     * Writes the chosen cover template into the page: the HTML is coverHtml when both sides are
     * empty, otherwise front or back by isFrontSide, then element values are carried over by
     * BookModle.replaceParams.
     */
    private void applyTemplateToPage(CoverTemplateCoverBean item, HashMap elm_params, Map replaceParams) {
        if (bookPage == null || currentPage == null) return;
        currentPage.template_id = item.getTemplate_id();
        currentPage.background_editable = item.getBackground_editable();
        currentPage.page_content = TextUtils.isEmpty(frontHtml) && TextUtils.isEmpty(backHtml) ? coverHtml : isFrontSide ? frontHtml : backHtml;
        currentPage.isEdited = true;
        BookModle ddManager = new BookModle(selfActivity);
        // elm_params maps a block type key to the old elements of that type and replaceParams
        // comes from the template, so the new HTML takes on the values of the current elements.
        currentPage.page_content = ddManager.replaceParams(currentPage.page_content, elm_params, replaceParams);
        coverTemplateSheet.setTemplateId(item.getTemplate_id());
        bookPage.setModifyOrAddContent(true);
        String color = item.getBackground_color();
        if (!StringUtils.isEmpty(color)) {
            currentPage.background_color = color.replaceAll("0x", "");
        }
        // Keeps the color sheet's selection in line with the background the template set.
        if (colorPlate != null) {
            colorPlate.setSelectedColor(currentPage.background_color);
        }
        WebViewUtils.evaluateJs(xv_edit, "window.location.hash='" + currentPage.background_color + "'", u -> {
            clearEditHistoryOnUi(u);
        });
        showData();
    }

    /**
     * Fading out and setting GONE happen together; the view stays listed in shownTips.
     */
    private void hideTip(View tipView) {
        ViewAnimUtils.fadeOutView(this, tipView);
        tipView.setVisibility(View.GONE);
    }

    /**
     * Launched through the application context with this book's space id; reached after a tag-9
     * save for books of type "3".
     */
    private void openSpaceChooser() {
        Intent intent = new Intent(selfActivity, SpaceChooseArtActiviy.class);
        intent.putExtra("type", 1);
        intent.putExtra("book_id", "" + book.book_id);
        intent.putExtra("content_id", bookPage.content_id);
        intent.putExtra(SpaceChooseArtActiviy.SPACE_ID, book.space_id);
        ShiqiUtils.launchActivity(Ioc.getIoc().getApplication(), intent);
    }

    private void openGroupArticleEdit() {
        Intent intent = new Intent(selfActivity, GroupArticleEditActivity.class);
        intent.putExtra("towhere", 2);
        intent.putExtra("book_id", book_id);
        intent.putExtra("book_article_id", content_id);
        intent.putExtra("content_id", content_id);
        intent.putExtra("type", "1");
        intent.putExtra("isAginEdit", false);
        intent.putExtra("isAddInBook", true);
        // The add-picture step is asked for unless the page is PAGE_WITHOUT_PHOTO; with no current
        // page it is asked for.
        intent.putExtra("isShowAddPicWhenStartEdit", currentPage == null || currentPage.page_type != Constants.TypeCodes.PAGE_WITHOUT_PHOTO);
        ShiqiUtils.launchActivity(selfActivity, intent);
    }

    /**
     * The template screen gets the page's own book and content ids and the image_preface template
     * type.
     */
    private void openSelectTemplate() {
        Intent intentTemplate = new Intent(this, SelectTemplateActivity.class);
        intentTemplate.putExtra("book_id", currentPage.book_id);
        intentTemplate.putExtra("content_id", currentPage.content_id);
        intentTemplate.putExtra("templateType", "image_preface");
        startActivity(intentTemplate);
    }

    private void reloadPasterBadge() {
        // Load tag 19 unsets the badge named by badgeKey, and its success starts load tag 18 to
        // fetch badges again.
        LoadMgr.getInstance().load(this, 19);
    }

    /**
     * Moves to the page with this id by setting index; an empty id or no match leaves index as it
     * was, and the page at that index is reloaded in any case.
     */
    private void switchToPageById(String pageId) {
        if (bookPage == null || bookPage.allUpdatePages == null) return;
        for (int i = 0; i < bookPage.allUpdatePages.size(); i++) {
            ContentPage cp = bookPage.allUpdatePages.get(i);
            if (!StringUtils.isEmpty(pageId) && !StringUtils.isEmpty(cp.page_id)) {
                if (cp.page_id.equals(pageId)) {
                    selfActivity.index = i;
                    break;
                }
            }
        }
        // The sequence and current page id are copied to bookPage before the web view is resized
        // for the page.
        selfActivity.currentPage = bookPage.allUpdatePages.get(selfActivity.index);
        bookPage.setCurrent_page_id(currentPage.page_id);
        bookPage.setSequence(currentPage.sequence);
        selfActivity.updateWebViewWidthHeight();
    }

    /**
     * Reads the index pair from adding pictures or ordering: a positive second value wins and is
     * used as page_id, otherwise a positive first value is used as the page index. {3, 0} selects
     * index 3; {3, 88} selects page id "88"; zeros change nothing before load tag 1 runs.
     */
    private void reloadAfterFlip(long[] flipIndx) {
        selfActivity.setFirstGetContent(true);
        if (flipIndx != null) {
            if (flipIndx.length > 1 && flipIndx[1] > 0) {
                setParsePageId(true);
                page_id = "" + flipIndx[1];
                selfActivity.pageIdFromIntent = true;
            } else if (flipIndx.length > 0 && flipIndx[0] > 0) {
                selfActivity.index = (int) flipIndx[0];
                selfActivity.pageIdFromIntent = false;
            }
        }
        LoadMgr.getInstance().load(this, 1);
    }

    /**
     * Opens the gallery with the minimum width and height the current photo print needs.
     */
    protected void openWithLimit(int getLimitWidth, int getLimitHeight) {
        GalleryFinal.openGalleryWithMinSize(1003, 24,
                1,
                false, getLimitWidth, getLimitHeight,
                null);

    }

    private void showSizeChooser() {
        SizeChooseDialog dialog = new SizeChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SizeChooseDialog.fromKey, SizeChooseDialog.bookStyleKey);
        dialog.setArguments(bundle);
        // The size dialog hands back image URLs, which open the mock-up preview; an empty list
        // opens nothing.
        dialog.setListener(listdata -> openPreviewFromList(listdata));
        dialog.show(getSupportFragmentManager(), "get_size");
    }

    /**
     * With unsaved changes it sets saveThenPreview and saves, and the preview opens when load tag
     * 3 succeeds; otherwise the preview for the product type opens at once.
     */
    private void onPreviewAction() {
        if (isModifyCurrentArticle()) {
            saveThenPreview = true;
            saveContent(true, true, "保存中...");
        } else {
            if (null != book) {
                if (FileTypeChecker.isLomoCard(book.content_theme_type)) {
                    Intent intent = new Intent(this, LomoCardSinglePagePreviewActivity.class);
                    intent.putExtra("book_id", String.valueOf(book.book_id));
                    intent.putExtra("content_id", "0");
                    startActivity(intent);
                } else if (FileTypeChecker.isPhotoPrint(book.content_theme_type)) {
                    BookOrderingActivity.start(this, "photoPrint", Long.parseLong(book_id), content_id);
                } else if (FileTypeChecker.isPhoneShell(book.content_theme_type)) {
                    openPhoneShellPreview();
                } else if (FileTypeChecker.isPhoneSkin(book.content_theme_type)) {
                    openPhoneShellPreview();
                } else if (FileTypeChecker.isPhotoStage(book.content_theme_type)) {
                    openPhoneShellPreview();
                } else if (FileTypeChecker.isPhoneCover(book.content_theme_type)) {
                    openPhoneShellPreview();
                } else if (FileTypeChecker.isTShirt(book.content_theme_type)) {
                    showSizeChooser();
                }
            }
            // Remembered so the page can be found again when ordering reports an update.
            if (currentPage != null) {
                savedPageId = currentPage.page_id;
            }
        }
    }

    private HashMap<String,List<SelfEditParma>> groupParamsByType(List<SelfEditParma> selfEditParams) {
        HashMap<String, List<SelfEditParma>> elm_params = new HashMap<>();
        for (SelfEditParma elmParam : selfEditParams) {
            // The key joins the two numbers as text, so block_type 1 with sub_block_type 12 gives
            // "112".
            String key = "" + elmParam.block_type + elmParam.sub_block_type;
            if (!elm_params.containsKey(key)) {
                elm_params.put(key, new ArrayList<>());
            }
            elm_params.get(key).add(elmParam);
        }
        return elm_params;
    }

    /**
     * Stores the template's three HTML variants and groups the current elements, then passes the
     * page change to addOperationRecord as a deferred action so undo and redo can reach it.
     */
    private void applyCoverAndRecord(List<SelfEditParma> selfEditParams, CoverTemplateCoverBean item) {
        frontHtml = item.getFc_html();
        backHtml = item.getBc_html();
        coverHtml = item.getHtml();
        item.getBlock_list();
        Map replaceParams = item.getReplaceParams();
        HashMap<String,List<SelfEditParma>> elm_params = groupParamsByType(selfEditParams);
        addOperationRecord(
                false,
                false,
                false,
                () -> applyTemplateToPage(item, elm_params, replaceParams)
        );
    }

    /**
     * 点选模板 底部弹出框的回调
     */
    private void bindCoverCallbacks() {
        // A custom template first asks for two strings in the blank-setting sheet; a normal one
        // fetches the editor elements with two empty strings; confirming the sheet saves the
        // cover.
        coverTemplateSheet.setCoverInterface(new BottomSheetCoverTemplate.CoverInterface() {
            @Override
            public void onTemplateSelected(@NotNull CoverTemplateCoverBean item) {
                if (item.getCustom() == 1) {
                    showBlankSettingDialog(item);
                } else {
                    fetchCoverElements(item, "", "");
                }
            }

            @Override public void onEnsure() { saveCover(); }
        });
    }

    /**
     * The listener is set after show() and carries both strings into fetchCoverElements for the
     * same template item.
     */
    private void showBlankSettingDialog(CoverTemplateCoverBean item) {
        BottomSheetBlankSetting bottomSheetBlankSetting = new BottomSheetBlankSetting();
        bottomSheetBlankSetting.show(getSupportFragmentManager(), "BottomSheetBlankSetting");
        bottomSheetBlankSetting.setListener(new BottomSheetBlankSetting.OnConfirmListener() {
            @Override
            public void onConfirm(@NotNull String data, @NotNull String s) {
                fetchCoverElements(item,data, s);
            }
        });
    }

    /**
     * 加载所有的勋章
     */
    private void loadBadgeData() {
        // Both are required because load tag 18 builds the badge keys from the book theme type and
        // the current page type.
        if (book != null && currentPage != null) {
            LoadMgr.getInstance().load(this, 18);
        }
    }

    private void showCoverTemplateSheet(int type) {
        // The three cases differ only in the listener type given to the builder; any other type
        // keeps the previous sheet, which bindCoverCallbacks then binds again.
        switch (type) {
            case 4:
                coverTemplateSheet = new BottomSheetCoverTemplate.Builder()
                        .withActionListenerType(4)
                        .withBook(book).withBookID(book_id)
                        .withTemplateId(currentPage.template_id)
                        .show(getSupportFragmentManager());
                break;
            case 6:
                coverTemplateSheet = new BottomSheetCoverTemplate.Builder()
                        .withActionListenerType(6)
                        .withBook(book).withBookID(book_id)
                        .withTemplateId(currentPage.template_id)
                        .show(getSupportFragmentManager());
                break;
            case 7:
                coverTemplateSheet = new BottomSheetCoverTemplate.Builder()
                        .withActionListenerType(7)
                        .withBook(book).withBookID(book_id)
                        .withTemplateId(currentPage.template_id)
                        .show(getSupportFragmentManager());
                break;
        }
        bindCoverCallbacks();
    }

    // 从编辑器取出当前元素后套用封面模板
    private void fetchCoverElements(CoverTemplateCoverBean item, String u, String v) {
        if (item != null && jsNativeBridge != null) {
            // The element list arrives as the JS result w and is handed to the UI thread together
            // with the two custom strings.
            jsNativeBridge.getElements((ValueCallback<String>) w -> applyCoverElementsOnUi(item, u, v, w));
        }
    }

    private void openOtherSettings() {
        // Passes the book id and the book itself, and makes this activity the listener for setting
        // changes.
        BottomSheetOtherSetting otherSetting = new BottomSheetOtherSetting();
        Bundle mBundle = new Bundle();
        mBundle.putString("book_id", book_id);
        mBundle.putParcelable("bookself", book);
        otherSetting.setArguments(mBundle);
        otherSetting.setListener(this);
        // commitAllowingStateLoss lets the sheet be added even after the activity state was saved.
        getSupportFragmentManager().beginTransaction().add(otherSetting, "mBottomSheetOtherSetting").commitAllowingStateLoss();
    }

    /**
     * Routes a photo template by product type: lomo cards and photo prints take the three-argument
     * select path, skins, stages, covers and T-shirts the frame path, calendars the replace path,
     * and phone shells apply the HTML directly; other types ignore it.
     */
    @Override
    public void onTemplateApplied(@Nullable String title, String content, PhotoTemplateBean item) {
        if (FileTypeChecker.isLomoCard(book.content_theme_type)
                || FileTypeChecker.isPhotoPrint(book.content_theme_type)) {
            if (!TextUtils.isEmpty(content) && item != null) {
                onTemplateSelected(content, item.size_info, item.template_id);
            }
        } else if (FileTypeChecker.isPhoneSkin(book.content_theme_type)
                || FileTypeChecker.isPhotoStage(book.content_theme_type)
                || FileTypeChecker.isPhoneCover(book.content_theme_type)
                || FileTypeChecker.isTShirt(book.content_theme_type)) {
            if (!TextUtils.isEmpty(content) && item != null) {
                onTemplateSelected(content, item.size_info, item.photo_frame, item.template_id);
            }
        } else if (FileTypeChecker.isCalendar(book.content_theme_type)) {
            if (!TextUtils.isEmpty(content) && item != null) {
                onTemplateReplaced(content, item.size_info, item.template_id);
            }
        } else if (FileTypeChecker.isPhoneShell(book.content_theme_type)) {
            addOperationRecord(false, false, false, () -> applyPhotoTemplate(item, content));
        }
    }

    @Override
    public void onPermissionRequest(int request_code) {
        // Only request code 0xA2 opens the VIP page; other codes do nothing here.
        if (request_code == 0xA2) {
            Intent intent = new Intent(this, VipMemberActivity.class);
            intent.putExtra("vip_type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void notifyAction(int action_type, int action, @NonNull Object... value) {
        switch (action_type) {
            case 1:// 刷新底部按钮
                refreshBottomButtons();
                if (bookPage != null) {
                    if (4 == bookPage.content_type || 5 == bookPage.content_type) {
                        showTipOnce(tv_cover_unsupport_prompty);//show 封面/封底页不支持该操作
                    }
                }
                break;
            case 3:
                // Only when badges are loaded and the paster badge has status 1 is that badge
                // unset, which then reloads the badge list.
                if (action == 16 && mBadgeBean != null) {
                    BadgeBean.AcBadgeBean badge = BadgeUtils.findAcBadge("paster", mBadgeBean);
                    if (badge != null && 1 == badge.status) {
                        badgeKey = "paster";
                        reloadPasterBadge();
                    }
                }
                break;
            case 4:
                // Refreshing the count and raising from400 lets over400Prompt show its tip once
                // the book reaches 300 pages.
                refreshPageCountText();
                from400 = true;
                over400Prompt();
                break;
            case 5:
                if (action == 1) {
                    if (getBookMuluPW() != null) {
                        Logger.debug("iv_middle_article_delete_page", "==> 4");
                        getBookMuluPW().deleteContentIds(true, content_id);
                    }
                } else if (action == 2) {
                    showData();
                } else if (action == 3) {
                    refreshPageCountText();
                }
                // Every case-5 action ends by clearing the selection and closing select-all mode
                // through clearAll.
                clearAll();
                break;
            case 14:
                if (action == 4) {
                    showCoverTemplateSheet(4);
                } else if (action == 5) {
                    // Action 5 replaces selfEditParams with the element JSON passed as the first
                    // value; any other value leaves the list unchanged.
                    if (value.length > 0 && value[0] instanceof String) {
                        try {
                            selfEditParams.clear();
                            JSONArray elementsArr = new JSONArray((String) value[0]);
                            for (int pos = 0; pos < elementsArr.length(); pos++) {
                                JSONObject elObj = elementsArr.getJSONObject(pos);
                                if (elObj != null) {
                                    SelfEditParma param = SelfEditParma.parseParme(elObj.toString());
                                    selfEditParams.add(param);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action == 6) {
                    showCoverTemplateSheet(6);
                } else if (action == 7) {
                    showCoverTemplateSheet(7);
                } else if (action == 15 && mBadgeBean != null && book != null && currentPage != null) {
                    // The badge key joins theme type, page type and a suffix, so theme "12" with
                    // page type 3 gives "12_3_template"; the same key is kept in badgeKey for the
                    // unset load.
                    BadgeBean.AcBadgeBean badge = BadgeUtils.findAcBadge(book.content_theme_type + "_"
                            + currentPage.page_type + "_template", mBadgeBean);
                    if (badge != null && 1 == badge.status) {
                        badgeKey = book.content_theme_type + "_" + currentPage.page_type + "_template";
                        reloadPasterBadge();
                    }
                }
                break;
            case 16:
                saveContent(true, 9, false, "保存中...");
                break;
            case 17:/*刷新坐标、大小等属性*/
                // Action 9 turns on and action 10 turns off updating of element ratio and size
                // from the editor; other actions leave the switch as it is.
                if(action == 9){
                    isAbleToUpdateSelfEditParamRatioAndWidthHeightRatio = true;
                }else if(action == 10){
                    isAbleToUpdateSelfEditParamRatioAndWidthHeightRatio = false;
                }
                break;
            case 19:
                saveContent(true, 8, false, "保存中...");
                break;
            case 22:
                if (book != null) {
                    if (getBookMuluPW() == null) {
                        setBookMuluPW(new BookMuluPW(this));
                    }
                    getBookMuluPW().setBookShelf(book);
                    getBookMuluPW().showWithMode(v_window_half, findViewById(R.id.book_style_edit_action_catalog), book_id, false);
                }
                break;
            case 23:
                // With unsaved changes the page id is remembered and the gallery opens after load
                // tag 3 through saveThenPrintLimit; otherwise it opens now with the print size
                // limits.
                if (isModifyCurrentArticle()) {
                    saveThenPrintLimit = true;
                    if (currentPage != null) {
                        page_id = currentPage.page_id;
                    }
                    saveContent(true, 3, true, "努力保存中！请不要离开我...");
                    break;
                }
                GalleryFinal.openGalleryWithMinSize(1003, 24, 1, false, photoPrintLimitWidth, photoPrintLimitHeight, null);
                break;
            case 24:
                refreshPageCountText();
                break;
            case 27://换模板
                // Unsaved changes are saved first, and loadSuccess opens the template screen
                // through pendingTemplateSelect.
                if (isModifyCurrentArticle()) {
                    pendingTemplateSelect = true;
                    save();
                    break;
                }
                openSelectTemplate();
                break;
            case 28:
                // Only actions 13 and 14 request the back-and-cover check before saving.
                if (action == 13 || action == 14) {
                    setIsCheckBackAndCover(true);
                    save();
                }
                break;
            case 29:
                openOtherSettings();
                break;
            case 31:
                switchArticleByContentType(1);
                break;
            case 32:
                switchArticleByContentType(4);
                break;
            case 33://批量上传照片
                uploadImagesBatch();
                break;
            // Undo, redo, copy and paste actions end here, so the bottom bar shows the buttons of
            // what stays picked.
            case 102:
            case 103:
            case 104:
            case 105:
                refreshPicked();
                break;
            case 106:
            case 107:
                if (action == 11) {
                    refreshBottomButtons();
                } else if (action == 12) {
                    getAndSetAllKnownSelfEditParams(null);
                }
                break;
            case 108:
                // Marks the save as started from the save button before it runs.
                isClickSave = true;
                save();
                break;
            case 109://预览
                onPreviewAction();
                break;
            case 110:
                // Resetting the editor is skipped in select-all mode, so the selection of several
                // elements survives.
                if (!isMoreSelect && cbv_frame != null) {
                    cbv_frame.resetEditor();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void action(Intent intent) {
        // The bottom buttons see every intent first; the element panel and page count are updated
        // after.
        bottom_btns.dispatchBookHandleAction(intent);
        if ("ClickElement".equals(intent.getAction()) || "AddElement".equals(intent.getAction())) {
            // Clicking or adding an element opens the element panel for the current element, unless
            // bind hides its root (nothing to show), so the page stays above the bar. If nothing
            // ended up selected, the panel closes and the default buttons return. The top bar
            // follows the selection either way (上移/下移 for one element, 粘贴 for none).
            if (cbv_frame.getCurrentSelfEditParam() != null) {
                book_element_change_btns.bind(selfActivity, cbv_frame.getCurrentSelfEditParam());
                bottom_element_view.setVisibility(book_element_change_btns.getChildAt(0).getVisibility());
                top_buttons.update(selfActivity);
            } else {
                bottom_element_view.setVisibility(View.GONE);
                refreshBottomButtons();
            }
        } else if ("DeleteElement".equals(intent.getAction())) {
            // After a delete the element map is read again from the editor, the panel closes and
            // the default buttons return.
            getAndSetAllKnownSelfEditParams(null);
            bottom_element_view.setVisibility(View.GONE);
            refreshBottomButtons();
        } else if ("UpdateCatalog".equals(intent.getAction())) {
            refreshPageCountText();
        }
    }

    /**
     * 照片选择模板 回调
     */
    @Override
    public void onTemplateSelected(String templateContent, SizeInfo sizeInfo, int replaceTemplateId) {

        // Without a page to change the pick is dropped; otherwise the change goes to
        // addOperationRecord as a deferred action.
        if (currentPage == null || bookPage == null) return;
        addOperationRecord(false, true, false,
                () -> applyPageContentAndSave(templateContent, replaceTemplateId, sizeInfo)
        );
    }

    @NotNull
    @Override
    public ViewGroup bookCoreParentView() {
        return fl_container;
    }

    @Override
    public void clearAll() {
        super.clearAll();
        // Besides the base clearing, a tap on empty space ends select-all mode and unselects top
        // button 110.
        if (selfActivity.isMoreSelect) {//全选状态中 点击空白出取消 全选和关闭导航条
            selfActivity.isMoreSelect = false;
            top_buttons.updateSelectStatus(110, false);
        }
    }

    @Override
    protected void clickRight() {
        super.clickRight();
    }

    /**
     * 选中模板后替换模板(替换模板的id和内容)
     */
    @Override
    public void onTemplateReplaced(@Nullable String content, @NonNull SizeInfo sizeInfo, int replace_tid) {
        // Same checks as onTemplateSelected; the replacement content and size are applied by
        // applyPageContent.
        if (currentPage == null || bookPage == null) return;
        addOperationRecord(false, true, false,
                () -> applyPageContent(content, sizeInfo, replace_tid)
        );
    }

    @Override
    public void loadFail(@NonNull LoadBean loadBean) {
        super.loadFail(loadBean);
        // A failed load cancels a waiting template selection; a failed badge load still refreshes
        // the buttons so they show without badges.
        pendingTemplateSelect = false;
         if (loadBean.tag == 18) {//加载勋章
            refreshBottomButtons();
        }
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {
        // Only the picture-adding load (tag 15) tells the user about a failure here.
        if (15 == loadBean.tag) {
            ToastUtils.showToast(this, "图片上传失败!");
        }
    }

    @Override
    public void loadPre(int tag) {
        super.loadPre(tag);
    }

    @Override
    public void loadSuccess(@NonNull LoadBean loadBean) {
        if (loadBean.tag == 1) {
            // After the book loads, the print-exceed notice is shown for lomo cards, calendars,
            // photo books, the listed theme types and content_type 4 pages, with text chosen by
            // theme type; a T-shirt that was just created opens its template picker.
            if ((book != null && (FileTypeChecker.isLomoCard(book.content_theme_type) || FileTypeChecker.isCalendar(book.content_theme_type)))
                    || "12".equals(book.content_theme_type) || "13".equals(book.content_theme_type)
                    || "10".equals(book.content_theme_type) || "18".equals(book.content_theme_type)
                    || "19".equals(book.content_theme_type) || "20".equals(book.content_theme_type)
                    || FileTypeChecker.isPhotoBook(book.content_theme_type)
                    || (bookPage != null && (bookPage.content_type == 4))) {
                tv_print_exceed.setVisibility(View.VISIBLE);
                if ("12".equals(book.content_theme_type) || "13".equals(book.content_theme_type)) {
                    if (bookPage != null && "12".equals(book.content_theme_type)
                            && (bookPage.content_type == 4)) {
                        tv_print_exceed.setText(getString(R.string.print_exceed_alert_cover_light));
                    } else {
                        tv_print_exceed.setText(getString(R.string.print_exceed_alert_new));
                    }
                } else if ("20".equals(book.content_theme_type)) {
                    tv_print_exceed.setText(getString(R.string.print_exceed_alert_tshirt));
                } else {
                    tv_print_exceed.setText(getString(R.string.print_exceed_alert));
                }
            }
            if ("20".equals(book.content_theme_type)) {
                if (isNewCreate()) {
                    bottom_btns.dispatchBookHandleAction(new Intent("AutoShowTemplate"));
                }
            }
            if (FileTypeChecker.isArticleCatalog(book.content_theme_type)) {
                iv_ordering_toggle_icon.setVisibility(View.VISIBLE);
                iv_ordering_toggle_icon.setImageResource(R.mipmap.icon_mulu_hand);
            } else if (FileTypeChecker.isPhotoBook(book.content_theme_type)) {
                iv_ordering_toggle_icon.setVisibility(View.VISIBLE);
                iv_ordering_toggle_icon.setImageResource(R.mipmap.photo_book_ordering_icon);
            }
        }

        // The base class handles the result after the tag-1 setup above, and the rest of this
        // method runs after it.
        super.loadSuccess(loadBean);
        // When the tag-5 save succeeds, each pending step runs once: pendingReload starts load tag
        // 2, pendingNewArticle opens ordering, and pendingImageSelect opens the gallery.
        if (loadBean.tag == 5) {
            if (pendingReload) {
                pendingReload = false;
                LoadMgr.getInstance().load(this, 2);
            }
            if (pendingNewArticle) {
                pendingNewArticle = false;
                openPhotoOrdering();
            }
            if (pendingImageSelect) {
                pendingImageSelect = false;
                if (book != null && FileTypeChecker.isQuotaBook(book.content_theme_type)) {
                    // Quota books may pick the available image count, capped at 24; other books
                    // pick rights minus used images, capped at 24, so 100 rights with 90 used
                    // allows 10 and with 50 used allows 24.
                    int canSelectCount = bookPage.getAvailable().getImages();
                    GalleryFinal.openGallery(1003,
                            canSelectCount > 24 ? 24 : canSelectCount,
                            1,
                            false,
                            null);
                } else {
                    int canSelectCount = bookPage.getRights().getImages() - bookPage.getMedias().getImages();
                    GalleryFinal.openGallery(1003,
                            canSelectCount >= 24 ? 24 : canSelectCount,
                            1,//单选
                            false,
                            null);
                }
            }
        }

        if (loadBean.tag == 16) {  // 是否需要裁剪分辨率
            Log.i("isneedresolution","成功");
            // Each entry is JSON for one image; every known element whose url equals ori_url gets
            // the first size value as origin_width and the second as origin_height, and is sent
            // back to the editor.
            List<String> t = (List<String>) loadBean.t;
            List<ImageWidthHeightBean> imageWidthHeightBeanList = new ArrayList<>();
            for (int pos = 0; pos < t.size(); pos++) {
                ImageWidthHeightBean imageWidthHeightBean = new Gson().fromJson(t.get(pos), ImageWidthHeightBean.class);
                imageWidthHeightBeanList.add(imageWidthHeightBean);
            }
            for (int j = 0; j < imageWidthHeightBeanList.size(); j++) {
                for (SelfEditParma param : allKnownSelfEditParams.values()) {
                    if (param.url.equals(imageWidthHeightBeanList.get(j).getOri_url())) {
                        int[] size = imageWidthHeightBeanList.get(j).getSize();
                        param.origin_width = String.valueOf(size[0]);
                        param.origin_height = String.valueOf(size[1]);
                        jsNativeBridge.update(param);
                    }
                }
            }
            if(cbv_frame != null){
                cbv_frame.clearSelection(true);
            }
        } else if (loadBean.tag != 4 && loadBean.tag != 3 && loadBean.tag != 8 && loadBean.tag != 9) {
            if (loadBean.tag == 1) {
                refreshBottomButtons();
                if (book != null && FileTypeChecker.isArticleCatalog(book.content_theme_type)) {
                    // Catalog books show the page guide unless the page is PAGE_WITHOUT_GUIDE;
                    // photo books show their own guide only when the book was just created.
                    if (currentPage != null && currentPage.page_type != Constants.TypeCodes.PAGE_WITHOUT_GUIDE) {
                        showGuideOverlay("BookStyleSelfEditActivity");
                    }
                } else if (book != null && FileTypeChecker.isPhotoBook(book.content_theme_type)) {
                    if (currentPage != null && currentPage.page_type != Constants.TypeCodes.PAGE_WITHOUT_GUIDE && isNewCreate()) {
                        showGuideOverlay("BookStyleSelfEditActivity_photobook");
                    }
                } else {
                    FileTypeChecker.isCalendar(book.content_theme_type);
                }
                top_buttons.updateTitle();
                loadBadgeData();
                // A non-quota book at 300 pages or more shows the tip on its first load;
                // showTipOnce keeps the later over400Prompt from showing the same view again.
                if(!FileTypeChecker.isQuotaBook(book.content_theme_type) && book.page_count >= 300 && showOver400Prompt){
                    showOver400Prompt = false;
                    showTipOnce(tv_over400_prompty);
                }
                over400Prompt();
            } else if (loadBean.tag == 2) {
                refreshBottomButtons();
                loadBadgeData();
            } else if (loadBean.tag == 17) {
                // Users who are not workshop members get the other-settings button and a rebuilt
                // bottom bar.
                if(((ProfileBean) loadBean.t).getIs_workshop_member()==0){
                    bottom_btns.otherSettingButton();
                    refreshBottomButtons();
                }
            } else if (loadBean.tag == 18) {//加载勋章
                mBadgeBean = (BadgeBean) loadBean.t;
                refreshBottomButtons();
            } else if (loadBean.tag == 19) {
                loadBadgeData();
            }
        } else {
            if (loadBean.tag == 3) {
                if (finishAfterSave) {
                    finish();
                    finishAfterSave = false;
                } else if (saveThenPreview) {
                    if (book != null) {
                        if (FileTypeChecker.isPhotoPrint(book.content_theme_type)) {
                            BookOrderingActivity.start(this, "photoPrint",
                                    Long.parseLong(book_id), content_id);
                        } else if (FileTypeChecker.isLomoCard(book.content_theme_type)) {
                            Intent intent = new Intent(this, LomoCardSinglePagePreviewActivity.class);
                            intent.putExtra("book_id", String.valueOf(book.book_id));
                            intent.putExtra("content_id", "0");
                            startActivity(intent);
                        } else if (FileTypeChecker.isPhoneShell(book.content_theme_type)) {
                            openPhoneShellPreview();
                        } else if (FileTypeChecker.isPhoneSkin(book.content_theme_type)) {
                            openPhoneShellPreview();
                        } else if (FileTypeChecker.isPhotoStage(book.content_theme_type)) {
                            openPhoneShellPreview();
                        } else if (FileTypeChecker.isPhoneCover(book.content_theme_type)) {
                            openPhoneShellPreview();
                        } else if (FileTypeChecker.isTShirt(book.content_theme_type)) {
                            showSizeChooser();
                        }
                    }
                    // currentPage is dereferenced here, so the preview branch expects a loaded
                    // page.
                    savedPageId = currentPage.page_id;
                    saveThenPreview = false;
                } else if (saveThenPrintLimit) {
                    saveThenPrintLimit = false;
                    openWithLimit(photoPrintLimitWidth, photoPrintLimitHeight);
                }
            }

            if (loadBean.tag == 9) {
                // Books of type "3" go to the space chooser; any other type opens the article
                // chooser for a new article.
                if ("3".equals(book.type)) {
                    openSpaceChooser();
                } else {
                    addArticle();
                }
            } else if (loadBean.tag == 8) {
                openGroupArticleEdit();
            }

            if (pendingTemplateSelect) {
                openSelectTemplate();
            }

            if (pendingNewArticle) {
                pendingNewArticle = false;
                openPhotoOrdering();
            }

            if (pendingImageSelect) {
                pendingImageSelect = false;
                // Same limits as the tag-5 branch: at most 24, or fewer when the allowance is
                // smaller.
                if (book != null && FileTypeChecker.isQuotaBook(book.content_theme_type)) {
                    int canSelectCount = bookPage.getAvailable().getImages();
                    GalleryFinal.openGallery(1003,
                            canSelectCount <= 24 ? canSelectCount : 24,
                            1,
                            false,
                            null);
                } else {
                    int canSelectCount = bookPage.getRights().getImages() - bookPage.getMedias().getImages();
                    GalleryFinal.openGallery(1003,
                            canSelectCount < 24 ? canSelectCount : 24,
                            1,//单选
                            false,
                            null);
                }
            }
        }

        // Cleared after every successful load, so a waiting template selection is acted on only by
        // the load that ends next.
        pendingTemplateSelect = false;
    }

    @Override
    public void loadSuccessNecessary(@NonNull LoadBean loadBean) {
        super.loadSuccessNecessary(loadBean);
        if (15 == loadBean.tag) {
            Intent data = new Intent();
            // The index pair goes out in the ACTION_ADD_PIC_TO_BOOK_OK event, whose handler moves
            // to the new page and reloads.
            data.putExtra("flipIndex", (loadBean.t instanceof long[]) ? (long[]) loadBean.t : null);
            EventBus.getDefault().post(new EventAction("ACTION_ADD_PIC_TO_BOOK_OK", data));
        }
    }

    @NonNull
    @Override
    public LoadBean loading(int tag) {
        // The base LoadBean gets its tag set here, and then the tags this activity owns fill in
        // isSucc and the result; other tags are returned as the base class built them.
        LoadBean loadBean = super.loading(tag);
        loadBean.tag = tag;
        if (tag == 15) {
            // Adds the picked photos with their sizes; a null index pair counts as failure.
            long[] flipIndx = new BookModle(selfActivity)
                    .addBookPics(book_id, 0, resultPhotos, resultWidths, resultHeights);
            loadBean.isSucc = flipIndx != null;
            loadBean.t = flipIndx;
        } else if (tag == 17) {//用户信息
            ProfileBean profileBean = new AppRepository(selfActivity).fetchProfile();
            loadBean.isSucc = profileBean != null;
            loadBean.t = profileBean;
        }else if(tag == 18){//勋章
            BookModle bookModle = new BookModle(this);
            // Asks for exactly two badges, the page template badge of this theme and page type and
            // the paster badge, and parses the reply into BadgeBean.
            ResultParser.parse(bookModle.getUserBadges(0, null, 0,new String[]{book.content_theme_type + "_" + currentPage.page_type+"_template","paster"}), loadBean, BadgeBean.class);
         }else if(tag == 19){
            BookModle bookModle = new BookModle(this);
            loadBean.isSucc = bookModle.unsetBadge(null, badgeKey);
        }
        return loadBean;
    }

    @Override
    public void onSettingChanged(int type, int is_remove_logo) {
        // Only type 0, the logo setting, is handled: the value goes into the book, into the first
        // books entry of the stored response, and to the editor.
        if (type == 0) {
            book.remove_logo = is_remove_logo;
            jsNativeBridge.setRemoveLogo(is_remove_logo, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject response = new JSONObject(book.response);
                                JSONArray jsonArray = response.optJSONArray("books");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    jsonArray.optJSONObject(0).put("remove_logo", book.remove_logo);
                                }
                                book.response = response.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After the editor confirms, the page is marked changed and saved,
                            // pendingReload reloads it after the tag-5 save, and the undo history
                            // is cleared so no record from before the change can be restored.
                            pendingReload = true;
                            bookPage.setModifyOrAddContent(true);
                            save();
                            operationRecordManager.clear();
                            refreshBottomButtons();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the bottom buttons see every one that has data, and
        // codes 2005 and 2006 also reach the element panel.
        if (resultCode == RESULT_OK) {
            if(null != data){
                bottom_btns.dispatchActivityResult(requestCode,resultCode,data);
            }
            if (data != null) {
                if (requestCode == 2005 ||
                        requestCode == 2006) {
                    book_element_change_btns.onPanelActivityResult(requestCode, resultCode, data);
                }
            }
            // The 2007 editing result is applied through an operation record, so the returned
            // content can be undone.
            if (requestCode == 2007) {
                addOperationRecord(
                        false,
                        false,
                        true,
                        () -> applyPageResult(data)
                );
            }else if(requestCode == 2009){
                String templateContent = data.getStringExtra("templateContent");
                templateIdFromResult = data.getIntExtra("template_id", 0);
                SizeInfo sizeInfo = (SizeInfo) data.getSerializableExtra("sizeInfo");
                // A 2009 result without template content or size info only shows an error toast
                // and changes nothing.
                if (templateContent == null || (templateContent.isEmpty()) || (sizeInfo == null)) {
                    ToastUtils.showToast(selfActivity, "保存出错啦");
                    return;
                }
                onTemplateSelected(templateContent, sizeInfo, templateIdFromResult);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Self-edit books: lomo cards save if changed, otherwise toast and close; editing an
        // existing book saves then closes through finishAfterSave; a new book asks before leaving,
        // since uploaded photos would be lost.
        if (book != null && FileTypeChecker.isSelfEditBook(book.getContent_theme_type())) {
            if (FileTypeChecker.isLomoCard(book.getContent_theme_type())) {
                if (bookPage != null && (bookPage.isModifyOrAddContent() || bookPage.isModifyStyle())) {
                    if (isEditAgain) setResult(RESULT_OK);
                    selfActivity.setBackSave(true);
                    saveContent(true, true, "保存中...");
                } else {
                    if (!isEditAgain) ToastUtils.showToast(this, "已保存至草稿/作品");
                    finish();
                }
            } else if (isEditAgain) {
                setResult(RESULT_OK);
                if (bookPage != null && (bookPage.isModifyOrAddContent() || bookPage.isModifyStyle())) {
                    finishAfterSave = true;
                    saveContent(true, true, "保存中...");
                } else {
                    finish();
                }
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "退出后不会保存您已上传的照片，确定要退出吗?", "任性离开", "继续上传");
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (book != null && (FileTypeChecker.isPhoneShell(book.getContent_theme_type())
                                    || FileTypeChecker.isPhoneSkin(book.getContent_theme_type())
                                    || FileTypeChecker.isPhotoStage(book.getContent_theme_type()))) {
            // Phone shells, skins and photo stages save on back when changed, otherwise they close
            // with a toast, the toast only when not editing again.
            if (bookPage != null && (bookPage.isModifyOrAddContent() || bookPage.isModifyStyle())) {
                if (isEditAgain) setResult(RESULT_OK);
                selfActivity.setBackSave(true);
                saveContent(true, true, "保存中...");
            } else {
                if (!isEditAgain) ToastUtils.showToast(this, "已保存至草稿/作品");
                finish();
            }
        } else {  // 封面/封底页
            // content_type 4 and 5 pages save the cover when changed and close otherwise; every
            // other page goes through showExitSaveDialog.
            if (bookPage != null && (4 == bookPage.content_type || 5 == bookPage.content_type)) {
                selfActivity.setBackSave(true);
                if (isModifyCurrentArticle()) {
                    saveCover();
                } else {
                    finish();
                }
            } else {
                showExitSaveDialog();
            }
        }
    }

    @Override
    public void onUseTemplate(String content) {
        // The content argument is not used; picking a template only saves the current page.
        selfActivity.saveContent(true, true, "保存中...");
    }

    @Override
    public void onBuyVipReplaceTemplate(View anchor) {
        // The dialog is anchored to the given view; confirming opens the VIP page with a channel
        // tag and leaves the dialog as it is, canceling only closes it.
        final ConfirmDialog dialog = new ConfirmDialog(this, null, "VIP模板体验中... \n只有会员才能保存哦~", "成为会员", "放弃保存", R.color.yellow_DE);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(selfActivity,VipMemberActivity.class);
                intent.putExtra("statistics_channel_type","vip_page_template");
                startActivity(intent); }

            @Override
            public void onCancel() {
                if (dialog != null) dialog.dismiss();
            }
        });
        dialog.showAt(anchor, false, false, "");
    }


    @Override
    protected void onCopyELement(boolean isCopy) {
        super.onCopyELement(isCopy);
        // After the base handling, a CopyAction wired to this activity and the top bar runs the
        // copy or cut step at once.
        CopyAction copyAction = new CopyAction();
        copyAction.setBaseSelfEditShareActivity(selfActivity);
        copyAction.setMBookStyleEditTopButtonView(top_buttons);
        copyAction.setOnActionListener(selfActivity);
        copyAction.setCopy(isCopy);
        copyAction.click();
    }
    @Override
    protected void onCutELement() {
        super.onCutELement();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_style_self_edit);
        ButterKnife.bind(this);
        rl_top.setVisibility(View.GONE);
        // Read before init() so the setup already knows whether an existing book is being edited
        // again.
        isEditAgain = getIntent().getBooleanExtra("isEditAgain", false);

        contentType = getIntent().getStringExtra("content_type");

        // The phone-shell guide gif is shown once per install: the stored flag is set to false as
        // soon as it is read as true.
        if (FileTypeChecker.isPhoneShell(contentType)) {
            boolean isShow = (Boolean) SpUtils.get(this,"BookStyleSelfEditActivity_Phone",Boolean.TRUE);
            if(isShow){
                SpUtils.put(this,"BookStyleSelfEditActivity_Phone",Boolean.FALSE);
                gif_prompt.setVisibility(View.VISIBLE);
                gif_prompt.setImageResource(R.drawable.phone_yindao);
                gif_prompt.setOnClickListener(v -> onGifPromptClicked(v));
            }
        }

        setShowShadow(false);
        init();
        // A missing content id becomes "0", the same id used for the whole book when opening
        // ordering.
        if (content_id == null) {
            content_id = "0";
        }
        selfActivity = this;

        operationRecordManager.addListener(new EditHistory.HistoryListener() {

            @Override
            public void onChanged() {
                refreshBottomButtons();
            }

            @Override
            public void onRedo(OperationRecord record) {
                // A record without content, or no page, leaves the page unchanged.
                if (record == null || record.content == null || currentPage == null) {
                    return;
                }
                currentPage.page_content = record.content;
                if (bookPage != null) {
                    if (record.isPreModifyContent) {
                        currentPage.setEdited(true);
                        bookPage.setModifyOrAddContent(record.isPreModifyContent);
                    }
                    if (record.isPreModifyStyle) {
                        currentPage.setEdited(true);
                        if (bookPage != null) {
                            bookPage.setModifyStyle(record.isPreModifyStyle);
                        }
                    }
                    if(cbv_frame != null){
                        cbv_frame.clearSelection(true);
                    }
                }
                // Background, template, size and frame come back from the record; a photo stage
                // whose record has no frame falls back to the book's frame.
                currentPage.background_color = record.backgroupColor;
                currentPage.setBackground_editable(record.background_editable);
                currentPage.template_id = record.template_id;
                currentPage.sizeInfo = record.sizeInfo;
                parseSizeConfig(currentPage.sizeInfo);
                currentPage.photoFrame = record.photoFrame;
                if (record.photoFrame != null) {
                    updataPhotoFrameForPhotStage(record.photoFrame);
                } else {
                    if (record.photoFrame == null && (FileTypeChecker.isPhotoStage(book.content_theme_type))) {
                        updataPhotoFrameForPhotStage(book.photo_frame);
                    }
                }
                bookPage.setModifyOrAddContent(true);
                currentPage.isEdited = true;
                // showData sends the restored page to the editor page and clears the selection.
                showData();
                // The buttons are rebuilt again only when the record stored a current element.
                if (!StringUtils.isEmpty(record.currentElement)) {
                    refreshBottomButtons();
                }
            }

            @Override
            public void onUndo(OperationRecord record) {
                // Same restore as redo, but size config is parsed after the frame, and the element
                // saved in the record is picked again once the page is redrawn.
                if (record == null || record.content == null || currentPage == null) {
                    return;
                }
                currentPage.page_content = record.content;

                if (bookPage != null) {
                    if (record.isPreModifyContent) {
                        currentPage.setEdited(true);
                        bookPage.setModifyOrAddContent(record.isPreModifyContent);
                    }
                    if (record.isPreModifyStyle) {
                        currentPage.setEdited(true);
                        if (bookPage != null) {
                            bookPage.setModifyStyle(record.isPreModifyStyle);
                        }
                    }
                    if(cbv_frame != null){
                        cbv_frame.clearSelection(true);
                    }
                }
                currentPage.background_color = record.backgroupColor;
                currentPage.setBackground_editable(record.background_editable);

                currentPage.template_id = record.template_id;
                currentPage.sizeInfo = record.sizeInfo;
                currentPage.photoFrame = record.photoFrame;
                if (record.photoFrame != null) {
                    updataPhotoFrameForPhotStage(record.photoFrame);
                } else {
                    if (record.photoFrame == null && (FileTypeChecker.isPhotoStage(book.content_theme_type))) {
                        updataPhotoFrameForPhotStage(book.photo_frame);
                    }
                }
                parseSizeConfig(currentPage.sizeInfo);
                bookPage.setModifyOrAddContent(true);
                currentPage.isEdited = true;
                // showData clears the selection. Once the page shows the record's content, undo picks
                // the record's element again as a pick does, as the page now reports it (px at the
                // fit now), its frame and handles on it. Redo only refreshes the buttons and does not
                // restore the selection.
                SelfEditParma undone = StringUtils.isEmpty(record.currentElement) ? null : SelfEditParma.parseParme(record.currentElement);
                showData(undone == null ? null : shown -> getAndSetAllKnownSelfEditParams(elements -> {
                    SelfEditParma shownNow = allKnownSelfEditParams.get(undone.block_id);
                    if (shownNow != null) {
                        cbv_frame.addParamAndSelect(shownNow, 1, true);
                    }
                    refreshPicked();
                }));
            }
        });

        // 切换目录的icon 可拖动
        iv_ordering_toggle_icon.setMoveOrientation(FloatingImageView.modeBounded);
        // The toggle icon may be dragged inside rl_floatArea, offset left by a quarter of the
        // screen width; a tap runs onCatalogToggleClicked.
        iv_ordering_toggle_icon.setMoveOffset(-ShiQiAppclication.screenWidth/4);
        iv_ordering_toggle_icon.setMoveOffsetY((int) (ShiQiAppclication.packageCode / 1.4));
        iv_ordering_toggle_icon.setClickListener(() -> onCatalogToggleClicked());
    }

    @Override
    protected void onDestroy() {
        // Detaches the editor's play listener and clears the shared AudioPlayer instance, tells
        // the bottom buttons the activity is ending, and unregisters from EventBus.
        super.onDestroy();
        if (jsNativeBridge != null) {
            jsNativeBridge.setPlayListener(null);
            AudioPlayer.instance = null;
        }
        bottom_btns.dispatchBookHandleAction(new Intent("ActivityDestory"));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(EventAction event) {
        super.onEventMainThread(event);
        // Coming back from ordering returns to the page that was open when the preview started.
        if("ACTION_UPDATE_PHOTO_PRINT_SELF_EDIT_AFTER_ORDERING".equals(event.action)) {
            switchToPageById(savedPageId);
        } else if ("resultPhotoArray".equals(event.action)) {
            if (event.intent != null && event.intent.getExtras() != null) {
                Bundle bundle = event.intent.getExtras();
                // Photos picked while editing again are ignored; otherwise they are added by load
                // tag 15 with a dialog.
                if (bundle != null && !isEditAgain) {
                    resultPhotos = (String[]) bundle.get("resultPhotos");
                    resultWidths = (int[]) bundle.get("resultWidths");
                    resultHeights = (int[]) bundle.get("resultHeights");
                    LoadMgr.getInstance().load(this, this, true, 15);
                }
            }
        } else if ("edit_book_success".equals(event.action)) {
            from400 = true;
            LoadMgr.getInstance().load(this, 1);
        } else if ("ACTION_ADD_PIC_TO_BOOK_OK".equals(event.action)) {
            // After pictures are added, the page chosen from the index pair is reloaded by tag 1
            // and the book by tag 2, and the picked arrays are dropped.
            from400 = true;
            long[] flipIndx = null;
            if (event.intent != null && event.intent.hasExtra("flipIndex")) {
                flipIndx = event.intent.getLongArrayExtra("flipIndex");
            }
            reloadAfterFlip(flipIndx);
            LoadMgr.getInstance().loadWithDialog(this, this, true, 2, "作品正向你飞奔而来~");
            resultPhotos = null;
            resultWidths = null;
            resultHeights = null;
        } else if ("ACTION_PHOTO_ORDERING".equals(event.action)) {
            long[] flipIndx = null;
            if (event.intent != null && event.intent.hasExtra("flipIndex")) {
                flipIndx = event.intent.getLongArrayExtra("flipIndex");
            }
            reloadAfterFlip(flipIndx);
            LoadMgr.getInstance().loadWithDialog(this, this, true, 2, "作品正向你飞奔而来~");
        } else if ("action_order_success".equals(event.action)) {
            finish();
        } else if ("ACTION_PHOTO_FLIP".equals(event.action)) {
            // A flip to another article sets its content id and page id and switches article; an
            // empty content id leaves the editor where it is.
            if(null != event.intent){
                String targetContentId = event.intent.getStringExtra("content_id");
                long target_index = event.intent.getLongExtra("page_id", 0L);
                if (!StringUtils.isEmpty(targetContentId)){
                    setFirstGetContent(true);
                    content_id = targetContentId;
                    page_id = ""+target_index;
                    switchArticle();
                }
            }

        }
        // Checked for every event, not only those above: with exactly one element selected, the
        // uploaded source URL is stored on it, and while the activity is resumed the crop screen
        // opens with code 2006, whose result goes to the element panel.
        if(event.action.equals("ACTION_UPLOAD_SOURCE_IMAGE_FOR_CROP")) {
            if (event.intent != null) {
                String result = event.intent.getStringExtra("resultUrl");
                if (!StringUtils.isEmpty(result)) {

                    DialogUtils.dismissLoadingDialog();
                    if (selectedSelfEditParams != null && (selectedSelfEditParams.size() == 1)) {
                        SelfEditParma currentParam = cbv_frame.getCurrentSelfEditParam();
                        if (currentParam != null) {
                            currentParam.source_url = result;
                            if (isResume) {
                                if (bookPage != null) {
                                    // Cropping gets false for content_type 4 and 5 pages and true
                                    // for all others.
                                    boolean is_phtostage_cover = bookPage.content_type == 4 ||
                                            bookPage.content_type == 5;
                                    ShiqiUtils.startCropActivity(selfActivity, currentParam, !is_phtostage_cover, 2006);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_UP that reaches the activity counts: a temporary upload image is swapped
        // out and the event consumed; otherwise text is formatted, everything is deselected, the
        // panel closes and the default buttons return.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(cbv_frame != null && cbv_frame.getCurrentSelfEditParam() != null && cbv_frame.getCurrentSelfEditParam().isTemp){
                ShiqiUtils.replaceTempImage(selfActivity,selfActivity.stickerRight);
                return true;
            }
            if (cbv_frame != null) {
                formatText();
                selectedSelfEditParams.clear();
                cbv_frame.deselectAll();
                clearAll();
                bottom_element_view.setVisibility(View.GONE);
                refreshBottomButtons();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The draggable icon gets its bounds once, the first time focus arrives after layout
            // while its container height is still 0.
            if (iv_ordering_toggle_icon != null && rl_floatArea != null &&
                    iv_ordering_toggle_icon.getContainerHeight() == 0) {
                iv_ordering_toggle_icon.setContainerSize(
                        rl_floatArea.getWidth(), rl_floatArea.getHeight());
            }
        }
    }

    @Override
    public void onTemplateSelected(String content, SizeInfo sizeInfo, PhotoFrame photoFrame, int template_id) {
        // Frame and size are applied to the editor at once, before the record; T-shirts skip the
        // size; the page itself changes only through the deferred action.
        updataPhotoFrameForPhotStage(photoFrame);
        if (book != null && !FileTypeChecker.isTShirt(book.content_theme_type)) {
            parseSizeConfig(sizeInfo);
        }
        if (currentPage != null && bookPage != null) {
            addOperationRecord(false, true, false,
                    () -> updatePageFromSelect(content, template_id, sizeInfo, photoFrame)
            );
        }
    }

    /**
     * 上传图片
     */
    public void uploadImagesBatch() {
        // Without rights or media usage the upload cannot be counted, so it stops with a toast.
        if (this.bookPage == null || this.bookPage.getRights() == null || this.bookPage.getMedias() == null) {
            ToastUtils.showToast(selfActivity.getApplicationContext(),"获取会员权限失败");
            return;
        }
        int count = 24;
        if (book != null && FileTypeChecker.isQuotaBook(book.content_theme_type) && this.bookPage.getAvailable() != null) {
            int images = this.bookPage.getAvailable().images;
            // Quota books pick up to the available images, capped at 24; when updated pages reach
            // available pages plus resource pages, e.g. 30 pages against 10 plus 20, the batch
            // upload is refused.
            if (images <= 24) {
                count = images;
            }
            int pages = this.bookPage.getAvailable().pages;
            if (this.bookPage.getAllUpdatePages().size() >= this.bookPage.getAvailable().pages + this.bookPage.getAllResoucePages().size()) {
                ToastUtils.showToast(selfActivity.getApplicationContext(),"您的书籍已达印制页数上限，无法批量上传图片，请选择【添加至本页】");
                return;
            }
            if (!isModifyCurrentArticle()) {
                GalleryFinal.openGallery(1003,
                        count,
                        1,//单选
                        false,
                        null);
                return;
            }
        } else {
            // Other books pick rights minus used images; with none left and a level helper
            // present, the level check runs instead of the gallery.
            int canSelectCount = bookPage.getRights().getImages() - bookPage.getMedias().getImages();
            HuiYuanLevel medias = bookPage.medias;
            HuiYuanLevel rights = bookPage.rights;
            if (medias != null && rights != null && (rights.images - medias.images) <= 0) {  // 剩余可用图片量小于等于0走升级
                if (bookLevelUtils != null) {
                    bookLevelUtils.checkLevelResult(1, 1, null);
                    return;
                }
            }
            // At most 24 photos, or fewer when the allowance is smaller: 10 left allows 10 and 40
            // left allows 24.
            if (!isModifyCurrentArticle()) {
                GalleryFinal.openGallery(1003,
                        canSelectCount < 24 ? canSelectCount : count,
                        1,//单选
                        false,
                        null);
                return;
            }
        }
        // With unsaved changes the gallery waits for the save, and loadSuccess opens it through
        // pendingImageSelect.
        selfActivity.pendingImageSelect = true;
        save();
    }

    @Override
    public void showData(ValueCallback<String> callback) {
        // The page label is refreshed before the base redraw, and badges are reloaded after it
        // when book and page are present.
        refreshPageCountText();
        super.showData(callback);
        loadBadgeData();
    }

    public void showSaveBeforeLeaveDialog() {
        // Confirming runs the tag-5 save with a dialog, whose success handles the pending flags;
        // canceling drops the cached changes and closes.
        if (isModifyCurrentArticle()) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您修改了内容，确定保存吗？", "确定", "取消");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    LoadMgr.getInstance().loadWithDialog(selfActivity,selfActivity,true,5, "努力保存中！请不要离开我...");
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    selfActivity.deleteCacheWhenExit();
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
