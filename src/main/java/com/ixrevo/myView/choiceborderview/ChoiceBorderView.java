/*
 * Overlay view for editing the elements of a book page: it draws the page border, low-sharpness
 * labels, outlines of the selected SelfEditParma elements, corner handle icons, tap hints and
 * alignment lines, and turns touches into selection, dragging, handle resizing or rotation, pinch
 * resizing and pinch zoom of the parent of the activity's frame view. The selected-element and
 * all-known-element maps live on the activity passed to setActivity. onTouchEvent reads that
 * activity without a null check, so it must be set before touches arrive. ACTION_DOWN hit-tests
 * the handles first and then the elements; ACTION_MOVE drags through applyAmend or operates
 * through handleOperate; ACTION_UP settles taps, double taps, long presses and edit-history
 * records. handlePoints, selectedRect, editBounds and the offset maps are derived state that each
 * change recomputes in order (handles, then rect, then offsets) before the ElementChanger listener
 * is told.
 */
package com.ixrevo.myView.choiceborderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Constants;
import app.config.Constants.BitMaskFlags;

import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.EditHistory;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.GeometryUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.BaseSelfEditShareActivity;
import com.ixrevo.activity.BookStyleSelfEditActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.MultiAlignOperateBean;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.pw.CopyCutPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * 对书籍元素进行移动、缩放、旋转
 */
public class ChoiceBorderView extends View {
    /**
     * Display density truncated to a whole number, so a 2.75 screen gives 2. Every dp-based size
     * in this view (handle stroke, label text, hint gaps) is multiplied by this integer.
     */
    private final int density;
    /**
     * Stroke for outlines and alignment lines: 1.5 × density, so density 2 gives 3 px.
     */
    private int handleStrokeWidth;

    /**
     * Reused scratch rectangle that updateIconRect fills before each corner icon is drawn.
     */
    private Rect iconRect;
    /**
     * Per selected element key, the element's left minus selectedRect.left. saveOffsets refreshes
     * it and notifyAlign hands it to the listener, so a group can be placed relative to the shared
     * rectangle.
     */
    private HashMap<String, Float> leftOffsets;
    /**
     * Per selected element key, the element's top minus selectedRect.top. It is kept in step with
     * leftOffsets by saveOffsets.
     */
    private HashMap<String, Float> topOffsets;

    private Paint borderPaint, fillPaint, dashedPaint, alignLinePaint;
    private TextPaint textPaint;
    /**
     * Shared scratch rectangle for the border and for label layout. drawLabel widens it in place,
     * so it is re-laid out before every label.
     */
    private RectF tempRect;
    /**
     * Width of the low-sharpness label text, measured once with borderPaint in initPaints. The
     * layout methods use it to size the label box.
     */
    private float textWidth;

    /**
     * Half the close icon's width. updateIconRect uses it as the half-size of all four corner
     * icons, so they draw at the same size.
     */
    float halfIconWidth;
    long downTime;
    /**
     * Touch position at ACTION_DOWN in view coordinates. MAX_VALUE before the first touch.
     */
    private float downX = Float.MAX_VALUE;
    private float downY = Float.MAX_VALUE;
    /**
     * Position of the previous event, written at the end of every onTouchEvent. Move deltas,
     * rotation angles and pivot panning are measured from it.
     */
    private float lastX = Float.MAX_VALUE, lastY = Float.MAX_VALUE;
    /**
     * Pivot of the zoomed parent captured at ACTION_DOWN. The page-swipe check compares it with 0
     * and the parent width to tell when the zoomed page is panned to an edge.
     */
    float pivotX, pivotY;
    /**
     * Finger movement since the previous event, set before applyAmend(AMEND_MOVE) shifts
     * selectedRect by it.
     */
    private float deltaX, deltaY;
    /**
     * Current zoom of the frame's parent, kept in step by setScale. Icon size and handle hit
     * tolerance are divided by it so they stay the same size on screen.
     */
    private float scale;
    /**
     * Time of the last tap on the already selected element. A second tap within 300 ms of it
     * counts as a double tap.
     */
    private long lastTapTime = Long.MIN_VALUE;
    /**
     * Set to 3 while a drag runs and back to 0 at ACTION_DOWN and ACTION_UP. keepInBounds and
     * putSelectedParams leave the selection alone while it is 3.
     */
    private int operateMode;
    /**
     * Result of findTouchedParam: the one element chosen for the touch, or empty.
     */
    private HashMap<String, SelfEditParma> hitParams;
    private HashMap<String, SelfEditParma> hitCandidates;
    /**
     * Highest index seen among elements containing the touch point in findTouchedParam. It is
     * reset to MIN_VALUE once a touched key is resolved.
     */
    private int maxHitIndex = Integer.MIN_VALUE;

    Bitmap closeIcon;
    Bitmap rotateIcon;
    Bitmap scaleTextIcon;
    Bitmap scaleImageIcon;
    Bitmap copyCutIcon;
    /**
     * Solid 30×30 bitmaps filled with the accent colour in initPaints. They are drawn as the four
     * edge handles and used for their hit size.
     */
    Bitmap topBottomHandle;
    Bitmap leftRightHandle;
    /**
     * Half of the 30-px handle bitmap. It is the same as halfHandleWidth because the bitmaps are
     * square.
     */
    float halfHandleHeight;
    float halfHandleWidth;

    public boolean showBorder;
    public boolean showText;
    public boolean touchEnabled;
    public boolean showAlignLines;
    /** False for a read-only preview: taps do not select or edit elements. */
    public boolean editable = true;
    /** False for a read-only preview: elements are not moved by touch. */
    public boolean draggable = true;

    /**
     * Midpoint of the first two fingers, recorded at ACTION_POINTER_DOWN.
     */
    PointF midPoint;

    /**
     * Axis-aligned bounds of the rotated selection. getSelectedRect takes the union over all
     * selected elements; applyAmend shifts and clamps it during moves and handle operations.
     */
    RectF selectedRect;
    /**
     * Named edit area passed to applyPageStyle. When empty, the page style's default edit area per
     * block type is used.
     */
    private String editAreaName;


    private PageStyle pageStyle;
    /**
     * Centre of the single selected element, or of selectedRect after applyAmend. Rotation angles,
     * resizing and handle rotation pivot around it.
     */
    private PointF center;
    /**
     * Height divided by width of the single selected element. Proportional resizes keep it, and
     * edge scaling replaces it with the resizer's result.
     */
    public float aspectRatio;
    private ElementChanger elementChanger;
    /**
     * Eight x,y pairs rotated about the centre: 0-1 top-left (close), 2-3 top-right (rotate), 4-5
     * bottom-left (copy/cut), 6-7 bottom-right (scale), 8-9 left middle, 10-11 top middle, 12-13
     * right middle, 14-15 bottom middle. They are only read while exactly one element is selected.
     */
    float[] handlePoints;
    MultiAlignOperateBean alignOperateBean;
    /**
     * Edit bounds as left, top, right, bottom in view pixels, computed by applyPageStyle.
     * applyAmend and keepInBounds clamp against them.
     */
    private float[] editBounds;
    private float boundsWidth;
    private float boundsHeight;

    ArticleDataModel helper;
    /**
     * Handle chosen at ACTION_DOWN by hitHandles, null when the touch missed every handle. It is
     * cleared at the end of ACTION_UP.
     */
    public OperateAction operateAction;
    /**
     * 0 at ACTION_DOWN, 2 once a move leaves the down point, 1 after ACTION_UP. Edit history is
     * only committed when it is 2.
     */
    int touchState;
    private BaseSelfEditShareActivity activity;
    /**
     * Raw screen position at ACTION_DOWN. It is zeroed after ACTION_UP, and the page-swipe check
     * reads 0 as no gesture in progress.
     */
    float downRawX, downRawY;
    //对齐线
    private List<Float> yMoveList = new ArrayList<>();
    private List<Float> xMoveList = new ArrayList<>();
    /**
     * Edges and centres of the rotated bounds of every unselected element, rebuilt by
     * getRemainedAlignLines and handed to the listener as snap targets.
     */
    private HashSet<Float> horizontalEdges, verticalEdges;
    private HashSet<Float> horizontalCenters, verticalCenters;

    //目标洗印比例
    public static float imageMultiple = 3.0f;

    /**
     * Divisors from displayed pixels to layout units in the sharpness checks, and multipliers of
     * the dp edit area in applyPageStyle.
     */
    public float unitScaleX = 1f, unitScaleY = 1f;//当前调整的单位
    private boolean sharpEnough = true;//图片当前比例下是否清晰
    /**
     * -1 in both slots marks an unknown original size, which the single-element sharpness check
     * then skips.
     */
    private float[] originSize = new float[2];//当前选中的图片的原始宽高

    /**
     * Resizer for handle drags, created with a minimum size of twice the sum of the edge handle
     * and close icon widths.
     */
    private ChoiceBorderResizer scaleHelper;

    /**
     * Width of the first selected element ever drawn. It is set only while it is still 0.
     */
    private float initialWidth = 0;
    Handler handler = new Handler();
    /**
     * Counts blinkRunnable runs. Its parity picks the dashed outline's alpha.
     */
    int blinkCount = 0;

