/*
 * Builds its whole view tree in code each time it is shown and puts it in a PopupWindow that fills
 * the window. The tree is a tap-catching mask holding a centred card. Texts, the icon, input and
 * check box options are first stored in fields. They are also pushed straight to the views when
 * those views already exist, so the setters work before or after showing. Button clicks go through
 * onClick, which may dismiss first and then passes the event to every registered listener kind in
 * a fixed order. Many setter and show names are aliases that write the same field or call the same
 * method.
 */
package com.ixrevo.myView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Confirm dialog shown as a full-window popup over the activity: an optional icon, a title, a
 * message, an optional input line or check box, and a confirm and a cancel button.
 * <p>
 * Constructors: (context, title) / (context, title, message) get the buttons "确定" and "取消";
 * (context, title, message, confirmText) has only the confirm button; (context, title, message,
 * confirmText, cancelText[, confirmTextColorRes]) has both. A null or empty text hides its line or
 * button.
 * <p>
 * The confirm button reports to the listener's confirm methods (onConfirm, onPositive,
 * onPositiveClick, onContinue, onSaveAndExit, callback(true)) and, with an input line or a check
 * box shown, to the input/check listeners; the cancel button reports to the cancel methods
 * (onCancel, onNegative, onNegativeClick, onReject, onDoNotRemind, onDiscardAndExit,
 * callback(false)). While {@link #autoDismiss} is true (the default) a button click closes the
 * dialog before the listeners run.
 */
public class ConfirmDialog implements View.OnClickListener {

    /** setMode: the title text is the body of the dialog (normal weight, no heading). */
    public static final int MODE_TITLE_AS_MESSAGE = 0;
    /** setStyle: a tap outside the card closes the dialog without a callback. */
    public static final int STYLE_TOUCH_OUTSIDE_CLOSE = 0;

    /**
     * Null until the first show. A new window is created on each show made while no window is
     * showing.
     */
    public PopupWindow popupWindow;
    public String title;
    public String message;
    /** When false a button click leaves the dialog open; the listener has to dismiss it. */
    public boolean autoDismiss = true;

    private final Context context;
    private String confirmText;
    private String cancelText;
    private int confirmTextColorRes;
    private int iconRes;
    /**
     * The default of 1 matches neither constant. So the title is bold, and a tap outside does
     * nothing unless both buttons are hidden.
     */
    private int mode = 1;
    private int style = 1;

    /**
     * Input and check box options are kept in fields so that views built later by buildView pick
     * them up.
     */
    private boolean editMode;
    private String editInitText = "";
    /**
     * 0 means no length limit.
     */
    private int maxLength;

    private boolean checkVisible;
    private boolean checkChecked;
    private boolean checkEnabled = true;
    private String checkText = "";

    /**
     * There is one slot per listener kind, and each setter replaces its slot. So only the last
     * listener set for a kind is called.
     */
    private ConfirmDialogListener listener;
    private OnConfirmListener onConfirmListener;
    private InputListener inputListener;
    private ConfirmDialogConfirmListener inputConfirmListener;
    private ConfirmDialogTextListener textListener;
    private InvidedDialogSelectIsWithDeleteNote checkListener;
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Views of the current popup, null until buildView first runs. Setters check for null and,
     * before that, only store the value.
     */
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private EditText editText;
    private CheckBox checkBox;
    private TextView confirmButton;
    private TextView cancelButton;

    public ConfirmDialog(Context context, String title) {
        // Uses the default button texts with an empty message, which hides the message line.
        this(context, title, "", "确定", "取消");
    }

    public ConfirmDialog(Context context, String title, String message) {
        this(context, title, message, "确定", "取消");
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText) {
        // The empty cancel text hides the cancel button, leaving only confirm.
        this(context, title, message, confirmText, "");
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText) {
        this(context, title, message, confirmText, cancelText, 0);
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText,
                         int confirmTextColorRes) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        // Nothing is built here. The views are made only when the dialog is shown.
        this.confirmTextColorRes = confirmTextColorRes;
    }

    // ---- listeners ----

    /** Callbacks of the two buttons. Implementors override the names they use. */
    public interface ConfirmDialogListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onPositive() {
        }

        default void onNegative() {
        }

        default void onPositiveClick() {
        }

        default void onNegativeClick() {
        }

        default void onReject() {
        }

        default void onContinue() {
        }

        default void onDoNotRemind() {
        }

        default void onSaveAndExit() {
        }

        default void onDiscardAndExit() {
        }

        /** true for the confirm button, false for the cancel button. */
        default void callback(boolean isConfirm) {
        }
    }

    /** Confirm/cancel callbacks; onConfirm(String) gets the input line's text. */
    public interface OnConfirmListener {
        default void onConfirm() {
        }

        default void onConfirm(String text) {
        }

        default void onCancel() {
        }
    }

    /** Gets the input line's text when the confirm button is clicked. */
    public interface InputListener {
        void onInput(String text);
    }

    /** Gets the input line's text when the confirm button is clicked. */
    public interface ConfirmDialogConfirmListener {
        void call(String message);
    }

    /** Gets the input line's text when the confirm button is clicked. */
    public interface ConfirmDialogTextListener {
        void getText(String txt);
    }

    /** Gets the check box state when the confirm button is clicked. */
    public interface InvidedDialogSelectIsWithDeleteNote {
        void call(boolean withDelNote);
    }

    /**
     * setListener and the seven setters after it all store into the same slot, so whichever was
     * called last wins.
     */
    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setDialogListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setConfirmListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDialogClickListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDialogListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The overload is chosen by argument type. An OnConfirmListener and an InputListener each go
     * into their own slot, separate from the ConfirmDialogListener slot, so all three can be set
     * together.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void setOnConfirmListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Same slot as setOnConfirmListener(InputListener).
     */
    public void setOnInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Called only on confirm, and only while the input line is in use.
     */
    public void setOnInputConfirmListener(ConfirmDialogConfirmListener listener) {
        this.inputConfirmListener = listener;
    }

    public void setTextListener(ConfirmDialogTextListener listener) {
        this.textListener = listener;
    }

    /**
     * setOnCheckConfirmListener and the three setters after it store into the same check box slot.
     */
    public void setOnCheckConfirmListener(InvidedDialogSelectIsWithDeleteNote listener) {
        this.checkListener = listener;
    }

    public void setOnCheckListener(InvidedDialogSelectIsWithDeleteNote listener) {
        this.checkListener = listener;
    }

    public void setOnConfirmWithCheck(InvidedDialogSelectIsWithDeleteNote listener) {
        this.checkListener = listener;
    }

    /** The check box state is reported when the confirm button is clicked. */
    public void setOnCheckChanged(InvidedDialogSelectIsWithDeleteNote listener) {
        this.checkListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        // Applied directly when a window already exists. Otherwise showOver applies it when it
        // creates one.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    // ---- options ----

    /** {@link #MODE_TITLE_AS_MESSAGE} shows the title as the body text. */
    public void setMode(int mode) {
        this.mode = mode;
        // Reapplies the title weight and all texts at once if the views exist. Before showing, it
        // only records the mode.
        applyTexts();
    }

    /** {@link #STYLE_TOUCH_OUTSIDE_CLOSE} lets a tap outside the card close the dialog. */
    public void setStyle(int style) {
        // Read when the mask is tapped, so a change takes effect even while the dialog is showing.
        this.style = style;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
        // Before the first show only the id is stored, and buildView shows the icon when the id is
        // non-zero.
        if (iconView != null) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /** Limits the input line to maxLength characters (0 = no limit). */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (editText != null) {
            applyMaxLength();
        }
    }

    /** Shows the dialog with an input line pre-filled with text (editable = true). */
    public void showEditText(boolean editable, String text) {
        this.editMode = editable;
        this.editInitText = text == null ? "" : text;
        // Shows first so the views exist. If the dialog is already showing, show() returns early
        // and the lines below update the current views. The cursor is put after the last
        // character.
        showDialog();
        if (editText != null) {
            editText.setVisibility(editable ? View.VISIBLE : View.GONE);
            editText.setText(editInitText);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * setEditable, setEditText, setInputMode and showEditDialog are aliases of showEditText, and
     * they show the dialog too.
     */
    public void setEditable(boolean editable, String text) {
        showEditText(editable, text);
    }

    public void setEditText(boolean editable, String text) {
        showEditText(editable, text);
    }

    public void setInputMode(boolean editable, String text) {
        showEditText(editable, text);
    }

    public void showEditDialog(boolean editable, String text) {
        showEditText(editable, text);
    }

    /** Shows the dialog with a check box labelled text, initially checked or not. */
    public void showCheckBox(boolean checked, boolean visible, String text) {
        this.checkChecked = checked;
        this.checkVisible = visible;
        this.checkText = text == null ? "" : text;
        // Shows first, as showEditText does, and then updates the check box of the views that are
        // up.
        showDialog();
        if (checkBox != null) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
            checkBox.setChecked(checked);
            checkBox.setText(checkText);
        }
    }

    /**
     * setCheckOptions, setCheckBox and showWithCheckBox are aliases of showCheckBox, and they show
     * the dialog too.
     */
    public void setCheckOptions(boolean checked, boolean visible, String text) {
        showCheckBox(checked, visible, text);
    }

    public void setCheckBox(boolean checked, boolean visible, String text) {
        showCheckBox(checked, visible, text);
    }

    public void showWithCheckBox(boolean checked, boolean visible, String text) {
        showCheckBox(checked, visible, text);
    }

    public void setCheckBoxEnabled(boolean enabled) {
        // Stored for views built later, and applied to the current check box if there is one.
        this.checkEnabled = enabled;
        if (checkBox != null) {
            checkBox.setEnabled(enabled);
        }
    }

    public void setCheckboxChecked(boolean checked) {
        this.checkChecked = checked;
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    // ---- show / dismiss ----

    public void showDialog() {
        show();
    }

    /** Shows the dialog once over the activity; a second call while it is showing does nothing. */
    public void show() {
        // The context may be a wrapper, so findActivity unwraps it. A missing or finishing
        // activity means nothing is shown.
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shown over the activity's decor view in a focusable window, so the back key closes it.
        // No tag is set.
        showOver(activity.getWindow().getDecorView(), true, null);
    }

    /**
     * Shows the dialog over the window that holds anchor (e.g. a dialog fragment's view, so it
     * appears above that dialog). touchOutsideClose: a tap outside the card closes it;
     * backKeyClose: the back key closes it; tag is set as the tag of the dialog's root view.
     */
    public void showAt(View anchor, boolean touchOutsideClose, boolean backKeyClose, String tag) {
        if (anchor == null) {
            show();
            return;
        }
        if (touchOutsideClose) {
            // This changes the style field for later shows too. Passing false does not undo an
            // earlier setting.
            style = STYLE_TOUCH_OUTSIDE_CLOSE;
        }
        // The root view of anchor's window is the parent, so the popup opens in that window.
        // backKeyClose becomes the window's focusable flag.
        showOver(anchor.getRootView(), backKeyClose, tag);
    }

    private void showOver(final View parent, boolean focusable, String tag) {
        // A show while a window is already showing is ignored, so the current window and views are
        // kept.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A fresh view tree is built each time, so the view fields refer to this popup from now
        // on.
        View root = buildView(activity);
        root.setTag(tag);
        // MATCH_PARENT in both directions makes the mask cover the whole window. Outside touches
        // are turned off because the mask handles taps itself.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        // A null window token means parent is not attached yet. In that case showing is deferred
        // with post.
        if (parent.getWindowToken() != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            // Not attached yet (called from onCreate): show once the window is there.
            final PopupWindow window = popupWindow;
            parent.post(() -> {
                // Skipped if a later show has replaced popupWindow in the meantime, or if the
                // activity is finishing or parent is still detached.
                if (window == popupWindow && !activity.isFinishing() && parent.getWindowToken() != null) {
                    window.showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Any exception from dismiss is swallowed, so closing never throws to the caller.
            try {
                popupWindow.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity with the views of the current popup.
        if (v == confirmButton) {
            // Dismissal comes before the callbacks, so any listener runs after this popup has
            // closed.
            if (autoDismiss) {
                dismiss();
            }
            onConfirmClicked();
        } else if (v == cancelButton) {
            if (autoDismiss) {
                dismiss();
            }
            onCancelClicked();
        }
    }

    private void onConfirmClicked() {
        // The trimmed input text is taken only when the input line is in use. Otherwise text is
        // null, which skips onConfirm(String) and the two text listeners, while InputListener gets
        // "" instead.
        String text = editText != null && editMode ? editText.getText().toString().trim() : null;
        if (listener != null) {
            // Every confirm-named method is called, in this order, and callback(true) comes last.
            // The defaults do nothing, so an implementor sees only the methods it overrides.
            listener.onConfirm();
            listener.onPositive();
            listener.onPositiveClick();
            listener.onContinue();
            listener.onSaveAndExit();
            listener.callback(true);
        }
        if (onConfirmListener != null) {
            // onConfirm() runs first, and onConfirm(String) follows only when there is input text.
            onConfirmListener.onConfirm();
            if (text != null) {
                onConfirmListener.onConfirm(text);
            }
        }
        if (inputListener != null) {
            inputListener.onInput(text == null ? "" : text);
        }
        if (text != null) {
            if (inputConfirmListener != null) {
                inputConfirmListener.call(text);
            }
            if (textListener != null) {
                textListener.getText(text);
            }
        }
        if (checkListener != null) {
            // Reports true only when the check box exists, is visible and is checked, so a hidden
            // box reports false.
            checkListener.call(checkBox != null && checkVisible && checkBox.isChecked());
        }
    }

    private void onCancelClicked() {
        if (listener != null) {
            // The cancel-named methods are called in this order, then callback(false). Cancel
            // never reaches the input or check listeners.
            listener.onCancel();
            listener.onNegative();
            listener.onNegativeClick();
            listener.onReject();
            listener.onDoNotRemind();
            listener.onDiscardAndExit();
            listener.callback(false);
        }
        if (onConfirmListener != null) {
            onConfirmListener.onCancel();
        }
    }

    // ---- view ----

    private View buildView(Activity activity) {
        FrameLayout mask = new FrameLayout(activity);
        mask.setBackgroundColor(0x80000000);
        // A tap on the mask closes the dialog only in STYLE_TOUCH_OUTSIDE_CLOSE, or when both
        // button texts are empty, so a dialog with no buttons can still be closed. No button
        // callback runs in that case.
        mask.setOnClickListener(v -> {
            if (style == STYLE_TOUCH_OUTSIDE_CLOSE || (isEmpty(confirmText) && isEmpty(cancelText))) {
                dismiss();
            }
        });

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // Clickable so that taps on the card stop there and never reach the mask's close handler.
        card.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(activity, 8));
        card.setBackground(bg);
        int pad = dp(activity, 20);
        card.setPadding(pad, pad, pad, dp(activity, 12));
        // The card is four fifths of the screen width, for example 864 px on a 1080 px screen.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(
                activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        mask.addView(card, cardLp);

        iconView = new ImageView(activity);
        // An iconRes of 0 means no icon.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(activity, 40), dp(activity, 40));
        iconLp.bottomMargin = dp(activity, 10);
        card.addView(iconView, iconLp);

        titleView = new TextView(activity);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(activity);
        messageView.setTextColor(0xff666666);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        msgLp.topMargin = dp(activity, 10);
        card.addView(messageView, msgLp);

        editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Visibility, text and length limit come from the stored fields, so options set before
        // showing take effect.
        editText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editText.setText(editInitText);
        applyMaxLength();
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editLp.topMargin = dp(activity, 10);
        card.addView(editText, editLp);

        checkBox = new CheckBox(activity);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        checkBox.setTextColor(0xff666666);
        checkBox.setText(checkText);
        checkBox.setChecked(checkChecked);
        checkBox.setEnabled(checkEnabled);
        checkBox.setVisibility(checkVisible ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams checkLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        checkLp.topMargin = dp(activity, 8);
        card.addView(checkBox, checkLp);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(activity, 44));
        buttonsLp.topMargin = dp(activity, 16);
        card.addView(buttons, buttonsLp);

        // Cancel is added first, so it sits on the left and confirm on the right. With weight 1
        // each, they share the width equally.
        cancelButton = makeButton(activity, 0xff999999);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        confirmButton = makeButton(activity, 0xffff6a4d);
        if (confirmTextColorRes != 0) {
            // The colour resource, read through the activity's resources, replaces the default
            // confirm colour.
            confirmButton.setTextColor(activity.getResources().getColor(confirmTextColorRes));
        }
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Texts are applied last, once every view applyTexts touches has been created.
        applyTexts();
        return mask;
    }

    private TextView makeButton(Activity activity, int color) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setOnClickListener(this);
        return button;
    }

    private void applyTexts() {
        // Before the first show the views do not exist, and buildView calls this again at that
        // point.
        if (titleView == null) {
            return;
        }
        if (mode == MODE_TITLE_AS_MESSAGE) {
            titleView.setTypeface(Typeface.DEFAULT);
        } else {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // A null or blank text hides its line or button instead of showing it empty.
        setTextOrHide(titleView, title);
        setTextOrHide(messageView, message);
        setTextOrHide(confirmButton, confirmText);
        setTextOrHide(cancelButton, cancelText);
    }

    private void applyMaxLength() {
        if (maxLength > 0) {
            // Replaces any filters on the field. For example, 20 stops input after 20 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            // An empty array removes an earlier limit.
            editText.setFilters(new InputFilter[0]);
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        if (isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isEmpty(String s) {
        // A string of only whitespace counts as empty, so " " hides its view.
        return s == null || TextUtils.isEmpty(s.trim());
    }

    private static int dp(Context context, float dp) {
        // Rounded to the nearest pixel. 8 dp at density 2.75 is 22 px, and 20 dp at density 1.5 is
        // 30 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static Activity findActivity(Context context) {
        // Walks down the wrapper chain to the first Activity. A context that is not a
        // ContextWrapper, or a chain with no Activity in it, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
