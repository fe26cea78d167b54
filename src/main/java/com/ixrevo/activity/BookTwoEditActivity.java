/*
 * Runs a book page editor: a web view renders the book, and native code drives it by running page
 * scripts such as toReload, receiveFlipFromBook and saveRemoveArticleChange. Pages report back
 * through the JS bridge. onNotice sends (action, comma-separated value) pairs to handleWebAction,
 * and onJsonNotice sends JSON objects to handleJsAction, both on the UI thread. Server work goes
 * through LoadMgr under integer tags: a caller first sets fields such as pendingMenu, headerText,
 * mediaPath or bgmUrl, then requests a tag; loading(tag) reads those fields and builds a LoadBean,
 * and loadSuccess or loadFail reacts by the same tag. currentPage, totalPages and flipFromBook are
 * shared by gestures, the seek bar, the catalog popup and reload results. menuList is built by
 * buildMenus, grown by applyBookShelf and the tag 5 result, and shown by both menu adapters.
 */
package com.ixrevo.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import app.config.Config;
import app.config.Constants;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.landenix.framework.adapter.CustomizedBaseAdapter;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.ResourceUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.category.DensityUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.GuideHelper;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaClickHandler;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SoundPlayer;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.WebViewUtils;
import com.ixrevo.adapter.PinnedRecyAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.ArticleCatalog;
import com.ixrevo.bean.BookEditMenu;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.dialog.DialogBuilder;
import com.ixrevo.myView.pw.BookMuluPW;
import com.ixrevo.myView.pw.LockScopePopup;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.ixrevo.myView.pw.ZihaoPW;
import com.ixrevo.view.TextListener;
import com.xinlan.imageedit.editimage.EditImageActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;

/**
 * 电子书阅读+编辑界面
 * 触屏：点击中间弹出目录，左右滑动翻页
 */
public class BookTwoEditActivity extends BaseAppCompatActivity implements TextListener, View.OnClickListener, LoadMgr.LoadListener, BaseXwalkView.OnJsBridgeListener {
    /**
     * Header source chosen in the header popup: "custom", "date" or "title". It is static, so it
     * outlives this activity. showCatalogPopup resets it to "custom", the choose*Header methods
     * change it, and confirmHeaderInput and the tag 11 save read it.
     */
    public static String headerMode = "custom";
    /**
     * Compared with the Constants.ShareSources values in loadSuccess. For tag 5 it gates the
     * font-size menu entry, and for tag 21 it picks the post-import navigation. This class reads
     * it but does not assign it.
     */
    public static String editMode;
    /**
     * Button that opens the local drafts screen. Tag 28 shows it when other articles exist for the
     * book, and a tag 28 failure hides it.
     */
    @BindView(R.id.tvc_unsave)
    TextViewClick tvc_unsave;
    @BindView(R.id.v_xwalkView_touchView)
    View v_xwalkView_touchView;
    /**
     * Server-side attributes of the current book. It stays null until tag 25 or the "book_attr"
     * page action fills it. Its type, role, include_mode and edit_state strings decide permissions
     * and which menu entries appear.
     */
    BookShelf bookShelf;
    BaseXwalkView webView;
    /**
     * Slide-in panel holding the four image buttons. handleLongPressImage and handleImageLongPress
     * animate it in from the right, and hideMenuPanel slides it back out.
     */
    private AutoRelativeLayout imageEditPanel;
    TextViewClick imageSingleButton, imageDeleteButton, imageScaleButton;
    TextViewClick imageLayoutButton;
    /**
     * Page slider whose progress mirrors currentPage. onCreate sets its range to 0..totalCount
     * from the intent, and a getPageTip reply resets it to 1..totalPages.
     */
    DiscreteSeekBar pageSeekBar;
    private String pageUrl;
    /**
     * Panel toggled by taps in the middle of the page. loadBookCatalog makes it visible once the
     * book id is known.
     */
    AutoRelativeLayout cataloguePanel;

    @Override
    public void loadPre(int type) {

    }

    /**
     * Does the blocking work for every LoadMgr tag and returns a LoadBean carrying the same tag.
     * result is created first with the tag set, so branches that only set isSucc, and a tag 12
     * request with an empty book or content id, still report the right tag, with isSucc left at
     * the bean's default.
     */
    @Override
    public LoadBean loading(int type) {
        LoadBean result = new LoadBean<>();
        result.tag = type;
        if (type == 5) {
            // Tag 5: fetches the server menu list. loadSuccess merges it into menuList.
            List<BookEditMenu> menus = new BookModle(this).getEditMenus(bookId);
            result = new LoadBean<>(menus != null, type, menus);
        } else if (type == 6) {
            // Tag 6: sends the opposite of pendingMenu's current state, so a menu entry that is on
            // is switched off. pendingMenu is set by the fallback branch of onMenuAction just
            // before this tag is requested.
            boolean success = new BookModle(this).changeBookState(bookId, pendingMenu.key, !pendingMenu.state);
            result = new LoadBean<>(success, type, success);
        } else if (type == 10) {
            // Tag 10: headerText is cleared first. Without a contentId it stays empty, and the
            // result is marked successful anyway so loadSuccess always opens the header popup.
            headerText = "";
            if (!TextUtils.isEmpty(contentId)) {
                headerText = new BookModle(this).getPageHeader(bookId, contentId);
            }
            result = new LoadBean<>(true, type, headerText);
        } else if (type == 11) {
            // Tag 11: saves the header text with the scope and mode chosen in the popup. The
            // returned page array tells loadSuccess where to reload.
            long[] saved = new BookModle(this).savePageHeader(bookId, contentId, headerText, headerScope, headerMode);
            result = new LoadBean<>(saved != null, type, saved);
        } else if (type == 12) {
            // Tag 12 moves the long-pressed article. pageDirection "1" is sent as "3", and any
            // other value, including "0", is sent as "1".
            if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(contentId)) {
                long[] success = new BookModle(this).setContentLayoutPosition(bookId, contentId, "1".equals(pageDirection) ? "3" : "1");
                result = new LoadBean<>(success != null, type, success);
            }
        } else if (type == 15) {
            long[] pages = null;
            // Tag 15: mediaPath, a local image path, is turned into a server image URL first. An
            // empty URL leaves pages null, so the load fails without calling setAuthorAvatar.
            String attachFile = new ArticleDataModel(this).getImageUrl(mediaPath);
            if (!TextUtils.isEmpty(attachFile)) {
                pages = new BookModle(this).setAuthorAvatar(bookId, attachFile);
            }
            result = new LoadBean<>(pages != null, type, pages);
        } else if (type == 16) {
            // Tag 16: newTitle and newAuthor come from saveTitleAndAuthor, which the time selector
            // popup calls.
            boolean success = new BookModle(this).updateBookInfo(bookId, newTitle, newAuthor);
            result = new LoadBean<>(success, type, success);
        } else if (type == 17) {
            // Tag 17: the range is kept in catalogItems because loadSuccess hands that field, not
            // the bean payload, to the time selector popup.
            catalogItems = new BookModle(this).getCtimeRange(bookId);
            result = new LoadBean<>(catalogItems != null, type, catalogItems);
        } else if (type == 19) {
            // Tag 19: asks for the indent state of the single article in contentId. It succeeds
            // only if the returned map is non-empty, and then loadSuccess chains tag 20.
            JSONArray others = new JSONArray();
            others.put(contentId);
            groupImportMap = new BookModle(this).getIndents(bookId, others);
            result = new LoadBean<>(groupImportMap != null && groupImportMap.size() > 0, type, null);
        } else if (type == 20) {
            // Tag 20 flips the indent: if the map holds "1" for this article it sends "2",
            // otherwise "1". indentValue 0 means "all", anything else means "part". For example,
            // map {"42":"1"}, contentId "42" and indentValue 1 give setBookIndent(bookId, "part",
            // "42", "2").
            String importState = groupImportMap.containsKey(contentId) && groupImportMap.get(contentId).equals("1") ? "2" : "1";
            long[] res = new BookModle(this).setBookIndent(bookId, indentValue == 0 ? "all" : "part", contentId, importState);
            result = new LoadBean<>(res != null, type, res);
        } else if (type == 21) {
            // Tag 21: element 0 is a user id that is stored when present, and element 1 is an
            // optional server message. Success depends only on element 0 being non-null.
            String[] authorId = new BookModle(this).incrementThirdpartyUpdate(bookId);
            result = new LoadBean<>(authorId[0] != null, type, authorId);
        } else if (type == 25) {
            // Tag 25: only the first matching shelf entry is used. If none comes back, bookShelf
            // keeps its previous value and the load succeeds only if that value is non-null.
            List<BookShelf> books = new BookModle(this).getBookShelvesByAttrs(bookId);
            if (books != null && books.size() > 0) {
                bookShelf = books.get(0);
            }
            result.isSucc = bookShelf != null;
        } else if (type == 26) {
            catalogIds = new BookModle(this).getAuthorNames(bookId);
            result.isSucc = catalogIds != null;
        } else if (type == 28) {
            // Tag 28: the article list is used only for its size, to decide whether the drafts
            // button shows.
            List<Article> pages = new ArticleDataModel(this).getOtherArticles(bookId);
            result.isSucc = pages != null && pages.size() > 0;
        } else if (27 == type) {
            // Tag 27: a value not starting with "http" is treated as a local file. It is uploaded
            // as audio and replaced by a short URL. If any step is empty or throws, the original
            // path is saved unchanged. An empty bgmUrl skips the upload and saves the empty value,
            // which checkBgmState uses to remove the music.
            if (!StringUtils.isEmpty(bgmUrl) && !bgmUrl.startsWith("http")) {
                try {
                    String url = ApiClient.getInstance(this).uploadFileAuto(bgmUrl, "audio");
                    if (!TextUtils.isEmpty(url)) {
                        String shortUrl = new ArticleDataModel(this).createShortUrl(url, "2", null);
                        if (!TextUtils.isEmpty(shortUrl)) {
                            bgmUrl = shortUrl;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.isSucc = new AppRepository(this).setBookBgm(bookId, bgmUrl);
        } else if (29 == type) {
            // Tag 29: the RequestStatus is kept in the bean so loadSuccess can read the new book
            // id from status.t.
            RequestStatus status = new BookModle(this).copyBook("" + bookId);
            result.isSucc = status.isSuccess;
            result.t = status;

        }
        return result;
    }

    /**
     * Marks the date option as checked and the other two as unchecked, and locks the text field.
     * The typed text is kept and still sent on confirm, where this mode accepts an empty value.
     */
    private void chooseDateHeader(TextView checkedTv, TextView uncheckedTv1, TextView uncheckedTv2, EditText et,
            View view) {
        Drawable drawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkedTv.setCompoundDrawables(drawable, null, null, null);
        Drawable uncheckedDrawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_03);
        uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
        uncheckedTv1.setCompoundDrawables(uncheckedDrawable, null, null, null);
        uncheckedTv2.setCompoundDrawables(uncheckedDrawable, null, null, null);
        et.setEnabled(false);
        headerMode = "date";
    }

    /**
     * Same icon swap as the date option, but it records "title" mode. The text field stays locked.
     */
    private void chooseTitleHeader(TextView checkedTv, TextView uncheckedTv1, TextView uncheckedTv2,
            EditText et, View view) {
        Drawable drawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkedTv.setCompoundDrawables(drawable, null, null, null);
        Drawable uncheckedDrawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_03);
        uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
        uncheckedTv1.setCompoundDrawables(uncheckedDrawable, null, null, null);
        uncheckedTv2.setCompoundDrawables(uncheckedDrawable, null, null, null);
        et.setEnabled(false);
        headerMode = "title";
    }

    /**
     * Unlocks the text field and records "custom", the only mode where confirmHeaderInput insists
     * on non-empty text.
     */
    private void chooseCustomHeader(TextView checkedTv, TextView uncheckedTv1, TextView uncheckedTv2,
            EditText et, View view) {
        Drawable drawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkedTv.setCompoundDrawables(drawable, null, null, null);
        Drawable uncheckedDrawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_03);
        uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
        uncheckedTv1.setCompoundDrawables(uncheckedDrawable, null, null, null);
        uncheckedTv2.setCompoundDrawables(uncheckedDrawable, null, null, null);
        et.setEnabled(true);
        et.setFocusable(true);
        headerMode = "custom";
    }

    /**
     * Copies the field into headerText before validating, because the tag 11 load reads headerText
     * rather than the field. An empty value blocks the save only in custom mode.
     */
    private void confirmHeaderInput(EditText et, View view) {
        headerText = et.getText().toString();
        if (headerMode.equals("custom") && TextUtils.isEmpty(headerText)) {
            ToastUtils.showToast(this, "输入页眉不能为空!");
        } else {
            LoadMgr.getInstance().load(this, this, true, 11);
        }
    }

