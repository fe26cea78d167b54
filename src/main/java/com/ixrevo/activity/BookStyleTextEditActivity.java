/*
 * Lets the user edit one piece of text, with optional alignment, typeface, color and font size,
 * and returns the result to the caller. onCreate reads the starting text, length limits, style
 * extras and a permission bit mask from the launching intent. It builds the bottom toolbar from
 * that mask and registers callbacks that carry toolbar picks into the EditText and into the fields
 * alignment, textColor, fontSize and fontFamilyName. A global layout listener measures the
 * keyboard from how much the visible window shrinks. It shares keyboardHeight, lastHeightDiff and
 * skipLayoutCheck with the toolbar handler, so a toolbar tap can hide the keyboard without that
 * layout change being recorded as a new keyboard height. Saving validates the text and sends the
 * chosen styles back as result extras; cancel finishes without result data.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.Constants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.CharFilterUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.FontSize;
import com.ixrevo.bean.LeftMenu;
import com.ixrevo.myView.EditBottomFunView;
import com.ixrevo.myView.LengthLimitWatcher;
import com.ixrevo.utils.BookLockUtils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class BookStyleTextEditActivity extends AppCompatActivity {
    @BindView(R.id.arl_edit_root)
    RelativeLayout arl_edit_root;

    @BindView(R.id.et_text)
    AppCompatEditText et_text;
    @BindView(R.id.tv_input_num)
    AppCompatTextView tv_input_num;

    @BindView(R.id.ebfv_edit)
    EditBottomFunView ebfv_edit;
    @BindView(R.id.iv_text_edit_bg)
    ImageView iv_text_edit_bg;

    /**
     * Length limits from the intent, doubled in onCreate before use; a value of 0 or less disables
     * the check.
     */
    long maxLength;
    long minLength;
    /**
     * Last measured keyboard height in pixels. A value of 0 means the keyboard is taken as hidden,
     * and this decides whether toolbar taps hide the keyboard or show it.
     */
    int keyboardHeight;
    /**
     * Height difference from the previous accepted layout pass, used to ignore passes where
     * nothing changed.
     */
    int lastHeightDiff;
    int screenHeight;
    int screenWidth;
    String text;
    /**
     * Stays 0 until a color is picked in this session; submitText only sends a color when this is
     * non-zero.
     */
    int textColor;
    /**
     * Null until a size is picked here, so the result carries a size only after a pick.
     */
    FontSize fontSize;
    FontFamily fontFamily;
    int permission;
    /**
     * Starts from the intent's fontFamily extra and is replaced by picks. It is sent back whenever
     * it is non-null, so an untouched incoming value is returned unchanged.
     */
    String fontFamilyName;
    String contentThemeType;
    boolean multiLineAllowed = true;
    //是否跳过布局变化检查
    boolean skipLayoutCheck = false;
    /**
     * Bottom of the visible frame, captured on the first layout pass and never updated afterwards;
     * every keyboard height is measured from it.
     */
    int baseBottom = 0;
    /**
     * Alignment word returned as the textalignment extra. The toolbar sets it to left, center or
     * right; otherwise it holds whatever the intent supplied.
     */
    private String alignment = "left";//对齐方式

    /**
     * The scroll limit is the laid-out text height minus the inner visible height. Example: a 1000
     * px text layout in a 400 px view with 20 px top and bottom padding gives a visible 360 and a
     * limit of 640, so any scrollY above 0 or below 639 returns true. When the text fits, the
     * limit is zero or negative, scrollY stays 0 and both tests fail.
     */
    private boolean canScrollEditText(EditText editText) {
        if (editText == null) {
            return false;
        }

        // 获取 EditText 的 ScrollY
        int scrollY = editText.getScrollY();

        // 计算 EditText 的可滚动范围上限
        int scrollLimit = (editText.getLayout() != null ? editText.getLayout().getHeight() : 0)
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        if (scrollLimit == 0) {
            return false;
        }

        // 如果 ScrollY 大于 0 或者小于可滚动范围上限，说明可以滚动
        return scrollY > 0 || scrollY < scrollLimit - 1;
    }

    /**
     * Maps the intent's textalignment extra to a gravity: center gives CENTER, right gives END,
     * and any other value, or a missing extra, gives START.
     */
    private int getAlignmentGravity() {
        if (getIntent().hasExtra("textalignment")) {
            String alignment = getIntent().getStringExtra("textalignment");
            switch (alignment) {
                case "center":
                    return Gravity.CENTER;
                case "right":
                    return Gravity.END;
                default:
                    return Gravity.START;
            }
        }
        return Gravity.START; // 默认左对齐
    }

    private void hideMoreFunction() {
        ebfv_edit.setKeyMoreVisibility(View.GONE);
    }

    /**
     * Builds the toolbar from the permission mask. flagBit2048 adds three alignment buttons with
     * codes 1, 2 and 8, flagBit8192 adds typeface code 6, flagBit4096 adds color code 7, and
     * flagBit262144 adds font-size code 9. Keyboard code 10 is always added last. These codes are
     * exactly the values onBottomFunClicked switches on.
     */
    private void setupBottomMenu() {
        List<FontFamily> fontFamilies = new ArrayList<>();
        List<FontSize> fontSizes;
        List<LeftMenu> fonts = new ArrayList<>();

        if (Constants.BitMaskFlags.hasFlag(permission, Constants.BitMaskFlags.flagBit2048))
        {
            fonts.add(new LeftMenu(R.mipmap.edit_left_icon, 1));
            fonts.add(new LeftMenu(R.mipmap.edit_center_icon, 2));
            fonts.add(new LeftMenu(R.mipmap.edit_right_icon, 8));
        }
        if (Constants.BitMaskFlags.hasFlag(permission, Constants.BitMaskFlags.flagBit8192)) {
            fonts.add(new LeftMenu(R.mipmap.edit_typeface_icon, R.mipmap.edit_typeface_icon_selected, 6));
        }
        if (Constants.BitMaskFlags.hasFlag(permission, Constants.BitMaskFlags.flagBit4096))
        {
            fonts.add(new LeftMenu(R.mipmap.edit_color_icon, R.mipmap.edit_color_icon_selected, 7));
        }
        if (Constants.BitMaskFlags.hasFlag(permission, Constants.BitMaskFlags.flagBit262144))
        {
            fonts.add(new LeftMenu(R.mipmap.edit_fontsize_icon, R.mipmap.edit_fontsize_icon_selected, 9));
        }
        fonts.add(new LeftMenu(R.mipmap.edit_keyboard_icon, 10));
        ebfv_edit.setBottomFun(fonts);
        ebfv_edit.setKeyBgColor(getResources().getColor(R.color.white));
        ebfv_edit.setDivideWidth(true);
        ebfv_edit.efun_view.setFunReverse(false);
        ebfv_edit.efun_view.setVisibility(View.VISIBLE);

        // 通过判断选择字号
        fontSizes = FontSize.getDefaultFontSizes();
        if (!StringUtils.isEmpty(contentThemeType)) {
            if (FileTypeChecker.isPainting(contentThemeType)) {
                fontSizes = FontSize.getPaitingSizes();
            } else if (FileTypeChecker.isTShirt(contentThemeType)) {
                fontSizes = FontSize.getTShirtFontSizes();
            }
        }
        ebfv_edit.setFontSizes(fontSizes);
        // Panel picks come back through these method references, which update both the EditText
        // and the fields that submitText reads.
        ebfv_edit.setOnSelectColorLisnter(this::onTextColorSelected);
        ebfv_edit.setActivity(this);
        ebfv_edit.setOnSelectFontFaimlyLisnter(this::onFontFamilySelected);
        ebfv_edit.setOnSelectFontSizeLisnter(this::onFontSizeSelected);
        ebfv_edit.setOnEditFunListner(this::onBottomFunClicked);
    }

    /**
     * Applies the color, font size and font family passed in by the caller. onCreate calls this
     * before setupBottomMenu, so the size and family lookups use only lists the view already
     * holds; the null checks skip matching when it has none.
     */
    private void applyIntentStyles() {
        String color = getIntent().getStringExtra("color");
        String fontSize = getIntent().getStringExtra("fontSize");
        fontFamilyName = getIntent().getStringExtra("fontFamily");

        if (!StringUtils.isEmpty(color)) {
            et_text.setTextColor(ShiqiUtils.parseColor(color));
            ebfv_edit.setCurrentColor(ShiqiUtils.parseColor(color));
        }
        if (!StringUtils.isEmpty(fontSize)) {
            if (ebfv_edit.fontSizes != null) {
                for (FontSize size : ebfv_edit.fontSizes) {
                    // The incoming size is matched against each entry's htmlFontSize, and the
                    // first match sets the on-screen size. With no match, the EditText keeps its
                    // current size, but the toolbar is still told the value.
                    if (fontSize.equals(size.htmlFontSize)) {
                        et_text.setTextSize(size.itemFontSize);
                        break;
                    }
                }
            }
            ebfv_edit.setCurrentFontSize(fontSize);
        }
        if (!StringUtils.isEmpty(fontFamilyName)) {
            ebfv_edit.setCurrentFontFamily(fontFamilyName);
            if (ebfv_edit.fontFamilies != null) {
                for (FontFamily family : ebfv_edit.fontFamilies) {
                    // A family matches when the incoming name contains its font_name. Its file
                    // sits at a path built from the MD5 of file_link plus the link's suffix. The
                    // file is used only when it exists and is at least file_size bytes; otherwise
                    // the next family is tried.
                    if (fontFamilyName.contains(family.font_name) && !StringUtils.isEmpty(family.file_link)) {
                        try {
                            String _fontfileUrl = SdCardUtils.getFilePath(this, MD5.encode(family.file_link) + ShiqiUtils.getFileSuffix(family.file_link));
                            File file = new File(_fontfileUrl);
                            if (file.exists() && file.length() >= family.file_size) {
                                et_text.setTypeface(Typeface.createFromFile(_fontfileUrl));
                                break;
                            }
                        } catch (IOException e) {
                            // A failure to locate the file is printed and the loop moves on,
                            // leaving the current typeface.
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    private void onTextColorSelected(int color) {
        textColor = color;
        et_text.setTextColor(color);
    }

    /**
     * An empty choice, or one without a file link, resets to the default typeface and sets
     * fontFamilyName to an empty string, which submitText still sends. Otherwise the typeface
     * changes only when the cached file exists and is at least file_size bytes; the name then
     * becomes font_group, or empty for sans-serif. If the file is absent, typeface and
     * fontFamilyName stay as they were, though fontFamily already holds the new choice.
     */
    private void onFontFamilySelected(FontFamily font) {
        fontFamily = font;
        if (font == null || StringUtils.isEmpty(font.file_link)) {
            et_text.setTypeface(Typeface.DEFAULT);
            fontFamilyName = "";
            return;
        }
        try {
            String _fontfileUrl = SdCardUtils.getFilePath(this, MD5.encode(font.file_link) + ShiqiUtils.getFileSuffix(font.file_link));
            File file = new File(_fontfileUrl);
            if (file.exists() && file.length() >= font.file_size) {
                et_text.setTypeface(Typeface.createFromFile(_fontfileUrl));
                fontFamilyName = (!"sans-serif".equals(fontFamily.font_name))
                        ? fontFamily.font_group : "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onFontSizeSelected(FontSize size) {
        fontSize = size;
        et_text.setTextSize(size.itemFontSize);
    }

    /**
     * Handles a toolbar code from setupBottomMenu. The flag set first makes onGlobalLayoutChanged
     * drop its next changed pass, so hiding the keyboard to open a panel does not overwrite
     * keyboardHeight.
     */
    private void onBottomFunClicked(int funfg) {
        // 标记跳过布局检查
        skipLayoutCheck = true;
        if (funfg == 6 ||
            funfg == 7 ||
            funfg == 9) {
            // Keyboard state is reset by hand here because the layout pass that would normally
            // record it is skipped.
            if (keyboardHeight > 0) {
                Handler_Ui.hideSoftKeyboard(et_text);
                keyboardHeight = 0;
                lastHeightDiff = 0;
            }

            if (funfg == 6) {
                ebfv_edit.showFamilyPanel();
            } else if (funfg == 7) {
                ebfv_edit.showColorPanel();
            } else {
                ebfv_edit.showFontSizePanel();
            }
        } else if (funfg == 1) {
            if (et_text != null) {
                et_text.setGravity(Gravity.START);
                alignment = "left";
            }
        } else if (funfg == 2) {
            if (et_text != null) {
                et_text.setGravity(Gravity.CENTER_HORIZONTAL);
                alignment = "center";
            }
        } else if (funfg == 8) {
            if (et_text != null) {
                et_text.setGravity(Gravity.END);
                alignment = "right";
            }
        } else if (funfg == 10)
        {
              // The keyboard toggle clears the skip flag so the layout change it causes is
              // measured normally. If the keyboard is counted as open, or the more-function area
              // is shown, both are closed; otherwise the EditText takes focus and the keyboard
              // opens.
              skipLayoutCheck = false;
              if (keyboardHeight > 0 || ebfv_edit.afl_more_fun.isShown()) {
                  hideMoreFunction();
                  Handler_Ui.hideSoftKeyboard(et_text);
              } else {
                  focusAndShowKeyboard();
              }
        }
    }

    /**
     * While the EditText can scroll, the parent is asked not to intercept touches so that drags
     * scroll the text; the request is released on ACTION_UP. Returning false lets the EditText
     * handle the event itself.
     */
    private boolean onEditTextTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_text && canScrollEditText(et_text)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private void showKeyboardDelayed() {
        focusAndShowKeyboard();
    }

    private void showKeyboardOnResume() {
        Handler_Ui.showSoftkeyboard(et_text);
    }

    /**
     * Runs on every global layout pass of the root. Keyboard height is how far the visible frame's
     * bottom has dropped from baseBottom: a first-pass bottom of 2200 and a later bottom of 1400
     * give 800. A pass with an unchanged difference returns early, and one changed pass is
     * swallowed after a toolbar tap. Any other change is stored and sizes the more-function area.
     */
    private void onGlobalLayoutChanged() {
        Rect r = new Rect();
        Window win = getWindow();  // Get the Window
        win.getDecorView().getWindowVisibleDisplayFrame(r);

        // Retrieve real window bottom on the first layout pass
        if (baseBottom == 0) {
            baseBottom = r.bottom;
        }
        int heightDiff = baseBottom - r.bottom;
        Logger.error("tag", "heightdiff=" + heightDiff + "===" + lastHeightDiff + "==" + skipLayoutCheck);

        if (lastHeightDiff == heightDiff) {
            if (lastHeightDiff != heightDiff) {
                lastHeightDiff = heightDiff;
            }
            return;
        }
        //点击底部功能按钮后，忽略一次布局变化
        if (skipLayoutCheck)
        {
            skipLayoutCheck = false;
            return;
        }
        lastHeightDiff = heightDiff;
        keyboardHeight = heightDiff;
        adjustMoreFunHeight(heightDiff);
    }

    /**
     * Characters listed in Constants.InvisibleChars are stripped before measuring, so they neither
     * count toward the limits nor get returned. Checks run in the order maximum, minimum, empty,
     * so with a minimum set, empty text shows the minimum message. The length from countLength is
     * compared with the limits that onCreate doubled.
     */
    private void submitText() {
        text = et_text.getText().toString();
        text = CharFilterUtils.removeChars(text, Constants.InvisibleChars.chars);
        int len = CharFilterUtils.countLength(text);
        if (maxLength > 0 && len > maxLength) {
            ToastUtils.showToast(this, "不能超过最大长度");
            return;
        }
        if (minLength > 0 && len < minLength) {
            ToastUtils.showToast(this, "不能小于最小长度");
            return;
        }
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入内容！");
            return;
        }
        // text and textalignment are always returned. color and fontSize are returned only when
        // picked in this session, and fontFamily whenever it is non-null.
        Intent data = new Intent();
        data.putExtra("text", text);
        data.putExtra("textalignment", alignment);
        if (textColor != 0) {
            data.putExtra("color", ShiqiUtils.colorToHex(textColor));
        }
        if (fontSize != null) {
            data.putExtra("fontSize", fontSize.htmlFontSize);
        }
        if (fontFamilyName != null) {
            data.putExtra("fontFamily", fontFamilyName);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The listener stays registered for the activity's lifetime. It fires on every layout pass of
     * the root, including the passes forced by afterTextChanged.
     */
    private void registerLayoutListener() {
        arl_edit_root.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                onGlobalLayoutChanged());
    }

    /**
     * Sizes the more-function area to the keyboard height, capped by the space between the
     * EditText's bottom edge and screenHeight. Example: a keyboard of 800, with the EditText top
     * at 900 and 400 tall on a screenHeight of 1900, leaves 600, so the area gets 600. In both
     * branches the area ends up GONE; a zero or negative height hides the extra functions.
     */
    private void adjustMoreFunHeight(int keyboardHeight) {
        Log.e("Keyboard Size", "Size2: " + keyboardHeight);
        ebfv_edit.afl_more_fun.setVisibility(View.GONE);
        if (keyboardHeight > 0) {
            // 高度不超过输入框下方到屏幕底部的空间
            if (et_text != null) {
                int[] pos = new int[2];
                et_text.getLocationOnScreen(pos);
                int space = screenHeight - pos[1] - et_text.getHeight();
                if (space < keyboardHeight) {
                    keyboardHeight = keyboardHeight - (keyboardHeight - space);
                }
            }

            AutoLinearLayout.LayoutParams ll = new AutoLinearLayout.LayoutParams(ShiQiAppclication.screenWidth, keyboardHeight);
            ebfv_edit.afl_more_fun.setLayoutParams(ll);
            ll.bottomMargin = 0;
            ebfv_edit.afl_more_fun.setVisibility(View.GONE);
        } else {
            hideMoreFunction();
        }
    }

    /**
     * The focus flags are set before requestFocus because a view that is not focusable ignores the
     * request.
     */
    private void focusAndShowKeyboard() {
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();
        Handler_Ui.showSoftkeyboard(et_text);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_style_text_edit);
        ButterKnife.bind(this);
        screenHeight = ShiQiAppclication.packageCode;
        screenWidth = ShiQiAppclication.screenWidth;

        if (getIntent().hasExtra("text")) {
            text = getIntent().getStringExtra("text");
        }
        if (getIntent().hasExtra("textalignment")) {
            alignment = getIntent().getStringExtra("textalignment");
        }
        // A missing extra gives 0, which disables that limit.
        maxLength = getIntent().getLongExtra("max_len", 0);
        minLength = getIntent().getLongExtra("min_len", 0);
        contentThemeType = getIntent().getStringExtra("content_theme_type");
        // Without a permission extra, all five flags are granted: alignment, color, typeface, font
        // size and multi-line.
        int defaultPerm = Constants.BitMaskFlags.flagBit2048 | Constants.BitMaskFlags.flagBit4096
                | Constants.BitMaskFlags.flagBit8192 | Constants.BitMaskFlags.flagBit262144 | Constants.BitMaskFlags.flagBit1024;
        permission = getIntent().getIntExtra("permission", defaultPerm);
        // Limits are doubled before use, so a max_len of 50 becomes 100 for the counter, the
        // watcher and submitText. The counter starts from the length of the incoming text.
        if (maxLength > 0) {
            maxLength = maxLength * 2;
            tv_input_num.setVisibility(View.VISIBLE);
            tv_input_num.setText(getString(R.string.input_num, TextUtils.isEmpty(text) ? 0 : CharFilterUtils.countLength(text), maxLength));
        }

        if (minLength > 0) {
            minLength = minLength * 2;
        }
        multiLineAllowed = Constants.BitMaskFlags.hasFlag(permission, Constants.BitMaskFlags.flagBit1024);
        if (!multiLineAllowed) {
            // Without flagBit1024, editor actions that carry an Enter key event are reported as
            // handled.
            et_text.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        }
        // Styles are applied before the text is set, and the cursor is then placed at the end of
        // whatever text is present.
        applyIntentStyles();

        if (!StringUtils.isEmpty(text)) {
            et_text.setText(text);
        }
        et_text.setSelection(et_text.getText().toString().length());
        et_text.setGravity(getAlignmentGravity());
        et_text.setOnTouchListener((v, event) -> onEditTextTouch(v, event));
        // The watcher receives the doubled limits and calls back when they are crossed. Each
        // change also refreshes the book lock's operation time and the counter, and forces a
        // relayout that reaches the global layout listener.
        et_text.addTextChangedListener(new LengthLimitWatcher(et_text, maxLength, minLength, new LengthLimitWatcher.LengthLimitListener() {
            @Override
            public void onBelowMinLength() {
                ToastUtils.showToast(BookStyleTextEditActivity.this, "不能小于最小长度");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                BookLockUtils.InstanceHolder.getInstance().updateOpTime();

                if (maxLength > 0) {
                    tv_input_num.setText(getString(R.string.input_num, CharFilterUtils.countLength(editable.toString()), maxLength));
                }

                // 文本变化时强制刷新文本框及根布局
                et_text.requestLayout();
                et_text.invalidate();
                arl_edit_root.requestLayout();
            }

            @Override
            public void onExceedMaxLength() {
                ToastUtils.showToast(BookStyleTextEditActivity.this, "不能超过最大长度");
            }
        }));

        // The layout listener is registered before the delayed keyboard opening, so the keyboard
        // shown 300 ms later is measured by it.
        setupBottomMenu();
        registerLayoutListener();
        // The background image is loaded through Picasso, blurred and scaled to fit the ImageView.
        Picasso.with(this)
                .load(R.drawable.text_edit_bg)
                .transform(new BlurTransformation(this, 20, 4))
                .fit()
                .into(iv_text_edit_bg);
        new Handler().postDelayed(() -> showKeyboardDelayed(), 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on pause and shown again 200 ms after resume, so it follows the
        // activity being in front.
        Handler_Ui.hideSoftKeyboard(et_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(() -> showKeyboardOnResume(), 200);
    }

    /**
     * Save validates the text and may finish with a result. Cancel finishes without calling
     * setResult, so the caller receives RESULT_CANCELED.
     */
    @OnClick({R.id.tv_save, R.id.tv_cancle})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                submitText();
                break;
            case R.id.tv_cancle:
                finish();
                break;
        }
    }
}
