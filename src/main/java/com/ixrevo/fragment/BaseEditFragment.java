/*
 * Hosts a rich-text editor view and wires it to its bridge events, the toolbar, the media pickers,
 * the font and color panels, and periodic draft saving. Events from the editor bridge arrive
 * through bridgeEvent and are posted to the UI thread. There they are dispatched by action name to
 * update the title, the media counts, the keyboard state and the audio playback state. Before any
 * picked images, videos or audio are inserted, they are checked against the effective membership
 * level, which is the article level when present and otherwise the user level; refreshMembership
 * sets it after loadMembership. A handler task started in onCreate calls autoSave every 10
 * seconds. autoSave writes only when the dirty flag is set, which this class does on title
 * changes, and it gives new drafts a negative id.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.UploadProgressDialog;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;
import cn.finalteam.galleryfinal.utils.CompressVideo;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.bridge.BridgeListener;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.util.KeyNames;
import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaClickHandler;
import com.ixrevo.Utils.MediaImportManager;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.MusicSelectActivity;
import com.ixrevo.activity.PermissionActivity;
import com.ixrevo.adapter.FontFamilyAdapter;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.FontColor;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.ArticleListener;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.BaseEditXwalkView;
import com.ixrevo.myView.EditFunView;
import com.ixrevo.myView.FloatingImageView;
import com.ixrevo.myView.FullyLinearLayoutManager;
import com.ixrevo.myView.pw.EditInsertPW;
import com.ixrevo.permission.EasyPermissions;
import com.ixrevo.utils.BookLevelUtils;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.config.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Receives editor events as a BridgeListener. The three UploadProgressDialog callbacks are
 * implemented here as no-ops.
 */
public class BaseEditFragment extends Fragment implements BridgeListener, UploadProgressDialog.UploadDialogListener {
    /**
     * Request code for PermissionActivity. It is sent both as an extra and as the activity request
     * code, so onActivityResult can tell the permission reply apart from the picker result.
     */
    protected static final int REQUEST_PERMISSION_VIDEO = 3036;
    /**
     * Request code of the system video picker. Its result is read from MediaStore and then
     * compressed before it is inserted.
     */
    protected static final int REQUEST_OPEN_VIDEO = 10;
    /**
     * onDestroy may store this value in the choose_video_noshow preference. When the preference
     * holds 3, chooseMedia(2) uses the system picker instead of the gallery.
     */
    protected static final int CHOOSE_VIDEO_LIST = 3;
    protected final int toolbarHeight = 80;

    protected Context context;
    protected BaseEditXwalkView editor;
    protected FloatingImageView addImageView;

    protected HuiYuanLevel userLevel;//用户整体级别
    protected HuiYuanLevel articleLevel;//书籍单独级别
    /**
     * Limits used for media insertion: articleLevel when it is set, otherwise userLevel.
     * refreshMembership recomputes it. It stays null until a level is loaded, and launchGallery
     * then falls back to a limit of 5.
     */
    HuiYuanLevel effectiveLevel = null;
    public EditFunView editFunView;

    List<FontFamily> fontFamilies = new CopyOnWriteArrayList<>();
    private FontFamilyAdapter fontFamilyAdapter;
    LRecyclerViewAdapter fontFamilyWrapperAdapter;
    List<FontColor> fontColors;
    FontColor selectedColor;
    FontFamily selectedFontFamily;
    /**
     * Position in fontColors of the selected swatch. The value -1 means nothing is selected, so no
     * ring is drawn.
     */
    int selectedColorIndex = -1;

    public ScrollView scrollView;
    public TagFlowLayout tagFlowLayout;
    public LRecyclerView fontFamilyList;
    public AutoLinearLayout colorsLayout, fontFamilyLayout;
    /**
     * moreFunLayout is the container that is visible while either the colors panel or the font
     * panel is open.
     */
    public AutoFrameLayout moreFunLayout;
    public RecyclerView fontColorList;
    ArticleListener articleRepository;
    /**
     * Set when the editor reports a title change. autoSave clears it before writing, so an
     * unchanged draft is not rewritten on every tick.
     */
    protected boolean dirty;
    BookLevelUtils bookLevelUtils;

    /**
     * The draft being edited. autoSave and saveArticleOnExit do nothing while it is null.
     */
    private Article article;
    /**
     * Last title reported by the editor's title event. When it is empty, autoSave uses the current
     * date instead.
     */
    String pageTitle;
    /**
     * Type and key of the last clicked type "2" media element. onPause uses them to switch that
     * element to the not-playing state.
     */
    String mediaType;
    String mediaKey;
    /**
     * Counts of the media already in the document, as reported by the editor event. They are
     * compared with the effective level limits before more media is inserted.
     */
    int imageCount;
    int audioCount;
    int videoCount;
    /**
     * Set in onDestroy so that a later autoSave call writes nothing.
     */
    boolean destroyed = false;
    /**
     * When true, autoSave updates the article in memory but does not hand it to the repository,
     * and saveArticleOnExit writes only empty text.
     */
    boolean autoSaveDisabled = false;
    /**
     * True unless both the current user id and the article's user_id are non-empty and they
     * differ.
     */
    boolean isOwner = true;
    /**
     * Focus state taken from the editor's focus event. onEditModeChanged is called after each
     * update.
     */
    boolean canEdit = true;
    Handler handler = new Handler();
    /**
     * The player instance that already has this fragment's click-time listener. Repeated media
     * clicks therefore add one listener per player instance, not one per click.
     */
    private AudioPlayer clickListenerPlayer;

