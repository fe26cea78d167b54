/*
 * Drives an image-group editing screen: it loads a book page's images and layout styles, lets the
 * user pick a preset style for an existing group or build custom groups, and returns the saved
 * result to the caller. Loading and saving go through LoadMgr, where loading() does the work for a
 * numeric tag and loadSuccess() or loadFail() reacts to the same tag. A three-value mode field
 * (template, picture picking, picture layout) decides what the bottom strip shows, which labels
 * updateButtons() sets and how clicks are handled. Images, styles and groups are shared lists that
 * the click handlers, both adapters and the touch listener read and replace. onCreate must build
 * these lists and views before starting the first loads, because the load callbacks use both.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.GuideHelper;
import com.ixrevo.Utils.ImageLoader;
import com.ixrevo.Utils.LayoutStyleFactory;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ImageGroup;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.LocalStyle;
import com.ixrevo.bean.LocalStyleImg;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.ImageFrameLayout;
import com.ixrevo.myView.ImageGroupSplitView;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.dialog.DialogBuilder;
import com.ixrevo.myView.pw.PromptPopup;
import com.squareup.picasso.Picasso;
import com.way.pattern.ActivityStack;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tourguide.tourguide.Overlay;

/**
 * Serves as its own load callback, click listener, split-view listener and frame-selection
 * listener, so every event on this screen ends up in one of its methods.
 */
public class ImageGroupSplitActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener, View.OnClickListener, ImageGroupSplitView.ImageGroupListener, ImageFrameLayout.OnSelectedStateChangedListener {
    /**
     * Values for the static mode field: template shows preset styles, picture lists every image
     * for picking, and picture layout shows styles for the images just picked.
     */
    private static final int STATE_TEMPLATE = 16;
    private static final int STATE_PICTURE = 17;
    private static final int STATE_PICTURE_LAYOUT = 18;
    AutoFrameLayout frameLayout;
    RecyclerView styleRecycler;

    RecyclerView groupRecycler;
    TextViewClick selfButton;

    TextViewClick oriButton;

    TextViewClick okButton;
    TextViewClick helpButton;
    ImageGroupSplitView splitView;
    ImageFrameLayout styleFrame;

    TextViewClick saveButton;
    TextViewClick cancelButton;
    TextViewClick layoutPicButton;
    /**
     * Id of the group shown as current; ImageGroupAdapter highlights the row whose groupID equals
     * it, and tag 13 loads styles for it.
     */
    String groupId;
    /**
     * Colon-separated group ids from the intent; parseGroupIds splits them into originalGroups.
     */
    String groupIds;
    String bookId;
    String contentId;
    String styleId;
    /**
     * Every image of the page, filled by tag 20; picture mode lists it and sorts it so ungrouped
     * images come first.
     */
    List<LocalStyleImg> allImages;

    /**
     * Styles currently offered in the strip; replaced whenever the frame is resized or a new image
     * selection is made.
     */
    List<LocalStyle> styles;
    /**
     * Styles from the last tag 13 load; cancelling an edit puts them back into styles.
     */
    List<LocalStyle> originalStyles;
    /**
     * Groups parsed from the intent; tag 14 saves the style of each one, and tag 19 passes them
     * along with the custom groups.
     */
    List<ImageGroup> originalGroups;


    /**
     * Custom groups built in editing mode; each one holds the pics of the style it was laid out
     * with.
     */
    List<ImageGroup> selectedGroups;

    /**
     * The list ImageGroupAdapter shows; it points at originalGroups or selectedGroups (or a fresh
     * list) depending on the mode, so changes made through it change that list.
     */
    List<ImageGroup> displayGroups;

    ImageGroupAdapter groupAdapter;

    /**
     * True while custom groups are being built; the touch listener and both adapters act
     * differently depending on it.
     */
    boolean editing = false;
    boolean showLayout = false;
    /**
     * Group whose style is edited in template mode, or the group tapped in the group strip.
     */
    ImageGroup selectedGroup;
    /**
     * Position of selectedStyle inside styles; kept so that a rebuilt styles list can reselect the
     * same slot.
     */
    int styleIndex = 0;
    LocalStyle selectedStyle;
    /**
     * Static, so it is shared by all instances of the activity; onCreate resets it to
     * STATE_TEMPLATE.
     */
    private static int mode = STATE_TEMPLATE;
    //LinkedHashMap能保持插入顺序
    LinkedHashMap<String, LocalStyleImg> selectedImages = new LinkedHashMap<>();
    /**
     * Result of the last save; finishing the screen hands it back under the "flipIndex" extra.
     */
    long[] flipIndexes;
    /**
     * Set from the intent; true opens the screen directly in editing and picture mode with no
     * preset groups shown.
     */
    boolean isSelfGroup = false;
    /**
     * Toggled by the sort/delete button while editing; shows close icons and allows drag
     * reordering of groups.
     */
    boolean deleteMode = false;
    int dragPosition = 0;
    /**
     * Frame height recorded once after the first load; zero means not yet recorded.
     */
    int frameHeight;

    @Override
    public void loadPre(int whichLoad) {

    }

    /**
     * Reads the height only while it is zero, so a zero height before layout leads to another read
     * on the next load callback.
     */
    private void initFrameHeight() {
        if (frameHeight == 0) {
            frameHeight = frameLayout.getHeight();
        }
    }

