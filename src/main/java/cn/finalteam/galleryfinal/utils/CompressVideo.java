/*
 * Compresses the video of one MediaItem on a background thread while a progress dialog is shown.
 * The constructor builds the dialog and attaches the caller's callback. onPreExecute shows the
 * dialog, doInBackground drives the compressor and posts progress text back to the UI thread, and
 * onPostExecute hands the same item to the result listener and then closes the dialog. The
 * listener is read only in onPostExecute, so it must be set before the task finishes.
 */
package cn.finalteam.galleryfinal.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.finalteam.galleryfinal.R;
import cn.finalteam.galleryfinal.UploadProgressDialog;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.iceteck.silicompressorr.a_2;
import com.iceteck.silicompressorr.videocompression.MediaController;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.SdCardUtils;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CompressVideo extends AsyncTask<MediaItem, String, MediaItem> {
    Activity activity;
    private UploadProgressDialog progressDialog;
    OnCompressResultListener onResultListner;
    UploadProgressDialog.UploadDialogListener clickInterface;

    public interface OnCompressResultListener {
        void onCompressed(MediaItem compressVideo);
    }

    public CompressVideo(Activity activity, UploadProgressDialog.UploadDialogListener clickInterface) {
        this.activity = activity;
        // The dialog is built from the dialog_upload_progress layout with the activity as its
        // context.
        progressDialog = new UploadProgressDialog.DialogBuilder(activity).setLayoutRes(R.layout.dialog_upload_progress).create();
        progressDialog.setCallback(clickInterface);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.show();
        }

    }

    public void setOnCompressResultListner(OnCompressResultListener onResultListner) {
        this.onResultListner = onResultListner;

    }

    @Override
    protected MediaItem doInBackground(MediaItem... mediaItems) {
        // Only the first item is processed. Extra items are ignored, and calling execute with no
        // items throws ArrayIndexOutOfBoundsException.
        MediaItem mediaItem = mediaItems[0];
        try {
            a_2 compressor = a_2.d(activity);
            MediaController.b_2 listener = new MediaController.b_2() {
                @Override
                public void a(float per) {
                    // This task's work runs off the main thread, so the dialog update is posted
                    // through runOnUiThread.
                    activity.runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    if (progressDialog != null) {
                                        // Two decimals are kept: a value of 37.5 shows as 37.50
                                        // followed by a percent sign.
                                        DecimalFormat format = new DecimalFormat("0.00");

                                        progressDialog.setMessage("视频压缩中...  " + format.format(per) + "%");
                                    }
                                }
                            }
                    );
                }
            };
            compressor.c(listener);
            try {
                // The output folder comes from the app's SD card video path helper.
                String saveVideoPath = SdCardUtils.getVideoPath(Ioc.getIoc().getApplication());
//                sb 存的是压缩的视频路径
                String sb = compressor.a(mediaItem.getPath(), saveVideoPath);

                // The returned string is stored in thumbnail, not compressedPath, so readers of
                // the result must look there.
                mediaItem.setThumbnail(sb);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // This line is reached after success or after a caught exception; on failure thumbnail
        // keeps its earlier value and onCompressed still receives the item.
        return mediaItem;
    }

    @Override
    protected void onPostExecute(MediaItem mediaItem) {
        super.onPostExecute(mediaItem);
        //压缩完成
        List<MediaItem> mediaItemList = new ArrayList<>();
        mediaItemList.add(mediaItem);
        if (onResultListner != null) {
            // The listener runs before the dialog is dismissed, so the dialog is still showing
            // while it runs.
            onResultListner.onCompressed(mediaItem);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
