/*
 * A dialog whose content and wiring depend on the layout set in DialogBuilder: an alert with a
 * checkbox and cancel and ignore buttons, an upload progress panel, or a confirmation that only
 * dismisses. The constructor copies the builder's values, and onCreate inflates layoutRes and
 * looks up only that layout's views. The progress fields are therefore filled only for
 * dialog_upload_progress, and only once onCreate has run. The caller sets the total with
 * setTotalCount, advances with incrementProgress or setProgress, and switches between the progress
 * and failure panels with startProgress and showFailure. Button clicks go to the
 * UploadDialogListener when one is set.
 */
package cn.finalteam.galleryfinal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.landenix.framework.app.Ioc;

import java.util.Random;

public class UploadProgressDialog extends Dialog {
    LinearLayout progressLayout;
    LinearLayout failLayout;
    AppCompatTextView cancelButton;
    LinearLayout continueLayout;
    ImageView gifImage;
    private View rootView;
    @LayoutRes
    private int layoutRes;
    private WindowManager.LayoutParams windowParams;
    private float widthRatio;
    private boolean cancelable;
    private int taskId;
    private int unusedLayout;
    private View detailView;
    private ProgressBar progressBar;
    private AppCompatTextView promptText;
    private AppCompatTextView uploadText;
    private long maxProgress;
    private String title;
    private CheckBox alertCheckBox;
    private Dialog selfDialog;
    private UploadDialogListener callback;

    /**
     * Chooses which panels updateVisibility shows; onStart sets it back to true each time the
     * dialog starts.
     */
    boolean uploading = true;

    public UploadProgressDialog(@NonNull DialogBuilder builder, int themeResId) {
        super(builder.context, themeResId);
        applyBuilder(builder);
    }

    /**
     * Progress layout and cancel button show while uploading, failure and continue layouts
     * otherwise; it uses views found only for the upload layout.
     */
    private void updateVisibility() {
        progressLayout.setVisibility(uploading ? View.VISIBLE : View.GONE);
        failLayout.setVisibility(uploading ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(uploading ? View.VISIBLE : View.GONE);
        continueLayout.setVisibility(uploading ? View.GONE : View.VISIBLE);
    }

    public int getMaxProgress() {
        return (int) maxProgress;
    }

    public int getTaskId() {
        return taskId;
    }

    public View getDetailView() {
        return detailView;
    }

    /**
     * Runs in the constructor before onCreate, which reads layoutRes, cancelable and title from
     * these fields.
     */
    protected void applyBuilder(DialogBuilder builder) {
        rootView = findViewById(android.R.id.content);
        layoutRes = builder.layoutRes;
        widthRatio = builder.widthRatio;
        windowParams = builder.windowParams;
        cancelable = builder.cancelable;
        title = builder.title;

    }

    /**
     * totalCount and completedCount drive the percentage in incrementProgress. isComplete is true
     * when they match, including both being 0 before setTotalCount.
     */
    private int totalCount;
    private int completedCount = 0;
    public boolean isComplete(){
        return completedCount==totalCount;
    }
    /**
     * Clears the bar and the completed count but keeps totalCount.
     */
    public void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setMax(0);
        completedCount = 0;
    }
    public void setCallback(UploadDialogListener callback) {
            this.callback = callback;
        }
    /**
     * Writes to promptText and gifImage, so it must follow onCreate with the upload layout.
     */
    public void setTotalCount(int total) {
        totalCount = total;
        promptText.setText("稍等片刻！美照排版加工中... " + "0%");
        // Loaded with the application context, so the load is not bound to this dialog's
        // lifecycle; onStop clears it.
        Glide.with(Ioc.getIoc().getApplication()).load(R.drawable.upload_picture_gif).asGif().into(gifImage);
    }

    /**
     * Sets both the bar's maximum and the divisor that setProgress uses, then shows the progress
     * panel.
     */
    public void startProgress(long maxProgress) {
            uploading = true;
            this.maxProgress = maxProgress;
            progressBar.setMax((int) maxProgress);
            updateVisibility();

        }