    /**
     * Reacts to a successful LoadMgr request by tag. Most page-changing tags read a long[] whose
     * first element is the page to reload at. They set flipFromBook false because that page number
     * is computed by the server, not by the reader.
     */
    @Override
    public void loadSuccess(LoadBean bean) {
        // Tag 5 merges the server menus into menuList without duplicating keys, so repeated runs
        // (tag 6 for pen_name requests tag 5 again) stay stable. An "insert_page" entry whose
        // state is on also spawns an "insert_page_Style" entry. That entry is placed before the
        // first section header after index 0, so with buildMenus' list it lands at index 3, at the
        // end of the design section.
        if (bean.tag == 5) {
            if (bean.t != null) {
                List<BookEditMenu> menus = (List<BookEditMenu>) bean.t;
                boolean exist;
                boolean zihaoExist = false;
                boolean bianjiState = false;
                for (BookEditMenu menu : menus) {
                    if (menu.key.equals("insert_page")) {
                        if (menu.state) {
                            BookEditMenu insertMenu = new BookEditMenu();
                            insertMenu.selectIcon = R.mipmap.book_more_chaye;
                            insertMenu.unselectIcon = R.mipmap.book_more_chaye;
                            insertMenu.type = menu.type;
                            insertMenu.text = "更改插页样式";
                            insertMenu.key = "insert_page_Style";
                            insertMenu.state = menu.state;
                            insertMenu.layoutType = 2;
                            exist = false;
                            for (BookEditMenu seted : menuList) {
                                if (insertMenu.key.equals(seted.key)) {
                                    exist = true;
                                    break;
                                }
                            }
                            // If no section header exists after index 0, the loop finds no slot
                            // and the style entry is not added.
                            if (!exist) {
                                for (int i = 0; i < menuList.size(); i++) {
                                    if (i != 0 && menuList.get(i).layoutType == 1) {
                                        menuList.add(i, insertMenu);
                                        break;
                                    }
                                }
                            }
                        }
                        if ("1".equals(menu.display)) {
                            exist = false;
                            for (BookEditMenu seted : menuList) {
                                if (menu.key.equals(seted.key)) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                menuList.add(menu);
                            }
                        }
                    } else if ("1".equals(menu.display)) {
                        exist = false;
                        for (BookEditMenu seted : menuList) {
                            if (menu.key.equals(seted.key)) {
                                seted.state = menu.state;
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            menuList.add(menu);
                        }
                    }
                }
                // Scans the merged list so the two locally made entries below are added at most
                // once.
                for (BookEditMenu menu : menuList) {
                    if ("modifyZIHAO".equals(menu.key)) {
                        zihaoExist = true;
                    }
                    if ("modifyBIANJIMOSHI".equals(menu.key)) {
                        bianjiState = true;
                    }
                }
                // The full-text font-size entry appears only when editMode is the ubook source and
                // the user has role "1" or the book has type "0".
                if (!zihaoExist && bookShelf != null && Constants.ShareSources.ubookSource.equals(editMode) && ("1".equals(bookShelf.role) || "0".equals(bookShelf.type))) {
                    menuList.add(new BookEditMenu(R.mipmap.zihao_09, R.mipmap.zihao_09, "更改全文字号", "modifyZIHAO", 2));
                }
                if (!bianjiState) {
                    if (bookShelf != null && "2".equals(bookShelf.content_theme_type)) {
                        menuList.add(new BookEditMenu(R.mipmap.edit_moshi_update, R.mipmap.edit_moshi_update, "编辑模式升级", "modifyBIANJIMOSHI", 2));
                    }
                }
            }
            // Only the RecyclerView adapter is notified. The ListView in showEditMenu gets a new
            // adapter each time it opens.
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        } else if (bean.tag == 6) {
            // For the pen-name switch the page is updated in place by script and the menus are
            // refetched to pick up the new state. Every other switch reloads the current page
            // instead.
            if (pendingMenu != null && "pen_name".equals(pendingMenu.key)) {
                String js = "setGroupBookNickNameVisible(" + !pendingMenu.state + ")";
                WebViewUtils.runScript(webView, js);
                LoadMgr.getInstance().load(this, 5);
            } else {
                reloadWebPage(currentPage);
            }
        } else if (bean.tag == 10) {
            // Tag 10: headerText has been refreshed by loading, and the popup pre-fills its field
            // from it.
            showCatalogPopup();
        } else if (bean.tag == 11) {
            // Tag 11: a first page above zero becomes currentPage and triggers a reload. The
            // header popup is dismissed even when no page came back.
            if (bean.t != null) {
                long[] pages = (long[]) bean.t;
                if (pages.length > 0 && pages[0] > 0) {
                    currentPage = (int) pages[0];
                    flipFromBook = false;
                    reloadWebPage(currentPage);
                }
            }
            if (headerPopup != null && headerPopup.isShowing()) {
                headerPopup.dismiss();
            }

        } else if (bean.tag == 12) {
            long[] pages = (long[]) bean.t;
            // Tags 12, 15 and 20 reload only once the page has reported loadComplete, because the
            // reload works through a page script.
            if (pages.length > 0 && pages[0] > 0 && pageLoaded) {
                currentPage = (int) pages[0];
                flipFromBook = false;
                reloadWebPage(currentPage);
            }
        } else if (bean.tag == 15) {
            long[] pages = (long[]) bean.t;
            if (pages.length > 0 && pages[0] > 0 && pageLoaded) {
                currentPage = (int) pages[0];
                flipFromBook = false;
                // needAuthorPage makes onPageLoaded run turnToAuthorPage after this reload
                // finishes, so the new avatar is in view.
                needAuthorPage = true;
                reloadWebPage(currentPage);
            }
        } else if (bean.tag == 17) {
            // Tag 17: the popup offers catalogItems, and the chosen pair goes through
            // saveTitleAndAuthor into tag 16.
            TimeSelectorPopup popup = new TimeSelectorPopup(this);
            popup.showDefault(catalogItems);
            popup.setTimeSelectListener(new TimeSelectorPopup.TimeSelectListener() {
                @Override
                public void onTimeSelected(String title, String author) {
                    saveTitleAndAuthor(title, author);
                }
            });

        } else if (bean.tag == 16) {
            // Tag 16: reloads from page 1 with needCopyPage set, so onPageLoaded jumps to the page
            // showing the changed values.
            if (pageLoaded) {
                needCopyPage = true;
                reloadWebPage(1);
            }
        } else if (bean.tag == 19) {
            // Indent changes are two requests: tag 19 reads the state and, only on success, tag 20
            // writes the flipped value.
            LoadMgr.getInstance().load(this, this, true, 20);
        } else if (bean.tag == 20) {
            long[] pages = (long[]) bean.t;
            if (pages.length > 0 && pages[0] > 0 && pageLoaded) {
                currentPage = (int) pages[0];
                flipFromBook = false;
                reloadWebPage(currentPage);
            }
        } else if (bean.tag == 21) {
            // 电子书增量
            String[] importResult = (String[]) bean.t;
            // A non-empty id is stored as an Integer under "author_id", and a dialog tells the
            // user that the import is still running. Without an id, the qzone blog and mood
            // sources post edit_book_success and either return to the caller or open the reader.
            String userId = importResult[0];
            if (!TextUtils.isEmpty(userId)) {
                SpUtils.put(this, "author_id", Integer.valueOf(userId));
                ToastUtils.showToast(this, "正在导入，完成后再查看。");
                final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "正在导入，完成后再查看。", "知道了");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else if (Constants.ShareSources.qzoneBlogSource.equals(editMode) || Constants
                    .ShareSources.qzoneMoodSource.equals(editMode)) {
                EventBus.getDefault().post(new EventAction("edit_book_success", null));
                if (fromEdit) {
                    finish();
                } else {
                    Intent intent = new Intent(this, BookReadActivity.class);
                    intent.putExtra("id", Long.valueOf(bookId));
                    startActivity(intent);
                }
            }
            // The server message, when present, is shown in both branches.
            String serverMessage = importResult[1];
            if (!TextUtils.isEmpty(serverMessage)) {
                ToastUtils.showToast(this, serverMessage);
            }

        } else if (25 == bean.tag) {
            applyBookShelf();
        } else if (27 == bean.tag) {
            ToastUtils.showToast(this, "设置成功！");
            // Tag 27 with an empty bgmUrl means the music was removed. Player tag and URL are
            // cleared only when the player has no title, and the play button is hidden. Otherwise
            // the URL is stored on bookShelf and playback starts after a 500 ms delay.
            if (StringUtils.isEmpty(bgmUrl)) {
                if (StringUtils.isEmpty(AudioPlayer.getInstance(this).getTitle())) {
                    AudioPlayer.getInstance(this).setTag("");
                    AudioPlayer.getInstance(this).setUrl("");
                }
                if (bookShelf != null) {
                    bookShelf.bgm_url = "";
                }
                tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                tvc_play.setVisibility(View.GONE);
            } else {
                bookShelf.bgm_url = bgmUrl;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playBgmMusic();
                    }
                }, 500);
                ShiqiUtils.showPlayingIcon(this, tvc_play);
                tvc_play.setVisibility(View.VISIBLE);

            }
            EventBus.getDefault().post(new EventAction("update_music_success", null));
        } else if (28 == bean.tag) {
            // Tag 28: local drafts exist for this book.
            tvc_unsave.setVisibility(View.VISIBLE);
        } else if (29 == bean.tag) {
            // Tag 29: on a returned id this screen is replaced by BookTwoEditNewActivity, pointed
            // at the new book's contents URL. A null id leaves the current screen as it is.
            RequestStatus status = (RequestStatus) bean.t;
            Object returnedId = status.t;
            if (returnedId != null) {
                String newBookId = (String) returnedId;
                Intent newBook = new Intent(this, BookTwoEditNewActivity.class);
                newBook.putExtra("id", Long.valueOf(newBookId));
                newBook.putExtra("url", Config.wwwUrl + "/book/new_contents/" + newBookId);
                startActivity(newBook);
                finish();
            }
        }
    }

    /**
     * Tags 5, 6 and 10 fail silently, and a tag 28 failure hides the drafts button. Only tags 11,
     * 12, 16, 19, 20 and 21 show a toast, so every other tag fails without any message.
     */
    @Override
    public void loadFail(LoadBean bean) {
        if (bean.tag != 5 && bean.tag != 6 && bean.tag != 10) {
            if (bean.tag == 11) {
                ToastUtils.showToast(this, "修改失败!");
            } else if (bean.tag == 12) {
                ToastUtils.showToast(this, "后移失败!");
            } else if (bean.tag == 16) {
                ToastUtils.showToast(this, "修改失败!");
            } else if (bean.tag == 19) {
                ToastUtils.showToast(this, "暂不支持首行缩进!");
            } else if (bean.tag == 20) {
                ToastUtils.showToast(this, "设置失败!");
            } else if (bean.tag == 21) {
                ToastUtils.showToast(this, "新增失败！");
            } else if (bean.tag == 28) {
                tvc_unsave.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ButterKnife routes only the drafts button here. The switch leaves room for more bound views.
     */
    @OnClick(R.id.tvc_unsave)
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.tvc_unsave:
                Intent lintent = new Intent(this, LocalDraftActivity.class);
                lintent.putExtra("book_id", bookId);
                ShiqiUtils.startActivity(this, lintent);
                break;
        }
    }

    // 页眉作用域: current=仅适用于当前文章,month=仅适用于当前月文章,all=适用于全部文章
    private static String headerScope = "current";
    /**
     * Theme of the book, "2" by default. onCreate overwrites it from a non-empty theme_type extra,
     * and being static it carries over to later launches that lack the extra. "1" switches the
     * header scope to month and hides the title option; "2" adds the indent menu entry.
     */
    private static String themeType = "2";
    /**
     * Book id as a string. It is null until the page reports "ready" or applyBookShelf runs, and
     * gestures are ignored while it is empty.
     */
    private String bookId = null;
    /**
     * Move direction from the last text long press. "0" hides the move button, "1" labels it as
     * next page, and any other value labels it as previous page.
     */
    String pageDirection = "0";
    /**
     * Shared by both menu adapters, the span lookup and onMenuAction, which all index it by
     * position. Entries with layoutType 1 are section headers.
     */
    List<BookEditMenu> menuList = new ArrayList<>();
    /**
     * Set when the page shows its remove button, and cleared by hideRemoveBtn and by every
     * reloadWebPage. While true, menu actions, moves and the cover step first ask to save or
     * discard.
     */
    private boolean hasPendingDelete = false;
    /**
     * True when the caller passed an "edit" extra. Exit and finish then return to the caller
     * instead of opening the reader or the cover in creation mode.
     */
    private boolean fromEdit = false;
    String tag;
    /**
     * Last page number, taken from the intent and then from getPageTip. flipPage will not go past
     * it.
     */
    private int totalPages = 0;
    /**
     * Page shown or to be shown. It is -1 until the intent index or a page callback sets it, and
     * reloadWebPage runs no script for negative values.
     */
    private int currentPage = -1;
    String weiboUrl = Config.wwwUrl + "/p/weibo?ua=mob";
    String doubanUrl = Config.wwwUrl + "/p/douban?ua=mob";
    /**
     * Set once the page reports loadComplete. Menu scripts, seek-bar jumps and the reload after
     * server changes wait for it.
     */
    boolean pageLoaded;
    /**
     * Down position of the latest touch. Both touch handlers write it, and the long-touch popup,
     * the screen capture and the delete animation read it.
     */
    int touchDownX, touchDownY;
    /**
     * Compared with the user ids that pages send, to decide which edit controls a user gets.
     */
    String currentUserId;
    String headerText;
    TextView catalogButton;
    TextView moreButton;
    String contentId;
    ImageView handleView;
    /**
     * Intent extra that picks the weibo or douban import page in onCreate.
     */
    String extraTag;
    // The first book-contents URL seen while importing from weibo or douban, kept by AuthRedirectClient.
    String tempText;
    BookMuluPW catalogPopup;
    String groupId;
    /**
     * Number of images in the long-pressed group. 1 switches the image panel to single-image
     * buttons.
     */
    int imageCount;
    boolean isCombined = false;
    /**
     * Ids of the groups around the pressed image, passed to the split screen.
     */
    String groupIds;
    /**
     * Scope chosen in LockScopePopup: 0 indents the whole book ("all"), anything else only part of
     * it.
     */
    int indentValue;
    /**
     * Menu entry whose switch tag 6 toggles.
     */
    BookEditMenu pendingMenu;
    /**
     * Both header and indent menu items run editPageheader. This flag tells the callback which one
     * asked: true opens the header popup, false opens the indent scope popup.
     */
    boolean editingHeader;
    RecyclerView moreList;
    View maskView;
    /**
     * Page number of the first content page. The seek bar label subtracts it so content pages
     * count from 1.
     */
    int firstContentPage;
    PopupWindow menuPopup;
    /**
     * Seek bar labels keyed by page number as a string, filled from getPageTip.
     */
    Map<String, String> pageTips;
    /**
     * One-shot flags read and cleared by onPageLoaded after the next reload.
     */
    boolean needAuthorPage = false;
    boolean needCopyPage = false;
    boolean showTopTip = true;// 是否显示目录点击提示
    /**
     * Set when a font-size event arrives, so onPageLoaded flips to currentPage a second time.
     */
    boolean reloadAfterFont = false;// 设置字号后是否刷新
    PinnedRecyAdapter menuAdapter;
    View drawerLayout;
    Map<String, String> groupImportMap = new HashMap<>();
    String mediaPath;
    String newTitle, newAuthor;
    String[] catalogItems;
    /**
     * Whether the book size has been confirmed. When false, for type "0" books or role "1" users,
     * most edits are redirected to the size dialog.
     */
    boolean sizeVerified = false;
    PopupWindow longTouchPopup;
    List<String> catalogIds = new ArrayList<>();
    String imagePath;
    LRecyclerViewAdapter lRecyclerAdapter;
    ZihaoPW fontSizePopup;
    /**
     * Chooses receiveFlipFromBook (true) or receiveFlipFromPhone (false) in flipToPage. Swipes and
     * page callbacks set it true; server results and catalog jumps set it false.
     */
    boolean flipFromBook = true;
    /**
     * Message what == 1 shows the loading dialog, and any other value hides it.
     */
    Handler messageHandler = new Handler(message -> handleMessage(message));
    String singleImageUrl;
    int imageWidth;
    int imageHeight;
    boolean isNewArticle;
    PopupWindow headerPopup;
    String sizeId;
    String imageId;
    String bgmUrl;
    GuideHelper guideOverlay;
    /**
     * Registered with AudioPlayer when book or page audio starts, so onMusicStatusChanged can
     * restyle the page audio.
     */
    AudioPlayer.PlaybackListener musicListener = (tag, title, url) -> onMusicStatusChanged(tag, title, url);
    /**
     * Makes applyBookShelf start the book's own music only on its first run.
     */
    boolean firstBgmLoad = true;

    /**
     * Result of the avatar image picker. Only the first picked item is used; it becomes mediaPath
     * and triggers tag 15.
     */
    private GalleryFinal.OnHanlderResultCallback mediaCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.showToast(BookTwoEditActivity.this, errorMsg);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {
            if (resultList != null && resultList.size() > 0) {
                try {
                    mediaPath = resultList.get(0).getPath();
                    LoadMgr.getInstance().load(BookTwoEditActivity.this, BookTwoEditActivity.this, true, 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts the editor without a "url" extra, so onCreate either loads the weibo or douban page
     * or, for another tag, shows the transparent title-less window.
     */
    public static void launch(Context context, String extraTag, String theme) {
        Intent intent = new Intent(context, BookTwoEditActivity.class);
        intent.putExtra("extraTag", extraTag);
        intent.putExtra("theme_type", theme);
        context.startActivity(intent);
    }

    /**
     * Binds views before initViews, and initViews must run before the mode branch because the
     * branch uses webView and pageSeekBar. buildMenus runs after themeType is read, since the
     * indent entry depends on it. There are three modes: an import page for weibo or douban, an
     * existing book URL with starting page and count, or a transparent window without a title bar.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.book_two_edit);
        ButterKnife.bind(this);
        // Three title-bar buttons styled alike: next step to the cover (clickRight), save
        // deletions (clickRight2) and finish (clickRight4). tv_right1 opens the edit menu.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(R.drawable.circlebutton);
        tv_right.setPadding(20, 5, 20, 5);
        tv_right.setText("下一步：封面");
        tv_right.setTextColor(getResources().getColor(R.color.white));

        tv_right2.setVisibility(View.VISIBLE);
        tv_right2.setBackgroundResource(R.drawable.circlebutton);
        tv_right2.setPadding(20, 5, 20, 5);
        tv_right2.setText("保存");
        tv_right2.setTextColor(getResources().getColor(R.color.white));

        tv_right4.setVisibility(View.VISIBLE);
        tv_right4.setBackgroundResource(R.drawable.circlebutton);
        tv_right4.setPadding(20, 5, 20, 5);
        tv_right4.setText("完成");
        tv_right4.setTextColor(getResources().getColor(R.color.white));
        tv_right1.setText("菜单");

        // Two-step guide: the catalog prompt is shown in onPageLoaded and onGuideClick moves it
        // on.
        guideOverlay = new GuideHelper(this, 1, "BookTwoEditActivity", Overlay.Style.RECTANGLE);
        guideOverlay.setClickListener(v -> onGuideClick(v));
        currentUserId = (String) SpUtils.get(this, "user_id", "");
        fromEdit = getIntent().hasExtra("edit");
        EventBus.getDefault().register(this);
        initViews();
        extraTag = getIntent().getStringExtra("extraTag");
        if (getIntent().hasExtra("theme_type")) {
            String tempTheme = getIntent().getStringExtra("theme_type");
            if (!TextUtils.isEmpty(tempTheme)) {
                themeType = tempTheme;
            }
        }

        if ("weibo".equals(extraTag)) {
            webView.setVisibility(View.VISIBLE);
            pageUrl = weiboUrl;
            initJsBridge(pageUrl);
        } else if ("douban".equals(extraTag)) {
            webView.setVisibility(View.VISIBLE);
            pageUrl = doubanUrl;
            initJsBridge(pageUrl);
        } else if (getIntent().hasExtra("url")) {
            DialogUtils.showLoading(this, "");
            pageUrl = getIntent().getStringExtra("url");
            currentPage = getIntent().getIntExtra("index", 0);
            totalPages = getIntent().getIntExtra("totalCount", 0);
            pageSeekBar.setMax(totalPages);
            pageSeekBar.setProgress(0);
            pageSeekBar.setMin(0);
            flipFromBook = true;
            initJsBridge(pageUrl);
        } else {
            // No page to load: the title bar is hidden and both root and window backgrounds become
            // fully transparent.
            setTitleBarVisibility(View.GONE);
            root.setBackgroundColor(Color.parseColor("#00000000"));
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
        }
        buildMenus();
        webView.setOnJsBridgeListener(this);
        // requireNonNull makes onCreate fail at once if the layout has no web view.
        webView.setResrouceClient(new AuthRedirectClient(this, Objects.requireNonNull(webView)));
        tvc_play.setVisibility(View.VISIBLE);

        // Once the pages have loaded (onPageLoaded shows it), this overlay sits above the web view
        // and takes every gesture. Pages learn of taps and long presses only through the scripts
        // run from here.
        v_xwalkView_touchView.setOnTouchListener(new View.OnTouchListener() {
            // Down time of the current gesture. Together with the movement it separates taps, long
            // presses and swipes.
            long downTime;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x, y;
                x = (int) event.getX();
                y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        touchDownX = (int) event.getX();
                        touchDownY = (int) event.getY();
                        hideMenuPanel();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!StringUtils.isEmpty(bookId)) {
                            // Long press: held longer than the system long-press timeout with
                            // under 20 px of movement on both axes. The page gets the point and
                            // the overlay size so it can scale to its own coordinates. For
                            // example, down at (100, 200), up at (110, 205) after 700 ms sends
                            // pressDomAtPoint(110,205,w,h).
                            if (System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()) {
                                // 长按
                                if (Math.abs(x - touchDownX) < 20 && Math.abs(y - touchDownY) < 20) {
                                    WebViewUtils.runScript(webView, "pressDomAtPoint(" + x + "," + y + "," + v
                                            .getWidth() + "," + v.getHeight() + ")");
                                }

                            } else {
                                // A short press that moved under 20 px on both axes counts as a
                                // tap.
                                if (Math.abs(x - touchDownX) < 20 && Math.abs(y - touchDownY) < 20) {
                                    // 点击
                                    WebViewUtils.runScript(webView, "touchDomAtPoint(" + x + "," + y + "," + v
                                            .getWidth() + "," + v.getHeight() + ")");
                                } else if (Math.abs(x - touchDownX) > Math.abs(y - touchDownY) && Math.abs(x -
                                        touchDownX) > 80 && (System.currentTimeMillis() - downTime < 600)) {
                                    // 横向快速滑动时翻页
                                    flipPage(touchDownX < x);
                                }
                            }
                        }
                        break;
                }
                // Consuming every event keeps touches from reaching the web view while the overlay
                // is visible.
                return true;
            }
        });
    }

    /**
     * Closes the full-screen guide image and restores the half-transparent mask colour for later
     * use of the same view.
     */
    private void onGuideMaskClick(View view) {
        v_window_half.setVisibility(View.GONE);
        v_window_half.setBackgroundColor(getResources().getColor(R.color.half_translation));
    }

    /**
     * Guide sequence: after the catalog prompt comes the "more" prompt. After that the guide is
     * recorded as dismissed and a full-screen guide image is shown until tapped.
     */
    private void onGuideClick(View view) {
        if (guideOverlay.gifResId == R.mipmap.prompt_bookedit_mulu) {
            guideOverlay.showAt(moreButton, R.mipmap.prompt_bookedit_more, Gravity.TOP | Gravity.LEFT);
        } else if (guideOverlay.gifResId == R.mipmap.prompt_bookedit_more) {
            guideOverlay.recordDismiss();
            v_window_half.setBackgroundResource(R.mipmap.book_guide0);
            v_window_half.setVisibility(View.VISIBLE);
            v_window_half.setOnClickListener(v -> onGuideMaskClick(v));
        }
    }

    /**
     * Builds the page header editor popup, not the catalog. Scope defaults to "current", or
     * "month" for theme "1" (which also hides the title option). Without a contentId the
     * per-article option is hidden and the scope is forced to "all". A fresh layout is inflated
     * each time, so only the custom option needs its checked icon set.
     */
    private void showCatalogPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.catalog_pw, null);
        TextView dateTv = (TextView) contentView.findViewById(R.id.tv_article_data);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_article_title);
        View v_line1 = contentView.findViewById(R.id.v_line1);
        TextView customTv = (TextView) contentView.findViewById(R.id.tv_chage_catalog);
        EditText et = (EditText) contentView.findViewById(R.id.et_header);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        RadioButton rbCurrent = (RadioButton) contentView.findViewById(R.id.rb_header1);
        RadioButton rbAll = (RadioButton) contentView.findViewById(R.id.rb_header2);
        if (!TextUtils.isEmpty(headerText)) {
            et.setText(headerText);
            et.setSelection(headerText.length());
        }
        rbCurrent.setChecked(true);
        if (themeType.equals("1")) {
            titleTv.setVisibility(View.GONE);
            v_line1.setVisibility(View.GONE);
            rbCurrent.setText("仅适用于当前月文章");
            headerScope = "month";
        } else {
            rbCurrent.setText("仅适用于当前文章");
            headerScope = "current";
        }

        if (TextUtils.isEmpty(contentId)) {
            rbCurrent.setVisibility(View.GONE);
            rbAll.setChecked(true);
            headerScope = "all";
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.gouxuankuang_icon_06);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        customTv.setCompoundDrawables(drawable, null, null, null);
        // Mode is reset to match the pre-checked custom option, whatever the previous popup chose.
        headerMode = "custom";
        dateTv.setOnClickListener(v -> chooseDateHeader(dateTv, titleTv, customTv, et, v));
        titleTv.setOnClickListener(v -> chooseTitleHeader(titleTv, dateTv, customTv, et, v));
        customTv.setOnClickListener(v -> chooseCustomHeader(customTv, dateTv, titleTv, et, v));
        tv_ok.setOnClickListener(v -> confirmHeaderInput(et, v));
        RadioGroup rg_header = (RadioGroup) contentView.findViewById(R.id.rg_header);
        // Keeps headerScope in step with the radio buttons. The first button means month or
        // current depending on themeType.
        rg_header.setOnCheckedChangeListener((group, cid) -> {
            if (cid == R.id.rb_header1) {
                if (themeType.equals("1")) {
                    headerScope = "month";
                } else {
                    headerScope = "current";
                }
            } else if (cid == R.id.rb_header2) {
                headerScope = "all";
            }
        });
        View pop_close = contentView.findViewById(R.id.pop_close);
        pop_close.setOnClickListener(view -> dismissHeaderPopup(view));

        // Full-screen and focusable, so the header EditText can take input.
        headerPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        // 设置touch事件
        headerPopup.setTouchable(true);
        // 设置背景
        headerPopup.setBackgroundDrawable(new ColorDrawable());
        headerPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        com.zhy.autolayout.d.b_2.e(contentView);
    }

    private void dismissHeaderPopup(View view) {
        headerPopup.dismiss();
    }

    /**
     * Reads bookShelf.size_id, so the book attributes must already be loaded. Not coming from an
     * edit marks the cover screen as part of book creation. This editor finishes.
     */
    private void openCoverPage() {
        Intent intent = new Intent(this, CoverActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("size_id", bookShelf.size_id);
        intent.putExtra("theme_type", themeType);
        if (!fromEdit) {
            intent.putExtra("createBook", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 重新加载书页
     *
     * @param position 定位到指定页码
     */
    private void reloadWebPage(int position) {
        hasPendingDelete = false;
        DialogUtils.showLoading(this, "");
        if (position >= 0) {
            String js = "toReload(" + bookId + "," + position + ")";
            WebViewUtils.runScript(webView, js);
        }
    }


    /**
     * Popup-list counterpart of the grid click handler. With unsaved deletions, confirm saves them
     * and skips the chosen action. Cancel reloads, which discards them, and then runs the action.
     */
    private void onMenuItemPicked(AdapterView parent, View view, int position, long id) {
        if (hasPendingDelete) {

            ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您还有未“保存”的删除操作，请先“保存”，再继续其他操作",
                    "保存修改", "取消删除");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    WebViewUtils.runScript(webView, "saveRemoveArticleChange()");
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    reloadWebPage(currentPage);
                    onMenuAction(position);
                }
            });
        } else {
            onMenuAction(position);
        }
    }

    /**
     * Called when the user cancels the music. The player is paused when a page track is current or
     * the book track is playing, and the button shows the paused icon. Then an empty bgmUrl is
     * saved through tag 27, which clears the book music.
     */
    private void checkBgmState() {
        String playerTag = AudioPlayer.getInstance(this).getTag();
        String title = AudioPlayer.getInstance(this).getTitle();
        String oldUrl = AudioPlayer.getInstance(this).getUrl();
        if (!StringUtils.isEmpty(playerTag) && !StringUtils.isEmpty(oldUrl)) {
            if (!StringUtils.isEmpty(title) && (StringUtils.isEmpty(oldUrl) || StringUtils.isEmpty(bookShelf.bgm_url)
                    || !oldUrl.equals(bookShelf.bgm_url))) {
                if (AudioPlayer.getInstance(this).isCurrent(playerTag)) {
                    ShiqiUtils.pauseMusic(this);
                    changeAudioStyle3();
                    tvc_play.setImageResource(R.drawable.yinyuebofang_06);
                }
            } else {
                if (AudioPlayer.getInstance(this).isPlaying()) {
                    ShiqiUtils.pauseMusic(this);
                    tvc_play.setImageResource(R.drawable.yinyuebofang_06);
                }
            }
        }
        bgmUrl = "";
        LoadMgr.getInstance().load(this, this, true, 27);
    }

    /**
     * Starts the indent flow: tag 19 reads the article's state and its success chains tag 20.
     */
    private void requestIndentChange(int mode) {
        indentValue = mode;
        LoadMgr.getInstance().load(this, this, true, 19);
    }

    /**
     * Steps one page within 1..totalPages and tells the page. For example, with currentPage 1 a
     * previous-page request does nothing, and with currentPage equal to totalPages a next-page
     * request does nothing.
     */
    private void flipPage(boolean preFlag) {
        if (preFlag) {
            if (currentPage > 1) {
                flipFromBook = true;
                --currentPage;
                flipToPage(currentPage);
            }
        } else {
            if (currentPage < totalPages) {
                flipFromBook = true;
                ++currentPage;
                flipToPage(currentPage);
            }
        }
    }

    private void hideHalfWindow() {
        v_window_half.setVisibility(View.GONE);
    }

    private void showMaskHidden() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * Touch handler on the web view itself, returning false so the page still receives the events.
     * A tap that moved under 80 px toggles the catalog panel, but only if it started more than 200
     * px from the left and right edges and above the bottom 200 px.
     */
    private boolean onWebTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                hideMenuPanel();
                if (drawerLayout.isShown()) {
                    drawerLayout.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (!StringUtils.isEmpty(bookId)) {
                    if (Math.abs(x - touchDownX) < 80 && Math.abs(y - touchDownY) < 80) {
                        if (touchDownX > 200 && touchDownX < v.getWidth() - 200 && touchDownY < v.getHeight() - 200) {
                            if (cataloguePanel.isShown()) {
                                cataloguePanel.setVisibility(View.GONE);
                            } else {
                                cataloguePanel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Blanks the page before finishing, which stops page scripts and media.
     */
    private void leaveEditor(View view) {
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        finish();
    }

    /**
     * Stores the values that tag 16 will read.
     */
    private void saveTitleAndAuthor(String title, String author) {
        newTitle = title;
        newAuthor = author;
        LoadMgr.getInstance().load(this, this, true, 16);
    }

    /**
     * Runs when the page reports loadComplete. It asks the page for its first content page and
     * page tips, injects the three asset scripts, shows the catalog guide once, restores
     * currentPage and hides the loading dialog. The one-shot jumps run after the restore so they
     * win. Finally the gesture overlay is shown.
     */
    @SuppressLint("RtlHardcoded")
    private void onPageLoaded() {
        pageLoaded = true;
        WebViewUtils.runScript(webView, "getFirstContentPage()");
        WebViewUtils.runScript(webView, "getPageTip()");

        String ebookJs = ResourceUtils.geFileFromAssets(this, "book/ebook.js");
        String selfStyleJs = ResourceUtils.geFileFromAssets(this, "book/self_style.js");
        String styleInterfaceJs = ResourceUtils.geFileFromAssets(this, "book/book_self_style_interface.js");
        WebViewUtils.runScript(webView, selfStyleJs);
        WebViewUtils.runScript(webView, styleInterfaceJs);
        WebViewUtils.runScript(webView, ebookJs);
        // The guide appears once per activity and only when the base class's isShowTop allows it.
        if (showTopTip && isShowTop) {
            showTopTip = false;
            guideOverlay.showAt(catalogButton, R.mipmap.prompt_bookedit_mulu, Gravity.TOP | Gravity.LEFT);
        }
        flipToPage(currentPage);
        DialogUtils.dismissLoadingDialog();
        if (needAuthorPage) {
            needAuthorPage = false;
            WebViewUtils.runScript(webView, "turnToAuthorPage()");
        }
        if (needCopyPage) {
            needCopyPage = false;
            WebViewUtils.runScript(webView, "turnToCopyPage()");
        }
        // After a font-size change, page breaks may have moved, so currentPage is sent to the page
        // once more.
        if (reloadAfterFont) {
            reloadAfterFont = false;
            flipToPage(currentPage);
        }

        // From here on the overlay takes all gestures, so the taps and long presses go through its
        // script calls.
        v_xwalkView_touchView.setVisibility(View.VISIBLE);

    }

    /**
     * Loads the URL with a 12 px default font and exposes SelfEditJsBridge to page scripts as
     * "nativeBridge". Tap positions the page reports come back through clickPoint.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initJsBridge(String url) {
        webView.getSettings().setDefaultFontSize(12);
        webView.setWebview(url);
        SelfEditJsBridge bridge = new SelfEditJsBridge(this, webView);
        webView.addJavascriptInterface(bridge, "nativeBridge");
        bridge.setJsNativeBridgeCallback(new SelfEditJsBridge.JsNativeBridgeCallback() {

            // Scales a point from page size (w, h) to overlay size, then splits the overlay into
            // thirds. Left third goes to the previous page, right third to the next, and the
            // middle third above the bottom third toggles the catalog panel. For example, page
            // width 720, overlay 1080 and x 600 give 600 / (720 / 1080) = 900 > 720, so the next
            // page. A zero w or h is ignored.
            private void handleClick(float x, float y, float w, float h) {
                if (w != 0 && h != 0) {
                    x = x / (w / v_xwalkView_touchView.getWidth());
                    y = y / (h / v_xwalkView_touchView.getHeight());
                    if (x > (v_xwalkView_touchView.getWidth() / 3) && x < (v_xwalkView_touchView
                            .getWidth() / 3 * 2) && y < (v_xwalkView_touchView.getHeight() / 3 * 2)) {
                        if (cataloguePanel.isShown()) {
                            cataloguePanel.setVisibility(View.GONE);
                        } else {
                            cataloguePanel.setVisibility(View.VISIBLE);
                        }
                    } else if (x < (v_xwalkView_touchView.getWidth() / 3)) {
                        flipPage(true);
                    } else if (x > (v_xwalkView_touchView.getWidth() / 3 * 2)) {
                        flipPage(false);
                    }
                }
            }

            @Override
            public void clickPoint(SelfEditJsBridge bridge, float x, float y, float w, float h) {
                super.clickPoint(bridge, x, y, w, h);
                // Moved to the UI thread because the handler changes views.
                runOnUiThread(() -> handleClick(x, y, w, h));
            }
        });

        webView.setOnTouchListener((v, event) -> onWebTouch(v, event));
        // Swallowing long clicks keeps the web view's own long-press behaviour from starting.
        webView.setOnLongClickListener(v -> true);
    }

    /**
     * Plays bgmUrl tagged with the book id, the tag that other methods compare with the player's
     * current tag.
     */
    private void playBgmMusic() {
        ShiqiUtils.playMusic(this, bookId, "", bgmUrl);
    }

    /**
     * Clears the article highlight that the long press set with selectArticle.
     */
    private void onPopupDismissed() {
        if (!TextUtils.isEmpty(contentId)) {
            String js = "unselectArticle(" + contentId + ")";
            WebViewUtils.runScript(webView, js);
        }
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            DialogUtils.showLoading(this, "");
        } else {
            DialogUtils.dismissLoadingDialog();
        }
        return false;
    }

    /**
     * When a titled track is current in the player, the page's audio controls are restyled and the
     * native button shows the paused icon.
     */
    private void onMusicStatusChanged(String tag, String title, String url) {
        String playerTag = AudioPlayer.getInstance(this).getTag();
        if (!StringUtils.isEmpty(AudioPlayer.getInstance(this).getTitle()) && !StringUtils.isEmpty(playerTag)
                && AudioPlayer.getInstance(this).isCurrent(playerTag)) {
            changeAudioStyle3();
            tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
        }
    }

    /**
     * Parses {action, value} notices from the page. long_touch_img is in its own if, so it is
     * handled and then also tested against the else-if chain below. Any parse or script error is
     * caught and only printed.
     */
    private void handleJsAction(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String action = data.optString("action");
            JSONObject value = data.optJSONObject("value");
            if ("long_touch_img".equalsIgnoreCase(action)) {
                handleLongPressImage(value);
            }
            // Prepares the delete dialog whose checkbox decides between removing the article from
            // this theme only and removing it completely, through saveDeleteChange.
            if ("getDeleteArticleData".equalsIgnoreCase(action)) {
                WebViewUtils.runScript(webView, "getMinPage()");
                final ConfirmDialog dialog = new ConfirmDialog(this, "提示");
                dialog.setCheckOptions(false, true, "从当前主题彻底删除 （此选项仅在手动收录模式下有效）");
                dialog.setCheckboxChecked(false);
                dialog.setOnCheckChanged(isCheck -> saveDeleteChange(isCheck));


            } else if ("getIsNightStatus".equalsIgnoreCase(action)) {
                // Answers the page with the stored night-mode switch, false if never set.
                boolean flag = (boolean) SpUtils.get(this, "screen_light_toggle", false);
                WebViewUtils.runScript(webView, "setIsNightStatus(" + flag + ")");
            } else if ("showWebBookControls".equalsIgnoreCase(action)) {
                WebViewUtils.runScript(webView, "showWebBookControls(false)");
            } else if ("getPageTip".equalsIgnoreCase(action)) {
                // getPageTip reply: total pages, first content page and a label per page. The
                // previous tips map is replaced only when value is present.
                if (value != null) {
                    totalPages = value.optInt("totalPage");
                    firstContentPage = value.optInt("firstContentPage");
                    pageTips = new HashMap<>();
                    JSONObject tips = value.optJSONObject("tips");
                    if (tips != null) {
                        Iterator<String> keys = tips.keys();
                        while (keys.hasNext()) {
                            String tKey = keys.next();
                            pageTips.put(tKey, tips.optString(tKey));
                        }
                    }
                }
                // The slider range becomes 1..totalPages and its final progress is currentPage.
                if (totalPages > 0) {
                    pageSeekBar.setMax(totalPages);
                    pageSeekBar.setMin(1);
                    if (currentPage == 0) {
                        pageSeekBar.setProgress((int) (currentPage + 1));
                    } else {
                        pageSeekBar.setProgress((int) (currentPage - 1));
                    }
                    pageSeekBar.setProgress(currentPage);
                }
            } else if ("clickMedia".equalsIgnoreCase(action)) {
                // 开启播放
                ActionMessage message = new ActionMessage();
                message.parse(json);
                String type = message.getValue(KeyNames.typeKey);
                if ("2".equals(type)) {
                    // 音频播放
                    String url = value.optString("key");
                    String oldTag = AudioPlayer.getInstance(this).getTag();
                    String oldTitle = AudioPlayer.getInstance(this).getTitle();
                    if (!StringUtils.isEmpty(oldTag) && !StringUtils.isEmpty(oldTitle)) {
                        oldTag.equalsIgnoreCase(url);
                    }

                    if (AudioPlayer.getInstance(this).isCurrent(url)) {
                        tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                    } else {
                        ShiqiUtils.showPlayingIcon(this, tvc_play);
                    }

                    AudioPlayer.getInstance(this).addListener(musicListener);
                }
                MediaClickHandler.handleMediaClick(this, message, "", false);
            } else if ("changeAudioBtnStatus".equalsIgnoreCase(action)) {
                // 音频播放状态
                String status = value.optString("status");
                if ("play".equalsIgnoreCase(status)) {
                    ShiqiUtils.showPlayingIcon(this, tvc_play);
                } else if ("stop".equalsIgnoreCase(status)) {
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                }
            } else if ("setFontFace".equalsIgnoreCase(action)) {
                // setFontFace: builds the font list for the page. Fonts without a link are
                // skipped. A font whose local file (MD5 of the link plus its suffix) is missing or
                // empty is still added, but as an empty object. The array goes to the page as one
                // single-quoted string argument.
                List<FontFamily> fontFamilies = new AppRepository(this).getFontFamilies(false);
                JSONArray fontArray = new JSONArray();
                for (FontFamily ff : fontFamilies) {
                    JSONObject ffobj = new JSONObject();
                    try {
                        if (!StringUtils.isEmpty(ff.file_link)) {
                            String fontName = MD5.encode(ff.file_link) + ShiqiUtils.getFileSuffix(ff.file_link);
                            String fontPath = SdCardUtils.getFilePath(this, fontName);
                            File fFile = new File(fontPath);
                            // 本地已有字体文件时才填入字体信息
                            if (fFile.length() > 0) {
                                ffobj.put("file_name", FileUtils.getFileName(fontPath));
                                ffobj.put("file_link", ff.file_link);
                                ffobj.put("local_link", "file://" + fontPath);
                                ffobj.put("file_size", ff.file_size);
                                ffobj.put("file_type", ff.file_type);
                                ffobj.put("font_image", ff.font_image);
                                ffobj.put("font_name", ff.font_name);
                                ffobj.put("font_group", ff.font_group);

                            }
                            fontArray.put(ffobj);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                String fontFamiliys = String.format("%s", fontArray.toString());
                WebViewUtils.runScript(webView, "setFontFace('" + fontFamiliys + "')");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理js回调事件
     */
    private void handleWebAction(String action, String value) {
        // Asks the page for its lowest visible page, so currentPage is current when the user
        // returns from the editor.
        if (action.contains(".editArticle")) {
            WebViewUtils.runScript(webView, "getMinPage()");
            openArticleEditor(value, false);
        } else if (action.contains("book_attr")) {
            // The page pushes the book attributes as JSON; they replace bookShelf and update menus
            // and music.
            try {
                JSONObject bookShelfobj = new JSONObject(value);
                bookShelf = new BookModle(this).parseBookShelf(bookShelfobj);
                applyBookShelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.contains("ready")) {
            loadBookCatalog(value);
        } else if (action.contains("getCurrentPageContentID")) {
            if (fontSizePopup == null) {
                fontSizePopup = new ZihaoPW(this);
            }
            fontSizePopup.showPopup(bookId, value);
        } else if (action.contains("loadComplete")) {
            onPageLoaded();
        } else if (action.contains("saveRemoveArticleChangeError")) {
            String[] items = value.split(",");
            String footer = items.length > 1 ? items[1] : "";
            if (!TextUtils.isEmpty(footer)) {
                ToastUtils.showToast(this, footer);
            }
            DialogUtils.dismissLoadingDialog();
        } else if (action.contains("flipPage")) {
            // The page flipped by itself. Value starts with the new page number, and only the
            // slider follows; no script is sent back.
            currentPage = Integer.parseInt(value.split(",")[0]);
            flipFromBook = true;
            syncSeekBarProgress();
        } else if (action.contains("addNewPage")) {
            // Adding is blocked silently for role "0" users when include_mode is "1". contentId is
            // cleared so the editor starts a new article, after the size check if needed.
            if (bookShelf != null && ("1".equals(bookShelf.include_mode) && "0".equals(bookShelf.role))) {
                return;
            }
            contentId = "";
            if (!sizeVerified && bookShelf != null && (("0".equals(bookShelf.type) || "1".equals(bookShelf.role)))) {
                showSizeChangeDialog();
            } else {
                openArticleEditor("", true);
            }
        } else if (action.contains("showRemoveBtn")) {
            // The page shows its own remove button after a deletion. The save button appears and
            // menu actions start asking to save first.
            hasPendingDelete = true;
            tv_right2.setVisibility(View.VISIBLE);
        } else if (action.contains("hideRemoveBtn")) {
            hasPendingDelete = false;
            tv_right2.setVisibility(View.GONE);
        } else if (action.contains("saveRemoveArticleChange")) {
            // After a save the page reports the page to return to. Only an all-digit value
            // triggers the reload.
            if (RegularUtils.isDigital(value)) {
                currentPage = Integer.valueOf(value);
                flipFromBook = true;
                reloadWebPage(currentPage);
            }

        } else if (action.contains("toPlayVideo")) {
            // The page may send "undefined" for a missing video URL, and that value is ignored.
            if (!TextUtils.isEmpty(value) && !"undefined".equals(value)) {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("url", value);
                startActivity(intent);
            }
        } else if (action.contains("long_touch_text")) {
            // Value layout: "contentId,direction,roleId,role", each item optional. "undefined"
            // stands for no content and for direction "0". The article is highlighted before the
            // size check or the long-touch menu.
            String[] items = value.split(",");
            contentId = items.length > 0 ? items[0] : "";
            pageDirection = items.length > 1 ? items[1] : "";
            String role_id = items.length > 2 ? items[2] : "";
            String role = items.length > 3 ? items[3] : "";


            if ("undefined".equals(pageDirection)) {
                pageDirection = "0";
            }
            if ("undefined".equals(contentId)) {
                contentId = "";
            }
            if (!TextUtils.isEmpty(contentId)) {
                String select = "selectArticle(" + contentId + ")";
                WebViewUtils.runScript(webView, select);
                if (!sizeVerified && bookShelf != null && (("0".equals(bookShelf.type) || "1".equals(bookShelf.role)))) {
                    showSizeChangeDialog();
                } else {
                    showLongTouchMenu(role_id, role);
                }
            }
        } else if (action.contains("long_touch_img")) {
            // Image long press in comma form, items 5 and 6 being owner id and edit flag. In type
            // "1" books role "1" may act on others' images unless the flag is "false". Other roles
            // may act only on their own images and not at all when edit_state is "0". For example,
            // role "0", own image, edit_state "0" gives the no-permission toast.
            if (bookShelf != null) {
                if (("1".equals(bookShelf.include_mode) && "0".equals(bookShelf.role))) {
                    return;
                }
            }
            String[] items = value.split(",");
            String userId = items.length > 5 ? items[5] : "";
            String canEdit = items.length > 6 ? items[6] : "";
            if (bookShelf != null && "1".equals(bookShelf.type)) {
                if ("1".equals(bookShelf.role)) {
                    if (!currentUserId.equals(userId)) {
                        if (("false".equals(canEdit))) {
                            ToastUtils.showToast(this, "您当前没权限操作！");
                            return;
                        }
                    }
                } else {
                    if (!currentUserId.equals(userId)) {
                        ToastUtils.showToast(this, "您当前没权限操作！");
                        return;
                    } else {
                        if (currentUserId.equals(userId) && "0".equals(bookShelf.edit_state)) {
                            ToastUtils.showToast(this, "您当前没权限操作！");
                            return;
                        }
                    }
                }
            }
            handleImageLongPress(value);
        } else if (action.contains("getMinPage")) {
            // getMinPage reply: a page number, or "null" or empty when the page has none.
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                currentPage = Integer.valueOf(value);
                flipFromBook = true;
            }
        } else if (action.contains("editPageheader")) {
            // The page answers editPageheader with the content id first. The header flow loads the
            // current header (tag 10); the indent flow needs a real article and asks for the
            // scope.
            String[] items = value.split(",");
            contentId = items[0];
            if ("undefined".equals(contentId)) {
                contentId = "";
            }
            if (editingHeader) {
                LoadMgr.getInstance().load(this, 10);
            } else {
                if (TextUtils.isEmpty(contentId)) {
                    ToastUtils.showToast(this, "只有正文页才可以修改！");
                } else {
                    final LockScopePopup popup = new LockScopePopup(this);
                    // This branch runs only with a non-empty contentId, so the popup is always
                    // shown with false.
                    popup.show(TextUtils.isEmpty(contentId));
                    popup.setListener(new LockScopePopup.ScopeListener() {
                        @Override
                        public void onScopeSelected(int mode) {
                            requestIndentChange(mode);
                        }
                    });
                }
            }
        } else if (action.contains("changeData")) {
            // Reply to checkChangeData from the long-touch edit or add. "1" means deletions are
            // unsaved. Confirm saves them without opening the editor; cancel reloads to discard
            // them and opens the editor for isNewArticle.
            if ("1".equals(value)) {
                final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您还有未“保存”的删除操作，请先“保存”，再继续其他操作",
                        "保存修改", "取消删除");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        DialogUtils.showLoading(BookTwoEditActivity.this, "");
                        WebViewUtils.runScript(webView, "getMinPage()");
                        WebViewUtils.runScript(webView, "saveRemoveArticleChange()");
                        dialog.dismiss();

                    }

                    @Override
                    public void onCancel() {
                        reloadWebPage(currentPage);
                        if (isNewArticle) {
                            openArticleEditor(contentId, true);
                        } else {
                            openArticleEditor(contentId, false);
                        }
                        dialog.dismiss();
                    }
                });

            } else {
                if (isNewArticle) {
                    openArticleEditor(contentId, true);
                } else {
                    openArticleEditor(contentId, false);
                }
            }
        }
    }


    /**
     * Moves the slider thumb only. The progress listener acts only on user changes, so this causes
     * no flip.
     */
    private void syncSeekBarProgress() {
        pageSeekBar.setProgress(currentPage);
    }

    /**
     * Sends the page number through the script that matches where the flip started, then updates
     * the slider.
     */
    private void flipToPage(int pos) {
        Logger.error("TAG", "-----flip page=" + pos);
        String js;
        if (flipFromBook) {
            js = "receiveFlipFromBook(" + pos + ")";
        } else {
            js = "receiveFlipFromPhone(" + pos + ")";
        }
        WebViewUtils.runScript(webView, js);
        syncSeekBarProgress();
    }

    /**
     * Runs the menu entry at position. Unless the entry is the size change, an unconfirmed size
     * for type "0" books or role "1" users opens the size dialog instead. Keys without their own
     * branch are switches toggled through tag 6. Afterwards the list popup and the drawer are
     * closed.
     */
    private void onMenuAction(int position) {
        final BookEditMenu menu = menuList.get(position);

        // 非修改图书尺寸的操作 图书尺寸未验证时 提示用户先修改
        if (!"modifysize".equals(menu.key) && !sizeVerified && (("0".equals(bookShelf.type) ||
                "1".equals(bookShelf.role)))) {
            showSizeChangeDialog();
            if (drawerLayout.isShown()) {
                drawerLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Turns to the author page first so the change is visible. Picker request 1001 returns
        // through mediaCallback into tag 15.
        if ("modifyAvator".equals(menu.key)) {
            // 打开选图界面
            needAuthorPage = true;
            editingHeader = false;
            WebViewUtils.runScript(webView, "turnToAuthorPage()");
            GalleryFinal.openGallerySingle(1001, mediaCallback, 0);
        } else if ("modifyYemei".equals(menu.key)) {
            editingHeader = true;
            needAuthorPage = false;
            if (pageLoaded) {
                WebViewUtils.runScript(webView, "editPageheader()");
            }
        } else if ("increment_import".equals(menu.key)) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您是否进行电子书增量？");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    LoadMgr.getInstance().load(BookTwoEditActivity.this, BookTwoEditActivity.this, true, 21);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        } else if ("modifySuojin".equals(menu.key)) {
            editingHeader = false;
            groupImportMap.clear();
            if (pageLoaded) {
                WebViewUtils.runScript(webView, "editPageheader()");
            }
        } else if ("modifyTime".equals(menu.key)) {
            needCopyPage = true;
            WebViewUtils.runScript(webView, "turnToCopyPage()");
            LoadMgr.getInstance().load(this, this, true, 17);
        } else if ("modifysize".equals(menu.key)) {
            Intent sizeAct = new Intent(this, ModifySizeActivity.class);
            sizeAct.putExtra("book_id", bookId);
            sizeAct.putExtra("isSelectSize", sizeVerified);
            sizeAct.putExtra("size_id", sizeId);
            startActivityForResult(sizeAct, 22);
        } else if ("modifyyejiao".equals(menu.key)) {
            Intent yejiaoAction = new Intent(this, ModifyYeActivity.class);
            yejiaoAction.putExtra("book_id", bookId);
            yejiaoAction.putExtra("type", "header_footer");
            yejiaoAction.putExtra("title", menu.text);
            startActivityForResult(yejiaoAction, 23);
        } else if ("insert_page_Style".equals(menu.key)) {
            Intent insertAction = new Intent(this, ModifyYeActivity.class);
            insertAction.putExtra("book_id", bookId);
            insertAction.putExtra("type", "insert");
            insertAction.putExtra("title", menu.text);
            startActivityForResult(insertAction, 23);
        } else if ("modifycover".equals(menu.key)) {
            openCoverPage();
        } else if ("caogaoxiang".equals(menu.key)) {
            Intent intent = new Intent(this, BookDraftActivity.class);
            intent.putExtra("book_id", bookId);
            intent.putExtra("theme_type", themeType);
            ShiqiUtils.startActivity(this, intent);
        } else if ("recyle".equals(menu.key)) {
            Intent intent = new Intent(this, BookArticleRecyleActivity.class);
            intent.putExtra("book_id", bookId);
            ShiqiUtils.startActivity(this, intent);
        } else if ("modifyZIHAO".equals(menu.key)) {
            WebViewUtils.runScript(webView, "getCurrentPageContentID()");
        } else if ("modifyBGMusic".equals(menu.key)) {

            // The selection comes back through a static listener on MusicSelectActivity, not an
            // activity result. The first item's path becomes bgmUrl and is saved by tag 27.
            MusicSelectActivity.setSelectListener(new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {
                    Logger.debug("tag", "" + resultList.size());
                    if (resultList.size() > 0) {
                        MediaItem item = resultList.get(0);
                        bgmUrl = item.getPath();
                        LoadMgr.getInstance().load(BookTwoEditActivity.this, BookTwoEditActivity.this, true, 27);
                    }

                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });
            Intent intent = new Intent(this, MusicSelectActivity.class);
            if (bookShelf != null) {

                intent.putExtra("musicUrl", bookShelf.bgm_url);
            }
            intent.putExtra("isSingle", true);
            startActivity(intent);


        } else if ("modifyBIANJIMOSHI".equals(menu.key)) {

            LoadMgr.getInstance().load(this, this, true, 29);

        } else {
            // Server-defined switch: pendingMenu keeps the entry so tag 6 can send its opposite
            // state.
            pendingMenu = menu;
            LoadMgr.getInstance().load(this, 6);
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        if (drawerLayout.isShown()) {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The single button opens the size screen with request code 22.
     */
    private void showSizeChangeDialog() {
        new DialogBuilder(this).build().setTitle("提示").setMessage("尺寸不同会导致内容排版不同，请先选择书的尺寸，再修改内容").setPositiveButton
                ("知道了", v -> openSizeSettings(v)).show();
    }

    /**
     * Same launch as the "modifysize" menu entry. A successful result reloads the current page.
     */
    private void openSizeSettings(View view) {
        Intent sizeAct = new Intent(this, ModifySizeActivity.class);
        sizeAct.putExtra("book_id", bookId);
        sizeAct.putExtra("isSelectSize", sizeVerified);
        sizeAct.putExtra("size_id", sizeId);
        startActivityForResult(sizeAct, 22);
    }

    /**
     * Opens the list form of menuList under tv_right1, or closes it if it is showing. Width is a
     * third of the screen plus 100 px. The x offset anchorWidth / 2 − popupWidth / 2 centres it:
     * an anchor of 120 and a popup of 460 give −170. Dismissing hides the half-transparent mask
     * again.
     */
    private void showEditMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return;
        }
        v_window_half.setVisibility(View.VISIBLE);
        v_window_half.setBackgroundColor(getResources().getColor(R.color.half_translation));

        View contentView = getLayoutInflater().inflate(R.layout.book_catalog_edit_pw, null);
        ListView cataloglist = (ListView) contentView.findViewById(R.id.lv_menu);
        cataloglist.setAdapter(new ModifyMenuAdapter(this, menuList));
        cataloglist.setOnItemClickListener((parent, view, position, id) -> onMenuItemPicked(parent, view, position, id));
        menuPopup = new PopupWindow(contentView, ShiQiAppclication.screenWidth / 3 + 100, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        // 设置touch事件
        menuPopup.setTouchable(true);
        // 设置背景
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setOnDismissListener(() -> hideHalfWindow());

        int[] location = new int[2];
        tv_right1.getLocationOnScreen(location);
        menuPopup.showAsDropDown(tv_right1, -(-tv_right1.getWidth() / 2 + menuPopup.getWidth() / 2), 0);
    }

    /**
     * Slides the image panel to the right by the screen width over 500 ms, and hides it only when
     * the animation ends.
     */
    private void hideMenuPanel() {
        if (imageEditPanel.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageEditPanel, "translationX", 0,
                    ShiQiAppclication.screenWidth);
            animator.setDuration(500).start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageEditPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Removes the whole pressed image group through a page script.
     */
    private void onImageDelete() {
        String js = "removeImagesByGroupID(\"" + groupId + "\")";
        WebViewUtils.runScript(webView, js);
        imageEditPanel.setVisibility(View.GONE);
    }

    /**
     * Opens the crop and rotate screen for the single image, with ids so it can write the result
     * back. Nothing happens without an image URL.
     */
    private void onImageSingle() {
        if (!TextUtils.isEmpty(singleImageUrl)) {
            Intent intent = new Intent(this, BookCropRotateEditImageActivity.class);
            intent.putExtra("file_path", "");
            intent.putExtra("extra_output", "");
            intent.putExtra("FROM_TYPE", 3);
            intent.putExtra("FILE_URL", singleImageUrl);
            intent.putExtra("book_id", bookId);
            intent.putExtra("content_id", contentId);
            intent.putExtra("group_id", groupId);
            intent.putExtra("image_id", imageId);
            startActivity(intent);
            imageEditPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Scaling needs a group, an image URL and non-zero size from the JSON long press. The comma
     * form never sets these sizes, so it leads to the "cannot scale" toast unless an earlier JSON
     * press left them set.
     */
    private void onImageScale() {
        if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(singleImageUrl) || imageWidth == 0 || imageHeight ==
                0) {
            ToastUtils.showToast(this, "不能缩放");
            return;
        }
        Intent intent = new Intent(this, BookImageScaleActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("image_id", imageId);
        intent.putExtra("url", singleImageUrl);
        intent.putExtra("book", bookShelf);
        intent.putExtra("width", imageWidth);
        intent.putExtra("height", imageHeight);
        ShiqiUtils.startActivity(this, intent);
        imageEditPanel.setVisibility(View.GONE);
    }

    /**
     * Back or left button. With neither the page nor the mask visible, online users confirm the
     * exit and offline users leave at once. With the page visible and online, a new book shows a
     * saved notice and posts an event for the works and drafts screen, and an edited book asks to
     * confirm. In the mask-only case the mask is closed.
     */
    private void handleExit() {
        if (webView == null) {
            return;
        }
        if (!webView.isShown() && !v_window_half.isShown()) {
            if (NetWorkUtils.isNetWork(this)) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定退出吗？");
                    dialog.show();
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
                } else {
                    finish();
                }
            } else {
                finish();
            }

        } else {
            if (webView.isShown()) {
                if (NetWorkUtils.isNetWork(this)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (!fromEdit && pageLoaded) {
                            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "已保存至草稿/作品", "知道了");
                            dialog.show();
                            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();
                                    webView.loadUrl("about:blank");
                                    webView.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new EventAction("com.ixrevo.activity" +
                                            ".MyWorksDraftActivity", null));
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            });
                        } else if (fromEdit && pageLoaded) {
                            new DialogBuilder(this).build().setTitle("提示").setMessage("确定退出吗？")
                                    .setPositiveButton("确定", v -> leaveEditor(v)).setNegativeButton("取消", v -> {
                                    }).show();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
            if (v_window_half.isShown()) {
                v_window_half.setVisibility(View.GONE);
                v_window_half.setBackgroundColor(getResources().getColor(R.color.half_translation));
            }
        }
    }

    /**
     * Base menu: section headers use layoutType 1 and span both grid columns; other entries are
     * keyed actions. applyBookShelf and the tag 5 result add to it later.
     */
    private void buildMenus() {
        menuList.add(new BookEditMenu("设计样式", 1));
        menuList.add(new BookEditMenu(R.mipmap.book_more_size, R.mipmap.book_more_size, "更换书籍尺寸",
                "modifysize", 2));
        menuList.add(new BookEditMenu(R.mipmap.book_more_yejiao, R.mipmap.book_more_yejiao, "更换页眉页脚样式",
                "modifyyejiao", 2));
        menuList.add(new BookEditMenu("书籍内容", 1));
        menuList.add(new BookEditMenu(R.mipmap.book_modify_avator, R.mipmap.book_modify_avator, "更换扉页头像",
                "modifyAvator", 2));
        menuList.add(new BookEditMenu(R.mipmap.book_modify_time, R.mipmap.book_modify_time, "修改创作时间", "modifyTime", 2));
        menuList.add(new BookEditMenu(R.mipmap.xin_icon_12, R.mipmap.xin_icon_12, "更改页眉内容", "modifyYemei", 2));
        if (themeType.equals("2")) {
            menuList.add(new BookEditMenu(R.mipmap.book_more_suojin, R.mipmap.book_more_suojin, "首行缩进",
                    "modifySuojin", 2));
        }
    }

    /**
     * Finds the views and wires clicks to onClick, the slider to page jumps and the grid to
     * onMenuAction.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawer);
        moreList = (RecyclerView) findViewById(R.id.more_list);
        maskView = findViewById(R.id.view_mask);
        imageEditPanel = (AutoRelativeLayout) findViewById(R.id.arl_image_edit);

        RelativeLayout root_rl = (AutoRelativeLayout) findViewById(R.id.rl_root);
        cataloguePanel = (AutoRelativeLayout) findViewById(R.id.arl_p_mulue);
        root_rl.setOnClickListener(this);
        webView = (BaseXwalkView) findViewById(R.id.wv_import);
        catalogButton = (TextView) findViewById(R.id.tv_mulubtn);
        moreButton = (TextViewClick) findViewById(R.id.tvc_more);

        imageLayoutButton = (TextViewClick) findViewById(R.id.tvc_image_layout);
        imageDeleteButton = (TextViewClick) findViewById(R.id.tvc_image_delete);
        imageSingleButton = (TextViewClick) findViewById(R.id.tvc_image_single);
        imageScaleButton = (TextViewClick) findViewById(R.id.tvc_image_scale);
        handleView = (ImageView) findViewById(R.id.handle);
        handleView.setOnClickListener(this);
        catalogButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        imageLayoutButton.setOnClickListener(this);
        imageDeleteButton.setOnClickListener(this);
        imageSingleButton.setOnClickListener(this);
        imageScaleButton.setOnClickListener(this);
        pageSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar);
        // Only drags by the user after the page has loaded jump pages. Programmatic progress
        // changes are ignored.
        pageSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (fromUser && pageLoaded) {
                    currentPage = value;
                    flipToPage(currentPage);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        pageSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return value;
            }

            @Override
            public boolean useStringTransform() {
                return true;
            }

            // Label for a slider value: the page tip if one exists, otherwise the position counted
            // from the first content page. For example, with firstContentPage 5, value 7 shows 7 −
            // 5 + 1 = 3.
            @Override
            public String transformToString(int value) {
                if (pageTips != null && pageTips.containsKey("" + value))
                    return pageTips.get("" + value);
                else
                    return super.transformToString(value - firstContentPage + 1);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Headers, and positions past the list end, take both columns; normal entries take one.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= menuList.size() || menuList.get(position).layoutType == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        moreList.setLayoutManager(manager);
        moreList.setHasFixedSize(true);
        moreList.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new PinnedRecyAdapter(menuList, this);
        lRecyclerAdapter = new LRecyclerViewAdapter(this, menuAdapter);

        moreList.setAdapter(menuAdapter);
        // Grid click: section headers do nothing. Unsaved deletions get the same save-or-discard
        // prompt as onMenuItemPicked.
        menuAdapter.setOnItemClickLitener(new PinnedRecyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, int recyID, int itemID) {
                if (menuList.get(position).layoutType == 1) {
                    return;
                }

                if (hasPendingDelete) {

                    final ConfirmDialog dialog = new ConfirmDialog(BookTwoEditActivity.this, "提示", "您还有未“保存”的删除操作，请先“保存”，再继续其他操作",
                            "保存修改", "取消删除");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            WebViewUtils.runScript(webView, "saveRemoveArticleChange()");
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            reloadWebPage(currentPage);
                            onMenuAction(position);
                        }
                    });
                } else {
                    onMenuAction(position);
                }

            }
        });
    }

    /**
     * Play/pause and cancel popup under the play button. suc picks the playing icon. The mask is
     * shown while it is open and hidden on dismiss.
     */
    private void showMusicPopup(boolean suc) {
        maskView.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cancle_bg_music, null);
        com.zhy.autolayout.d.b_2.e(contentView);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        Drawable playIcon = getResources().getDrawable(R.drawable.bg_music_status_play);
        playIcon.setBounds(0, 0, playIcon.getMinimumWidth(), playIcon.getMinimumHeight());
        Drawable pauseIcon = getResources().getDrawable(R.drawable.bg_music_status_pause);
        pauseIcon.setBounds(0, 0, pauseIcon.getMinimumWidth(), pauseIcon.getMinimumHeight());
        Drawable cancelIcon = getResources().getDrawable(R.drawable.cancle_bg_music);
        cancelIcon.setBounds(0, 0, cancelIcon.getMinimumWidth(), cancelIcon.getMinimumHeight());
        TextView tv_play_pause = (TextView) contentView.findViewById(R.id.tv_play_and_pause);
        TextView tv_cancle_music = (TextView) contentView.findViewById(R.id.tv_cancle_music);
        tv_play_pause.setCompoundDrawables(suc ? playIcon : pauseIcon, null, null, null);
        tv_cancle_music.setCompoundDrawables(cancelIcon, null, null, null);
        tv_cancle_music.setOnClickListener(v -> onCancelMusic(popupWindow, v));
        tv_play_pause.setOnClickListener(v -> onPlayPauseMusic(popupWindow, v));
        showPopupBelow(popupWindow, tvc_play);
        popupWindow.setOnDismissListener(() -> showMaskHidden());
    }

    /**
     * 在锚点下方右对齐显示弹窗
     */
    private void showPopupBelow(PopupWindow popupWindow, View anchor) {
        popupWindow.getContentView().measure(0, 0);
        int anchorWidth = anchor.getWidth();
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        anchor.getLocationOnScreen(new int[2]);
        popupWindow.showAsDropDown(anchor, anchorWidth - popupWidth + DensityUtils.dip2px(this, 15.0F),
                DensityUtils.dip2px(this, 2.0F));
    }

    /**
     * Cancel removes the book music through checkBgmState.
     */
    private void onCancelMusic(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        checkBgmState();
    }

    private void onPlayPauseMusic(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        toggleBgMusic();
    }

    /**
     * Click hub for views registered in initViews. Buttons only clear pageUrl. The catalog button
     * opens a reused catalog popup, where jumps and deletions come back as page flips. Role "0"
     * users of type "1" books open it read-only.
     */
    @Override
    public void onClick(View v) {
        int cid = v.getId();

        if (v instanceof Button) {
            pageUrl = "";
        } else if (v.getId() == R.id.tv_mulubtn) {
            if (catalogPopup == null) {
                catalogPopup = new BookMuluPW(this);
            }
            boolean allowEdit = true;
            if (bookShelf != null && ("1".equals(bookShelf.type) && "0".equals(bookShelf.role))) {
                allowEdit = false;
            }
            catalogPopup.setBookShelf(bookShelf);
            catalogPopup.showWithMode(v_window_half, catalogButton, bookId, allowEdit);
            catalogPopup.setCallback(new BookMuluPW.CatalogCallback() {
                @Override
                public void onCatalogsLoaded(List<ArticleCatalog> catalogList) {
                }

                @Override
                public void onCatalogSelected(ArticleCatalog catalog) {
                }

                @Override
                public void jumpToPage(int position) {
                    flipFromBook = false;
                    currentPage = position;
                    flipToPage(position);
                }

                @Override
                public void onContentsDeleted(long[] deletedIndexes) {
                    flipFromBook = false;
                    flipToPage(currentPage);
                }
            });

        } else if (v.getId() == R.id.tvc_more || v.getId() == R.id.handle) {
            if (drawerLayout.isShown()) {
                drawerLayout.setVisibility(View.GONE);
            } else {
                drawerLayout.setVisibility(View.VISIBLE);
            }
        } else if (cid == R.id.tvc_image_delete) {
            onImageDelete();
        } else if (cid == R.id.tvc_image_layout) {
            Intent intent = new Intent(this, ImageGroupSplitActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("book_id", bookId);
            intent.putExtra("content_id", contentId);
            intent.putExtra("group_ids", groupIds);
            intent.putExtra("isSelfGroup", isCombined);
            startActivityForResult(intent, 18);
            imageEditPanel.setVisibility(View.GONE);
        } else if (cid == R.id.tvc_image_single) {
            onImageSingle();
        } else if (cid == R.id.tvc_image_scale) {
            onImageScale();
        }
    }

    /**
     * First step once the page reports "ready": stores the book id, shows the slider and catalog
     * panel, hides save and shows the menu button. It then starts the menu, catalog status and
     * local draft loads.
     */
    private void loadBookCatalog(String value) {
        String[] items = value.split(",");
        bookId = items.length > 0 ? items[0] : "";
        pageSeekBar.setVisibility(View.VISIBLE);
        cataloguePanel.setVisibility(View.VISIBLE);
        tv_right2.setVisibility(View.GONE);

        tv_right1.setVisibility(View.VISIBLE);
        LoadMgr.getInstance().load(this, 5);
        if (catalogPopup == null) {
            catalogPopup = new BookMuluPW(this);
        }
        catalogPopup.loadStatus(bookId);
        LoadMgr.getInstance().load(this, 28);
    }

    /**
     * Applies book attributes: size state, book id and extra menu entries. Books whose type is not
     * "1" get a recycle bin entry. Type "1" books give non-"0" roles a drafts entry, while role
     * "0" sees only drafts after the list is cleared. It then resets the player and, on the first
     * call only, starts the book's own music if it has one.
     */
    private void applyBookShelf() {
        if (bookShelf == null) {
            return;
        }
        sizeId = bookShelf.size_id;
        bookId = "" + bookShelf.book_id;
        sizeVerified = "1".equals(bookShelf.size_verified);
        if (!"1".equals(bookShelf.type)) {
            // 电子书回收站
            boolean contain = false;
            for (BookEditMenu menu : menuList) {
                if ("recyle".equals(menu.key)) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                menuList.add(new BookEditMenu(R.mipmap.book_more_recyle, R.mipmap.book_more_recyle, "电子书回收站", "recyle",
                        2));
            }
        } else {
            if (!"0".equals(bookShelf.role)) {
                boolean contain = false;
                for (BookEditMenu menu : menuList) {
                    if ("caogaoxiang".equals(menu.key)) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    menuList.add(new BookEditMenu(R.mipmap.caogaoxiang_07, R.mipmap.caogaoxiang_07, "草稿箱", "caogaoxiang",
                            2));
                }

            } else {
                menuList.clear();
                menuList.add(new BookEditMenu("内容修改", 1));
                menuList.add(new BookEditMenu(R.mipmap.caogaoxiang_07, R.mipmap.caogaoxiang_07, "草稿箱", "caogaoxiang",
                        2));
            }
        }

        // Role "0" users of type "1" books do not get the right-side title buttons.
        if ("1".equals(bookShelf.type) && "0".equals(bookShelf.role)) {
            isShowRight(false);
        } else {
            isShowRight(true);
        }

        // Clears the tag and URL of a titled track still in the player, so checks comparing tags
        // do not treat it as this book's music.
        if (!StringUtils.isEmpty(AudioPlayer.getInstance(this).getTitle())) {
            AudioPlayer.getInstance(this).setTag("");
            AudioPlayer.getInstance(this).setUrl("");
        }
        tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
        ShiqiUtils.pauseMusic(this);
        if (firstBgmLoad) {
            firstBgmLoad = false;
            if (!StringUtils.isEmpty(bookShelf.bgm_url)) {
                AudioPlayer.getInstance(this).addListener(musicListener);
                ShiqiUtils.showPlayingIcon(this, tvc_play);
                ShiqiUtils.playMusic(this, bookId, "", bookShelf.bgm_url);
            } else {
                tvc_play.setVisibility(View.GONE);
                tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
            }
        }
    }

    /**
     * Unregisters from EventBus to match the register in onCreate. The web view is released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.release();
        }
    }

    /**
     * Handled on the main thread by EventBus naming convention. Edits, font-size changes and
     * catalog deletions reload at the page they report. Font-size changes also ask onPageLoaded to
     * flip again, and catalog reordering reloads the current page.
     */
    public void onEventMainThread(EventAction event) {
        if ("edit_book_success".equals(event.action) || "action_SetFontSIize".equals(event
                .action) || "delte_mulu_success".equals(event.action)) {
            handleFlipResult(event.intent);
            if ("action_SetFontSIize".equals(event
                    .action)) {
                reloadAfterFont = true;
            }

        } else if ("ORDER_mulu_success".equals(event.action)) {
            reloadWebPage(currentPage);
        }
    }


    /**
     * Pauses page timers and rendering. If a titled page track is playing, the page's audio
     * controls are restyled, and the button shows the paused icon whenever anything is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.pause();
        }
        if (AudioPlayer.getInstance(this).isPlaying()) {
            String tag = AudioPlayer.getInstance(this).getTag();
            String title = AudioPlayer.getInstance(this).getTitle();
            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(tag) && AudioPlayer.getInstance(this)
                    .isCurrent(tag)) {
                changeAudioStyle3();
            }
            tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
        }

    }

    /**
     * Rechecks local drafts on return, once the book id is known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.resume();
        }
        if (!StringUtils.isEmpty(bookId)) {
            LoadMgr.getInstance().load(this, 28);
        }
    }

    /**
     * Uses the first flipIndex value when it is above zero. The page is reloaded in every case, so
     * a missing or zero index reloads currentPage.
     */
    private void handleFlipResult(Intent intent) {
        if (intent != null && intent.hasExtra("flipIndex")) {
            long[] flipIndexes = intent.getLongArrayExtra("flipIndex");
            if (flipIndexes != null && flipIndexes.length > 0) {
                if (flipIndexes[0] > 0) {
                    currentPage = (int) flipIndexes[0];
                    flipFromBook = false;
                }
            }
        }
        reloadWebPage(currentPage);
    }

    /**
     * JSON form of an image long press. The payload is written to a log file, ids and image size
     * are read, and the same ownership rules as the comma form are applied. The panel is shown
     * only for a real group id after the size check.
     */
    private void handleLongPressImage(JSONObject value) {
        if (value != null) {
            try {
                Logger.writeLogFile(this, "book_long_press_img.txt", value.toString());
                contentId = value.optString("content_id");
                groupId = value.optString("group_id");
                imageId = value.optString("image_id");
                imageWidth = value.optInt("image_w");
                imageHeight = value.optInt("image_h");
                String numstr = value.optString("img_length");
                if (RegularUtils.isDigital(numstr)) {
                    imageCount = Integer.valueOf(numstr);
                }
                groupIds = value.optString("group_list_id");
                String groupImageType = value.optString("image_group_type");
                String canEdit = value.optString("canEdit");
                String userId = value.optString("user_id");
                singleImageUrl = value.optString("single_img_url");
                isCombined = "combine".equals(groupImageType);
                if ("1".equals(bookShelf.type)) {
                    if ("1".equals(bookShelf.role)) {
                        if (!currentUserId.equals(userId)) {
                            if (("false".equals(canEdit))) {
                                ToastUtils.showToast(this, "您当前没权限操作！");
                                return;
                            }
                        }

                    } else {
                        if (!currentUserId.equals(userId)) {
                            ToastUtils.showToast(this, "您当前没权限操作！");
                            return;
                        } else {
                            if (currentUserId.equals(userId) && "0".equals(bookShelf.edit_state)) {
                                ToastUtils.showToast(this, "您当前没权限操作！");
                                return;
                            }
                        }
                    }
                }
                if (!sizeVerified && (("0".equals(bookShelf.type) || "1".equals(bookShelf.role)))) {
                    showSizeChangeDialog();
                } else {
                    if (TextUtils.isEmpty(groupId) || "undefined".equals(groupId)) {
                        return;
                    }

                    imageLayoutButton.setVisibility(View.VISIBLE);
                    if (!imageEditPanel.isShown()) {
                        // 单组只有一张照片时隐藏删除与排版按钮
                        if (imageCount == 1) {
                            imageScaleButton.setVisibility(View.GONE);
                            imageLayoutButton.setVisibility(View.GONE);
                            imageDeleteButton.setVisibility(View.GONE);
                            if ("combine".equals(groupImageType)) {
                                // 拼图
                                imageSingleButton.setVisibility(View.GONE);
                                imageLayoutButton.setVisibility(View.VISIBLE);
                                imageDeleteButton.setVisibility(View.VISIBLE);
                            } else {
                                imageSingleButton.setVisibility(View.VISIBLE);
                                imageScaleButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            imageSingleButton.setVisibility(View.VISIBLE);
                            imageScaleButton.setVisibility(View.GONE);
                            imageLayoutButton.setVisibility(View.VISIBLE);
                            imageDeleteButton.setVisibility(View.VISIBLE);
                        }
                        imageEditPanel.setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageEditPanel, "translationX",
                                ShiQiAppclication.screenWidth, 0);
                        animator.setDuration(500).start();
                    }

                    drawerLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.writeLogFile(this, "book_long_press_img.txt", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Comma form: "contentId,groupId,count,[groupIds],groupType,...". Brackets are stripped from
     * the group list, and "undefined" becomes empty. An "undefined" group also zeroes the count. A
     * single image shows single edit and scale, and larger groups show single edit, layout and
     * delete.
     */
    private void handleImageLongPress(String value) {
        String[] items = value.split(",");
        contentId = items.length > 0 ? items[0] : "";
        groupId = items.length > 1 ? items[1] : "";
        imageCount = items.length > 2 ? Integer.valueOf(items[2]) : 0;
        String groupList = items.length > 3 ? items[3] : "";
        isCombined = "combine".equals(items.length > 4 ? items[4] : "");
        if (!TextUtils.isEmpty(groupList) && groupList.contains("[")) {
            groupList = groupList.replaceAll("\\[", "").replaceAll("]", "");
        }
        if ("undefined".equals(groupList)) {
            groupIds = "";
        } else {
            groupIds = groupList;
        }
        if ("undefined".equals(groupId)) {
            imageCount = 0;
        }
        if ("undefined".equals(contentId)) {
            contentId = "";
        }
        if (!sizeVerified && bookShelf != null && (("0".equals(bookShelf.type) || "1".equals(bookShelf.role)))) {
            showSizeChangeDialog();
        } else if (!TextUtils.isEmpty(groupId) && !"undefined".equals(groupId)) {
            imageLayoutButton.setVisibility(View.VISIBLE);
            if (!imageEditPanel.isShown()) {
                if (imageCount == 1) {
                    imageSingleButton.setVisibility(View.VISIBLE);
                    imageScaleButton.setVisibility(View.VISIBLE);
                    imageLayoutButton.setVisibility(View.GONE);
                    imageDeleteButton.setVisibility(View.GONE);
                } else {
                    imageSingleButton.setVisibility(View.VISIBLE);
                    imageScaleButton.setVisibility(View.GONE);
                    imageLayoutButton.setVisibility(View.VISIBLE);
                    imageDeleteButton.setVisibility(View.VISIBLE);
                }
                imageEditPanel.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(imageEditPanel, "translationX", ShiQiAppclication.screenWidth, 0)
                        .setDuration(500).start();
            }
            drawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Long-touch article menu at the touch point, 10 px above. In type "1" books, role "1" users
     * lose edit on others' articles when the role flag is "false". Other roles lose move, edit and
     * delete on others' articles or when include_mode and edit_state are both "0". include_mode
     * "1" hides add, and on others' articles there it shows no menu at all.
     */
    private void showLongTouchMenu(String role_id, String role) {
        View contentView = getLayoutInflater().inflate(R.layout.longtouchmenu, null);
        // 操作选项：删除、编辑、添加、移页
        TextView tv_edit = (TextView) contentView.findViewById(R.id.tv_edit);
        TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
        TextView tv_add = (TextView) contentView.findViewById(R.id.tv_add);
        TextView tv_page = (TextView) contentView.findViewById(R.id.tv_page);

        if ("0".equals(pageDirection)) {
            tv_page.setVisibility(View.GONE);
        } else {
            tv_page.setVisibility(View.VISIBLE);
        }

        if ("1".equals(pageDirection)) {
            tv_page.setText("移至下页");
        } else {
            tv_page.setText("移至上页");
        }

        if (null != bookShelf && "1".equals(bookShelf.type)) {
            if ("1".equals(bookShelf.role)) {
                if (!currentUserId.equals(role_id)) {
                    if ("false".equals(role)) {
                        tv_edit.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!currentUserId.equals(role_id)) {
                    tv_page.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    tv_add.setCompoundDrawables(null, null, null, null);
                }
                if ("0".equals(bookShelf.include_mode) && "0".equals(bookShelf.edit_state)) {
                    tv_page.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    tv_add.setCompoundDrawables(null, null, null, null);
                }
                if ("1".equals(bookShelf.include_mode)) {
                    tv_add.setVisibility(View.GONE);
                }
                if ("1".equals(bookShelf.include_mode) && !currentUserId.equals(role_id)) {
                    return;
                }
            }
        }


        tv_delete.setOnClickListener(new MenuClickListener());
        tv_edit.setOnClickListener(new MenuClickListener());
        tv_add.setOnClickListener(new MenuClickListener());
        tv_page.setOnClickListener(new MenuClickListener());
        longTouchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        longTouchPopup.setTouchable(true);
        longTouchPopup.setBackgroundDrawable(new ColorDrawable());
        longTouchPopup.showAtLocation(webView, Gravity.NO_GRAVITY, touchDownX, touchDownY - 10);
        longTouchPopup.setOnDismissListener(() -> onPopupDismissed());
    }


    /**
     * 保存删除选项
     *
     * @param checked 是否勾选彻底删除
     */
    private void saveDeleteChange(boolean checked) {
        // A checked box sends scope 0 (removal from the theme), unchecked sends 1.
        int scope = checked ? 0 : 1;
        String script = "saveRemoveArticleChange(" + scope + ")";
        WebViewUtils.runScript(webView, script);
    }

    /**
     * 打开新增或编辑文章界面
     */
    private void openArticleEditor(String contentId, boolean newArticle) {
        if (newArticle) {
            Intent intent = new Intent(this, PrivateArticleChooseActivity.class);
            intent.putExtra(PrivateArticleChooseActivity.FROM, 1);
            intent.putExtra("book_id", bookId);
            intent.putExtra("content_id", contentId);
            intent.putExtra("isNewArticle", newArticle);
            if (bookShelf != null) {
                intent.putExtra("book_type", bookShelf.type);
            }
            intent.putExtra("theme_type", themeType);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GroupArticleEditActivity.class);
            intent.putExtra("towhere", 2);
            intent.putExtra("book_id", bookId);
            intent.putExtra("book_article_id", contentId);
            intent.putExtra("content_id", contentId);
            intent.putExtra("type", "1");
            intent.putExtra("isAginEdit", !newArticle);
            intent.putExtra("isAddInBook", true);
            ShiqiUtils.startActivity(this, intent);
        }
    }

    /**
     * 22: size changed, reload in place. 18 and 23: reload at the returned flipIndex. 3: the
     * edited image path becomes mediaPath for the avatar upload (tag 15). 2 and 1 send the image
     * to EditImageActivity with request 3. The output path is the MD5 of the source path plus
     * ".png", and case 1 first resolves the returned content URI to a path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:
                if (resultCode == RESULT_OK) {
                    reloadWebPage(currentPage);
                }

                break;
            case 18:
                if (resultCode == RESULT_OK) {
                    handleFlipResult(data);
                }
                break;
            case 23:
                if (resultCode == RESULT_OK) {
                    handleFlipResult(data);
                }
                break;
            case 3:
                // 图片编辑完成后导入
                if (data == null) {
                    return;
                }
                try {
                    mediaPath = data.getStringExtra("save_file_path");
                    LoadMgr.getInstance().load(this, this, true, 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // 进入图片编辑界面
                try {
                    Intent intent = new Intent(this, EditImageActivity.class);
                    intent.putExtra("file_path", imagePath);
                    intent.putExtra("PROPORTION", 1f);
                    String apath = SdCardUtils.getImgPath(this, MD5.encode(imagePath) + ".png");
                    intent.putExtra("extra_output", new File(apath).getAbsolutePath());
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    String path = ShiqiUtils.getPathFromUri(this, data.getData());
                    Intent intent = new Intent(this, EditImageActivity.class);
                    intent.putExtra("file_path", path);
                    intent.putExtra("PROPORTION", 1f);
                    String apath = SdCardUtils.getImgPath(this, MD5.encode(path) + ".png");
                    intent.putExtra("extra_output", new File(apath).getAbsolutePath());
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void clickLeft() {
        handleExit();
    }

    /**
     * Next step to the cover. Unsaved deletions are saved or discarded first, and the cover opens
     * in both cases.
     */
    @Override
    protected void clickRight() {
        super.clickRight();
        if (hasPendingDelete) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您还有未“保存”的删除操作，请先“保存”，再继续其他操作",
                    "保存修改", "取消删除");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    WebViewUtils.runScript(webView, "saveRemoveArticleChange()");
                    openCoverPage();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    reloadWebPage(currentPage);
                    openCoverPage();
                }
            });
        } else {
            openCoverPage();
        }
    }

    @Override
    protected void clickRight1() {

        showEditMenu();
    }


    /**
     * Save for deletions. Books whose type is not "1", or an unknown book, get a plain confirm
     * before saving. Type "1" books ask the page for its delete data, which comes back as
     * getDeleteArticleData.
     */
    @Override
    protected void clickRight2() {
        super.clickRight2();
        if (null == bookShelf || !"1".equals(bookShelf.type)) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "确定删除吗", "", "确定", "取消");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    WebViewUtils.runScript(webView, "saveRemoveArticleChange()");
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        } else {
            WebViewUtils.runScript(webView, "getDeleteArticleData()");
        }
    }

    @Override
    protected void clickRight3() {
        super.clickRight3();
        // 帮助文档
        Intent intent = new Intent(this, WebAppActivity.class);
        intent.putExtra("url", Config.wwwUrl + "/support.html#edit");
        ShiqiUtils.launchActivity(this, intent, false);
    }

    /**
     * Finish: an edit returns to its caller, while a new book opens the reader once the id is
     * known.
     */
    @Override
    protected void clickRight4() {
        super.clickRight4();
        if (fromEdit) {
            finish();
        } else if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(this, BookReadActivity.class);
            intent.putExtra("id", Long.valueOf(bookId));
            startActivity(intent);
            finish();
        }
    }

    /**
     * With a tag and URL in the player, it opens the play/pause popup. Untitled tracks use the
     * playing state and titled ones use isCurrent to choose the icon. Without both it reports that
     * nothing is playing.
     */
    @Override
    protected void clickPlay() {
        super.clickPlay();
        if (null == bookShelf) {
            return;
        }
        String playerTag = AudioPlayer.getInstance(this).getTag();
        String title = AudioPlayer.getInstance(this).getTitle();
        String oldUrl = AudioPlayer.getInstance(this).getUrl();

        if (!StringUtils.isEmpty(playerTag) && !StringUtils.isEmpty(oldUrl)) {
            if (StringUtils.isEmpty(title)) {
                if (AudioPlayer.getInstance(this).isPlaying()) {
                    showMusicPopup(true);
                } else {
                    showMusicPopup(false);
                }
            } else {
                if (AudioPlayer.getInstance(this).isCurrent(playerTag)) {
                    showMusicPopup(true);
                } else {
                    showMusicPopup(false);
                }
            }
        } else {
            ToastUtils.showToast(this, "无播放音乐");
        }

    }

    /**
     * Same cases as clickPlay. Untitled tracks toggle on isPlaying and titled ones on isCurrent,
     * replaying the player's own tag, title and URL when resuming.
     */
    private void toggleBgMusic() {
        if (null == bookShelf) {
            return;
        }
        String playerTag = AudioPlayer.getInstance(this).getTag();
        String title = AudioPlayer.getInstance(this).getTitle();
        String oldUrl = AudioPlayer.getInstance(this).getUrl();
        if (!StringUtils.isEmpty(playerTag) && !StringUtils.isEmpty(oldUrl)) {
            if (StringUtils.isEmpty(title)) {
                if (AudioPlayer.getInstance(this).isPlaying()) {
                    ShiqiUtils.pauseMusic(this);
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                } else {
                    ShiqiUtils.showPlayingIcon(this, tvc_play);
                    ShiqiUtils.playMusic(this, playerTag, title, oldUrl);
                }
            } else {
                if (AudioPlayer.getInstance(this).isCurrent(playerTag)) {
                    ShiqiUtils.pauseMusic(this);
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                } else {
                    ShiqiUtils.playMusic(this, playerTag, title, oldUrl);
                    changeAudioStyle3();
                }
            }
        } else {
            ToastUtils.showToast(this, "无播放音乐");
        }
    }

    private void changeAudioStyle3() {
        WebViewUtils.runScript(webView, "changeAudioStyle()");
    }

    /**
     * 截取触摸点附近的书页区域
     */
    private Bitmap captureWebArea() {
        View captureView = webView;
        captureView.setDrawingCacheEnabled(true);
        captureView.buildDrawingCache();
        Bitmap drawingCache = captureView.getDrawingCache();
        int top = touchDownY;
        if (top - 100 < 0) {
            top = 0;
        } else {
            top -= 100;
        }
        if (top + 300 > drawingCache.getHeight()) {
            top = drawingCache.getHeight() - 300;
        }
        int startY = top < 0 ? 0 : top;
        int screenWidth = ShiQiAppclication.screenWidth;
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, startY,
                screenWidth > drawingCache.getWidth() ? drawingCache.getWidth() : screenWidth, 300);
        captureView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Adds a 30 by 30 dot to animLayout and moves it for one second along a quadratic curve from
     * (x, y) to a fifth of the way across the target. The control point sits at the middle x and
     * the start y. When done, the dot is removed and the target icon hidden.
     */
    public void flyRedDotToTarget(Context fromActivity, final RelativeLayout animLayout, final View targetView, Bitmap
            pic, int x, int y) {
        final ImageView imageView = new ImageView(fromActivity);
        float[] currentPosition = new float[2];
        imageView.setImageResource(R.drawable.red_circle);
        animLayout.addView(imageView, new RelativeLayout.LayoutParams(30, 30));
        final PathMeasure pm;

        int[] layoutLocation = new int[2];
        animLayout.getLocationInWindow(layoutLocation);
        int[] startParentLocation = new int[]{x, y};
        int[] endParentLocation = new int[2];
        targetView.getLocationInWindow(endParentLocation);

        // Window positions are made relative to animLayout, because the dot is positioned with
        // translations inside that layout.
        float startX = startParentLocation[0] - layoutLocation[0] + imageView.getWidth() / 2;
        float startY = startParentLocation[1] - layoutLocation[1] + imageView.getHeight() / 2;

        float toX = endParentLocation[0] - layoutLocation[0] + targetView.getWidth() / 5;
        float toY = endParentLocation[1] - layoutLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // 两点之间绘制贝塞尔曲线
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        pm = new PathMeasure(path, false);

        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pm.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        valueAnimator.addUpdateListener(animation -> {
            // 当前插值为曲线上已走过的长度，据此得出中间点的坐标
            float value = (float) animation.getAnimatedValue();
            pm.getPosTan(value, currentPosition, null);
            imageView.setTranslationX(currentPosition[0]);
            imageView.setTranslationY(currentPosition[1]);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animLayout.removeView(imageView);
                tv_left_2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * 长按文章菜单的点击处理
     */
    class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_delete:
                    // Delete plays the recycle sound and flies a dot to the left title icon. It
                    // then removes the article in the page only, which sets the pending delete
                    // state through showRemoveBtn, and forgets the id.
                    if (pageLoaded) {
                        tv_left_2.setVisibility(View.VISIBLE);
                        tv_left_2.setBackgroundResource(R.mipmap.book_mulu_icon_03);
                        SoundPlayer sp = new SoundPlayer(BookTwoEditActivity.this);
                        sp.playSound(R.raw.recyle);
                        flyRedDotToTarget(BookTwoEditActivity.this, root, tv_left_2, captureWebArea(), touchDownX, touchDownY);
                        if (!TextUtils.isEmpty(contentId)) {
                            String delete = "removeArticleFromApp(" + contentId + ")";
                            WebViewUtils.runScript(webView, delete);
                        }
                        contentId = "";
                    }

                    break;
                case R.id.tv_edit:
                    // Edit and add first ask the page whether deletions are unsaved. The
                    // "changeData" answer opens the editor chosen by isNewArticle.
                    WebViewUtils.runScript(webView, "checkChangeData()");
                    isNewArticle = false;

                    break;
                case R.id.tv_add:
                    WebViewUtils.runScript(webView, "checkChangeData()");
                    isNewArticle = true;
                    break;
                case R.id.tv_page:
                    // Moving the article uses tag 12. Unsaved deletions are saved or discarded
                    // first.
                    if (hasPendingDelete) {

                        final ConfirmDialog dialog = new ConfirmDialog(BookTwoEditActivity.this, "提示", "您还有未“保存”的删除操作，请先“保存”，再继续其他操作",
                                "保存修改", "取消删除");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                WebViewUtils.runScript(webView, "saveRemoveArticleChange()");
                                LoadMgr.getInstance().load(BookTwoEditActivity.this, BookTwoEditActivity.this, true, 12);
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                reloadWebPage(currentPage);
                                LoadMgr.getInstance().load(BookTwoEditActivity.this, BookTwoEditActivity.this, true, 12);
                            }
                        });
                    } else {
                        LoadMgr.getInstance().load(BookTwoEditActivity.this, BookTwoEditActivity.this, true, 12);
                    }

                    break;
            }
            if (longTouchPopup != null && longTouchPopup.isShowing()) {
                longTouchPopup.dismiss();
            }
        }

    }

    /**
     * Bridge entry for (action, value) notices. The handler runs on the UI thread.
     */
    @Override
    public void onNotice(String action, final String value) {
        Logger.error("TAG", "action=" + action + "  params=" + value);
        runOnUiThread(() -> handleWebAction(action, value));
    }

    /** A text handed over through TextListener is taken as a bridge JSON notice. */
    @Override
    public void onText(String text) {
        onJsonNotice(text);
    }

    /**
     * Bridge entry for JSON notices. Null is dropped, and the rest is handled on the UI thread.
     */
    @Override
    public void onJsonNotice(String json) {
        Logger.error("tag", "js_json=" + json);
        if (json != null) {
            runOnUiThread(() -> handleJsAction(json));
        }
    }

    /**
     * Back goes through the same exit checks as the left title button.
     */
    @Override
    public void onBackPressed() {

        handleExit();
    }

    /**
     * ListView adapter for the popup menu. Every row is inflated fresh and read from menuList by
     * position. Section headers show only their text.
     */
    class ModifyMenuAdapter extends CustomizedBaseAdapter<BookEditMenu> {

        ModifyMenuAdapter(Context context, List<BookEditMenu> list) {
            super(context, list);
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            view = getLayoutInflater().inflate(R.layout.book_catalog_edit_pw_item, null);
            TextView contenttv = (TextView) view.findViewById(R.id.tv_chage_catalog);
            BookEditMenu menu = menuList.get(position);
            contenttv.setText(menu.text);
            if (menu.layoutType == 1) {
                // section headers carry no icon
                return view;
            }

            Drawable drawable;

            // Entries whose type equals one of these three keys always show the unselected icon.
            // Others show the selected icon when their state is on.
            if ("modifyAvator".equals(menu.type) || "modifyYemei".equals(menu.type) || "modifyTime".equals(menu.type)) {
                drawable = getResources().getDrawable(menu.unselectIcon);
            } else {
                if (menu.state) {
                    drawable = getResources().getDrawable(menu.selectIcon);
                } else {
                    drawable = getResources().getDrawable(menu.unselectIcon);
                }
            }

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contenttv.setCompoundDrawables(drawable, null, null, null);
            return view;
        }

    }

}