    // 每 10 秒自动保存一次
    Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            // A tick is skipped while there is no editor or a subclass reports the edit as locked.
            if (BaseEditFragment.this.editor != null && !BaseEditFragment.this.isEditLocked()) {
                BaseEditFragment.this.autoSave();
            }
            // The task reposts itself whether or not it saved, so the 10-second loop only stops
            // when disableAutoSave or onDestroy removes the callbacks.
            BaseEditFragment.this.handler.postDelayed(this, 10000L);
        }
    };

    /**
     * Receives gallery results for images and videos. It also receives the compressed video from
     * onActivityResult, with request code 2008.
     */
    private GalleryFinal.OnHanlderResultCallback mediaPickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.showToast(BaseEditFragment.this.context, errorMsg);
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<MediaItem> resultList) {
            Logger.writeLogFile(Ioc.getIoc().getApplication(), "picture", "选择的图片或视频:" + resultList);
            if (resultList != null) {
                Logger.writeLogFile(Ioc.getIoc().getApplication(), "picture",
                        "选择的图片或视频:" + BaseEditFragment.this.imageCount + "=="
                        + BaseEditFragment.this.audioCount + "==" + BaseEditFragment.this.videoCount + "=="
                        + BaseEditFragment.this.effectiveLevel + "==" + resultList.size());
                // checkArticleLeveli receives the image, audio and video counts in that order,
                // together with the effective level and the new items. When it returns false,
                // nothing is imported.
                if (!BaseEditFragment.this.bookLevelUtils.checkArticleLeveli(new int[]{BaseEditFragment.this.imageCount, BaseEditFragment.this.audioCount, BaseEditFragment.this.videoCount}, BaseEditFragment.this.effectiveLevel, resultList, BaseEditFragment.this.getActivity())) {
                    return;
                }
                // The loading dialog shown here is closed by importListener when the last record
                // arrives or when insertion cannot go ahead.
                if (resultList.size() > 0 && BaseEditFragment.this.editor != null) {
                    Logger.writeLogFile(Ioc.getIoc().getApplication(), "picture", "选择的图片或视频开始处理:");
                    DialogUtils.showLoading(BaseEditFragment.this.getActivity(), "");
                    MediaImportManager importManager = new MediaImportManager();
                    importManager.setListener(BaseEditFragment.this.importListener);
                    importManager.importMedia(BaseEditFragment.this.context, resultList);
                }
            }
        }
    };

    /**
     * Receives imported records one at a time. remaining is the number of records still pending,
     * so 0 marks the last one.
     */
    MediaImportManager.ProgressListener importListener = new MediaImportManager.ProgressListener() {
        // Touches the editor, so it runs on the UI thread. Records whose type is neither "4" nor
        // "2" are not inserted, but they still close the dialog when remaining is 0.
        private void insertRecord(MediaRecord record, int remaining) {
            Logger.writeLogFile(Ioc.getIoc().getApplication(), "video",
                    "添加到编辑器里的视频接收路径webview  ：" + record.localPath + "===" + BaseEditFragment.this.editor);
            if (BaseEditFragment.this.editor != null) {
                if (record.type.equals("4")) {
                    // The two values from getVideoSize are passed on as the size of the inserted
                    // element.
                    int[] size = ShiqiUtils.getVideoSize(record.showPath);
                    Logger.writeLogFile(Ioc.getIoc().getApplication(), "video",
                            "添加到编辑器里的视频  ：" + record.showPath + " === " + record.localPath + "===" + size[0] + "==" + size[1]);
                    BaseEditFragment.this.editor.insertMediaImage(record.showPath, record.localPath, size[0], size[1]);
                } else if (record.type.equals("2")) {
                    BaseEditFragment.this.editor.insertImage(record.showPath, "");
                }
                // The dialog stays open through earlier records and closes only after the last
                // one.
                if (remaining == 0) {
                    DialogUtils.dismissLoadingDialog();
                }
            } else {
                // The editor is gone, so the dialog is closed and the user is asked to add the
                // media again.
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(Ioc.getIoc().getApplication(), "请重新添加！");
            }
        }

        @Override
        public void onRecordUpdated(int remaining, MediaRecord record) {
            Logger.writeLogFile(Ioc.getIoc().getApplication(), "video",
                    "添加到编辑器里的视频接收路径  ：" + record.localPath + "===" + BaseEditFragment.this.getActivity());
            if (BaseEditFragment.this.getActivity() != null) {
                // Insertion is posted to the UI thread because it changes the editor. Without an
                // activity, the record is dropped and the dialog is closed.
                BaseEditFragment.this.getActivity().runOnUiThread(() -> insertRecord(record, remaining));
            } else {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(Ioc.getIoc().getApplication(), "请重新添加！");
            }
        }
    };

    /**
     * Runs on the UI thread through bridgeEvent and routes each ActionMessage by its action. Title
     * and media-click actions are matched with equals and the rest with equalsIgnoreCase. Actions
     * not listed here are ignored.
     */
    private void dispatchBridgeEvent(ActionMessage message) {
        if (EventNames.callbackTitleEvent.equals(message.action)) {
            this.pageTitle = message.getValue(KeyNames.titleKey);
        } else if (EventNames.clickMediaEvent.equals(message.action)) {
            String clickedMediaType = message.getValue(KeyNames.typeKey);
            // Media type "2" needs the network. Other clicked types go straight to
            // MediaClickHandler.
            if ("2".equals(clickedMediaType) && !NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), "当前网络异常");
            } else {
                if ("2".equals(clickedMediaType)) {
                    this.mediaType = message.getValue("media_type");
                    this.mediaKey = message.getValue("key");
                    String audioTag = AudioPlayer.getInstance(getContext()).getTag();
                    String audioTitle = AudioPlayer.getInstance(getContext()).getTitle();
                    // If the shared player holds a different key, the editor element for that key
                    // is switched off first.
                    if (!StringUtils.isEmpty(audioTag) && !StringUtils.isEmpty(audioTitle) && !audioTag.equalsIgnoreCase(this.mediaKey)) {
                        this.editor.controlByKey(audioTag, audioTitle, false);
                    }
                    // The last argument is true when the clicked key is not the player's current
                    // key, so the element state depends on whether it is already the one in the
                    // player.
                    this.editor.controlByKey(this.mediaKey, this.mediaType, !AudioPlayer.getInstance(getContext()).isCurrent(this.mediaKey));
                    AudioPlayer player = AudioPlayer.getInstance(getContext());
                    if (this.clickListenerPlayer != player) {
                        this.clickListenerPlayer = player;
                        player.addListener(new AudioPlayer.PlaybackListener() {
                            @Override
                            public void onPlaybackEvent(String key, String mediaType, String title) {
                                BaseEditFragment.this.handlePlaybackEvent(key, mediaType, title);
                            }
                        });
                    }
                }
                // Runs for every accepted click, including type "2" after the player updates
                // above, and receives the whole document HTML.
                MediaClickHandler.handleMediaClick(getContext(), message, this.editor.getHtml(), false);
            }
        } else if (message.action.equalsIgnoreCase(EventNames.pageResizeEvent)) {
            int currentHeight = this.editor.getHeight();
            String isOpen = message.getValue("isOpen");
            Logger.error("TAG", "当前高度" + currentHeight + "=编辑高度=" + this.editor.viewHeight + "=" + isOpen);
            // Resize events are ignored while the editor is not editable.
            if (this.editor.editable) {
                // The keyboard counts as hidden when isOpen is "false" and the height is at or
                // above viewHeight, or within 50 of it. For example, with viewHeight 1200 a height
                // of 1170 counts as hidden, since the difference of 30 is below 50, while 1100
                // does not.
                if ("false".equalsIgnoreCase(isOpen) && (currentHeight >= this.editor.viewHeight || Math.abs(currentHeight - this.editor.viewHeight) < 50)) {
                    onKeyboardHidden();
                    return;
                }
                // If the extra panel is showing when the keyboard opens, the keyboard is hidden
                // again so the two are not shown together.
                if ("true".equalsIgnoreCase(isOpen)) {
                    onKeyboardShown();
                    if (this.moreFunLayout.isShown() && this.editor != null) {
                        Handler_Ui.hideSoftKeyboard(this.editor);
                    }
                }
            }
        } else if (message.action.equalsIgnoreCase(EventNames.touchEditorEvent)) {
            // Any touch in the editor closes the font and color panel container.
            this.moreFunLayout.setVisibility(View.GONE);
        } else if (message.action.equalsIgnoreCase(EventNames.imgAudioVideoCountEvent)) {
            String imgCountStr = message.getValue("imgCount");
            String audioCountStr = message.getValue("audioCount");
            String videoCountStr = message.getValue("videoCount");
            // A count missing from the event keeps its previous value. A non-numeric value throws
            // NumberFormatException.
            if (!StringUtils.isEmpty(imgCountStr)) {
                this.imageCount = Integer.parseInt(imgCountStr);
            }
            if (!StringUtils.isEmpty(audioCountStr)) {
                this.audioCount = Integer.parseInt(audioCountStr);
            }
            if (!StringUtils.isEmpty(videoCountStr)) {
                this.videoCount = Integer.parseInt(videoCountStr);
            }
        } else if (message.action.equalsIgnoreCase(EventNames.filterAudioVideoEvent)) {
            // Flags 1, 2 and 3 each show a different message; any other flag shows nothing.
            String flag = message.getValue(KeyNames.flagKey);
            if ("1".equals(flag)) {
                ToastUtils.showToast(getContext(), "暂不支持其他平台的音频和视频");
            } else if ("2".equals(flag)) {
                ToastUtils.showToast(getContext(), "暂不支持其他平台的音频");
            } else if ("3".equals(flag)) {
                ToastUtils.showToast(getContext(), "暂不支持其他平台的视频");
            }
        } else if (message.action.equalsIgnoreCase(EventNames.focusIsEditorEvent)) {
            // Any value other than "true" sets canEdit to false.
            this.canEdit = "true".equals(message.getValue(KeyNames.isFocusEditorKey));
            onEditModeChanged();
        }
    }

    /**
     * Focuses only an editable editor. scheduleEditorRefresh calls it after 100 ms.
     */
    private void refreshEditor() {
        if (this.editor != null && this.editor.editable) {
            this.editor.focusEditor();
        }
    }

    /**
     * Hides the floating add button while the insert menu is open. The menu's dismiss listener
     * shows the button again.
     */
    private void showAddImageMenu() {
        this.addImageView.setVisibility(View.GONE);
        EditInsertPW mPopWin = new EditInsertPW(getActivity());
        mPopWin.showInsertMenu();
        mPopWin.setInsertTypeListener(type -> handleImageMenuClick(type));
        mPopWin.setDismissListener(() -> showAddImageView());
    }

    /**
     * Maps toolbar item codes to actions. Codes 1, 2 and 8 call undo, focusEditor and redo. Codes
     * 4 and 5 call chooseMedia with 1 and 2, and code 3 picks audio. Code 6 toggles the font panel
     * and code 7 the color panel. Unlisted codes do nothing.
     */
    private void handleFunClick(int type) {
        if (type == 1) {
            undo();
        } else if (type == 2) {
            focusEditor();
        } else if (type == 8) {
            redo();
        } else if (type == 4) {
            chooseMedia(1);
        } else if (type == 3) {
            pickAudio();
        } else if (type == 5) {
            chooseMedia(2);
        } else if (type == 6) {
            toggleFontPanel();
        } else if (type == 7) {
            toggleFunPanel();
        }
    }

    /**
     * Insert-menu codes 1 and 2 go to chooseMedia with the same type, and code 3 picks audio.
     */
    private void handleImageMenuClick(int type) {
        if (type == 3) {
            pickAudio();
        } else if (type == 2) {
            chooseMedia(2);
        } else if (type == 1) {
            chooseMedia(1);
        }
    }

    private void showAddImageView() {
        this.addImageView.setVisibility(View.VISIBLE);
    }

    private void setMediaItem(String key, String mediaType) {
        this.editor.controlByKey(key, mediaType, false);
    }

    /**
     * The editor update is posted to the UI thread and skipped once the activity is destroyed.
     * updatePlayState runs in every case.
     */
    private void handlePlaybackEvent(String key, String mediaType, String title) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().runOnUiThread(() -> setMediaItem(key, mediaType));
        }
        ShiqiUtils.updatePlayState(getContext());
    }

    /**
     * Joins every clip item, each coerced to HTML. Returns an empty string when there is no
     * clipboard service or no primary clip, or when getPrimaryClip throws.
     */
    private String readClipboardHtml() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder sb = new StringBuilder();
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clip = null;
            try {
                clip = clipboardManager.getPrimaryClip();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (clip != null) {
                int count = clip.getItemCount();
                for (int i = 0; i < count; i++) {
                    sb.append(clip.getItemAt(i).coerceToHtmlText(getContext()));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Recomputes isOwner and effectiveLevel from the current article and the loaded levels.
     * setArticle and both load callbacks call it, so a changed article or level takes effect.
     */
    private void refreshMembership() {

        String currentUserId = (String) SpUtils.get(getContext(), "user_id", "");
        if (this.article != null && !StringUtils.isEmpty(currentUserId)) {
            String prouserID = this.article.user_id;
            if (!StringUtils.isEmpty(prouserID)) {
                this.isOwner = currentUserId.equals(prouserID);
            }
        }
        if (this.articleLevel != null && this.userLevel != null) {
            Logger.writeLogFile(getContext(), "huiyuan.txt", "huiyuan=" + this.articleLevel.toString() + "\n" + this.userLevel.toString());
        } else if (this.articleLevel != null) {
            Logger.writeLogFile(getContext(), "huiyuan.txt", "huiyuanwenzhang=" + this.articleLevel.toString());
        } else if (this.userLevel != null) {
            Logger.writeLogFile(getContext(), "huiyuan.txt", "huiyuanxin=" + this.userLevel.toString());
        }
        // The article level takes priority over the user level. When neither is loaded,
        // effectiveLevel becomes null.
        if (this.articleLevel != null) {
            this.effectiveLevel = this.articleLevel;
        } else {
            this.effectiveLevel = this.userLevel;
        }

    }

    /**
     * Registers a static selection callback on MusicSelectActivity before starting it. The pick
     * comes back through that callback, because the activity is started with startActivity and not
     * for a result.
     */
    private void pickAudio() {
        MusicSelectActivity.setSelectListener(new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {


                Logger.debug("tag", resultList.size() + "");
                Logger.writeLogFile(BaseEditFragment.this.getContext(), "audio.txt", "回调成功，数量为" + resultList.size());

                // Membership is refreshed first so that the limit check uses the latest loaded
                // level.
                BaseEditFragment.this.refreshMembership();

                BookLevelUtils bookLevelUtils = BaseEditFragment.this.bookLevelUtils;
                int[] iArr = new int[3];
                iArr[0] = BaseEditFragment.this.imageCount;
                iArr[1] = BaseEditFragment.this.audioCount;
                iArr[2] = BaseEditFragment.this.videoCount;
                if (bookLevelUtils.checkArticleLeveli(iArr, BaseEditFragment.this.effectiveLevel, resultList, BaseEditFragment.this.getActivity())) {
                    BaseEditFragment.this.editor.justifyLeft();
                    JSONArray musicList = new JSONArray();
                    SystemClock.sleep(500);


                    BaseEditFragment.this.editor.focusEditor();

                    Logger.writeLogFile(BaseEditFragment.this.getContext(), "audio.txt", "开始插入编辑器");

                    for (int i = 0; i < resultList.size(); i++) {
                        MediaItem item = resultList.get(i);
                        if (!StringUtils.isEmpty(item.getPath())) {
                            // The key is the MD5 of the thread CPU time with the item index
                            // appended. Items in one batch therefore differ even if the time
                            // repeats, for example hash+"0" and hash+"1".
                            String key = MD5.encode("" + SystemClock.currentThreadTimeMillis()) + i;
                            String path = item.getPath();
                            String musicName = item.getTitle();
                            String singer = item.getArtist();
                            String time = item.getInterval();

                            // A path starting with http gets the music kind and its own thumbnail.
                            // Any other path gets the record kind and the default cover.
                            String mediaType = item.getPath().startsWith("http") ? Constants.MediaKinds.musicKind : Constants.MediaKinds.recordKind;
                            String cover = item.getPath().startsWith("http") ? item.getThumbnail() : Constants.MusicAssets.musicDefaultCover;
                            if (StringUtils.isEmpty(path)) {
                                Logger.writeLogFile(BaseEditFragment.this.getContext(), "audio.txt", "音频路径为空");
                            } else {
                                JSONObject musicItem = new JSONObject();
                                try {
                                    musicItem.put("key", key);
                                    musicItem.put("type", mediaType);
                                    musicItem.put("img_url", cover);
                                    musicItem.put("mr_url", path);
                                    // Single quotes in the name are replaced with a typographic
                                    // quote, so the name passed to the editor contains no ASCII
                                    // single quote.
                                    musicItem.put("name", musicName.replace("'", "’"));
                                    musicItem.put("publisher", singer);
                                    musicItem.put("duration", time);
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                }
                                musicList.put(musicItem);
                            }
                        }
                    }

                    // All accepted items are inserted in one call as a JSON array string. If every
                    // path was empty, an empty array is sent.
                    Logger.writeLogFile(BaseEditFragment.this.getContext(), "audio.txt", "插入内容=" + musicList.toString());
                    //重要 音频再插入这个
                    BaseEditFragment.this.editor.insertArticleMRLayouts(musicList.toString());
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
        Intent selectIntent = new Intent(getContext(), MusicSelectActivity.class);
        selectIntent.putExtra("no_music", true);
        // Passes the level's audio duration limit to the picker. The extra is left out when no
        // level is loaded.
        if (this.effectiveLevel != null) {
            selectIntent.putExtra("audio_duration", this.effectiveLevel.audio_duration);
        }
        startActivity(selectIntent);
    }

    /**
     * Opens the system picker directly when both storage permissions are held. Otherwise
     * PermissionActivity asks for them and reports back through onActivityResult.
     */
    private void checkPermissionAndPickVideo() {
        if (EasyPermissions.hasPermissions(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickVideo();
            return;
        }
        Intent intent = new Intent(getContext(), PermissionActivity.class);
        intent.putExtra(PermissionActivity.requestCodeKey, REQUEST_PERMISSION_VIDEO);
        startActivityForResult(intent, REQUEST_PERMISSION_VIDEO);
    }

    /**
     * Picks from external MediaStore videos, limited to the video/mp4 type.
     */
    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/mp4");
        startActivityForResult(intent, REQUEST_OPEN_VIDEO);
    }

    /**
     * The clip has an empty label and empty plain text, with the given HTML as its HTML text.
     */
    private void copyHtmlToClipboard(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newHtmlText("", "", content);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }
    }

    /**
     * loading fetches the user level and, for an article with a positive id, the article level.
     * The success flag depends only on the user level. Both outcomes call refreshMembership, so
     * whatever was loaded is applied.
     */
    private void loadMembership() {
        LoadMgr.getInstance().load(new LoadMgr.LoadListener() {
            @Override
            public LoadBean loading(int index) {
                AppRepository appRepository = new AppRepository(BaseEditFragment.this.getContext());
                BaseEditFragment.this.userLevel = appRepository.getMemberLevel();
                // The article level is fetched only when article_id parses to a value above 0.
                // Local drafts with negative ids keep the current articleLevel.
                if (!(BaseEditFragment.this.article == null || StringUtils.isEmpty(BaseEditFragment.this.article.article_id) || Long.valueOf(BaseEditFragment.this.article.article_id).longValue() <= 0)) {
                    BaseEditFragment.this.articleLevel = new ArticleDataModel(BaseEditFragment.this.getContext()).getMemberLevel(BaseEditFragment.this.article.article_id, BaseEditFragment.this.article.user_id, BaseEditFragment.this.article.type, BaseEditFragment.this.article.book_id);
                }
                LoadBean<Object> loadBean = new LoadBean<>();
                loadBean.isSucc = BaseEditFragment.this.userLevel != null;
                return loadBean;
            }

            @Override
            public void loadPre(int index) {
            }

            @Override
            public void loadFail(LoadBean result) {
                BaseEditFragment.this.refreshMembership();
            }

            @Override
            public void loadSuccess(LoadBean result) {
                BaseEditFragment.this.refreshMembership();
            }
        });
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    /**
     * The layout must contain the editor, the function bar and the color and font views, because
     * they are used without null checks. The method also connects the editor's bridge and text
     * listeners through bindEditorListeners.
     */
    protected void bindViews(View view) {
        this.editor = (BaseEditXwalkView) view.findViewById(R.id.editwalkview);
        this.editFunView = (EditFunView) view.findViewById(R.id.efun_view);
        this.addImageView = (FloatingImageView) view.findViewById(R.id.iv_add_image);
        this.scrollView = view.findViewById(R.id.beu_tag_layout);
        this.tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.beu_tag_flow);
        this.fontColorList = view.findViewById(R.id.lrv_fontColors);
        this.fontFamilyList = view.findViewById(R.id.lrv_fontFamilys);
        this.colorsLayout = (AutoLinearLayout) view.findViewById(R.id.all_colors);
        this.fontFamilyLayout = (AutoLinearLayout) view.findViewById(R.id.all_family);
        this.moreFunLayout = (AutoFrameLayout) view.findViewById(R.id.afl_more_fun);
        this.editor.showTitle(true);
        if (this.addImageView != null) {
            this.addImageView.setClickListener(new FloatingImageView.ClickListener() {
                @Override
                public void onClick() {
                    BaseEditFragment.this.showAddImageMenu();
                }
            });
        }
        bindEditorListeners();
        this.editFunView.setEditFunListner(new EditFunView.FunItemListener() {
            @Override
            public void onFunSelected(int type) {
                BaseEditFragment.this.handleFunClick(type);
            }
        });

        HomeAdapter colorAdapter = new HomeAdapter();
        // A horizontal grid with a span of 3, so the swatches fill three rows and scroll sideways.
        this.fontColorList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false));
        this.fontColorList.setHasFixedSize(true);
        this.fontColorList.setAdapter(colorAdapter);

        this.fontFamilyAdapter = new FontFamilyAdapter(getActivity());
        this.fontFamilyList.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        this.fontFamilyList.setHasFixedSize(true);
        this.fontFamilyWrapperAdapter = new LRecyclerViewAdapter(getContext(), this.fontFamilyAdapter);
        this.fontFamilyWrapperAdapter.setLoadMoreEnabled(false);

        this.fontFamilyList.addItemDecoration(new ListViewDecoration(getContext()));
        this.fontFamilyList.setAdapter(this.fontFamilyWrapperAdapter);
        this.fontFamilyAdapter.refreshFontList();

        this.fontFamilyWrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // selectedFontFamily is updated before the existence check. When checkFontExist
                // rejects the font, the list marker and the editor font stay unchanged.
                BaseEditFragment.this.selectedFontFamily = (FontFamily) BaseEditFragment.this.fontFamilyAdapter.getFontLists().get(position);
                if (!BaseEditFragment.this.fontFamilyAdapter.checkFontExist(BaseEditFragment.this.selectedFontFamily)) {
                    return;
                }
                BaseEditFragment.this.fontFamilyAdapter.setCurrentPosition(position);
                if (BaseEditFragment.this.editor != null) {
                    BaseEditFragment.this.editor.setFontName(String.format("%s", new Object[]{BaseEditFragment.this.selectedFontFamily.font_group}));
                    BaseEditFragment.this.fontFamilyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    protected void undo() {
        if (this.editor != null) {
            this.editor.justifyLeft();
        }
    }

    protected void redo() {
        if (this.editor != null) {
            this.editor.justifyRight();
        }
    }

    /**
     * Copies the editor HTML and the title into the article and hands it to the repository. This
     * happens only when the draft is dirty, the article exists, the content is non-empty,
     * onDestroy has not run, and auto-save is enabled.
     */
    public synchronized void autoSave() {
        if (this.editor == null) {
            return;
        }
        String content = this.editor.getHtml();
        String timeName = getPageTitle();
        if (this.dirty && this.article != null && !StringUtils.isEmpty(content) && !this.destroyed) {
            // dirty is cleared before the write, so a change that arrives during the write
            // triggers the next save.
            this.dirty = false;
            this.article.editor_type = 1;
            // When the editor has no title, the current date in the yyyy年MM月dd日 pattern becomes
            // the title. If parsing fails, the title stays as returned.
            if (StringUtils.isEmpty(timeName)) {
                try {
                    timeName = DateUtil.formatDateByFormat("yyyy年MM月dd日", DateUtil.currentDatetime(), "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            this.article.tempContent = content;
            this.article.title = timeName;
            if (StringUtils.isEmpty(this.article.article_id)) {
                try {
                    // A new local draft gets a negative id: the lowest numeric article_id below 0
                    // is used minus one. For example, if that row holds "-3", this draft becomes
                    // "-4".
                    List<Article> articles = DataSupport.where("article_id < ?", "0").order("cast(article_id as integer) asc").limit(1).offset(0).find(Article.class);
                    // If the lowest negative id is not digital by RegularUtils.isDigital, or the
                    // query throws, the id stays empty and the fallback below applies.
                    if (articles != null && articles.size() > 0 && RegularUtils.isDigital(articles.get(0).article_id)) {
                        this.article.article_id = "" + (Long.valueOf(articles.get(0).article_id).longValue() - 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // -1 is used when no lower negative id was found, for example for the first local
            // draft.
            if (StringUtils.isEmpty(this.article.article_id)) {
                this.article.article_id = "-1";
            }
            // With auto-save disabled, the article fields above are still changed in memory, but
            // nothing is written.
            if (!this.autoSaveDisabled) {
                this.article.change = "true";
                this.articleRepository.onArticle(this.article);
            }
        }
    }

    /**
     * Only title changes set dirty. Body changes go to the onTextChanged hook without marking the
     * draft.
     */
    protected void bindEditorListeners() {
        this.editor.setJSBrigeInterface(this);
        this.editor.setOnTextChangeListener(new EditWalkView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String html) {
                BaseEditFragment.this.onTextChanged(html);
            }

            @Override
            public void onTitleChanged(String title) {
                BaseEditFragment.this.dirty = true;
                BaseEditFragment.this.onTextChangedByUser(title);
            }
        });
    }

    /**
     * Parses the article's rights into articleLevel, passing the current articleLevel to
     * parseHuiyuan, and then recomputes effectiveLevel and ownership. A null article only clears
     * the field.
     */
    public void setArticle(Article article) {
        this.article = article;
        if (article != null) {
            this.articleLevel = HuiYuanLevel.parseHuiyuan(article.getRights(), this.articleLevel);
            refreshMembership();
        }
    }

    /**
     * Logs the action name and then hands the message to dispatchBridgeEvent through
     * runOnUiThreadIfAttached.
     */
    @Override
    public void bridgeEvent(final ActionMessage action) {
        Logger.error("TAG", action.action);
        runOnUiThreadIfAttached(new Runnable() {
            public void run() {
                BaseEditFragment.this.dispatchBridgeEvent(action);
            }
        });
    }

    /**
     * Posts the task to the activity's UI thread. Editor events that arrive after the fragment is
     * no longer attached to an activity are dropped.
     */
    protected void runOnUiThreadIfAttached(Runnable task) {
        final Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(task);
    }

    /**
     * For type 2, the choose_video_noshow preference decides the path. A value of 3 leads to the
     * permission check and the system picker. Any other value, including the default 0, opens the
     * gallery. Other types always open the gallery.
     */
    protected void chooseMedia(int type) {
        if (type == 2) {
            if (3 != ((Integer) SpUtils.get(Ioc.getIoc().getApplication(), "choose_video_noshow", 0)).intValue()) {
                launchGallery(type);
            } else {
                checkPermissionAndPickVideo();
            }
        } else {
            launchGallery(type);
        }
    }

    /**
     * Remaining capacity is the level limit minus the count already present. For example, an image
     * limit of 9 with 7 present allows 2; with no level the capacity is 5. At zero or below,
     * checkArticleLeveli runs with one placeholder item instead of opening the gallery. Types
     * other than 1 and 2 get a capacity of 5 and no placeholder.
     */
    protected void launchGallery(int type) {
        int maxSelectNum;
        List<MediaItem> selected = new ArrayList<>();
        if (type == 1) {
            if (this.effectiveLevel != null) {
                maxSelectNum = this.effectiveLevel.images - this.imageCount;
            } else {
                maxSelectNum = 5;
            }
            // The placeholder list is only used by the limit check when no capacity is left.
            selected.add(new MediaItem(1, ""));
        } else if (type == 2) {
            if (this.effectiveLevel != null) {
                maxSelectNum = this.effectiveLevel.videos - this.videoCount;
            } else {
                maxSelectNum = 5;
            }
            selected.add(new MediaItem(2, ""));
        } else {
            maxSelectNum = 5;
        }
        if (maxSelectNum <= 0) {
            this.bookLevelUtils.checkArticleLeveli(new int[]{this.imageCount, this.audioCount, this.videoCount}, this.effectiveLevel, selected, getActivity());
        } else {
            // Video selection is capped at 1 item, however much capacity remains.
            GalleryFinal.openGallery(1001, type != 2 ? maxSelectNum : 1, type, this.mediaPickCallback);
        }
    }

    /**
     * Removes the periodic task. Later autoSave calls skip the repository, and saveArticleOnExit
     * writes only empty text.
     */
    public void disableAutoSave() {
        this.autoSaveDisabled = true;
        if (this.autoSaveTask != null) {
            this.handler.removeCallbacks(this.autoSaveTask);
        }
    }

    protected void focusEditor() {
        if (this.editor != null) {
            this.editor.justifyCenter();
        }
    }

    /**
     * The permission result needs isGranted == 1 to open the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PERMISSION_VIDEO && data != null) {
            if (data.getIntExtra("isGranted", 0) == 1) {
                pickVideo();
            } else {
                ToastUtils.showToast(Ioc.getIoc().getApplication(), "没有权限，不能获取数据");
            }
        }
        // The video result is matched on request code and non-null data only; resultCode is not
        // checked.
        if (requestCode == REQUEST_OPEN_VIDEO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                String path;
                try {
                    cursor.moveToFirst();
                    // 读取这些列，缺少任一列时抛出异常
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    // path is the only column value used later.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // The cursor is closed on both the normal path and the early return.
                    cursor.close();
                }
                // The picked video is compressed and then passed to mediaPickCallback, so it goes
                // through the same limit check and import as gallery picks.
                MediaItem item = new MediaItem(2, getActivity(), uri);
                item.setPath(path);
                item.setMediaType(2);
                CompressVideo compressVideo = new CompressVideo(getActivity(), this);
                compressVideo.setOnCompressResultListner(new CompressVideo.OnCompressResultListener() {
                    @Override
                    public void onCompressed(MediaItem results) {
                        List<MediaItem> items = new ArrayList<>();
                        items.add(results);
                        BaseEditFragment.this.mediaPickCallback.onHanlderSuccess(2008, items);
                    }
                });
                compressVideo.execute(item);
            }
        }
    }

    /**
     * The context is stored here because onCreate passes it to ArticleDataModel, and onAttach runs
     * before onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The upload dialog callbacks are accepted and ignored.
     */
    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onCancelUploadClicked() {
    }

    @Override
    public void onContinueClicked() {
    }

    /**
     * Starts the auto-save loop, registers a player listener, loads membership and registers for
     * EventBus events handled by onEventMainThread. onDestroy undoes the loop and the EventBus
     * registration.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.articleRepository = new ArticleDataModel(this.context);
        this.bookLevelUtils = new BookLevelUtils();
        this.handler.post(this.autoSaveTask);
        this.fontColors = FontColor.getColors();
        // Switches the reported element to not-playing on every player event.
        AudioPlayer.getInstance(getContext()).addListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onPlaybackEvent(final String key, final String mediaType, String title) {
                // The update is skipped when the editor or the activity is missing, or the
                // fragment is no longer added.
                if (BaseEditFragment.this.editor != null && BaseEditFragment.this.getActivity() != null && BaseEditFragment.this.isAdded()) {
                    BaseEditFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            BaseEditFragment.this.editor.controlByKey(key, mediaType, false);
                        }
                    });
                }
            }
        });
        loadMembership();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.autoSaveTask != null) {
            this.handler.removeCallbacks(this.autoSaveTask);
        }
        if (AudioPlayer.instance != null) {
            AudioPlayer.instance = null;
        }
        if (this.editor != null) {
            this.editor.destroyEditor();
        }
        // If the gallery config's media type is 2 and the preference holds 1, the preference is
        // moved to 3. chooseMedia(2) then uses the system picker.
        if (GalleryFinal.getConfig().getMediaType() == 2 && 1 == ((Integer) SpUtils.get(Ioc.getIoc().getApplication(), "choose_video_noshow", 0)).intValue()) {
            SpUtils.put(Ioc.getIoc().getApplication(), "choose_video_noshow", Integer.valueOf(CHOOSE_VIDEO_LIST));
        }
        // destroyed is set before the exit save, so any later autoSave call writes nothing.
        this.destroyed = true;
        // The exit save runs only when the edit is not locked and the editor HTML is empty.
        if (!isEditLocked() && StringUtils.isEmpty(this.editor.getHtml())) {
            saveArticleOnExit();
        }
        // Removes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A PaySuccess event reloads membership so that the new limits apply.
     */
    public void onEventMainThread(EventAction ac) {
        if ("PaySuccess".equals(ac.action)) {
            loadMembership();
        }
    }

    /**
     * Pauses the editor timers and switches the last clicked type "2" element to not-playing
     * before the play state is updated.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.editor != null) {
            this.editor.pauseTimers();
        }
        if (!StringUtils.isEmpty(this.mediaKey) && !StringUtils.isEmpty(this.mediaType)) {
            this.editor.controlByKey(this.mediaKey, this.mediaType, false);
        }
        //更新播放状态
        ShiqiUtils.updatePlayState(getContext());
    }

    protected void onEditModeChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.editor != null) {
            this.editor.resumeTimers();
        }
        // On each resume, clipboard HTML that contains '<' is filtered and written back. The first
        // pass drops tags whose name does not begin with img, p, br, div, or span followed by a
        // digit. The second pass reduces div, br, span, p and img tags that have attributes to the
        // tag name, a leading src attribute and any closing slash.
        String html = readClipboardHtml();
        if (!StringUtils.isEmpty(html) && html.contains("<")) {
            String pasteHtml = html.replaceAll("</?(?!img|/?p|br|div|span\\d)[^>]+>", "").replaceAll("<(div|br|span|p|img) [^>]*?(src=('[^'>]+?'|\"[^>\"]+?\"))?[^>]*?(/?)>", "<$1 $2 $4>").replaceAll(" null ", "");
            Logger.error("TAG", "paste=" + pasteHtml);
            copyHtmlToClipboard(pasteHtml);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hides the keyboard and toggles the color panel. Opening it hides the font panel, so at most
     * one of the two is visible. isShown also needs moreFunLayout to be visible, so after a touch
     * hides the container the next tap opens the panel again.
     */
    protected void toggleFunPanel() {
        if (this.editor != null) {
            Handler_Ui.hideSoftKeyboard(this.editor);
        }
        if (this.colorsLayout.isShown()) {
            this.moreFunLayout.setVisibility(View.GONE);
            this.colorsLayout.setVisibility(View.GONE);
            return;
        }
        this.moreFunLayout.setVisibility(View.VISIBLE);
        this.colorsLayout.setVisibility(View.VISIBLE);
        this.fontFamilyLayout.setVisibility(View.GONE);
    }

    /**
     * The font-panel counterpart of toggleFunPanel: opening it hides the color panel, and the
     * isShown check works the same way.
     */
    protected void toggleFontPanel() {
        if (this.editor != null) {
            Handler_Ui.hideSoftKeyboard(this.editor);
        }
        if (this.fontFamilyLayout.isShown()) {
            this.moreFunLayout.setVisibility(View.GONE);
            this.fontFamilyLayout.setVisibility(View.GONE);
            return;
        }
        this.moreFunLayout.setVisibility(View.VISIBLE);
        this.fontFamilyLayout.setVisibility(View.VISIBLE);
        this.colorsLayout.setVisibility(View.GONE);
    }

    /**
     * Subclass hook. When it returns true, auto-save ticks and the exit save are skipped.
     */
    protected boolean isEditLocked() {
        return false;
    }

    /**
     * Hooks called from the resize event when the keyboard is judged hidden or shown.
     */
    protected void onKeyboardHidden() {
    }

    protected void onKeyboardShown() {
    }

    /**
     * Called with the body HTML on every change. It does not mark the draft dirty.
     */
    protected void onTextChanged(String html) {
    }

    protected void onTextChangedByUser(String title) {
    }

    /**
     * Needs an article with an id. If the saved content is empty, only empty text is written for
     * that id. Otherwise the temporary content is cleared and the article is written, or only
     * empty text is written when auto-save is disabled.
     */
    public void saveArticleOnExit() {
        if (this.article != null && !StringUtils.isEmpty(this.article.article_id)) {
            if (StringUtils.isEmpty(this.article.content)) {
                this.articleRepository.onArticleText("", this.article.article_id);
                return;
            }
            this.article.tempContent = "";
            if (!this.autoSaveDisabled) {
                this.articleRepository.onArticle(this.article);
            } else {
                this.articleRepository.onArticleText("", this.article.article_id);
            }
        }
    }

    /**
     * Posts to a new Handler on the calling thread's looper and refocuses the editor after 100 ms.
     */
    public void scheduleEditorRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BaseEditFragment.this.refreshEditor();
            }
        }, 100);
    }

    /**
     * Returns an empty string instead of null when there is no article or no id.
     */
    public String getArticleId() {
        return (this.article == null || this.article.article_id == null) ? "" : this.article.article_id;
    }

    /**
     * Swatch grid over fontColors. selectedColorIndex decides which item draws the ring, and every
     * click rebinds all items.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        HomeAdapter() {
        }

        @Override
        public int getItemCount() {
            return BaseEditFragment.this.fontColors.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Stored so that the holder's click listener knows which color it represents. It is
            // refreshed on every rebind.
            holder.position = position;

            //创建要显示的图形，OvalShape：椭圆
            ShapeDrawable drawable = new ShapeDrawable();
            OvalShape shape = new OvalShape();
            //设置高度
            drawable.setIntrinsicHeight(100);
            //设置宽度
            drawable.setIntrinsicWidth(100);
            //设置图形
            drawable.setShape(shape);
            //设置图形的内部填充色
            drawable.getPaint().setColor(fontColors.get(position).colorValue);
            holder.iv_color.setImageDrawable(drawable);

            ShapeDrawable ringDrawable = new ShapeDrawable();
            OvalShape ringShape = new OvalShape();
            ringDrawable.setIntrinsicHeight(100);
            ringDrawable.setIntrinsicWidth(100);
            ringDrawable.setShape(ringShape);
            // The ring uses the line color and is drawn only at the selected position. Other
            // positions clear it, so a recycled holder does not keep an old ring.
            ringDrawable.getPaint().setColor(getResources().getColor(cn.udesk.R.color.line));
            if (selectedColorIndex == position) {
                holder.iv_circler.setImageDrawable(ringDrawable);
            } else {
                holder.iv_circler.setImageDrawable(null);
            }
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_select_item, parent, false);
            com.zhy.autolayout.d.b_2.e(inflate);
            return new MyViewHolder(inflate);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Position from the last onBindViewHolder call. The click handler reads it at click
             * time.
             */
            int position;
            @BindView(R.id.iv_circler)
            ImageView iv_circler;
            @BindView(R.id.iv_color)
            ImageView iv_color;

            MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // A click without an editor still rebinds but leaves the selection unchanged.
                // notifyDataSetChanged redraws every item, so only the new selection shows the
                // ring.
                itemView.setOnClickListener(v -> {
                    if (editor != null) {
                        selectedColorIndex = position;
                        selectedColor = fontColors.get(selectedColorIndex);
                        editor.setTextColor(selectedColor.colorValue);
                    }
                    notifyDataSetChanged();
                });
            }
        }
    }
}