    /**
     * 生成随机任务编号
     */
    public void generateTaskId() {
        // A value from 0 to 99999; two dialogs can draw the same id.
        taskId = new Random().nextInt(100000);
    }
    public void incrementProgress() {
        if (promptText != null) {
            // Example: with totalCount 8, the third call computes 3 / 8 = 0.375 and shows 37%.
            // Nothing happens before onCreate has found promptText.
            completedCount++;
            promptText.setText("稍等片刻！美照排版加工中... " + (int) (((float) (completedCount * 1.0 / totalCount)) * 100) + "%");
            gifImage.setImageResource(R.drawable.upload_picture_gif);
        }
    }
    /**
     * Shows the failure panel, where failLayout cancels and the phone choices close the dialog or
     * continue.
     */
    public void showFailure() {
            uploading = false;
            updateVisibility();
        }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // Kept so the anonymous click listeners can cancel this dialog.
        selfDialog = this;
        setCancelable(cancelable);
        // Each branch looks up views that exist only in its own layout, so the fields used by the
        // other branches stay null.
        if (layoutRes == R.layout.dialog_alert_log_photo_pixel) {
            AppCompatTextView alertTitle = findViewById(R.id.title_desc);
            alertTitle.setText(title);
            alertCheckBox = findViewById(R.id.radio_alert);
            alertCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i("View状态", alertCheckBox.isChecked() + ":checkBox");
                }
            });
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfDialog != null) {
                        // The cancel is requested before the listener is told.
                        selfDialog.cancel();
                    }
                    if (callback != null) {
                        callback.onCancelClicked();
                    }
                }
            });
            findViewById(R.id.ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfDialog != null) {
                        selfDialog.cancel();
                    }
                    if (callback != null) {
                        callback.onContinueClicked();
                    }
                }
            });
        } else if (layoutRes == R.layout.dialog_upload_progress) {
            progressBar = findViewById(R.id.progress_upload);
            uploadText = findViewById(R.id.text_upload);
            gifImage = findViewById(R.id.gf_upload);
            promptText = findViewById(R.id.tv_upload_prompt);
            cancelButton = findViewById(R.id.cancel_upload);
            progressLayout = findViewById(R.id.ll_progress);
            failLayout = findViewById(R.id.ll_fail);
            continueLayout = findViewById(R.id.ll_continue);
            TextView noPhoneText = findViewById(R.id.tv_noPhone);
            TextView yesPhoneText = findViewById(R.id.tv_yesPhone);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfDialog != null) {
                        selfDialog.cancel();
                    }
                    if (callback != null) {
                        callback.onCancelUploadClicked();
                    }
                }
            });
            // Tapping the failure area acts like the cancel button.
            failLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfDialog != null) {
                        selfDialog.cancel();
                    }
                    if (callback != null) {
                        callback.onCancelUploadClicked();
                    }
                }
            });
            // The no-phone choice only closes the dialog; the yes-phone choice below only tells
            // the listener and leaves the dialog open.
            noPhoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfDialog != null) {
                        selfDialog.cancel();
                    }
                }
            });
            yesPhoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onContinueClicked();
                    }
                }
            });

        } else if (layoutRes == R.layout.dialog_alert_sure) {
            // Confirmation-only layout; dismiss, unlike cancel, does not fire an OnCancelListener.
            findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, but the panels change only at the next updateVisibility call.
        UploadProgressDialog.this.uploading = true;
        // Restarts the GIF only when the upload layout is in use and setTotalCount has run,
        // pairing with the clear in onStop.
        if (gifImage != null && totalCount > 0) {
            Glide.with(Ioc.getIoc().getApplication()).load(R.drawable.upload_picture_gif).asGif().into(gifImage);
        }

    }

    @Override
    protected void onStop() {
        if (gifImage != null) {
            // Cancels the GIF load on this view and frees its resources.
            Glide.clear(gifImage);
        }
        super.onStop();
    }

    /**
     * 设置进度
     */
    public void setProgress(long progress) {
        // Example: progress 30 of maxProgress 120 shows 25%. With maxProgress 0 the division gives
        // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        if(promptText!=null) {
            promptText.setText("稍等片刻！美照排版加工中... " + (int) ((progress * 1.0 / maxProgress) * 100) + "%");
            gifImage.setImageResource(R.drawable.upload_picture_gif);
        }
    }

    /**
     * Replaces the percentage text with any message; ignored before onCreate.
     */
    public void setMessage(String message) {
        if(promptText!=null) {
            promptText.setText(message);
            gifImage.setImageResource(R.drawable.upload_picture_gif);
        }
    }

    /**
     * Collects settings for the dialog. Defaults are dialog_result, not cancelable, and widthRatio
     * -1; only layoutRes and title have setters.
     */
    public static class DialogBuilder {
        @LayoutRes
        private int layoutRes = R.layout.dialog_result;
        private Context context;
        private String title;
        private WindowManager.LayoutParams windowParams;
        private float widthRatio = -1;
        private boolean cancelable = false;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public UploadProgressDialog create() {

            // Always uses the result_dialog style.
            return new UploadProgressDialog(this, R.style.result_dialog);
        }

        public DialogBuilder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Gets button clicks: continue from ignore or yes-phone, cancel from the alert's cancel
     * button, and cancel upload from the upload cancel button or the failure area.
     */
    public interface UploadDialogListener {
        void onContinueClicked();

        void onCancelClicked();

        void onCancelUploadClicked();
    }
}