    /**
     * Does the work for one load tag and returns a LoadBean carrying the same tag, so loadSuccess
     * and loadFail can branch on it. Tag 20 fetches all images, 13 fetches styles, 14 saves preset
     * styles and 19 saves custom groups.
     */
    @Override
    public LoadBean loading(int whichLoad) {
        LoadBean bean = new LoadBean();
        bean.tag = whichLoad;
        // Tag 20 is reported as successful even when getGroupStylesInBatch returns null, so
        // allImages can become null here.
        if (whichLoad == 20) {
            allImages = new BookModle(this).getGroupStylesInBatch(bookId, contentId, groupIds);
            bean = new LoadBean(true, whichLoad, null);

        } else if (whichLoad == 13) {
            // A null result leaves styles and originalStyles untouched and marks the load as
            // failed.
            List<LocalStyle> loadedStyles = new BookModle(this).getGroupStyles(bookId, contentId, groupId);
            if (loadedStyles != null) {
                styles = loadedStyles;
                originalStyles = styles;
            }
            bean = new LoadBean(loadedStyles != null, whichLoad, loadedStyles);
        } else if (whichLoad == 14) {
            // Tag 14 saves the style of every original group that has one; a single null result
            // fails the whole save.
            boolean allSaved = true;
            if (originalGroups != null) {
                for (ImageGroup group : originalGroups) {
                    if (!TextUtils.isEmpty(group.style_id)) {
                        // flipIndexes keeps only the last call's result; earlier results are
                        // overwritten.
                        flipIndexes = new BookModle(this).setGroupStyle(bookId, contentId, group.groupID, group.style_id);
                        if (flipIndexes == null) {
                            allSaved = false;
                        }
                    }
                }

            }
            // Success needs every call to have returned non-null indexes and the last indexes to
            // be set, so with no styled group the outcome depends on flipIndexes from earlier
            // saves.
            bean = new LoadBean(allSaved && flipIndexes != null, whichLoad, flipIndexes);
        } else if (whichLoad == 19) {
            // Tag 19 saves original and custom groups in one call; a null result means failure.
            flipIndexes = new BookModle(this).saveCustomGroupStyle(bookId, contentId, originalGroups, selectedGroups);
            bean.isSucc = flipIndexes != null;
            bean.t = flipIndexes;
        }
        return bean;
    }