    /**
     * Blinks the selectable-element prompt: run 1 sets alpha 80 and reposts after 500 ms, run 2
     * sets 150 and reposts, run 3 sets 80, switches off the activity's isSelectPrompt and stops.
     * That is about one second of blinking after the first post.
     */
    Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (++blinkCount % 2 == 0) {
                dashedPaint.setAlpha(150);
            } else {
                dashedPaint.setAlpha(80);
            }
            if (blinkCount > 2) {
                activity.isSelectPrompt = false;
                invalidate();
                handler.removeCallbacks(this);
                return;
            }
            invalidate();
            handler.postDelayed(this, 500);
        }
    };
    /**
     * True from ACTION_POINTER_DOWN until ACTION_UP. While set, one-finger moves neither drag nor
     * pan, and handleMultiTouch is allowed to resize.
     */
    private boolean multiTouch;
    /**
     * Ensures onDraw posts blinkRunnable only once.
     */
    boolean promptPosted;
    /**
     * Box of the last hint label drawn. A tap inside it on a temporary element calls onHintClick
     * instead of the sticker handling.
     */
    RectF hintRect = null;
    /**
     * Key of the element resolved at ACTION_DOWN, or null when the touch hit no element or was
     * turned away as a multi-select conflict.
     */
    private String touchedKey;


    public ChoiceBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Icons and handles are loaded and created first, because initPaints colours the handle
        // bitmaps and the resizer's minimum size is built from their widths.
        density = (int) getResources().getDisplayMetrics().density;
        handleStrokeWidth = (int) (1.5 * density);
        closeIcon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.style_edit_close)).getBitmap();
        rotateIcon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.style_edit_rotate)).getBitmap();
        scaleTextIcon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.style_edit_scale_text)).getBitmap();
        scaleImageIcon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.style_edit_scale_img)).getBitmap();
        copyCutIcon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.style_edit_copy_cut)).getBitmap();
        halfIconWidth = closeIcon.getWidth() * 0.5f;

        // Blank square bitmaps that initPaints fills with solid colour, since the edge handles
        // have no image resource.
        topBottomHandle = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        leftRightHandle = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        setFocusable(true);
        setFocusableInTouchMode(true);
        operateMode = 0;
        touchEnabled = true;
        showText = true;
        showBorder = true;
        leftOffsets = new HashMap<>();
        topOffsets = new HashMap<>();
        center = new PointF();
        aspectRatio = 1.0f;
        scale = 1.0f;
        handlePoints = new float[16];
        // handlePoints must exist before resetHandlePoints writes into it.
        resetHandlePoints();
        alignOperateBean = new MultiAlignOperateBean();
        selectedRect = new RectF();
        editBounds = new float[4];
        helper = new ArticleDataModel(context);
        hitParams = new HashMap<>();
        hitCandidates = new HashMap<>();
        horizontalEdges = new HashSet<>();
        horizontalCenters = new HashSet<>();
        verticalCenters = new HashSet<>();
        verticalEdges = new HashSet<>();


        initPaints();
        // Must run after initPaints and after the bitmaps exist, since the minimum size reads
        // their widths: with 30-px handles and a 40-px close icon it is 2 × 70 = 140.
        scaleHelper = new ChoiceBorderResizer(this, 2 * (leftRightHandle.getWidth() + closeIcon.getWidth()));
        savedHeight = 0;
    }


    /**
     * Places a label box 20 dp tall and textWidth + 40 dp wide, centred horizontally on the given
     * box. If the box is taller than 40 dp, the label sits just inside its bottom edge; otherwise
     * it hangs just below. With density 2 and a box from y 0 to 100, 100 > 80, so the label spans
     * y 60 to 100.
     */
    private void layoutTextRect(float left, float top, float right, float bottom) {
        if (bottom - top > density * 20 * 2) {
            tempRect.set(left + (right - left) * 0.5f - textWidth * 0.5f - (20 * density),
                    bottom - (20 * density),
                    left + (right - left) * 0.5f + textWidth * 0.5f + (20 * density),
                    bottom);
        } else {
            tempRect.set(left + (right - left) * 0.5f - textWidth * 0.5f - (20 * density),
                    bottom,
                    left + (right - left) * 0.5f + textWidth * 0.5f + (20 * density),
                    bottom + (20 * density));
        }
    }

    /**
     * Centres a box 20 dp tall and textWidth + 40 dp wide on the middle of the given rectangle,
     * for labels that belong to the whole view.
     */
    private void layoutCenterRect(float left, float top, float right, float bottom) {
        tempRect.set(left + (right - left) * 0.5f - textWidth * 0.5f - (20 * density),
                top + (bottom - top) * 0.5f - (10 * density),
                left + (right - left) * 0.5f + textWidth * 0.5f + (20 * density),
                top + (bottom - top) * 0.5f + (10 * density));
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_EDA247));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 15 px is the default stroke; drawBorder overrides it per draw and restores 15 after
        // drawing a full rectangle.
        borderPaint.setStrokeWidth(15.0f);
        borderPaint.setColor(getResources().getColor(R.color.color_EDA247));


        // Measured with borderPaint at its default text size, before tempRect is allocated, so
        // both layout helpers can read it.
        textWidth = measureText(borderPaint, "清晰度不足");
        tempRect = new RectF();

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.color_EDA247));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(handleStrokeWidth);

        dashedPaint = new Paint();
        dashedPaint.setColor(getResources().getColor(R.color.color_EDA247));
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.FILL);
        // Starting alpha of the blink prompt fill; blinkRunnable then alternates between 80 and
        // 150.
        dashedPaint.setAlpha(100);
        // Dashes of 8 px drawn and 8 px skipped for the prompt fill.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        alignLinePaint = new Paint();
        alignLinePaint.setColor(getResources().getColor(R.color.color_EDA247));
        alignLinePaint.setAntiAlias(true);
        alignLinePaint.setStyle(Paint.Style.FILL);
        alignLinePaint.setStrokeWidth(handleStrokeWidth);

        // Fills the blank handle bitmaps with the accent colour so they draw as solid squares.
        topBottomHandle.eraseColor(Color.parseColor("#EDA247"));
        leftRightHandle.eraseColor(Color.parseColor("#EDA247"));
        halfHandleWidth = 0.5f * topBottomHandle.getWidth();
        halfHandleHeight = 0.5f * topBottomHandle.getHeight();
        iconRect = new Rect();
    }

    /**
     * 刷新单个选中元素的图片清晰度
     */
    private void refreshSingleSharpness() {
        // Runs only with a loaded book and exactly one selected element, because
        // getSingleSelfEditParam throws otherwise.
        if (activity == null || activity.book == null) {
            return;
        }
        if (activity.selectedSelfEditParams.size() != 1) {
            return;
        }
        // In these themes the result goes into the element's own isSharp, which onDraw reads to
        // draw its label.
        if (FileTypeChecker.isBlockSharpnessTheme(activity.book.content_theme_type) ||
                FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type) ||
                FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) ||
                FileTypeChecker.isImageSharpnessTheme(activity.book.content_theme_type) ||
                FileTypeChecker.isOriginSharpnessTheme(activity.book.content_theme_type)) {
            // Sharp when either original size is missing. Otherwise, the width after px2dip of
            // width ÷ unitScaleX, times imageMultiple, must not exceed origin_width, and the same
            // for height. For example, px2dip giving 150 with multiple 3 yields 450, which passes
            // against an origin width of 500.
            getSingleSelfEditParam().isSharp = (StringUtils.isEmpty(getSingleSelfEditParam().origin_width) || StringUtils.isEmpty(getSingleSelfEditParam().origin_height)) || (!(Handler_System.px2dip(getSingleSelfEditParam().width / unitScaleX) * imageMultiple > Float.parseFloat(getSingleSelfEditParam().origin_width)) && !(Handler_System.px2dip(getSingleSelfEditParam().height / unitScaleY) * imageMultiple > Float.parseFloat(getSingleSelfEditParam().origin_height)));


        } else if (FileTypeChecker.isSpineCoverTheme(activity.book.content_theme_type) || FileTypeChecker.isPageSharpnessTheme(activity.book.content_theme_type)) {
            // In the spine and page themes the verdict goes into sharpEnough, drawn as one centred
            // label, and is measured against the current page size times imageMultiple scaled by
            // the activity's scaleX.
            if (activity.xv_edit != null && activity.currentPage != null && activity.currentPage.sizeInfo != null) {
                float currentPicHSize = activity.currentPage.sizeInfo.width * imageMultiple;
                float currentPicVSize = activity.currentPage.sizeInfo.height * imageMultiple;

                // The element fits within the scaled page in width or height. The test reduces to
                // origin width ≥ element width ÷ scaleX, so width 600 at scaleX 2 needs an origin
                // of at least 300 px.
                if (getSingleSelfEditParam().width <= activity.scaleX * currentPicHSize || getSingleSelfEditParam().height <= activity.scaleY * currentPicVSize) {
                    if (originSize[0] != -1) {
                        sharpEnough = originSize[0] >= (getSingleSelfEditParam().width * 1f / (activity.scaleX * currentPicHSize) * currentPicHSize);
                    }
                } else {
                    // Larger than the scaled page in both directions. Rearranged, the inequality
                    // again reads origin width ≥ width ÷ scaleX. An unknown origin (-1) leaves
                    // sharpEnough as it was.
                    if (originSize[0] != -1) {//大于现在的页面大小,与之前切照片大小来比较
                        sharpEnough = activity.scaleX * currentPicHSize * 1f / getSingleSelfEditParam().width * originSize[0] >= currentPicHSize;
                    }

                }
            }
        }
    }


    /**
     * Corner icons are tested with half the padded icon size as tolerance.
     */
    private void checkHandleHit(MotionEvent e, float x, float y, Bitmap icon) {
        checkHandleHitAt(e, x, y, icon, false);
    }

    /**
     * Tests one handle. The tolerance is (icon size + 20) halved for corner icons, or whole for
     * edge handles, then divided by scale: a 40-px icon at scale 1.5 gives (60 / 2) / 1.5 = 20 px
     * each way. Integer division happens before the float divide.
     */
    private void checkHandleHitAt(MotionEvent e, float x, float y, Bitmap icon, boolean isScaleIcon) {
        // Once a handle has been chosen, later calls in the same hitHandles pass return early, so
        // the first handle tested wins.
        if (operateAction != null) {
            return;
        }
        if (Math.abs(e.getX() - x) <= (icon.getWidth() + 20) / (isScaleIcon ? 1 : 2) / scale &&
                Math.abs(e.getY() - y) <= (icon.getHeight() + 20) / (isScaleIcon ? 1 : 2) / scale) {
            // The caller passes the handlePoints values themselves, so exact float equality tells
            // which handle is being tested. The four corner actions also need their permission
            // bit; a corner hit without it leaves operateAction null. Edge handles need no
            // permission.
            if (x == handlePoints[0] && y == handlePoints[1] && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.REMOVE)) {
                operateAction = OperateAction.REMOVE_SINGLE;
            } else if (x == handlePoints[2] && y == handlePoints[3] && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.ROTATE)) {
                operateAction = OperateAction.ROTATE;
            } else if (x == handlePoints[4] && y == handlePoints[5] && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.COPY_CUT) && !getSingleSelfEditParam().isTemp) {
                operateAction = OperateAction.COPYCUT;
            } else if (x == handlePoints[6] && y == handlePoints[7] && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.SCALE)) {
                operateAction = OperateAction.HOLD_ORIGIN_RATIO_SCALE;
            } else if (x == handlePoints[8] && y == handlePoints[9]) {
                operateAction = OperateAction.LEFT_EDGE_SCALE;
            } else if (x == handlePoints[10] && y == handlePoints[11]) {
                operateAction = OperateAction.TOP_EDGE_SCALE;
                // Height at the start of a top or bottom edge drag, kept in savedHeight.
                savedHeight = getSingleSelfEditParam().height;
            } else if (x == handlePoints[12] && y == handlePoints[13]) {
                operateAction = OperateAction.RIGHT_EDGE_SCALE;
            } else if (x == handlePoints[14] && y == handlePoints[15]) {
                operateAction = OperateAction.BOTTOM_EDGE_SCALE;
                savedHeight = getSingleSelfEditParam().height;
            } else {
                operateAction = null;
            }
        } else {
            operateAction = null;
        }
    }


    /**
     * Returns the handle under the touch, or null. With no single selection there are no handles
     * to hit, so it returns null at once.
     */
    private OperateAction hitHandles(MotionEvent event) {
        if (activity.selectedSelfEditParams.size() != 1) {
            return null;
        }
        // Tested in the order close, rotate, copy/cut, scale. Where handles overlap on a small
        // element, the earlier one wins.
        checkHandleHit(event, handlePoints[0], handlePoints[1], closeIcon);
        checkHandleHit(event, handlePoints[2], handlePoints[3], rotateIcon);
        checkHandleHit(event, handlePoints[4], handlePoints[5], copyCutIcon);
        checkHandleHit(event, handlePoints[6], handlePoints[7], scaleTextIcon);

        // Edge handles exist only for block type 8 in the edge-scale theme or theme "9", matching
        // where onDraw draws them.
        if (activity != null && activity.book != null && (FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) || "9".equals(activity.book.content_theme_type)) && getSingleSelfEditParam().block_type == 8) {
            checkHandleHitAt(event, handlePoints[8], handlePoints[9], leftRightHandle, true);
            checkHandleHitAt(event, handlePoints[10], handlePoints[11], topBottomHandle, true);
            checkHandleHitAt(event, handlePoints[12], handlePoints[13], leftRightHandle, true);
            checkHandleHitAt(event, handlePoints[14], handlePoints[15], topBottomHandle, true);
        }
        // Tells the listener the selection was touched whenever a handle was hit.
        if (operateAction != null && elementChanger != null) {
            elementChanger.onSelectionTouched(false, true, false);
        }
        return operateAction;
    }


    /**
     * Copies every selected element back into the all-known map under the same key, skipping null
     * keys or values. alignSelected uses it so edits reach both maps.
     */
    private void saveSelectedToAll() {
        for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
            String key = entry.getKey();
            SelfEditParma value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            activity.allKnownSelfEditParams.put(key, value);
        }
    }

    /**
     * Picks the element under (x, y). Among elements whose box contains the point, the highest
     * index wins. Failing that, the element whose nearest edge is under 20 px away is taken. The
     * touch is un-rotated into each element's frame first, so rotated elements test against their
     * own box.
     */
    private void findTouchedParam(float x, float y) {
        hitParams.clear();
        RectF drawingRect;
        SelfEditParma touchedParam = null;
        SelfEditParma distClosestParam = null;
        String maxHitIndexKey = null;
        String distClosetKey = null;
        int lastMinDist = Integer.MAX_VALUE;
        // One matrix is reused; setRotate replaces its contents for each element.
        Matrix matrix = new Matrix();

        for (Map.Entry<String, SelfEditParma> entry : activity.allKnownSelfEditParams.entrySet()) {
            drawingRect = getRotatedRect(entry.getValue());
            SelfEditParma curParam = entry.getValue();
            if (curParam == null) {
                continue;
            }
            // Elements with no permission bits at all are never picked.
            if (curParam.permission == 0) {//元素不可点击
                continue;
            }
            float[] testPoint = new float[]{x, y};
            if (activity.allKnownSelfEditParams.get(entry.getKey()).rotate != 0) {
                if (drawingRect != null) {
                    // Rotating the point back by the element's angle about its centre (the centre
                    // of its rotated bounds) turns the test into a plain box check.
                    matrix.setRotate(-activity.allKnownSelfEditParams.get(entry.getKey()).rotate % 360f,
                            (drawingRect.left + drawingRect.right) * 0.5f, (drawingRect.top + drawingRect.bottom) * 0.5f);
                }
                matrix.mapPoints(testPoint);
            }
            // The box gets 5 px of vertical slack above and below, which helps very thin elements
            // such as lines.
            if (testPoint[0] >= curParam.left && testPoint[0] <= curParam.left + curParam.width
                    && testPoint[1] >= curParam.top - 5 && testPoint[1] <= curParam.top + curParam.height + 5) {
                // Only an element with a higher index than any containing hit seen so far replaces
                // the pick, so stacking order decides overlaps.
                if (curParam.index > maxHitIndex) {
                    maxHitIndex = curParam.index;

                    maxHitIndexKey = entry.getKey();
                    hitCandidates.put(maxHitIndexKey, curParam);
                    touchedParam = curParam;
                }
            } else if (touchedParam == null) {
                //寻找距离最近的元素
                double lineLen1 = ShiqiUtils.distanceToSegment(curParam.left, curParam.top, curParam.left + curParam.width, curParam.top, testPoint[0], testPoint[1]);
                // Each step keeps the running minimum of the four edge distances: top, left,
                // right, bottom.
                lineLen1 = Math.min(Integer.MAX_VALUE, lineLen1);
                double lineLen2 = ShiqiUtils.distanceToSegment(curParam.left, curParam.top, curParam.left, curParam.top + curParam.height, testPoint[0], testPoint[1]);
                lineLen2 = Math.min(lineLen1, lineLen2);
                double lineLen3 = ShiqiUtils.distanceToSegment(curParam.left + curParam.width, curParam.top, curParam.left + curParam.width, curParam.top + curParam.height, testPoint[0], testPoint[1]);
                lineLen3 = Math.min(lineLen2, lineLen3);
                double lineLen4 = ShiqiUtils.distanceToSegment(curParam.left, curParam.top + curParam.height, curParam.left + curParam.width, curParam.top + curParam.height, testPoint[0], testPoint[1]);
                lineLen4 = Math.min(lineLen3, lineLen4);
                // The distance is truncated to an int, so 19.9 is stored as 19 and still passes
                // the < 20 test below.
                if (lastMinDist == Integer.MAX_VALUE || lineLen4 < lastMinDist) {
                    lastMinDist = (int) lineLen4;
                    distClosetKey = entry.getKey();
                    distClosestParam = curParam;
                }
            }
        }

        if (touchedParam != null && !StringUtils.isEmpty(maxHitIndexKey) && touchedParam.permission != 0) {//允许选择的元素才能添加选择
            hitParams.put(maxHitIndexKey, touchedParam);
        } else if (distClosestParam != null && !StringUtils.isEmpty(distClosetKey) && lastMinDist < 20) {
            hitParams.put(distClosetKey, distClosestParam);
        }

        if (hitParams.size() == 0) {
            return;
        }

        // A single resolved hit becomes touchedKey, the element the rest of the gesture works on.
        if (hitParams.size() == 1) {
            touchedKey = (String) hitParams.keySet().toArray()[0];
        }

        if (elementChanger != null) {
            elementChanger.onSelectionTouched(false, true, false);
        }

        // Adjusts the selection already at ACTION_DOWN. A new element replaces a single selection
        // unless that one allows multi-select. In multi-select mode, an element that forbids it
        // shows a toast and clears touchedKey.
        if (touchedKey != null) {
            SelfEditParma newTouchedParam = activity.allKnownSelfEditParams.get(touchedKey);
            boolean multiSelect = BitMaskFlags.hasFlag(newTouchedParam.permission, BitMaskFlags.MULTI_SELECT);
            if (newTouchedParam.permission == 0) { //不可点击的元素,不提供点击
                return;
            }
            if (activity.selectedSelfEditParams.size() == 1) {
                if (!StringUtils.isEquals(getSingleSelfEditParam().block_id, newTouchedParam.block_id)) {
                    if (!BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.MULTI_SELECT)) {//单选
                        activity.selectedSelfEditParams.remove(getSingleSelfEditParam().block_id);
                    }
                    if (activity != null && activity.isMoreSelect && !multiSelect) {//在多选模式下，且元素不允许多选
                        showMultiSelectToast();
                    }
                }
            } else if (activity.selectedSelfEditParams.size() > 1 && activity.isMoreSelect && !multiSelect) {//在多选模式下，且元素不允许多选
                showMultiSelectToast();
                activity.selectedSelfEditParams.clear();
            }
            // Reset so the next touch starts its index comparison from scratch.
            maxHitIndex = Integer.MIN_VALUE;
        }
    }


    private void showMultiSelectToast() {
        // With touchedKey cleared, ACTION_UP handles the touch as if no element had been hit.
        touchedKey = null;
        if (activity != null) {
            ToastUtils.showToast(activity, "该元素不支持多选");
        }
    }

    /**
     * First set of the pair is x positions (vertical lines), second is y positions (horizontal
     * lines). Null only clears the lists and leaves showAlignLines as it was.
     */
    private void setAlignLines(@Nullable Pair<HashSet<Float>, HashSet<Float>> alignLines) {
        xMoveList.clear();
        yMoveList.clear();
        if (alignLines == null) {
            return;
        }
        xMoveList.addAll(alignLines.first);
        yMoveList.addAll(alignLines.second);
        showAlignLines = true;
        invalidate();
    }

    /**
     * With one element selected, handle positions are laid out on its unrotated box and then
     * rotated about its centre. Left 10, top 20, width 100, height 50 gives close (10,20), rotate
     * (110,20), copy (10,70), scale (110,70) and a centre of (60,45). Any other selection size
     * resets the points.
     */
    private void updateHandlePoints() {
        if (activity.selectedSelfEditParams.size() == 1) {
            center.set(getSingleSelfEditParam().left + getSingleSelfEditParam().width * 0.5f, getSingleSelfEditParam().top + getSingleSelfEditParam().height * 0.5f);
            handlePoints[0] = getSingleSelfEditParam().left;
            handlePoints[1] = getSingleSelfEditParam().top;

            handlePoints[2] = getSingleSelfEditParam().left + getSingleSelfEditParam().width;
            handlePoints[3] = getSingleSelfEditParam().top;


            handlePoints[4] = getSingleSelfEditParam().left;
            handlePoints[5] = getSingleSelfEditParam().top + getSingleSelfEditParam().height;

            handlePoints[6] = getSingleSelfEditParam().left + getSingleSelfEditParam().width;
            handlePoints[7] = getSingleSelfEditParam().top + getSingleSelfEditParam().height;


            handlePoints[8] = getSingleSelfEditParam().left;
            handlePoints[9] = getSingleSelfEditParam().top + getSingleSelfEditParam().height * 0.5f;

            handlePoints[10] = getSingleSelfEditParam().left + getSingleSelfEditParam().width * 0.5f;
            handlePoints[11] = getSingleSelfEditParam().top;

            handlePoints[12] = getSingleSelfEditParam().left + getSingleSelfEditParam().width;
            handlePoints[13] = getSingleSelfEditParam().top + getSingleSelfEditParam().height * 0.5f;

            handlePoints[14] = getSingleSelfEditParam().left + getSingleSelfEditParam().width * 0.5f;
            handlePoints[15] = getSingleSelfEditParam().top + getSingleSelfEditParam().height;

            Matrix matrix = new Matrix();
            matrix.setRotate(getSingleSelfEditParam().rotate % 360f, center.x, center.y);
            matrix.mapPoints(handlePoints);
        } else {
            resetHandlePoints();
        }
    }

    /**
     * Widest rotated bound among the selected elements. Float.MIN_VALUE, a tiny positive number,
     * is returned when none qualify.
     */
    private float getMultiSelectRectMaxWidth() {
        float maxWidth = Float.MIN_VALUE;
        for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
            RectF rotatedRect = getRotatedRect(entry.getValue());
            if (rotatedRect == null) continue;
            if (rotatedRect.width() > maxWidth) {
                maxWidth = rotatedRect.width();
            }
        }
        return maxWidth;
    }

    private void getRemainedAlignLines() {
        verticalEdges.clear();
        verticalCenters.clear();
        horizontalEdges.clear();
        horizontalCenters.clear();

        // The key set is copied first, because removeAll on the map's own keySet view would delete
        // elements from the activity's map.
        Set<String> keys = new HashSet<>(activity.allKnownSelfEditParams.keySet());
        keys.removeAll(activity.selectedSelfEditParams.keySet());

        // Each unselected element adds its left, right and centre x, and its top, bottom and
        // centre y; sets drop duplicates.
        for (String key : keys) {
            RectF rect = getRotatedRect(activity.allKnownSelfEditParams.get(key));

            if (rect == null) continue;

            verticalEdges.add(rect.left);
            verticalEdges.add(rect.right);

            verticalCenters.add(0.5f * (rect.left + rect.right));

            horizontalEdges.add(rect.top);
            horizontalEdges.add(rect.bottom);

            horizontalCenters.add(0.5f * (rect.top + rect.bottom));

        }
    }

    /**
     * False only for a single selected block of type 2 in a spine or margin cover theme, which is
     * neither shifted nor clamped to the edit bounds like the others.
     */
    private boolean amendsPlainly() {
        // Precedence reads as (not spine and not margin cover) or no single selection or block
        // type other than 2.
        SelfEditParma single = getCurrentSelfEditParam();
        return !FileTypeChecker.isSpineCoverTheme(activity.book.content_theme_type) && !FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)
                || single == null || 2 != single.block_type;
    }

    /**
     * Returns the one selected element and throws IllegalStateException for any other selection
     * size, so callers check the count first.
     */
    @NonNull
    private SelfEditParma getSingleSelfEditParam() {
        if (activity.selectedSelfEditParams.size() != 1) {
            throw new IllegalStateException("selfEditParamsToDrag数量不为1,获取SelfEditParam失败");
        }
        return activity.selectedSelfEditParams.values().iterator().next();
    }

    private void handleTapSelection(MotionEvent event) {
        // Taps on cover and back cover pages change nothing.
        if (activity != null && activity.currentPage != null) {
            if (activity.currentPage.page_type == Constants.TypeCodes.COVER || activity.currentPage.page_type == Constants.TypeCodes.BACK_COVER) {
                return;
            }
        }
        // Pages of content types other than 4 and 5 toggle the touched element in or out of the
        // selection. On types 4 and 5, a tap selects it when nothing is selected and otherwise
        // clears everything.
        if (activity.bookPage == null || (4 != activity.bookPage.content_type && 5 != activity.bookPage.content_type)) {
            if (activity.selectedSelfEditParams.containsKey(touchedKey)) {
                activity.selectedSelfEditParams.remove(touchedKey);
            } else {
                if (activity.allKnownSelfEditParams.get(touchedKey) != null) {
                    activity.selectedSelfEditParams.put(touchedKey, activity.allKnownSelfEditParams.get(touchedKey));
                }
            }
        } else {
            if (activity.selectedSelfEditParams.size() == 0) {
                if (activity.allKnownSelfEditParams.get(touchedKey) != null) {
                    activity.selectedSelfEditParams.put(touchedKey, activity.allKnownSelfEditParams.get(touchedKey));
                }
            } else {
                activity.selectedSelfEditParams.clear();
            }
        }
        // Both branches reapply the page style so editBounds follow the new selection; a single
        // selection also takes its own aspect ratio.
        if (activity.selectedSelfEditParams.size() == 1) {
            aspectRatio = 1.0f * getSingleSelfEditParam().height / getSingleSelfEditParam().width;
            applyPageStyle(pageStyle, editAreaName);
        } else {
            applyPageStyle(pageStyle, editAreaName);
        }

        // Order matters: the rect needs current params, and the offsets are measured from the
        // fresh rect.
        updateHandlePoints();
        getRemainedAlignLines();
        getSelectedRect();
        saveOffsets();
        if (elementChanger != null) {
            elementChanger.onSelectionUpdated(activity.selectedSelfEditParams.values());
        }
        // Alignment is only reported when the finger drifted more than 2 px between down and up.
        if (Math.abs(event.getX() - downX) > 2 || Math.abs(event.getY() - downY) > 2) {

            notifyAlign(true, true, selectedRect, leftOffsets, topOffsets, event.getX(), event.getY());
        }
    }

    /**
     * 处理单个选中元素上的操作手柄（移动时旋转或缩放，抬起时删除或复制剪切）
     */
    private void handleOperate(MotionEvent event) {
        if (activity.selectedSelfEditParams.size() != 1) {
            return;
        }
        // Marks the element with action 2 before any change is made.
        getSingleSelfEditParam().action = 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Remove and copy/cut act on release only, so moves over those handles do nothing.
                if (operateAction == OperateAction.REMOVE_SINGLE || operateAction == OperateAction.COPYCUT) {
                    return;
                }
                if (elementChanger == null) {
                    return;
                }
                // Original pixel size handed to the resizer as ints, 0 when absent; an unknown
                // size arrives as -1.
                int imageRemoteWidth = 0, imageRemoteHeight = 0;
                if (originSize != null && originSize.length > 1) {
                    imageRemoteWidth = (int) originSize[0];
                    imageRemoteHeight = (int) originSize[1];
                }
                if (operateAction == OperateAction.ROTATE) {
                    if (BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.ROTATE)) {
                        // Angle swept by the finger around the element centre between the previous
                        // and the current event, added to the stored rotation.
                        float angle = GeometryUtils.getRotationAngle(center.x, center.y, lastX, lastY, event.getX(), event.getY());
                        getSingleSelfEditParam().rotate = getSingleSelfEditParam().rotate + angle;
                        getSingleSelfEditParam().operationAction = 5;
                    }
                } else if (operateAction == OperateAction.HOLD_ORIGIN_RATIO_SCALE) {
                    if (BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.SCALE)) {
                        scaleHelper.resize(getSingleSelfEditParam(), handlePoints[0], handlePoints[1],
                                handlePoints[6], handlePoints[7],
                                imageRemoteWidth, imageRemoteHeight, event, center, aspectRatio, OperateAction.HOLD_ORIGIN_RATIO_SCALE);
                        getSingleSelfEditParam().operationAction = 4;
                    }
                } else {
                    // Edge handles change proportions, so the resizer's returned aspect ratio
                    // replaces the stored one. The proportional scale above keeps it.
                    aspectRatio = scaleHelper.resize(getSingleSelfEditParam(), handlePoints[0], handlePoints[1],
                            handlePoints[6], handlePoints[7],
                            imageRemoteWidth, imageRemoteHeight, event, center, aspectRatio, operateAction);
                    getSingleSelfEditParam().operationAction = 6;
                }
                // Clamps the result to the edit bounds and writes the size and position back.
                // Offsets and handles are then rebuilt, and the listener gets the element with
                // sharpness flag -1.
                applyAmend(amendType.AMEND_OPERATE);
                saveOffsets();
                updateHandlePoints();
                elementChanger.onParamChanged(getSingleSelfEditParam(), -1);
                break;
            case MotionEvent.ACTION_UP:
                // Scale and rotate end with no release action. For the rest, only a release within
                // 3 px of the down point counts; edge handles match no case here.
                if (operateAction != OperateAction.HOLD_ORIGIN_RATIO_SCALE && operateAction != OperateAction.ROTATE) {
                    if (Math.abs(event.getX() - downX) < 3 && Math.abs(event.getY() - downY) < 3) {
                        if (operateAction == OperateAction.REMOVE_SINGLE) {
                            if (elementChanger != null) {
                                elementChanger.onActionConfirmed();
                            }
                        } else if (operateAction == OperateAction.COPYCUT) {
                            int[] location = new int[2];
                            getLocationOnScreen(location);
                            CopyCutPopup popup = new CopyCutPopup(activity);
                            // Popup anchored to the right of the copy/cut icon by half its width
                            // plus 8 dp, and lifted by half of 105 dp, in screen coordinates.
                            int[] showLoc = new int[]{(int) handlePoints[4] + location[0] + (copyCutIcon.getWidth() / 2) + Handler_System.dip2px(8), (int) handlePoints[5] + location[1] - Handler_System.dip2px(105) / 2};
                            popup.showAtAnchor(activity.getWindow().getDecorView(), this, showLoc);
                            popup.setListener(new CopyCutPopup.CopyCutListener() {
                                @Override
                                public void onCopy() {
                                    if (elementChanger != null) {
                                        elementChanger.onCopyCutCancel();
                                    }
                                }

                                @Override
                                public void onCut() {
                                    if (elementChanger != null) {
                                        try {
                                            // Cut deep-copies the selection into the activity's
                                            // copy buffer before confirming. If copying throws,
                                            // the stack trace is printed, the buffer keeps its
                                            // earlier value and the confirm still runs.
                                            activity.multiSelfEditParamToCopy = ShiqiUtils.deepCopy(activity.selectedSelfEditParams);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        elementChanger.onActionConfirmed();
                                    }
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fits selectedRect (and, for handle operations, the single element) into editBounds. The
     * horizontal clamp always runs, the vertical one depending on text blocks, and center is moved
     * to the final rectangle.
     */
    private void applyAmend(amendType type) {
        boolean hasTextBlock = false;
        float widthRatio;
        float heightRatio;
        switch (type) {
            case AMEND_OPERATE:
                // For handle operations the rect becomes the element's rotated bounds. The ratios
                // map back to the unrotated size: 100×50 rotated 90° has 50×100 bounds, so
                // widthRatio is 2 and heightRatio 0.5.
                selectedRect = getRotatedRect(getSingleSelfEditParam());
                widthRatio = getSingleSelfEditParam().width * 1.0f / selectedRect.width();
                heightRatio = getSingleSelfEditParam().height * 1.0f / selectedRect.height();
                break;
            case AMEND_MOVE: {
                // Only a single block type 2 in the spine and margin cover themes skips the plain shift.
                if (amendsPlainly()) {
                    selectedRect.left += deltaX;
                    selectedRect.right += deltaX;
                    selectedRect.top += deltaY;
                    selectedRect.bottom += deltaY;
                    widthRatio = 1.0f;
                    heightRatio = 1.0f;
                    break;
                }
                // Cover picture block: the rect may move but must keep covering the area inside
                // the margins (zero outside the margin cover theme). With styleModeOne 300, no
                // margin and width 400, left stays between -100 and 0.
                int marginY, marginX;
                if (FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)) {
                    marginY = BookStyleSelfEditActivity.styleModeFour;
                    marginX = BookStyleSelfEditActivity.styleModeThree;
                } else {
                    marginY = 0;
                    marginX = 0;
                }
                float rectWidth = selectedRect.right - selectedRect.left;
                float rectHeight = selectedRect.bottom - selectedRect.top;
                selectedRect.left = selectedRect.left + deltaX;
                selectedRect.top = selectedRect.top + deltaY;
                selectedRect.left = Math.min(selectedRect.left, marginX);
                selectedRect.top = Math.min(selectedRect.top, marginY);
                selectedRect.left = Math.max(selectedRect.left, BookStyleSelfEditActivity.styleModeOne - marginX - rectWidth);
                selectedRect.top = Math.max(selectedRect.top, BookStyleSelfEditActivity.styleModeTwo - marginY - rectHeight);
                selectedRect.right = selectedRect.left + rectWidth;
                selectedRect.bottom = selectedRect.top + rectHeight;
                widthRatio = 1.0f;
                heightRatio = 1.0f;
                break;
            }
            default:
                widthRatio = 1.0f;
                heightRatio = 1.0f;
                break;
        }
        // Width-to-height ratio used to keep proportions when the rect is shrunk to fit.
        float ratio = selectedRect.width() * 1.0f / selectedRect.height();
        if (amendsPlainly()) {
            // Too wide for the bounds: the rect becomes exactly bounds-wide and proportionally
            // shorter around center.y. A 400×200 rect with boundsWidth 300 becomes 300×150.
            if (selectedRect.width() > boundsWidth) {
                selectedRect.set(editBounds[0], center.y - boundsWidth * 0.5f / ratio, editBounds[2], center.y + boundsWidth * 0.5f / ratio);
            }
            // Then it is pushed right or left until it lies inside, keeping its width.
            if (selectedRect.left <= editBounds[0]) {
                selectedRect.set(editBounds[0], selectedRect.top, editBounds[0] + selectedRect.width(), selectedRect.bottom);
            }
            if (selectedRect.right >= editBounds[2]) {
                selectedRect.set(editBounds[2] - selectedRect.width(), selectedRect.top, editBounds[2], selectedRect.bottom);
            }
        }
        // Whether any selected element is block type 1, which changes the vertical rule below.
        for (SelfEditParma param : activity.selectedSelfEditParams.values()) {
            if (param.block_type == 1) {
                hasTextBlock = true;
                break;
            }
        }
        if (hasTextBlock) {
            if (activity.selectedSelfEditParams.size() == 1) {
                // A single text element is only clamped vertically when it fits within the bounds'
                // height; a taller one is left alone.
                if (getSingleSelfEditParam().height <= boundsHeight) {
                    applyVerticalAmend(ratio);
                }
            } else if (selectedRect.height() > boundsHeight) {
                // A group with text taller than the bounds cannot fit, so this move's vertical
                // step is undone.
                if (type == amendType.AMEND_MOVE) {
                    // 多选且包含文字时超出高度范围，撤回本次纵向移动
                    selectedRect.top -= deltaY;
                    selectedRect.bottom -= deltaY;
                }
            } else {
                applyVerticalAmend(ratio);
            }
        } else {
            applyVerticalAmend(ratio);
        }
        center.set(selectedRect.centerX(), selectedRect.centerY());
        // Writes back the unrotated size via the ratios and recentres the element on the clamped
        // rectangle.
        if (type == amendType.AMEND_OPERATE) {
            getSingleSelfEditParam().width = selectedRect.width() * widthRatio;
            getSingleSelfEditParam().height = selectedRect.height() * heightRatio;
            getSingleSelfEditParam().left = center.x - getSingleSelfEditParam().width * 0.5f;
            getSingleSelfEditParam().top = center.y - getSingleSelfEditParam().height * 0.5f;
        }
    }

    /**
     * Vertical counterpart of the horizontal clamp in applyAmend. A rect taller than the bounds
     * becomes exactly bounds-high and proportionally narrower around center.x, then it is pushed
     * inside; a 100×400 rect with boundsHeight 200 becomes 50×200. Skipped for the cover picture
     * case.
     */
    private void applyVerticalAmend(float ratio) {
        if (amendsPlainly()) {
            if (selectedRect.height() > boundsHeight) {
                selectedRect.set(center.x - boundsHeight * ratio * 0.5f, editBounds[1], center.x + boundsHeight * ratio * 0.5f, editBounds[3]);
            }
            if (selectedRect.top <= editBounds[1]) {
                selectedRect.set(selectedRect.left, editBounds[1], selectedRect.right, editBounds[1] + selectedRect.height());
            }
            if (selectedRect.bottom >= editBounds[3]) {
                selectedRect.set(selectedRect.left, editBounds[3] - selectedRect.height(), selectedRect.right, editBounds[3]);
            }
        }
    }

    /**
     * 字符宽度
     */
    public static int measureText(Paint paint, String text) {
        // Sums each character's width rounded up, so widths 5.2 and 6.1 give 6 + 7 = 13. Null or
        // empty text gives 0.
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);// 上取整
            }
        }
        return iRet;
    }


    /**
     * Axis-aligned bounds of the element after rotating its box about its centre, or null for a
     * null element. A 100×50 box at (0,0) turned 90° gives left 25, top -25, right 75, bottom 75.
     */
    private RectF getRotatedRect(SelfEditParma curParam) {
        if (curParam == null) {
            return null;
        }

        float rotate = curParam.rotate;
        RectF drawingRect = new RectF(curParam.left, curParam.top,
                curParam.left + curParam.width, curParam.top + curParam.height);
        RectF srcRect = new RectF(curParam.left, curParam.top,
                curParam.left + curParam.width, curParam.top + curParam.height);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate % 360f, curParam.left + curParam.width / 2f,
                curParam.top + curParam.height / 2f);
        matrix.mapRect(drawingRect, srcRect);
        return drawingRect;
    }

    /**
     * Fills the handle slots with Float.MAX_VALUE and Float.MIN_VALUE. They are only read while
     * exactly one element is selected, and updateHandlePoints overwrites them then.
     */
    private void resetHandlePoints() {
        handlePoints[0] = Float.MAX_VALUE;
        handlePoints[1] = Float.MAX_VALUE;
        handlePoints[2] = Float.MIN_VALUE;
        handlePoints[3] = Float.MAX_VALUE;
        handlePoints[4] = Float.MAX_VALUE;
        handlePoints[5] = Float.MIN_VALUE;
        handlePoints[6] = Float.MIN_VALUE;
        handlePoints[7] = Float.MIN_VALUE;

        handlePoints[8] = Float.MIN_VALUE;
        handlePoints[9] = Float.MIN_VALUE;
        handlePoints[10] = Float.MIN_VALUE;
        handlePoints[11] = Float.MIN_VALUE;
        handlePoints[12] = Float.MIN_VALUE;
        handlePoints[13] = Float.MIN_VALUE;
        handlePoints[14] = Float.MIN_VALUE;
        handlePoints[15] = Float.MIN_VALUE;
    }

    /**
     * Union of the selected elements' rotated bounds: (0,0,10,10) and (5,20,30,25) give
     * (0,0,30,25). An empty selection returns early and leaves the previous rect.
     */
    public void getSelectedRect() {
        if (activity.selectedSelfEditParams.size() == 0) {
            return;
        }
        selectedRect.left = Float.MAX_VALUE;
        selectedRect.top = Float.MAX_VALUE;
        selectedRect.right = Float.MIN_VALUE;
        selectedRect.bottom = Float.MIN_VALUE;
        for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
            RectF rotatedRect = getRotatedRect(entry.getValue());
            if (rotatedRect == null) {
                continue;
            }
            if (rotatedRect.left <= selectedRect.left) {
                selectedRect.left = rotatedRect.left;
            }
            if (rotatedRect.top <= selectedRect.top) {
                selectedRect.top = rotatedRect.top;
            }
            if (rotatedRect.right >= selectedRect.right) {
                selectedRect.right = rotatedRect.right;
            }
            if (rotatedRect.bottom >= selectedRect.bottom) {
                selectedRect.bottom = rotatedRect.bottom;
            }
        }
    }

    /**
     * Replaces selectedRect with a new rectangle for the single element, rather than changing the
     * old one in place. Throws unless exactly one element is selected.
     */
    public void getSelectedRectAfterShiQiBookCrop() {
        if (activity.selectedSelfEditParams.size() != 1) {
            throw new IllegalArgumentException("数据出错:getSelectedRectAfterShiQiBookCrop()");
        }
        selectedRect = getRotatedRect(getSingleSelfEditParam());
    }

    /**
     * Pinch resize: the change in finger spread since pointer down is added to the starting width,
     * and height follows the aspect ratio. Start width 200 with fingers 50 px further apart gives
     * 250, and at ratio 0.5 a height of 125. The result is held at a minimum size and recentred on
     * center.
     */
    private void resizeSingle(float scaleDelta) {
        if (scaleHelper == null) {
            return;
        }
        if (!BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.PINCH_SCALE)) {
            return;
        }
        getSingleSelfEditParam().width = startWidth + scaleDelta;
        getSingleSelfEditParam().height = getSingleSelfEditParam().width * aspectRatio;

        // A cover picture may not shrink below the page minus twice the margins, in either
        // direction.
        if ((FileTypeChecker.isSpineCoverTheme(activity.book.content_theme_type) || FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)) && 2 == getSingleSelfEditParam().block_type) {
            int x = 0, y = 0;
            if (FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)) {
                x = BookStyleSelfEditActivity.styleModeThree;
                y = BookStyleSelfEditActivity.styleModeFour;
            }

            if (getSingleSelfEditParam().width < BookStyleSelfEditActivity.styleModeOne - 2 * x) {
                getSingleSelfEditParam().width = BookStyleSelfEditActivity.styleModeOne - 2 * x;
                getSingleSelfEditParam().height = (BookStyleSelfEditActivity.styleModeOne - 2 * x) * aspectRatio;
            }
            if (getSingleSelfEditParam().height < BookStyleSelfEditActivity.styleModeTwo - 2 * y) {
                getSingleSelfEditParam().height = BookStyleSelfEditActivity.styleModeTwo - 2 * y;
                getSingleSelfEditParam().width = (BookStyleSelfEditActivity.styleModeTwo - 2 * y) / aspectRatio;
            }
        } else {
            // Other elements keep a floor of 40 px for block types 10 and 15, otherwise the
            // resizer's minimum.
            final int minSize = getSingleSelfEditParam().block_type == 10 || getSingleSelfEditParam().block_type == 15 ? 40 : scaleHelper.minSize;
            if (getSingleSelfEditParam().width < minSize) {
                getSingleSelfEditParam().width = minSize;
                getSingleSelfEditParam().height = aspectRatio * minSize;
            }
            if (getSingleSelfEditParam().height < minSize) {
                getSingleSelfEditParam().height = minSize;
                getSingleSelfEditParam().width = 1.0f * minSize / aspectRatio;
            }
        }

        getSingleSelfEditParam().left = center.x - getSingleSelfEditParam().width * 0.5f;
        getSingleSelfEditParam().top = center.y - getSingleSelfEditParam().height * 0.5f;

        // Cover pictures are then shifted so they keep covering the area inside the margins, as in
        // applyAmend.
        if ((FileTypeChecker.isSpineCoverTheme(activity.book.content_theme_type) || FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)) && 2 == getSingleSelfEditParam().block_type) {
            int x = 0, y = 0;
            if (FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)) {
                x = BookStyleSelfEditActivity.styleModeThree;
                y = BookStyleSelfEditActivity.styleModeFour;
            }
            getSingleSelfEditParam().left = Math.min(getSingleSelfEditParam().left, x);
            getSingleSelfEditParam().left = Math.max(getSingleSelfEditParam().left, BookStyleSelfEditActivity.styleModeOne - x - getSingleSelfEditParam().width);

            getSingleSelfEditParam().top = Math.min(getSingleSelfEditParam().top, y);
            getSingleSelfEditParam().top = Math.max(getSingleSelfEditParam().top, BookStyleSelfEditActivity.styleModeTwo - y - getSingleSelfEditParam().height);

        }

    }

    private void zoomByPinch(MotionEvent ev) {
        // The zoom is applied to the parent of the activity's frame view, the same view setScale,
        // setPivot and resetScale change.
        View selfEditFrameParent = (View) activity.cbv_frame.getParent();
        float distance = distance(ev.getX(0), ev.getX(1), ev.getY(0), ev.getY(1));
        // Each move adds the finger spread since the previous move, relative to the parent width,
        // to the current scale. With width 1000 and fingers 200 px further apart than before,
        // scale 1.0 becomes 1.2. Values of 3 or more are ignored and values below 1 snap to 1.
        double x = selfEditFrameParent.getScaleX() + (distance - startDistance) / (double) selfEditFrameParent.getWidth();
        startDistance = distance;
        float v = (float) x;
        if (v > 1f && v < 3f) {
            setScale(v);
        } else {
            if (v < 1f) {
                setScale(1f);
            }
        }
    }

    private void movePivot(float diffX, float diffY) {
        View selfEditFrameParent = (View) activity.cbv_frame.getParent();
        float pointX = selfEditFrameParent.getPivotX() + diffX;
        float pointY = selfEditFrameParent.getPivotY() + diffY;
        // Keeps the zoom pivot inside the parent. The pivot moves opposite to the finger, since
        // the difference is the previous point minus the current point.
        if (pointX < 0 && pointY < 0) {
            pointX = 0;
            pointY = 0;
        } else if (pointX > 0 && pointY < 0) {
            pointY = 0;
            if (pointX > getWidth()) {
                pointX = getWidth();
            }
        } else if (pointX < 0 && pointY > 0) {
            pointX = 0;
            if (pointY > selfEditFrameParent.getHeight()) {
                pointY = selfEditFrameParent.getHeight();
            }
        } else {
            if (pointX > selfEditFrameParent.getWidth()) {
                pointX = selfEditFrameParent.getWidth();
            }
            if (pointY > selfEditFrameParent.getHeight()) {
                pointY = selfEditFrameParent.getHeight();
            }
        }
        // Applied through setPivot, so the next zoom scales around the moved point.
        setPivot(pointX, pointY);
    }

    // 双指缩放单个元素
    private void handleMultiTouch(float curDistance, String action) {
        // Pinch resizing needs a single selection, a second finger in this gesture and the
        // PINCH_SCALE permission.
        if (activity.selectedSelfEditParams.size() != 1) {
            return;
        }
        if (!multiTouch) {
            return;
        }
        if (!BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.PINCH_SCALE)) {
            return;
        }
        getSingleSelfEditParam().action = 2;
        switch (action) {
            // Records the starting width and finger spread. Later moves measure from these, so the
            // resize follows the total spread change rather than per-event steps.
            case "down":
                startWidth = getSingleSelfEditParam().width;
                startDistance = curDistance;
                break;
            case "move":
                resizeSingle(curDistance - startDistance);
                break;
            case "up":

                break;
            default:
                break;
        }
        // Every step, including down and up, clamps, rebuilds offsets and handles, rechecks
        // sharpness and reports flag 1 when not sharp enough, 0 otherwise.
        applyAmend(amendType.AMEND_OPERATE);
        saveOffsets();
        updateHandlePoints();
        refreshSingleSharpness();
        elementChanger.onParamChanged(getSingleSelfEditParam(), !sharpEnough ? 1 : 0);
    }

    /**
     * Example: an element at left 120 with selectedRect.left 100 stores 20. Null elements are
     * skipped.
     */
    private void saveOffsets() {
        for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
            SelfEditParma curParam = entry.getValue();
            if (curParam == null) {
                continue;
            }
            leftOffsets.put(entry.getKey(), curParam.left - selectedRect.left);
            topOffsets.put(entry.getKey(), curParam.top - selectedRect.top);
        }
    }

    public void applyPageStyle(PageStyle ps, String areaName) {//编辑区域

        // The area name is stored even when the style is null, so a later call with a style uses
        // it.
        this.editAreaName = areaName;

        if (ps == null) {
            return;
        }
        this.pageStyle = ps;

        // Each new page style resets the shared imageMultiple used by every sharpness check.
        imageMultiple = Float.parseFloat(String.valueOf(pageStyle.image_multiple));
        if (activity.selectedSelfEditParams.size() != 0) {
            float rightBound = -Integer.MAX_VALUE, bottomBound = -Integer.MAX_VALUE;
            float leftBound = Integer.MAX_VALUE, topBound = Integer.MAX_VALUE;
            int diffLeft = Integer.MAX_VALUE;
            int diffTop = Integer.MAX_VALUE;
            int rightDiffRight = Integer.MAX_VALUE;
            int diffBottom = Integer.MAX_VALUE;

            float left, top, width, height;

            // For each selected element, its block type's edit area is read in dp (named or
            // default), converted by dip2px and scaled by unitScale into view pixels.
            for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {

                if (StringUtils.isEmpty(areaName)) {
                    left = Handler_System.dip2px(pageStyle.getEditAreaLeft(entry.getValue().block_type)) * unitScaleX;
                    top = Handler_System.dip2px(pageStyle.getEditAreaTop(entry.getValue().block_type)) * unitScaleY;
                    width = Handler_System.dip2px(pageStyle.getEditAreaWidth(entry.getValue().block_type)) * unitScaleX;
                    height = Handler_System.dip2px(pageStyle.getEditAreaHeight(entry.getValue().block_type)) * unitScaleY;
                } else {
                    left = Handler_System.dip2px(pageStyle.parseEditArea(entry.getValue().block_type, "left", areaName)) * unitScaleX;
                    top = Handler_System.dip2px(pageStyle.parseEditArea(entry.getValue().block_type, "top", areaName)) * unitScaleY;
                    width = Handler_System.dip2px(pageStyle.parseEditArea(entry.getValue().block_type, "width", areaName)) * unitScaleX;
                    height = Handler_System.dip2px(pageStyle.parseEditArea(entry.getValue().block_type, "height", areaName)) * unitScaleY;
                }


                // Tracks the smallest gap, truncated to an int, between an element's left and its
                // area's left, plus the leftmost element edge; the top is done the same way.
                if (Math.abs(entry.getValue().left - left) < diffLeft) {
                    diffLeft = (int) Math.abs(entry.getValue().left - left);
                }
                if (entry.getValue().left < leftBound) {
                    leftBound = entry.getValue().left;
                }
                if (Math.abs(entry.getValue().top - top) < diffTop) {
                    diffTop = (int) Math.abs(entry.getValue().top - top);
                }
                if (entry.getValue().top < topBound) {
                    topBound = entry.getValue().top;
                }
                // On the right, the gap counts only while the area extends past the element; one
                // element sticking out sets it to 0.
                if (left + width > entry.getValue().left + entry.getValue().width) {//右边界越界值

                    if (Math.abs(left + width - entry.getValue().left - entry.getValue().width) < rightDiffRight) {

                        rightDiffRight = (int) Math.abs(left + width - entry.getValue().left - entry.getValue().width);
                    }
                } else {
                    rightDiffRight = 0;
                }

                if (entry.getValue().left + entry.getValue().width > rightBound) {

                    rightBound = entry.getValue().left + entry.getValue().width;
                }

                if (Math.abs(top + height - entry.getValue().top - entry.getValue().height) < diffBottom) {
                    diffBottom = (int) Math.abs(top + height - entry.getValue().top - entry.getValue().height);
                }
                if (entry.getValue().top + entry.getValue().height > bottomBound) {
                    bottomBound = entry.getValue().top + entry.getValue().height;
                }
            }

            // Bounds are the selection's extent widened by the smallest gaps. One element at left
            // 50 inside an area starting at 20 gives a gap of 30 and a left bound of 20, so a
            // single contained element gets its area as bounds.
            editBounds[0] = leftBound - diffLeft;
            editBounds[1] = topBound - diffTop;
            editBounds[2] = rightBound + rightDiffRight;
            editBounds[3] = bottomBound + diffBottom;

        }


        // Recomputed even with an empty selection, from whatever editBounds already hold.
        boundsWidth = editBounds[2] - editBounds[0];//右-左
        boundsHeight = editBounds[3] - editBounds[1];//下-上
    }

    private void notifyParamSelected() {
        // Reports the element under a long press, looked up in the all-known map.
        if (!StringUtils.isEmpty(touchedKey)) {
            for (Map.Entry<String, SelfEditParma> entry : activity.allKnownSelfEditParams.entrySet()) {
                if (touchedKey.equals(entry.getKey())) {
                    if (elementChanger != null) {
                        elementChanger.onParamSelected(activity.allKnownSelfEditParams.get(touchedKey));
                    }
                    break;
                }
            }
        }
    }

    private void drawAlignLines(Canvas canvas) {
        if (alignOperateBean == null) {
            return;
        }
        // Horizontal lines at each y across the view's span. When the bean has a rotation, the
        // canvas is turned back by it about center first.
        for (float i : yMoveList) {
            if (alignOperateBean.rotate == 0) {
                canvas.drawLine(getLeft(), i, getRight(), i, alignLinePaint);
            } else {
                canvas.save();
                Matrix matrix = new Matrix();
                matrix.setRotate(-alignOperateBean.rotate, center.x, center.y);
                canvas.concat(matrix);
                canvas.drawLine(getLeft(), i, getRight(), i, alignLinePaint);
                canvas.restore();
            }
        }
        for (float i : xMoveList) {
            if (alignOperateBean.rotate == 0) {
                canvas.drawLine(i, getTop(), i, getBottom(), alignLinePaint);
            } else {
                canvas.save();
                Matrix matrix = new Matrix();
                matrix.setRotate(-alignOperateBean.rotate, center.x, center.y);
                canvas.concat(matrix);
                canvas.drawLine(i, getTop(), i, getBottom(), alignLinePaint);
                canvas.restore();
            }
        }
    }

    /**
     * Draws a rounded label and its centred text. It grows target by 8 px at the left, right and
     * bottom, and leaves the paint's colour, style, size and alignment changed, so callers lay out
     * target again before each call.
     */
    private void drawLabel(Canvas canvas, RectF target, String text, Paint paint) {
        target.bottom += 8;
        target.left -= 8;
        target.right += 8;
        paint.setStrokeWidth(3);

        paint.setColor(getResources().getColor(R.color.color_EDA247));
        paint.setStyle(Paint.Style.FILL);
        // Text size is half the label's height.
        paint.setTextSize((float) (target.height() * 0.5));

        canvas.save();

        canvas.drawRoundRect(target, 5, 5, paint);
        canvas.restore();
        paint.setColor(Color.parseColor("#ffffff"));

        //文字垂直居中
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        // Centres the text vertically: baseline = (top + bottom − fm.bottom − fm.top) / 2. A box
        // from 0 to 40 with fm.top -30 and fm.bottom 8 gives (40 + 22) / 2 = 31.
        int baseline = (int) ((target.bottom + target.top - fontMetrics.bottom - fontMetrics.top) / 2);

        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, target.centerX(), baseline, paint);
    }

    /**
     * Places a hint label 20 dp tall and as wide as the text plus 40 dp: 15 dp below the target if
     * 35 dp fit below it, else 15 dp above if that fits, else starting at the target's centre.
     * With no target, the whole view is used. The box is kept in hintRect for tap tests.
     */
    private void drawHint(Canvas canvas, String text, @Nullable RectF target) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(10 * density);
        if (hintRect == null) {
            hintRect = new RectF();
        }
        if (target == null) {
            target = new RectF(getLeft(), getTop(), getRight(), getBottom());
        }

        if (target.bottom + 35 * density <= getBottom()) {
            hintRect.set(target.centerX() - (measureText(paint, text) >> 1) - 20 * density,
                    target.bottom + 15 * density,
                    target.centerX() + (measureText(paint, text) >> 1) + 20 * density,
                    target.bottom + 35 * density);
        } else if (target.top - 35 * density >= getTop()) {
            hintRect.set(target.centerX() - (measureText(paint, text) >> 1) - 20 * density,
                    target.top - 35 * density,
                    target.centerX() + (measureText(paint, text) >> 1) + 20 * density,
                    target.top - 15 * density);
        } else {
            hintRect.set(target.centerX() - (measureText(paint, text) >> 1) - 20 * density,
                    target.centerY(),
                    target.centerX() + (measureText(paint, text) >> 1) + 20 * density,
                    target.centerY() + 20 * density);
        }
        drawLabel(canvas, hintRect, text, paint);
    }

    private void drawStickerHint(Canvas canvas) {
        if (activity != null && activity.stickerRight != null) {
            // The label text depends on whether the sticker allowance still has uses left.
            drawHint(canvas, activity.stickerRight.used_count < activity.stickerRight.count ? "确定使用" : "去付费", selectedRect);
        }
    }

    /**
     * Outline as four segments, given as start and end points in sixteen floats, drawn with the
     * accent fill paint at the handle stroke width.
     */
    private void drawOutline(Canvas canvas, SelfEditParma curParam) {
        float points[] = new float[16];
        points[0] = curParam.left;
        points[1] = curParam.top;
        points[2] = curParam.left + curParam.width;
        points[3] = curParam.top;
        points[4] = curParam.left + curParam.width;
        points[5] = curParam.top;
        points[6] = curParam.left + curParam.width;
        points[7] = curParam.top + curParam.height;
        points[8] = curParam.width + curParam.left;
        points[9] = curParam.top + curParam.height;
        points[10] = curParam.left;
        points[11] = curParam.top + curParam.height;
        points[12] = curParam.left;
        points[13] = curParam.height + curParam.top;
        points[14] = curParam.left;
        points[15] = curParam.top;
        canvas.drawLines(points, fillPaint);
    }

    private void drawBorder(Canvas canvas) {

        if (activity == null || activity.book == null || activity.bookPage == null) {
            return;
        }

        // The listed theme codes always draw a border. Other themes draw one only on non-cover
        // pages of the edge-scale theme, on locked pages of a space book, or on pages of content
        // type 4 or 5.
        if (activity.book.content_theme_type.equals("8") || activity.book.content_theme_type.equals("12") || activity.book.content_theme_type.equals("18") || activity.book.content_theme_type.equals("13") || activity.book.content_theme_type.equals("9") || activity.book.content_theme_type.equals("23") || activity.book.content_theme_type.equals("22")) {
        } else {
            if ((FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) && activity.currentPage != null && activity.currentPage.page_type != Constants.TypeCodes.COVER && activity.currentPage.page_type != Constants.TypeCodes.BACK_COVER)
                    || (activity.isSpaceBook() && activity.bookPage != null && activity.bookPage.lockStatus == 2)) {
            } else {
                if ((activity.bookPage == null || activity.bookPage.content_type != 5) && (activity.bookPage == null || activity.bookPage.content_type != 4)) {
                    return;
                }
            }
        }

        tempRect.set(getLeft(), getTop(), getRight(), getBottom());

        // The border is faint (alpha 38) unless the locked space book case below makes it opaque.
        borderPaint.setAlpha(38);
        int picWidth = 0;


        // Width of the real page in its own units, used to scale the stroke; no size at all means
        // no border.
        if (activity.currentPage != null && activity.currentPage.sizeInfo != null) {
            picWidth = activity.currentPage.sizeInfo.width;
        } else if (activity.pageStyle != null) {
            picWidth = activity.pageStyle.safe_area_width;

            if (picWidth == 0) {
                return;
            }
        } else {
            return;
        }

        // 17 units for theme "8", 14 otherwise, scaled from page width to view width and doubled
        // because a stroke on the view's edge is centred on it and half is clipped. With page 1000
        // and view 500, 14 gives 14 px.
        borderPaint.setStrokeWidth((float) (activity.book.content_theme_type.equals("8") ? 17 : 14) / picWidth * getWidth() * 2.0f);

        // Facing-page themes draw an open border. On one parity of page index, which
        // first_page_location decides, the path runs top, right and bottom and leaves the left
        // side open; on the other it runs left, bottom and top and leaves the right side open.
        if (FileTypeChecker.hasAlternatingBorder(activity.book.content_theme_type) && !(4 == activity.bookPage.content_type || 5 == activity.bookPage.content_type)) {
            boolean oddIndexOpensLeft = activity.book.first_page_location != 1;
            Path path = new Path();
            float strokeWidth = borderPaint.getStrokeWidth();
            if (activity.index % 2 == (oddIndexOpensLeft ? 1 : 0)) {
                path.moveTo(0, strokeWidth / 2);
                path.lineTo(tempRect.right - strokeWidth / 2, tempRect.top + strokeWidth / 2);
                path.lineTo(tempRect.right - strokeWidth / 2, tempRect.bottom - strokeWidth / 2);
                path.lineTo(tempRect.left, tempRect.bottom - strokeWidth / 2);
            } else {
                path.moveTo(strokeWidth / 2, 0);
                path.lineTo(tempRect.left + strokeWidth / 2, tempRect.bottom - strokeWidth / 2);
                path.lineTo(tempRect.right, tempRect.bottom - strokeWidth / 2);
                path.moveTo(tempRect.right, tempRect.top + strokeWidth / 2);
                path.lineTo(tempRect.left, tempRect.top + strokeWidth / 2);
            }
            canvas.drawPath(path, borderPaint);

        } else {
            if (!FileTypeChecker.hasNoBorder(activity.book.content_theme_type)) {
                if (activity.isSpaceBook() && (activity.bookPage != null && activity.bookPage.lockStatus == 2)) {
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(14);
                }
                canvas.drawRect(tempRect, borderPaint);

                // Restores the paint's alpha and default stroke after the full-rectangle border.
                borderPaint.setAlpha(255);
                borderPaint.setStrokeWidth(15.0f);
            }
        }
    }

    private void drawDoubleTapHint(Canvas canvas) {
        // Block types 2, 8 and 12 get the change-picture hint; every other type gets the edit-text
        // hint.
        drawHint(canvas, 2 != getSingleSelfEditParam().block_type && 8 != getSingleSelfEditParam().block_type && getSingleSelfEditParam().block_type != 12 ? "双击编辑文字" :
                "双击更换图片", selectedRect);
    }

    /**
     * Euclidean distance. The argument order is both x values, then both y values.
     */
    private float distance(float x0, float x1, float y0, float y1) {
        float dx = Math.abs(x0 - x1);
        float dy = Math.abs(y0 - y1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // method to calculate the middle point of the line
    public static PointF midPoint(PointF point1, PointF point2) {
        return new PointF((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
    }


    /**
     * The bean carries the rectangle in view pixels with rotation forced to 0. The listener always
     * gets showLabel true, the current selection and the unselected edges and centres.
     */
    private void notifyAlign(boolean toScreenY, boolean topLeft, RectF editRect, HashMap<String, Float> leftOffsets, HashMap<String, Float> topOffsets, float moveX, float moveY) {
        alignOperateBean.left = editRect.left;
        alignOperateBean.top = editRect.top;
        alignOperateBean.width = editRect.width();
        alignOperateBean.height = editRect.height();
        alignOperateBean.rotate = 0;
        if (elementChanger != null) {
            // alignOperateBean里面保存的是屏幕像素
            elementChanger.onAlignChanged(toScreenY, true, topLeft, alignOperateBean, leftOffsets, topOffsets, activity.selectedSelfEditParams, moveX, moveY, verticalEdges, verticalCenters, horizontalEdges, horizontalCenters);
        }
    }

    /**
     * Square icon box centred on one handle, sized by halfIconWidth ÷ scale. A 40-px icon at scale
     * 2 becomes 20 px, keeping its on-screen size while the parent is zoomed.
     */
    private void updateIconRect(int l, int t) {
        iconRect.left = (int) (handlePoints[l] - halfIconWidth / scale);
        iconRect.top = (int) (handlePoints[t] - halfIconWidth / scale);
        iconRect.right = (int) (iconRect.left + halfIconWidth / scale * 2);
        iconRect.bottom = (int) (iconRect.top + halfIconWidth / scale * 2);
    }

    /**
     * Pulls a text-like element (block types 1 and 6) back up or left when the selection sticks
     * out below or to the right, provided it is smaller than the bounds. It is skipped during a
     * drag.
     */
    private void keepInBounds(SelfEditParma curParma) {
        if (operateMode == 3 || curParma == null) {
            return;
        }
        if (curParma.block_type != 1 && curParma.block_type != 6) {
            return;
        }
        getSelectedRect();
        if (selectedRect.bottom > editBounds[3] && selectedRect.height() < editBounds[3] - editBounds[1]) {//向下超出范围并且没比自己的展示框大
            // Example: bounds bottom 500 and selection bottom 530 move the element up by 30.
            curParma.top += (editBounds[3] - selectedRect.bottom);
            elementChanger.onParamChanged(curParma, -1);
        }
        if (selectedRect.right > editBounds[2] && selectedRect.width() < editBounds[2] - editBounds[0]) {//向右超出范围并且没比自己的展示框大
            curParma.left += (editBounds[2] - selectedRect.right);
            elementChanger.onParamChanged(curParma, -1);
        }
    }

    public void clearAllParams() {
        // Empties every known element and then the whole editor state.
        activity.allKnownSelfEditParams.clear();
        resetEditor();
    }

    /**
     * Both checks run; for the edge-scale and image themes the second one overwrites isSharp.
     */
    public void refreshSharpnessState() {
        refreshSharpness();
        refreshAllSharpness();
    }

    /**
     * 刷新所有图片元素的清晰度
     */
    public void refreshSharpness() {
        if (activity.allKnownSelfEditParams.size() == 0) {
            return;
        }
        BookShelf book = activity.book;
        if (book != null && (FileTypeChecker.isMarginCoverTheme(book.content_theme_type) || FileTypeChecker.isPrintSharpnessTheme(activity.book.content_theme_type)
                || FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) || FileTypeChecker.isImageSharpnessTheme(activity.book.content_theme_type)
                || FileTypeChecker.isResolutionCheckTheme(activity.book.content_theme_type) || FileTypeChecker.isClarityCheckTheme(activity.book.content_theme_type)
                || FileTypeChecker.isBlockSharpnessTheme(activity.book.content_theme_type) || FileTypeChecker.isOriginSharpnessTheme(activity.book.content_theme_type))) {
            for (SelfEditParma param : activity.allKnownSelfEditParams.values()) {
                float width = param.width;
                float height = param.height;
                float dpWidth = Handler_System.px2dip(width / unitScaleX);
                float dpHeight = Handler_System.px2dip(height / unitScaleY);
                if (Constants.isImageBlock(param.block_type) && !StringUtils.isEmpty(param.origin_width)
                        && !StringUtils.isEmpty(param.origin_height)) {
                    param.isSharp = !(dpWidth * imageMultiple > Float.parseFloat(param.origin_width))
                            && !(dpHeight * imageMultiple > Float.parseFloat(param.origin_height));
                }
            }
        }
    }

    /**
     * Rechecks every element in the edge-scale and image themes. A missing original size counts as
     * sharp here.
     */
    private void refreshAllSharpness() {
        if (activity != null && activity.book != null && (FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) || FileTypeChecker.isImageSharpnessTheme(activity.book.content_theme_type))) {
            for (SelfEditParma param : activity.allKnownSelfEditParams.values()) {
                param.isSharp = StringUtils.isEmpty(param.origin_width) || StringUtils.isEmpty(param.origin_height)
                        || !(Handler_System.px2dip(param.width / unitScaleX) * imageMultiple > Float.parseFloat(param.origin_width))
                        && !(Handler_System.px2dip(param.height / unitScaleY) * imageMultiple > Float.parseFloat(param.origin_height));
            }
        }
    }

    public boolean isPhotoPrintMatchResolution() {
        return sharpEnough;
    }

    /**
     * Stores the element's original size, or -1 in both slots when either is missing, then reruns
     * the single-element sharpness check.
     */
    public void updateOriginSize(SelfEditParma param) {
        if (param == null) {
            return;
        }
        if (StringUtils.isEmpty(param.origin_width) || StringUtils.isEmpty(param.origin_height)) {
            originSize = new float[]{-1, -1};
        } else {
            originSize = new float[]{Float.parseFloat(param.origin_width), Float.parseFloat(param.origin_height)};
        }
        refreshSingleSharpness();
    }

    /**
     * Adds each non-null element to both maps. Handles, rect and offsets are only rebuilt for a
     * single selection outside a drag, so a drag keeps the offsets from its start.
     */
    public void putSelectedParams(HashMap<String, SelfEditParma> params, @Nullable Pair<HashSet<Float>, HashSet<Float>> alignLines) {
        for (Map.Entry<String, SelfEditParma> entry : params.entrySet()) {
            SelfEditParma value = entry.getValue();
            if (value != null) {
                activity.allKnownSelfEditParams.put(entry.getKey(), value);
                activity.selectedSelfEditParams.put(entry.getKey(), value);
            }
        }
        if (activity.selectedSelfEditParams.size() == 1 && operateMode != 3) {
            updateHandlePoints();
            getSelectedRect();
            saveOffsets();   // a drag places the element at the rect plus these, in px at this fit
        }
        setAlignLines(alignLines);
    }

    /**
     * Each entry goes in with the map's size as count and false for selectOne, which takes
     * addParamAndSelect's reset path for every entry.
     */
    public void addParamsAndSelect(HashMap<String, SelfEditParma> params) {
        if (params != null) {
            for (Map.Entry<String, SelfEditParma> entry : params.entrySet()) {
                addParamAndSelect(entry.getValue(), params.size(), false);
            }
        }
    }

    /**
     * Stores the element by its block_id in both maps, then pulls it into bounds, rebuilds handles
     * and refreshes its original size and sharpness before redrawing.
     */
    public void updateSelectedParam(SelfEditParma param) {
        activity.allKnownSelfEditParams.put(param.block_id, param);
        activity.selectedSelfEditParams.put(param.block_id, param);
        keepInBounds(param);
        updateHandlePoints();
        updateOriginSize(param);
        refreshSingleSharpness();
        invalidate();
    }


    /**
     * Kind of change applyAmend clamps: a drag of the selection, or a handle or pinch operation on
     * one element.
     */
    enum amendType {
        AMEND_MOVE, AMEND_OPERATE
    }

    /**
     * Handle action chosen at ACTION_DOWN: remove, rotate, proportional scale, one of the four
     * edge scales, or copy/cut.
     */
    enum OperateAction {
        REMOVE_SINGLE, ROTATE, HOLD_ORIGIN_RATIO_SCALE, LEFT_EDGE_SCALE, TOP_EDGE_SCALE, RIGHT_EDGE_SCALE, BOTTOM_EDGE_SCALE, COPYCUT
    }

    public void updateAspectRatio() {
        if (activity.selectedSelfEditParams.size() == 1) {
            aspectRatio = 1.0f * getSingleSelfEditParam().height / getSingleSelfEditParam().width;
        }
    }

    /**
     * With selectOne, the element joins the current selection and sets the aspect ratio only when
     * it is the sole one. Otherwise the editor is reset first, which also clears the activity's
     * state, and the element becomes the only selection. A zero width yields an infinite ratio.
     */
    public void addParamAndSelect(SelfEditParma param, int selectCount, boolean selectOne) {
        if (selectOne) {
            if (selectCount == 1) {
                aspectRatio = 1.0f * param.height / param.width;
            }
        } else {
            aspectRatio = 1.0f * param.height / param.width;
            resetEditor();
        }
        activity.selectedSelfEditParams.put(param.block_id, param);
        activity.allKnownSelfEditParams.put(param.block_id, param);
        updateHandlePoints();
        getSelectedRect();
        saveOffsets();
        getRemainedAlignLines();
        applyPageStyle(pageStyle, editAreaName);
        refreshSharpnessState();
        invalidate();
    }

    /**
     * The selection rect keeps its last value, since getSelectedRect returns early on an empty
     * selection.
     */
    public void deselectAll() {
        activity.selectedSelfEditParams.clear();
        touchedKey = null;
        updateHandlePoints();
        getRemainedAlignLines();
        getSelectedRect();
        saveOffsets();
        invalidate();
    }

    /**
     * @return null when there is not only one param selected.
     */
    public SelfEditParma getCurrentSelfEditParam() {
        // The one selected element, or null for no selection or several.
        if (activity.selectedSelfEditParams.size() != 1) {
            return null;
        }
        for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
            return entry.getValue();
        }
        return null;
    }

    /**
     * One element snaps to the left, centre or right of editBounds. A group aligns within
     * selectedRect, whose opposite side is reset to the widest element's width; recomputing it
     * inside the loop keeps the reference edge fixed.
     */
    public void alignSelected(String alignment) {
        float maxWidth = getMultiSelectRectMaxWidth();
        for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
            SelfEditParma value = entry.getValue();
            value.action = 2;
        }
        switch (alignment) {
            case "left":
                if (activity.selectedSelfEditParams.size() == 1) {
                    getSingleSelfEditParam().left = editBounds[0];
                    break;
                }
                for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
                    SelfEditParma value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    value.action = 2;
                    // Offsets by half the gap between rotated and plain width so the rotated
                    // bounds touch the edge. A 100×50 element turned 90° has bounds 50 wide,
                    // giving left = rect.left − 25.
                    value.left = selectedRect.left + (getRotatedRect(value).width() - value.width) * 0.5f;
                    selectedRect.right = selectedRect.left + maxWidth;
                }
                break;
            case "center":
                if (activity.selectedSelfEditParams.size() == 1) {
                    getSingleSelfEditParam().left = (editBounds[0] + editBounds[2] - getSingleSelfEditParam().width) * 0.5f;
                    break;
                }
                for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
                    SelfEditParma value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    value.action = 2;
                    // Centring uses the plain width, since rotation about the centre does not move
                    // the centre.
                    value.left = (selectedRect.left + selectedRect.right - value.width) * 0.5f;
                    selectedRect.left = (selectedRect.left + selectedRect.right - maxWidth) * 0.5f;
                    selectedRect.right = selectedRect.left + maxWidth;
                }
                break;
            case "right":
                if (activity.selectedSelfEditParams.size() == 1) {
                    getSingleSelfEditParam().left = editBounds[2] - getSingleSelfEditParam().width;
                    break;
                }
                for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
                    SelfEditParma value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    value.action = 2;
                    value.left = selectedRect.right - (getRotatedRect(value).width() - value.width) * 0.5f - value.width;
                    selectedRect.left = selectedRect.right - maxWidth;
                }
                break;
            default:
                break;
        }
        // Edits reach the all-known map, then rect and offsets are rebuilt and the listener gets
        // the new selection.
        saveSelectedToAll();
        getSelectedRect();
        saveOffsets();

        if (elementChanger != null) {
            elementChanger.onSelectionReplaced(activity.selectedSelfEditParams.values());
        }
        invalidate();
    }

    public void setActivity(@NotNull BaseSelfEditShareActivity activity) {
        this.activity = activity;
    }

    public interface ElementChanger {
        /**
         * Called when Copy is chosen in the copy/cut popup.
         */
        void onCopyCutCancel();

        /**
         * Called on a tap on the close handle, and after a cut has copied the selection.
         */
        void onActionConfirmed();

        /**
         * Called on a tap on an element, with the down position in view coordinates.
         */
        void onTapAt(float touchX, float touchY);

        /**
         * Called on a second tap within 300 ms on the element that is already the single
         * selection.
         */
        void onParamDoubleTap(SelfEditParma param);

        /**
         * Called from notifyAlign during drags and after tap selection changes, with the selection
         * rect in view pixels and the snap targets.
         */
        void onAlignChanged(boolean toScreenY, boolean showLabel, boolean topLeft, MultiAlignOperateBean alignBean, HashMap<String, Float> leftOffsets, HashMap<String, Float> topOffsets, HashMap<String, SelfEditParma> selectedSelfEditParams, float moveX, float moveY, Set<Float> verticalEdges, Set<Float> verticalCenters, Set<Float> horizontalEdges, Set<Float> horizontalCenters);

        /**
         * 修改元素的大小、旋转、位置时会触发此回调
         */
        void onParamChanged(SelfEditParma param, int sharpnessFlag);

        /**
         * Called after alignSelected has moved the selection.
         */
        void onSelectionReplaced(Collection<SelfEditParma> selection);

        /**
         * Called with (false, true, false) whenever ACTION_DOWN hits a handle or resolves an
         * element.
         */
        void onSelectionTouched(boolean changed, boolean fromGroup, boolean fromScroll);

        /**
         * 当前选中的选择框切换时触发此回调
         *
         * @param curSelection
         */
        void onSelectionUpdated(@Nullable Collection<SelfEditParma> curSelection);

        /**
         * Called on a long press (over 300 ms without moving 10 px) with the touched element.
         */
        void onParamSelected(SelfEditParma param);

        /**
         * Called on every move event of a drag, not only the first, with selectedRect before the
         * move and the down point.
         */
        void onMoveStart(RectF editRect, float moveX, float moveY);

        /**
         * Receives touch events while nothing is selected, when the page is not zoomed or has been
         * panned to the edge in the swipe direction.
         */
        void onPageSwipe(MotionEvent event);

        /**
         * Called on a tap inside the hint label of a temporary element.
         */
        void onHintClick();
    }

    public void setPivot(float px, float py) {
        ((View) activity.cbv_frame.getParent()).setPivotX(px);
        ((View) activity.cbv_frame.getParent()).setPivotY(py);
    }

    public void setScale(float v) {
        ((View) activity.cbv_frame.getParent()).setScaleX(v);
        ((View) activity.cbv_frame.getParent()).setScaleY(v);
        // Kept so icons and hit tolerances can divide by the zoom.
        scale = v;
    }

    public void setUnitScale(float txt_scaleX, float txt_scaleY) {

        unitScaleX = txt_scaleX;
        unitScaleY = txt_scaleY;
    }

    public void resetScale() {
        ((View) activity.cbv_frame.getParent()).setScaleX(1);
        ((View) activity.cbv_frame.getParent()).setScaleY(1);
        // Pivot back to this view's centre for the next zoom.
        setPivot(getWidth() >> 1, getHeight() >> 1);
    }

    public void clearSelection(boolean shouldClearHistory) {

        // Offsets survive unless asked to be cleared, and the sharpness flags are recomputed for
        // the now-empty selection.
        activity.selectedSelfEditParams.clear();
        refreshSharpnessState();
        if (shouldClearHistory) {
            leftOffsets.clear();
            topOffsets.clear();
        }
        xMoveList.clear();
        yMoveList.clear();
        invalidate();
    }

    public void clearAll() {
        // Clears the selection, offsets and alignment lines without calling the activity's own
        // clearAll, unlike resetEditor.
        activity.selectedSelfEditParams.clear();
        leftOffsets.clear();
        topOffsets.clear();
        xMoveList.clear();
        yMoveList.clear();
        invalidate();
    }

    public void resetEditor() {
        activity.selectedSelfEditParams.clear();
        leftOffsets.clear();
        topOffsets.clear();
        xMoveList.clear();
        yMoveList.clear();
        // Unlike clearAll, also runs the activity's clearAll.
        activity.clearAll();
        invalidate();
    }

    /**
     * Handles every touch on the overlay. Down picks a handle or an element, moves drag, operate
     * or zoom, and up resolves taps, double taps, long presses and history. The event is always
     * consumed once the selection map exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a selection map nothing can be decided, so the event is left unconsumed.
        if (activity.selectedSelfEditParams == null) {
            return false;
        }
        final int actionMasked = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // With nothing selected, events go to the page swipe: always at zoom 1, and when zoomed in
        // only once panned to the left edge with the finger moving right, or to the right edge
        // moving left. The zoom is then reset. The event still continues below.
        if (activity.selectedSelfEditParams.size() == 0) {//没有选中元素时交给页面滑动处理
            if (elementChanger != null) {
                if (((View) getParent()).getScaleX() != 1) {
                    if (((View) getParent()).getScaleX() > 1) {
                        if (pivotX == 0 && downRawX != 0 && event.getRawX() > downRawX) {
                            elementChanger.onPageSwipe(event);
                            resetScale();
                        } else if (pivotX == ((View) getParent()).getWidth() && downRawX != 0 && downRawX > event.getRawX()) {
                            elementChanger.onPageSwipe(event);
                            resetScale();
                        }
                    }
                } else {
                    elementChanger.onPageSwipe(event);
                    resetScale();
                }
            }
        }
        // A preview that can neither edit nor drag only turns its pages: nothing is picked or moved.
        if (!editable && !draggable) {
            return true;
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture state is reset before any hit test.
                downTime = System.currentTimeMillis();
                operateMode = 0;
                touchState = 0;
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                touchedKey = null;
                operateAction = null;
                hitCandidates.clear();
                // Centre of the single selection, needed by rotation in the moves that follow.
                if (activity.selectedSelfEditParams.size() == 1) {
                    center.set(getSingleSelfEditParam().left + getSingleSelfEditParam().width * 0.5f, getSingleSelfEditParam().top + getSingleSelfEditParam().height
                            * 0.5f);
                }
                // Handles take priority; elements are only searched when no handle was hit.
                OperateAction action = hitHandles(event);
                if (action == null) {
                    findTouchedParam(downX, downY);
                }
                // Original size of the touched element for resizing and sharpness, -1 when
                // unknown.
                if (touchedKey != null && activity.allKnownSelfEditParams.containsKey(touchedKey)) {
                    SelfEditParma param = activity.allKnownSelfEditParams.get(touchedKey);
                    originSize = new float[]{-1, -1};
                    if (param != null && !StringUtils.isEmpty(param.origin_width) && !StringUtils.isEmpty(param.origin_height)) {
                        originSize = new float[]{Float.parseFloat(param.origin_width), Float.parseFloat(param.origin_height)};
                    }
                }
                // A gesture that may change the page starts: the page as it stands, read back from
                // the web editor (which holds it), is the record ACTION_UP commits once it has moved.
                if (changesByGesture()) {
                    // The single selected element is serialised for the record; a group sends
                    // null.
                    String element = activity.selectedSelfEditParams.size() == 1 ? SelfEditParma.objToJson(getSingleSelfEditParam()) : null;
                    ShiqiUtils.fetchPageContent(activity.jsNativeBridge, activity.bookPage, activity.currentPage, (page, value) -> {
                        EditHistory.getInstance().prepareRecord(activity.bookPage, page, activity.pageStyle, element);
                        return Unit.INSTANCE;
                    });
                }
                // Parent pivot at touch start, read by the page-swipe check.
                if (activity != null && activity.cbv_frame != null) {
                    View parent = (View) activity.cbv_frame.getParent();
                    pivotX = parent.getPivotX();
                    pivotY = parent.getPivotY();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // A move event still at the exact down position is ignored and does not count as
                // movement.
                if (downX == event.getX() && downY == event.getY()) {

                } else {
                    touchState = 2;
                    // Two fingers pinch-resize a single element that allows it. Otherwise, in
                    // pinch-zoom themes with touch enabled, they zoom the frame's parent.
                    if (pointerCount >= 2) {

                        if (activity.selectedSelfEditParams.size() == 1 && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.PINCH_SCALE)) {
                            handleMultiTouch(distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1)), "move");
                        } else {
                            if (activity != null && activity.book != null && FileTypeChecker.isPinchZoomTheme(activity.book.content_theme_type) && touchEnabled) {
                                zoomByPinch(event);

                            }
                        }
                    } else {
                        // One finger after a pinch in the same gesture does nothing, so lifting
                        // one finger does not turn into a drag.
                        if (!multiTouch) {

                            // Zoomed in with nothing selected, a finger pans by moving the pivot
                            // the opposite way.
                            if (activity != null && activity.cbv_frame != null && ((View) activity.cbv_frame.getParent()).getScaleX() > 1 && activity.selectedSelfEditParams.size() == 0) {
                                movePivot(lastX - event.getX(), lastY - event.getY());
                            } else {
                                // Dragging needs a page of content type other than 4 and 5 and a
                                // touch on a selected element. A single element also needs the
                                // MOVE permission; groups always move.
                                if (activity.bookPage != null && 4 != activity.bookPage.content_type && 5 != activity.bookPage.content_type) {
                                    if (touchedKey != null && activity.selectedSelfEditParams.containsKey(touchedKey)) {//选中的切片包含触摸到的切片，就可以进行拖拽判断
                                        if (activity.selectedSelfEditParams.size() == 1 && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.MOVE)
                                                || activity.selectedSelfEditParams.size() > 1) {
                                            operateMode = 3;
                                            if (elementChanger != null) {
                                                elementChanger.onMoveStart(selectedRect, downX, downY);
                                            }
                                            // Delta from the previous event, so each move shifts
                                            // the rect by one step.
                                            deltaX = event.getX() - lastX;
                                            deltaY = event.getY() - lastY;
                                            applyAmend(amendType.AMEND_MOVE);
                                            // toScreenY is false for themes "6" and "16".
                                            notifyAlign(activity != null && activity.book != null && !"6".equals(activity.book.getContent_theme_type()) && !"16".equals(activity.book.getContent_theme_type()), false, selectedRect, leftOffsets, topOffsets, event.getX(), event.getY());
                                            if (activity.selectedSelfEditParams.size() == 1) {
                                                center.set(getSingleSelfEditParam().left + getSingleSelfEditParam().width * 0.5f, getSingleSelfEditParam().top + getSingleSelfEditParam().height * 0.5f);
                                            }

                                        }
                                    } else {
                                        // Off the selection, a move only matters if a handle was
                                        // hit at down.
                                        if (operateAction != null) {
                                            handleOperate(event);
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release ends any drag and pinch.
                operateMode = 0;
                multiTouch = false;
                if (touchedKey == null) {
                    // No element hit: a tap (under 10 px in view coordinates) on a lone temporary
                    // element opens the hint action if inside the hint box, otherwise the sticker
                    // allowance handling.
                    if (operateAction == null && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10 && activity.selectedSelfEditParams.size() == 1 && getCurrentSelfEditParam().isTemp) {
                        if (hintRect != null && hintRect.contains(event.getX(), event.getY())) {
                            if (elementChanger != null) {
                                elementChanger.onHintClick();
                            }
                        } else {
                            ShiqiUtils.handleStickerRight(activity, activity.stickerRight);
                        }
                    } else if (operateAction != null) {
                        // A resize or rotate by a handle has ended: its record is committed before
                        // the final handleOperate (a handle touched without a move adds none).
                        if (touchState == 2 && changesByGesture()) {
                            EditHistory.getInstance().commitPendingRecord(activity.bookPage, activity.currentPage, activity.pageStyle);
                        }
                        handleOperate(event);
                    } else {
                        // A tap on empty space deselects everything and tells the listener.
                        if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                            resetEditor();
                            if (elementChanger != null) {
                                elementChanger.onSelectionUpdated(activity.selectedSelfEditParams.values());

                            }
                        }
                    }
                } else {
                    // Same temporary-element tap test, here in raw screen coordinates.
                    if (activity.selectedSelfEditParams.size() == 1 && getCurrentSelfEditParam().isTemp && Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10) {
                        if (hintRect != null && hintRect.contains(event.getX(), event.getY())) {
                            if (elementChanger != null)
                                elementChanger.onHintClick();
                        } else {
                            ShiqiUtils.handleStickerRight(activity, activity.stickerRight);
                        }
                    } else if (Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10) {//是轻触而不是移动行为
                        // Outside multi-select mode, tapping another element drops a single
                        // selection and always drops a group.
                        if (!activity.isMoreSelect && activity.selectedSelfEditParams.size() > 0) {
                            if (activity.selectedSelfEditParams.size() == 1) {
                                if (!getSingleSelfEditParam().block_id.equals(touchedKey)) {
                                    activity.selectedSelfEditParams.clear();
                                }
                            } else {//多选上下文
                                activity.selectedSelfEditParams.clear();
                            }
                        }
                        if (elementChanger != null) {
                            elementChanger.onTapAt(downX, downY);
                        }
                        // Selection only changes when touch is enabled and the activity is not
                        // locked.
                        if (touchEnabled && !activity.isLocked()) {
                            if (activity.selectedSelfEditParams.size() == 1) {
                                // A tap on the element that is already the single selection checks
                                // for a double tap; otherwise the tap time is stored for the next
                                // one.
                                if (touchedKey.equals(getSingleSelfEditParam().block_id)) {
                                    if (Math.abs(lastTapTime - System.currentTimeMillis()) < 300) {//双击
                                        if (elementChanger != null) {
                                            elementChanger.onParamDoubleTap(getSingleSelfEditParam());
                                            return true;
                                        }
                                    }
                                    lastTapTime = System.currentTimeMillis();
                                } else {
                                    // Any other element is toggled or chosen by
                                    // handleTapSelection.
                                    handleTapSelection(event);
                                }
                            } else {
                                handleTapSelection(event);
                            }
                        }
                    } else if (touchState == 2 && changesByGesture()) {
                        // The picked element was dragged, so its record is committed.
                        EditHistory.getInstance().commitPendingRecord(activity.bookPage, activity.currentPage, activity.pageStyle);
                    }
                }
                // Held over 300 ms without moving 10 px counts as a long press.
                if (Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10 && System.currentTimeMillis() - downTime > 300) {
                    notifyParamSelected();
                }

                // Alignment lines only show during a gesture.
                xMoveList.clear();
                yMoveList.clear();
                invalidate();

                operateAction = null;
                // Zeroed raw down position tells the page-swipe check that no gesture is in
                // progress.
                downRawX = 0;
                downRawY = 0;
                touchState = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger marks the gesture as multi-touch. The start spread is stored
                // even when no element can be pinch-resized, since pinch zoom measures from it
                // too.
                multiTouch = true;
                if (pointerCount >= 2) {
                    midPoint = midPoint(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));

                    handleMultiTouch(startDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1)), "down");
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pointerCount >= 2) {
                    // The "up" step still clamps and reports the element one last time.
                    handleMultiTouch(distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1)), "up");
                }

                break;
            default:

                break;
        }

        // Stored for the next event's deltas, after every action.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }


    /**
     * Whether the touch from ACTION_DOWN may change the page: a resize or rotate by a handle of the
     * picked element, or a drag of a picked element (none on a cover, where elements stay put).
     */
    private boolean changesByGesture() {
        // Pages of content type 4 and 5 never record. With a handle, any except remove and
        // copy/cut counts; without one, the touched element must be in the selection.
        return activity.bookPage != null && 4 != activity.bookPage.content_type && 5 != activity.bookPage.content_type
                && (operateAction != null ? operateAction != OperateAction.REMOVE_SINGLE && operateAction != OperateAction.COPYCUT
                : touchedKey != null && activity.selectedSelfEditParams.containsKey(touchedKey));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn in layers: border, sharpness labels, selection outlines, blink prompt, handle
        // icons, hints, then alignment lines on top.
        super.onDraw(canvas);
        if (showBorder) {
            drawBorder(canvas);
        }
        if (showText && activity != null && activity.book != null && activity.bookPage != null) {
            // Pages of content type 4 and 5 show no sharpness labels.
            if (4 == activity.bookPage.content_type || 5 == activity.bookPage.content_type) {
            } else {
                textPaint.setTextSize(10 * density);
                if (FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type) || FileTypeChecker.isPrintSharpnessTheme(activity.book.content_theme_type) || FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) || FileTypeChecker.isImageSharpnessTheme(activity.book.content_theme_type) || FileTypeChecker.isResolutionCheckTheme(activity.book.content_theme_type) || FileTypeChecker.isClarityCheckTheme(activity.book.content_theme_type) || FileTypeChecker.isBlockSharpnessTheme(activity.book.content_theme_type) || FileTypeChecker.isOriginSharpnessTheme(activity.book.content_theme_type)) {
                    for (Map.Entry<String, SelfEditParma> entry : activity.allKnownSelfEditParams.entrySet()) {
                        SelfEditParma param = entry.getValue();
                        // A label is drawn only for elements flagged not sharp that are block type
                        // 8 or 12, or type 2 in the margin cover theme.
                        if (8 != param.block_type && 12 != param.block_type && (!FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type) || param.block_type != 2) || param.isSharp) {
                            continue;
                        }
                        // Margin cover labels centre on the whole view. Others sit at the
                        // element's bottom and rotate with it.
                        if (FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type)) {
                            layoutCenterRect(getLeft(), getTop(), getRight(), getBottom());
                            drawLabel(canvas, tempRect, "清晰度不足", textPaint);
                        } else {
                            layoutTextRect(param.left, param.top, param.left + param.width, param.top + param.height);
                            canvas.save();
                            canvas.rotate(param.rotate, param.left + param.width * 0.5f, param.top + param.height * 0.5f);
                            drawLabel(canvas, tempRect, "清晰度不足", textPaint);
                            canvas.restore();
                        }
                    }
                } else if (FileTypeChecker.isSpineCoverTheme(activity.book.content_theme_type) || FileTypeChecker.isPageSharpnessTheme(activity.book.content_theme_type)) {

                    // Spine and page themes show one centred label from the single-element
                    // verdict.
                    if (!sharpEnough) {
                        layoutCenterRect(getLeft(), getTop(), getRight(), getBottom());
                        drawLabel(canvas, tempRect, "清晰度不足", textPaint);
                    }
                }
            }
        }


        if (activity != null) {
            for (Map.Entry<String, SelfEditParma> entry : activity.selectedSelfEditParams.entrySet()) {
                SelfEditParma curParam = entry.getValue();
                if (curParam == null) {
                    continue;
                }
                if (initialWidth == 0) {
                    initialWidth = curParam.width;
                }
                canvas.save();
                // The canvas is turned about the element's centre so the plain outline follows its
                // rotation.
                canvas.rotate(curParam.rotate % 360f, curParam.left + curParam.width * 0.5f, curParam.top + curParam.height * 0.5f);
                drawOutline(canvas, curParam);
                canvas.restore();
            }
        }


        // While the activity asks for the prompt, the blink is started once and every selectable
        // element gets an outline and a dashed fill.
        if (activity != null && activity.isSelectPrompt) {//提示可选中的元素并闪烁
            if (!promptPosted) {
                promptPosted = true;
                handler.post(blinkRunnable);
            }
            for (Map.Entry<String, SelfEditParma> entry : activity.allKnownSelfEditParams.entrySet()) {
                SelfEditParma curParam = entry.getValue();
                if (curParam == null) {
                    continue;
                }
                // Block types 3, 4, 5, 9 and 10, and elements with no permission bits, are left
                // out of the prompt.
                if (curParam.block_type == 3 || curParam.block_type == 5 || curParam.block_type == 4 || curParam.block_type == 10 || curParam.permission == 0 || curParam.block_type == 9) {
                    continue;
                }
                if (activity.book != null && !FileTypeChecker.allowsPositionPrompt(activity.book.content_theme_type)) {
                    if (curParam.block_type == 6) {
                        continue;
                    }
                }
                canvas.save();
                canvas.rotate(curParam.rotate % 360f, curParam.left + curParam.width * 0.5f, curParam.top + curParam.height * 0.5f);
                drawOutline(canvas, curParam);

                canvas.drawRect(curParam.left, curParam.top, curParam.left + curParam.width, curParam.top + curParam.height, dashedPaint);
                canvas.restore();
            }
        }


        if (activity != null && activity.selectedSelfEditParams.size() == 1 && activity.book != null) {
            // Theme "6" shows no handle icons at all.
            if (!"6".equals(activity.book.content_theme_type)) {
                if (BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.REMOVE)) {
                    updateIconRect(0, 1);
                    canvas.drawBitmap(closeIcon, null, iconRect, fillPaint);
                }
                if (activity.bookPage != null && 4 != activity.bookPage.content_type && 5 != activity.bookPage.content_type
                        && BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.ROTATE)) {
                    updateIconRect(2, 3);
                    canvas.drawBitmap(rotateIcon, null, iconRect, fillPaint);
                }

                boolean isTemp = getSingleSelfEditParam().isTemp;
                boolean b = BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.COPY_CUT);
                // Copy/cut also needs a non-temporary element, a page of content type other than
                // 2, 4 and 5, a theme other than "9" and "6", and a block type other than 6 and
                // 12.
                if (!isTemp && b && activity.bookPage != null && 4 != activity.bookPage.content_type && 2 != activity.bookPage.content_type && 5 != activity.bookPage.content_type) {
                    BookShelf bookShelf = activity.book;
                    boolean canActive = bookShelf != null && !"9".equals(bookShelf.content_theme_type) && !"6".equals(bookShelf.content_theme_type) && getSingleSelfEditParam().block_type != 6 && getSingleSelfEditParam().block_type != 12;
                    if (canActive) {
                        updateIconRect(4, 5);
                        canvas.drawBitmap(copyCutIcon, null, iconRect, fillPaint);
                    }
                }
                if (activity.bookPage != null && 4 != activity.bookPage.content_type && 5 != activity.bookPage.content_type) {
                    if (BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.SCALE)) {
                        // Elements that scale only by handle get the text scale icon;
                        // pinch-scalable ones get the image icon, except cover pictures in the
                        // margin cover theme.
                        if (!BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.PINCH_SCALE)) {
                            updateIconRect(6, 7);
                            canvas.drawBitmap(scaleTextIcon, null, iconRect, fillPaint);
                        } else {
                            updateIconRect(6, 7);
                            if (!(FileTypeChecker.isMarginCoverTheme(activity.book.content_theme_type) && 2 == getSingleSelfEditParam().block_type)) {
                                canvas.drawBitmap(scaleImageIcon, null, iconRect, fillPaint);
                            }
                            if (activity != null && activity.book != null && (FileTypeChecker.isEdgeScaleTheme(activity.book.content_theme_type) || "9".equals(activity.book.content_theme_type)) && getSingleSelfEditParam().block_type == 8) {
                                // Edge handles drawn centred on their points; width and height
                                // halves are equal for these square bitmaps.
                                canvas.drawBitmap(leftRightHandle, handlePoints[8] - halfHandleHeight, handlePoints[9] - halfHandleWidth, fillPaint);
                                canvas.drawBitmap(topBottomHandle, handlePoints[10] - halfHandleWidth, handlePoints[11] - halfHandleHeight, fillPaint);
                                canvas.drawBitmap(leftRightHandle, handlePoints[12] - halfHandleHeight, handlePoints[13] - halfHandleWidth, fillPaint);
                                canvas.drawBitmap(topBottomHandle, handlePoints[14] - halfHandleWidth, handlePoints[15] - halfHandleHeight, fillPaint);
                            }
                        }
                    }
                }
            }
        }


        if (activity != null && activity.selectedSelfEditParams.size() == 1) {
            // The double-tap hint needs the DOUBLE_TAP_EDIT permission and block type 1, 6, 2, 8
            // or 12.
            if (BitMaskFlags.hasFlag(getSingleSelfEditParam().permission, BitMaskFlags.DOUBLE_TAP_EDIT) && (getSingleSelfEditParam().block_type == 1 || getSingleSelfEditParam().block_type == 6 || getSingleSelfEditParam().block_type == 2 || getSingleSelfEditParam().block_type == 8 || getSingleSelfEditParam().block_type == 12)) {
                drawDoubleTapHint(canvas);
            }
            // Temporary stickers (block types 10 and 15) show the use or pay hint.
            if ((getSingleSelfEditParam().block_type == 10 || getSingleSelfEditParam().block_type == 15) && getSingleSelfEditParam().isTemp) {
                drawStickerHint(canvas);
            }
        }
        drawAlignLines(canvas);//绘制对齐线
    }

    public void setPhotoPrintMatchResolution(boolean photoPrintMatchResolution) {
        this.sharpEnough = photoPrintMatchResolution;
    }

    public void setOnElementChanger(ElementChanger l) {
        elementChanger = l;
    }

    /**
     * Finger spread shared by pinch zoom, which updates it on every move, and pinch resize, which
     * keeps the value from pointer down.
     */
    private float startDistance;
    /**
     * Element width at pointer down; resizeSingle adds the spread change to it.
     */
    private float startWidth;
    /**
     * Element height when a top or bottom edge handle was grabbed.
     */
    protected float savedHeight;
}