    /**
     * Handles a finished load by tag: 20 and 13 set up the view state, while 14 and 19 show a
     * toast and return the flip indexes to the caller with RESULT_OK.
     */
    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 20) {
            initFrameHeight();
            // A self-group session starts in picture mode, so the image list must be refreshed
            // once the images have arrived.
            if (isSelfGroup) {
                mode = STATE_PICTURE;
                refreshImages();
                splitView.setPromptText(getResources().getString(R.string.img_gs_select));
            }
            updateButtons();
        } else if (loadBean.tag == 13) {
            initFrameHeight();
            // Reselects the style already stored on the selected group; if no style matches,
            // nothing is applied and styleIndex keeps its old value.
            if (selectedGroup != null && !TextUtils.isEmpty(selectedGroup.style_id)) {
                for (int i = 0; i < styles.size(); i++) {
                    LocalStyle style = styles.get(i);
                    if (selectedGroup.style_id.equals(style.style_id)) {
                        styleIndex = i;
                        selectedStyle = style;
                        styleId = style.style_id;
                        applySelectedStyle();
                        break;
                    }
                }
            } else if (styles.size() > 0) {
                // With no stored style, the first style is chosen and written back to the group,
                // so a later tag 14 save has a style_id for it.
                styleIndex = 0;
                selectedStyle = styles.get(0);
                styleId = selectedStyle.style_id;
                if (selectedGroup != null) {
                    selectedGroup.style_id = styleId;
                }

                applySelectedStyle();
            }

            refreshImages();
        } else if (loadBean.tag == 14) {
            // Save succeeded: the indexes go back under "flipIndex" and the screen closes.
            flipIndexes = (long[]) loadBean.t;
            ToastUtils.showToast(this, "保存成功！");
            Intent intent = new Intent();
            intent.putExtra("flipIndex", flipIndexes);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (loadBean.tag == 19) {
            flipIndexes = (long[]) loadBean.t;
            ToastUtils.showToast(this, "保存成功！");
            Intent intent = new Intent();
            intent.putExtra("flipIndex", flipIndexes);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Only tags 13, 14 and 19 show a message; a failed tag 20 image load shows nothing.
     */
    @Override
    public void loadFail(LoadBean loadBean) {
        if (loadBean.tag == 13) {
            ToastUtils.showToast(this, "保存失败！");
        } else if (loadBean.tag == 14 || loadBean.tag == 19) {
            ToastUtils.showToast(this, "保存失败！");
        }
    }

    /**
     * Splits groupIds on ':' into ImageGroup objects; for "a:b:c", three groups are added and "a"
     * becomes groupId and selectedGroup. An empty or null string adds nothing. originalGroups must
     * already exist before this runs.
     */
    private void parseGroupIds() {

        if (!TextUtils.isEmpty(groupIds)) {
            String[] gids = groupIds.split(":");
            int index = 0;
            for (String gid : gids) {
                ImageGroup _group = new ImageGroup();
                _group.groupID = gid;
                _group.contentId = contentId;
                originalGroups.add(_group);
                if (index == 0) {
                    groupId = gid;
                    selectedGroup = _group;
                }
                index++;
            }
        }

        // In self-group mode the strip stays on the empty list made in onCreate, so the preset
        // groups are not shown.
        if (!isSelfGroup) {
            displayGroups = originalGroups;
        }

    }

    /**
     * Finds the views, wires the click and selection listeners, creates both horizontal adapters
     * and attaches the frame-resize touch handler. itemAdapter is assigned here, so refreshImages
     * must not run before this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {


        oriButton = (TextViewClick) findViewById(R.id.tvc_ori);
        helpButton = (TextViewClick) findViewById(R.id.tvc_help);
        styleFrame = (ImageFrameLayout) findViewById(R.id.afl_style);

        frameLayout = (AutoFrameLayout) findViewById(R.id.afl_frame);

        splitView = (ImageGroupSplitView) findViewById(R.id.igsv_style);
        splitView.setResetGroupListener(this);
        splitView.setAfl_frame(frameLayout);
        styleFrame.setOnSelectedStateChangedListener(this);
        styleRecycler = (RecyclerView) findViewById(R.id.hlv_list);
        selfButton = (TextViewClick) findViewById(R.id.tv_self);
        layoutPicButton = (TextViewClick) findViewById(R.id.tvc_layout_pic);
        okButton = (TextViewClick) findViewById(R.id.tvc_ok);

        selfButton.setOnClickListener(this);
        oriButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        layoutPicButton.setOnClickListener(this);
        groupRecycler = (RecyclerView) findViewById(R.id.hlv_group);
        // Enables swipe-to-remove and drag reordering on the group strip through
        // itemTouchCallback.
        ItemTouchHelper i = new ItemTouchHelper(itemTouchCallback);
        i.attachToRecyclerView(groupRecycler);


        styleRecycler.setHasFixedSize(true);

        LinearLayoutManager linearLayout = new LinearLayoutManager(
                this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        styleRecycler.setLayoutManager(linearLayout);
        itemAdapter = new DataAdapter();
        styleRecycler.setAdapter(itemAdapter);


        LinearLayoutManager lm = new LinearLayoutManager(
                this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecycler.setLayoutManager(lm);
        groupAdapter = new ImageGroupAdapter();
        groupRecycler.setAdapter(groupAdapter);


        // Resizes the picture frame by dragging its top or bottom edge while editing, keeping it
        // centred vertically, and rebuilds the styles for the new height.
        styleFrame.setOnTouchListener(new View.OnTouchListener() {
            int downX = 0;
            int downY = 0;
            boolean dragging;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        if (!editing) {//非编辑态拖动无反应
                            return false;
                        }
                        // Returning false on a DOWN event away from an edge means this listener
                        // receives no further events of that gesture.
                        downX = (int) event.getX();
                        boolean isDragLine = false;

                        downY = (int) event.getY();


                        //是否点在框的上下边线附近
                        if (Math.abs(downY - frameLayout.getY()) < 50) {
                            // dragging true means the top edge was grabbed; false, set below,
                            // means the bottom edge.
                            dragging = true;
                            isDragLine = true;
                        } else if (Math.abs(downY - (frameLayout.getY() + frameLayout.getHeight())) < 50) {
                            dragging = false;
                            isDragLine = true;
                        }
                        // A touch more than 50 pixels from both edges is not handled, so other
                        // handlers can take it.
                        if (!isDragLine) {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        // Moves under 10 pixels on both axes count as jitter and are ignored.
                        if (Math.abs(downX - moveX) < 10 && Math.abs(downY - moveY) < 10) {
                            return false;
                        }
                        //拖动框最少高度150
                        int currentHeight = 0;
                        // Height the frame would get: with a 1000-pixel container, a top-edge move
                        // to y=100 gives 1000 - 200 = 800, and a bottom-edge move to y=900 gives
                        // 1000 - 2*100 = 800.
                        if (dragging) {
                            currentHeight = styleFrame.getHeight() - moveY * 2;
                        } else {
                            currentHeight = styleFrame.getHeight() - (styleFrame.getHeight() - moveY) * 2;
                        }
                        // Frames shorter than 150 pixels are rejected, and the layout is left as
                        // it was.
                        if (currentHeight < 150)
                            break;
                        // While picking images the slot count is the number selected; otherwise it
                        // is the number of slots in the current style.
                        int imagesCount;
                        if (mode == STATE_PICTURE) {
                            imagesCount = selectedImages.size();
                        } else {
                            imagesCount = selectedStyle.image_pos.size();
                        }

                        if (dragging) {
                            if (moveY < 0) {//不能托至屏幕外侧
                                moveY = 0;
                            }
                            // Top edge: the frame starts at moveY and shrinks by the same amount
                            // at the bottom, so it stays centred.
                            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(styleFrame.getWidth(),
                                    styleFrame.getHeight() - 2 * moveY, 0, moveY);
                            frameLayout.setLayoutParams(params);
                            // Styles are rebuilt for the reduced height; the last argument passes
                            // the full height minus the same 20-pixel margin used elsewhere.
                            int styleHeight = splitView.getHeight() - 2 * moveY - 20;
                            styles = LayoutStyleFactory.buildStyles(imagesCount, splitView.getWidth(), styleHeight
                                    , splitView.getHeight() - 20);
                        } else {
                            if (moveY < 0) {//不能托至屏幕外侧
                                moveY = 0;
                            }
                            if (moveY > styleFrame.getHeight()) {//不能托至屏幕外侧
                                moveY = styleFrame.getHeight();
                            }
                            // Bottom edge: the gap below moveY is taken off at the top as well, so
                            // the frame stays centred.
                            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(styleFrame.getWidth(),
                                    styleFrame.getHeight() - 2 * (styleFrame.getHeight() - moveY), 0,
                                    styleFrame.getHeight() - moveY);
                            frameLayout.setLayoutParams(params);
                            int styleHeight = splitView.getHeight() - 2 * (styleFrame.getHeight() - moveY) - 20;
                            styles = LayoutStyleFactory.buildStyles(imagesCount, splitView.getWidth(), styleHeight
                                    , splitView.getHeight() - 20);
                        }

                        // Copies the current images into each rebuilt style by slot order, so
                        // resizing keeps the pictures; slots beyond a style's size are skipped.
                        for (LocalStyle style : styles) {
                            int index = 0;
                            for (LocalStyleImg img : selectedStyle.image_pos) {
                                if (index < style.image_pos.size()) {
                                    style.image_pos.get(index).url = img.url;
                                    style.image_pos.get(index).image_id = img.image_id;
                                }
                                index++;
                            }
                        }
                        // Reselects the style at the same position in the rebuilt list, when that
                        // position still exists.
                        if (styles.size() > 0 && styleIndex < styles.size()) {
                            selectedStyle = styles.get(styleIndex);
                            splitView.setStyleData(editing, selectedStyle);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // When the finger lifts, the final view size is stored on the style so
                        // that a group saved from it records its display size.
                        if (selectedStyle != null && frameLayout != null) {
                            selectedStyle.desWidth = splitView.getWidth();
                            selectedStyle.desHeight = splitView.getHeight();
                        }

                        break;
                }
                return true;
            }
        });

    }

    /**
     * Returns the indexes of an earlier successful save with RESULT_OK, or RESULT_CANCELED if
     * nothing was saved.
     */
    private void exitWithResult(View view) {
        if (flipIndexes != null) {
            Intent intent = new Intent();
            intent.putExtra("flipIndex", flipIndexes);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void exitWithResultOnCancel(View view) {
        if (flipIndexes != null) {
            Intent intent = new Intent();
            intent.putExtra("flipIndex", flipIndexes);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Back asks for confirmation instead of closing at once; confirming ends the screen with
     * whatever result has been saved.
     */
    @Override
    public void onBackPressed() {
        new DialogBuilder(this).builder().setTitle("提示").setMessage("确定取消吗？").setPositiveButton("确定", view -> exitWithResult(view)).setNegativeButton("取消", view -> {
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            // While editing, saving is refused until every image belongs to a custom group.
            if (editing) {
                int selectImgCount = 0;
                for (ImageGroup group : selectedGroups) {
                    selectImgCount += group.pics.size();
                }
                // With 8 images and groups holding 6 pictures, the toast reports 2 images left and
                // nothing is saved.
                if (allImages.size() != selectImgCount && allImages.size() - selectImgCount > 0) {
                    ToastUtils.showToast(this, "还有" + (allImages.size() - selectImgCount) + "张图片没有布局！");
                    return;
                }

                ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定保存吗？如有修改，请先点击完成布局按钮后再点保存", "确定", "取消");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        LoadMgr.getInstance().load(ImageGroupSplitActivity.this, ImageGroupSplitActivity.this, true, 19);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            } else {
                LoadMgr.getInstance().load(this, ImageGroupSplitActivity.this, true, 14);
            }
        } else if (v.getId() == R.id.tv_self) {
            if (editing) {//点击排序/删除
                // Second tap turns delete mode off again; the text colour shows the current state.
                deleteMode = !deleteMode;
                if (deleteMode) {
                    selfButton.setTextColor(getResources().getColor(cn.udesk.R.color.title));
                } else {
                    selfButton.setTextColor(getResources().getColor(cn.udesk.R.color.content));
                }

                groupAdapter.noticeChangeData();
            } else {//点击新建
                // Starts custom grouping: picture mode, an empty selection, the custom groups in
                // the strip and a full-size frame.
                selfButton.setTextColor(getResources().getColor(cn.udesk.R.color.content));
                editing = !editing;
                splitView.setIsSelf(editing);
                selectedImages.clear();
                mode = STATE_PICTURE;
                displayGroups = selectedGroups;
                splitView.setPromptText(getResources().getString(R.string.img_gs_select));
                // Width and height of -1 are MATCH_PARENT, so this undoes any edge-drag resize.
                frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
                updateButtons();
                refreshImages();
                groupAdapter.noticeChangeData();
            }

        } else if (v.getId() == R.id.tvc_layout_pic) {
            // Switches back to picture mode and toggles showLayout before refreshing the buttons
            // and the list.
            mode = STATE_PICTURE;
            showLayout = !showLayout;
            updateButtons();
            refreshImages();
        } else if (v.getId() == R.id.tvc_ok) {
            // First press confirms the image choice and moves to the layout step; in layout mode
            // the press turns the laid-out images into a group.
            if (mode == STATE_PICTURE) {

                if (selectedImages.size() == 0) {
                    ToastUtils.showToast(this, "请选择底部图片！");
                } else {
                    // With no group made yet, the button shakes to point the user at it; the
                    // switch to layout mode below still happens.
                    if (selectedGroups == null || selectedGroups.size() == 0) {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                        okButton.startAnimation(shakeAnimation);
                    }
                    mode = STATE_PICTURE_LAYOUT;
                    refreshImages();
                    layoutPicButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Finishing a layout returns to picture mode so the next group can be picked.
                mode = STATE_PICTURE;
                splitView.setShowSelectedState(false);
                try {
                    if (selectedImages.size() > 0) {
                        ImageGroup group = new ImageGroup();
                        // A new group gets an id made from the MD5 of the current time in
                        // milliseconds.
                        group.groupID = MD5.encode("" + System.currentTimeMillis());
                        group.count = "" + selectedStyle.image_pos.size();
                        // The group shares the style's image_pos list object, so later changes to
                        // that list also change the group.
                        group.pics = selectedStyle.image_pos;
                        group.style_id = selectedStyle.style_id;
                        group.width = selectedStyle.desWidth;
                        group.height = selectedStyle.desHeight;
                        splitView.saveBundles(group);
                        selectedGroups.add(group);
                    } else if (selectedGroup != null) {
                        selectedGroup.pics = selectedStyle.image_pos;
                        selectedGroup.style_id = selectedStyle.style_id;
                        selectedGroup.width = selectedStyle.desWidth;
                        selectedGroup.height = selectedStyle.desHeight;
                        splitView.saveBundles(selectedGroup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the selection after saving lets the next group start empty; grouped
                // images are locked from selection in picture mode.
                selectedImages.clear();
                displayGroups = selectedGroups;
                groupAdapter.noticeChangeData();
                refreshImages();
                // Counts the grouped pictures so the prompt can say how many images are still left
                // to lay out.
                int selectImgCount = 0;
                for (ImageGroup group : selectedGroups) {
                    selectImgCount += group.pics.size();
                }
                if (allImages.size() != selectImgCount && allImages.size() - selectImgCount > 0) {
                    splitView.setPromptText("已形成一个组合，还有" + (allImages.size() - selectImgCount) + "张图片没有布局！");
                } else {
                    splitView.setPromptText("组合布局完成！点击保存后生效！");
                }
            }
            updateButtons();
        } else if (v.getId() == R.id.tv_cancle) {
            // Outside editing, or in a self-group session, cancel works like back: it asks before
            // leaving.
            if (!editing || isSelfGroup) {
                new DialogBuilder(this).builder().setTitle("提示").setMessage("确定取消吗？").setPositiveButton("确定", view -> exitWithResultOnCancel(view)).setNegativeButton("取消", view -> {
                }).show();
                return;
            }
            selfButton.setTextColor(getResources().getColor(cn.udesk.R.color.content));
            editing = !editing;
            splitView.setIsSelf(editing);
            frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
            mode = STATE_TEMPLATE;
            // Leaving editing restores the styles from the last tag 13 load and reselects the
            // group's stored style.
            if (originalStyles != null) styles = originalStyles;

            boolean matchedStyle = false;
            if (selectedGroup != null && !TextUtils.isEmpty(selectedGroup.style_id)) {
                for (int i = 0; i < styles.size(); i++) {
                    LocalStyle style = styles.get(i);
                    if (selectedGroup.style_id.equals(style.style_id)) {
                        styleIndex = i;
                        selectedStyle = style;
                        styleId = style.style_id;
                        applySelectedStyle();
                        matchedStyle = true;
                        break;
                    }
                }
            }

            // Falls back to the first style when the group has no matching style; styleId is not
            // updated in this path.
            if (!matchedStyle && styles != null && styles.size() > 0) {
                selectedStyle = styles.get(0);
                styleIndex = 0;
                selectedStyle.desWidth = splitView.getWidth();
                selectedStyle.desHeight = splitView.getHeight();
                splitView.setStyleData(editing, selectedStyle);
            }
            // Self-group sessions show an empty strip here; otherwise the original groups return.
            if (isSelfGroup) {
                displayGroups = new ArrayList();
            } else {
                displayGroups = originalGroups;
            }
            updateButtons();
            refreshImages();
            groupAdapter.noticeChangeData();
        } else if (v.getId() == R.id.tvc_ori) {
            // 不做处理
        } else if (v.getId() == R.id.tvc_help) {
            Intent help = new Intent(this, WebAppActivity.class);
            help.putExtra("url", "https://www.help.example/support.html#img_edit");
            ShiqiUtils.launchActivity(this, help, false);
        }
    }

    /**
     * Reads the intent extras, builds the shared lists, then the views, and starts the loads. The
     * lists must exist before parseGroupIds and the views before any load callback. A self-group
     * session goes straight to editing; otherwise styles are also loaded with tag 13.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.image_group_split);
        saveButton = (TextViewClick) findViewById(R.id.tv_ok);
        saveButton.setOnClickListener(this);
        cancelButton = (TextViewClick) findViewById(R.id.tv_cancle);
        cancelButton.setOnClickListener(this);
        originalGroups = new ArrayList<>();
        allImages = new ArrayList<>();
        styles = new ArrayList<>();
        selectedGroups = new ArrayList<>();
        displayGroups = new ArrayList<>();
        mode = STATE_TEMPLATE;
        groupId = getIntent().getStringExtra("group_id");//点击某组合上进来
        groupIds = getIntent().getStringExtra("group_ids");
        bookId = getIntent().getStringExtra("book_id");
        contentId = getIntent().getStringExtra("content_id");
        isSelfGroup = getIntent().getBooleanExtra("isSelfGroup", false);
        // Must run before initViews and the loads, because groupId and selectedGroup are set here
        // and tag 13 uses them.
        parseGroupIds();
        initViews();
        // Starts the image load first; for non-self sessions tag 13 follows, and its success
        // branch reads the split view's size.
        LoadMgr.getInstance().load(this, this, true, 20);
        if (isSelfGroup) {//自定义组合
            editing = !editing;
            mode = STATE_PICTURE;
            splitView.setIsSelf(editing);
        } else {
            //加载布局数据
            mode = STATE_TEMPLATE;
            LoadMgr.getInstance().load(this, this, false, 13);
        }
        //将灰色层图片显示出来！！！！！
        final GuideHelper guideHelper = new GuideHelper(this, 1, "ImageGroupSplitActivity", Overlay.Style.ROUNDED_RECTANGLE);

        // Posting waits until selfButton has been laid out, so the guide can be placed next to it.
        selfButton.post(() -> showSelfGroupTip(guideHelper));

        guideHelper.setClickListener(view -> guideHelper.recordDismiss());
    }

    private void showSelfGroupTip(final GuideHelper guideHelper) {
        guideHelper.showAt(selfButton, R.mipmap.prompt_bookpicgroup_self, Gravity.BOTTOM | Gravity.LEFT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the split view's current size on the style before showing it, so a group saved from
     * it carries that size.
     */
    private void applySelectedStyle() {
        selectedStyle.desWidth = splitView.getWidth();
        selectedStyle.desHeight = splitView.getHeight();
        splitView.setStyleData(editing, selectedStyle);
    }

    /**
     * Sets the labels, the visibility of the OK and layout buttons, and the frame background for
     * the current mode; any other mode value leaves them unchanged.
     */
    private void updateButtons() {
        switch (mode) {
            case STATE_TEMPLATE:
                selfButton.setText("自定义组合");
                layoutPicButton.setVisibility(View.GONE);
                oriButton.setText("选择模板");
                okButton.setVisibility(View.INVISIBLE);
                frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case STATE_PICTURE:
                selfButton.setText("排序/删除");
                layoutPicButton.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                oriButton.setText("选择图片");
                okButton.setText("完成选图");
                frameLayout.setBackgroundResource(R.drawable.hengshupingwaikuang_03);
                break;
            case STATE_PICTURE_LAYOUT:
                selfButton.setText("排序/删除");
                layoutPicButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setText("完成布局");
                oriButton.setText("选择模板");
                frameLayout.setBackgroundResource(R.drawable.hengshupingwaikuang_03);
                break;
        }
    }

    /**
     * In picture mode, marks each image as grouped (1) or not (0) and sorts on that value, so
     * ungrouped images come first. In every mode it then redraws the strip.
     */
    private void refreshImages() {
        if (mode == STATE_PICTURE) {
            if (allImages != null && selectedGroups != null) {
                for (LocalStyleImg img : allImages) {
                    boolean isInGroup = false;
                    for (ImageGroup group : selectedGroups) {
                        if (group.pics != null) {
                            for (LocalStyleImg pic : group.pics) {
                                if (img.image_id.equals(pic.image_id)) {
                                    isInGroup = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isInGroup) {
                        img.groupImage = 1;
                    } else {
                        img.groupImage = 0;
                    }
                }
            }
            if (allImages != null) {
                // Collections.sort is stable, so with flags 1,0,1,0 the two ungrouped images move
                // ahead and keep their relative order, as do the grouped ones.
                Collections.sort(allImages, (o1, o2) -> o1.groupImage - o2.groupImage);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImagesExchanged(int from, int to) {
        // 未选新图时，交换当前组合中两张图片的地址
        if (selectedImages == null || selectedImages.size() <= 0) {
            if (selectedGroup != null) {
                List<LocalStyleImg> pics = selectedGroup.pics;
                // The url and image_id of the two slots are swapped together. This applies only
                // while no new images are being picked.
                if (pics != null && from < pics.size() && to < pics.size()) {
                    // All four values are read before any write, so the second assignment cannot
                    // overwrite the first slot's data.
                    String fromUrl = pics.get(from).url;
                    String toUrl = pics.get(to).url;
                    String fromId = pics.get(from).image_id;
                    String toId = pics.get(to).image_id;
                    try {
                        pics.get(from).url = toUrl;
                        pics.get(to).url = fromUrl;
                        pics.get(from).image_id = toId;
                        pics.get(to).image_id = fromId;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Records the slot that was cleared; the image argument is not used here.
     */
    @Override
    public void onImageCleared(int position, LocalStyleImg img) {
        dragPosition = position;
    }

    @Override
    public void onPressed() {
        splitView.setShowSelectedState(false);
    }

    @Override
    public void onStyleUpdated(final LocalStyle style) {

    }

    /**
     * Shows the groups in displayGroups as numbered buttons; tapping one opens its styles, lays
     * out a custom group, or deletes it, depending on editing and delete mode.
     */
    public class ImageGroupAdapter extends RecyclerView.Adapter<ImageGroupAdapter.CoverViewHolder> {

        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.image_group_item,
                    null);
            com.zhy.autolayout.d.b_2.e(view);
            CoverViewHolder holder = new CoverViewHolder(view);
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final CoverViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            // The bound position is kept on the holder so its click handler knows which group was
            // tapped.
            holder.position = pos;

            ImageGroup group = displayGroups.get(pos);
            if (deleteMode && editing) {//删除模式
                holder.closeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.closeIcon.setVisibility(View.GONE);
            }

            // The group matching groupId is highlighted; tapping a row changes groupId and rebinds
            // every row.
            if (group.groupID.equals(groupId)) {
                holder.titleView.setTextColor(getResources().getColor(cn.udesk.R.color.title));
                holder.titleView.setBackgroundResource(R.drawable.bt_icon_03);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.bt_icon_05);
                holder.titleView.setTextColor(getResources().getColor(cn.udesk.R.color.content));
            }
            holder.titleView.setText("布局" + ShiqiUtils.formatIndex(pos));

        }

        @Override
        public int getItemCount() {
            return displayGroups.size();
        }

        /**
         * While editing, the sort/delete button is hidden when there is no group to act on;
         * outside editing it stays visible. Then all rows are rebound.
         */
        void noticeChangeData() {
            if (editing) {//编辑态
                if (displayGroups == null || displayGroups.size() == 0) {
                    selfButton.setVisibility(View.GONE);
                } else {
                    selfButton.setVisibility(View.VISIBLE);
                }

            } else {
                selfButton.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

 
        public class CoverViewHolder extends RecyclerView.ViewHolder {

            public int position;
            public ImageView closeIcon;
            public TextViewClick titleView;


            public CoverViewHolder(View v) {
                super(v);
                closeIcon = (ImageView) itemView.findViewById(R.id.iv_close);
                titleView = (TextViewClick) itemView.findViewById(R.id.tvc_title);

                v.setOnClickListener(view -> onItemClick(view));
            }

            /**
             * Makes the tapped group current, then deletes it (delete mode), shows its layout
             * (editing) or loads its styles (preset mode).
             */
            private void onItemClick( View v) {
                selectedGroup = displayGroups.get(position);
                groupId = selectedGroup.groupID;
                noticeChangeData();
                if (editing) {
                    if (deleteMode) {//删除模式
                        ConfirmDialog dialog = new ConfirmDialog(ImageGroupSplitActivity.this, "提示", "确定删除吗？", "确定", "取消");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                // Removes by the row position from selectedGroups; the position
                                // check skips the removal when the list is shorter.
                                if (position < selectedGroups.size()) {
                                    selectedGroups.remove(position);
                                    mode = STATE_PICTURE;
                                    noticeChangeData();
                                    refreshImages();
                                    updateButtons();
                                    // After a delete the prompt is updated only while images
                                    // remain; a fully grouped result keeps the old prompt.
                                    int selectImgCount = 0;
                                    for (ImageGroup group : selectedGroups) {
                                        selectImgCount += group.pics.size();
                                    }

                                    if (allImages.size() != selectImgCount && allImages.size() - selectImgCount > 0) {
                                        splitView.setPromptText("已形成一个组合，还有" + (allImages.size() - selectImgCount) + "张图片没有布局！");
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                    } else {//选中某一个组合显示
                        // Rebuilds the styles for the group's picture count at the full view
                        // height minus 20, which also undoes any frame resize.
                        styles = LayoutStyleFactory.buildStyles(selectedGroup.pics.size(), splitView.getWidth(), splitView.getHeight() - 20
                                , splitView.getHeight() - 20);
                        int index = 0;
                        for (LocalStyle style : styles) {
                            for (int i = 0; i < style.image_pos.size(); i++) {
                                // Slot i of every style gets the group's i-th picture, so
                                // switching styles keeps the group's images.
                                style.image_pos.get(i).url = selectedGroup.pics.get(i).url;
                                style.image_pos.get(i).image_id = selectedGroup.pics.get(i).image_id;
                            }

                            // The style whose id matches the group's style is reselected; without
                            // a match selectedStyle keeps its earlier value.
                            if (style.style_id.equals(selectedGroup.style_id)) {
                                selectedStyle = style;
                                styleIndex = index;
                            }

                            index++;
                        }
                        // Layout mode lets the group be changed and saved again with the OK
                        // button.
                        mode = STATE_PICTURE_LAYOUT;
                        updateButtons();
                        refreshImages();
                        frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
                        selectedStyle.desWidth = splitView.getWidth();
                        selectedStyle.desHeight = splitView.getHeight();
                        splitView.setGroupData(editing, selectedGroup, selectedStyle);
                    }

                } else {
                    // Outside editing a tap loads that group's styles with tag 13 for its content
                    // id.
                    contentId = selectedGroup.contentId;
                    LoadMgr.getInstance().load(ImageGroupSplitActivity.this, 13);
                }

            }
        }
    }

    /**
     * Groups can be dragged and swiped horizontally in the group strip.
     */
    ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        // 拖拽
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Reordering happens only in delete mode, but the method still returns true in every
            // mode.
            if (deleteMode) {
                final int from = viewHolder.getAdapterPosition();
                final int to = target.getAdapterPosition();
                Collections.swap(displayGroups, from, to);
                groupAdapter.noticeChangeData();
            }
            return true;// 实现重排效果

        }

        // 滑动
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            // A swipe removes the group from displayGroups at once, with no dialog; the range
            // notify rebinds the rows after it so their labels are renumbered.
            int pos = viewHolder.getAdapterPosition();
            displayGroups.remove(pos);
            groupAdapter.notifyItemRemoved(pos);
            groupAdapter.notifyItemRangeChanged(pos, displayGroups.size() - pos);
        }
    };

    /**
     * Outside editing, a touch on the split view shows a hint under the custom-group button that
     * images can only be edited in a custom layout.
     */
    @Override
    public void onTouched() {
        if (!editing) {
            PromptPopup pop = new PromptPopup(this);
            PopupWindow popupWindow = pop.showPrompt(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    5,
                    "自定义布局可操作图片",
                    R.drawable.image_gorup_prompt_bg);
            if (popupWindow != null) {
                popupWindow.showAsDropDown(selfButton);
            }

        }
    }

    /**
     * Bottom strip: in picture mode it lists every image for picking; in the other modes it lists
     * the styles to choose from.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.CoverViewHolder> {

        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.imagegroup_thumb_item,
                    null);
            com.zhy.autolayout.d.b_2.e(view);
            CoverViewHolder holder = new CoverViewHolder(view);
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final CoverViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            // Saves the bound position for the click handler, since the rows are rebound on each
            // data change.
            holder.position = pos;
            if (mode == STATE_PICTURE) {//显示图片
                holder.background.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                holder.groupNameView.setVisibility(View.VISIBLE);
                picItem(holder, pos);

            } else {
                holder.halfIcon.setVisibility(View.GONE);
                holder.groupNameView.setVisibility(View.GONE);
                styleItem(holder, pos);

            }
        }

        /**
         * Preset mode loads the server thumbnail at the style's size; while editing it shows the
         * style's bundled drawable, if one is set.
         */
        private void styleItem(final CoverViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            LocalStyle style = styles.get(pos);

            String url = style.thumb_url;
            int width = style.width;
            int height = style.height;
            if (!editing) {
                if (!TextUtils.isEmpty(url)) {
                                          Picasso.with(ImageGroupSplitActivity.this)
                            .load(url).resize(width, height).into(holder.coverImage);
                }
            } else {
                int res = style.res;
                if (res > 0) {
                    holder.coverImage.setImageResource(res);
                }

            }
            // The selected style is matched by style_id rather than by position, so it stays
            // highlighted after the list is rebuilt.
            if (selectedStyle != null && style.style_id.equals(selectedStyle.style_id)) {
                holder.background.setBackgroundColor(Color.parseColor("#333333"));
            } else {
                holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        /**
         * Shows one image with the number of the group that holds it (counted from 1) and a
         * half-tone overlay when it is picked or grouped.
         */
        @SuppressLint("SetTextI18n")
        private void picItem(final CoverViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            String url = allImages.get(pos).url;
            String image_id = allImages.get(pos).image_id;

            boolean isInGroup = false;
            int groupIndex = 0;
            // The break leaves only the inner loop, so the outer loop keeps counting groups and a
            // later match replaces the label.
            for (ImageGroup group : selectedGroups) {
                for (LocalStyleImg img : group.pics) {
                    if (img.image_id.equals(image_id)) {
                        isInGroup = true;
                        holder.groupNameView.setText("布局" + (groupIndex + 1));
                        break;
                    }
                }
                groupIndex++;
            }
            if (!isInGroup) {
                holder.groupNameView.setText("");
            }

            // Selection is matched on image_id by walking the map's values.
            boolean isSelected = false;
            for (Iterator<String> it = selectedImages.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                if (selectedImages.get(key).image_id.equals(image_id)) {
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected && !isInGroup) {
                holder.halfIcon.setVisibility(View.GONE);
            } else {
                holder.halfIcon.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance(ImageGroupSplitActivity.this).load(url, holder.coverImage);
            }
        }

        /**
         * Picture mode counts images; template and layout modes count styles.
         */
        @Override
        public int getItemCount() {
            if (mode == STATE_PICTURE) return allImages.size();
            return styles.size();
        }

        public class CoverViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public AutoRelativeLayout background;
            public ImageView coverImage;
            ImageView halfIcon;
            public TextView groupNameView;

            public CoverViewHolder(View v) {
                super(v);
                background = (AutoRelativeLayout) itemView.findViewById(R.id.arl_bg);
                coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
                groupNameView = (TextView) itemView.findViewById(R.id.tv_groupName);
                halfIcon = (ImageView) itemView.findViewById(R.id.iv_half);
                coverImage.setOnClickListener(view -> onItemClick(view));
            }

            /**
             * In picture mode a tap toggles the image in the selection and rebuilds the styles for
             * it; in other modes it selects the tapped style.
             */
            private void onItemClick(View v) {
                if (mode == STATE_PICTURE) {
                    // When nothing is grouped or picked yet, the OK button shakes as a hint; the
                    // tap is still processed below.
                    if (selectedGroups == null || (selectedGroups.size() == 0 && selectedImages.size() == 0)) {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(ImageGroupSplitActivity.this, R.anim.shake_anim);
                        okButton.startAnimation(shakeAnimation);
                    }
                    // Adding a sixth image is refused, since at most five may be selected;
                    // removing an already picked image is still allowed.
                    if (!selectedImages.containsKey(allImages.get(position).image_id)) {
                        if (selectedImages.size() > 4) {
                            ToastUtils.showToast(ImageGroupSplitActivity.this, "每个组合最多只能选5张图!");
                            return;
                        }
                    }
                    // Images already in a custom group cannot be picked again.
                    for (ImageGroup group : selectedGroups) {
                        for (LocalStyleImg img : group.pics) {
                            if (img.image_id.equals(allImages.get(position).image_id)) {
                                return;
                            }
                        }
                    }

                    if (selectedImages.containsKey(allImages.get(position).image_id)) {
                        selectedImages.remove(allImages.get(position).image_id);
                    } else {
                        selectedImages.put(allImages.get(position).image_id, allImages.get(position));
                    }
                    itemAdapter.notifyDataSetChanged();

                    try {
                        if (editing) {
                            // The styles are rebuilt for the new count and the first one is shown
                            // at full frame size; an empty selection only resets the prompt.
                            if (selectedImages.size() > 0) {
                                styles = LayoutStyleFactory.buildStyles(selectedImages.size(), splitView.getWidth(), splitView.getHeight() - 20
                                        , splitView.getHeight() - 20);

                                for (LocalStyle style : styles) {
                                    int index = 0;
                                    // Slots are filled in the order the images were picked.
                                    for (Map.Entry<String, LocalStyleImg> e : selectedImages.entrySet()) {
                                        style.image_pos.get(index).url = e.getValue().url;
                                        style.image_pos.get(index).image_id = e.getValue().image_id;
                                        index++;
                                    }
                                }
                                if (styles.size() > 0) {
                                    selectedStyle = styles.get(0);

                                    styleIndex = 0;
                                    frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
                                    selectedStyle.desWidth = splitView.getWidth();
                                    selectedStyle.desHeight = splitView.getHeight();
                                    splitView.setStyleData(editing, selectedStyle);
                                }
                            } else {
                                splitView.setPromptText(getResources().getString(R.string.img_gs_select));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // Choosing a style also stores its id on the selected group, so a tag 14 save
                    // uses it.
                    styleIndex = position;
                    selectedStyle = styles.get(position);
                    styleId = selectedStyle.style_id;
                    if (selectedGroup != null) selectedGroup.style_id = styleId;
                    applySelectedStyle();
                    itemAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Created in initViews; refreshImages and both click handlers call it, so it must exist before
     * any of them runs.
     */
    DataAdapter itemAdapter;
}
