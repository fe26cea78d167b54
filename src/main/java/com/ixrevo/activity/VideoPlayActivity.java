/*
 * Plays a video from the Intent extra "url", which holds either a local file path or an http
 * address. onCreate checks the source first. A missing url, or a local file that is absent or
 * empty, ends the activity with a toast. A network address needs a connection, and when the Wi-Fi
 * setting is on and the device is off Wi-Fi, a confirmation dialog decides whether playback
 * starts. startPlayback shows a loading dialog that the info or error listener closes, and
 * onDestroy closes it too.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.MyVideoView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;

public class VideoPlayActivity extends BaseAppCompatActivity {

    MyVideoView videoView;//视频播放控件
    AutoRelativeLayout controlsLayout;
    String videoUrl;//视频播放链接
    /**
     * Toggles the controls overlay on each touch; returning false leaves the event unconsumed, so
     * the video view still handles it.
     */
    private boolean toggleControls(View v, MotionEvent event) {
        controlsLayout.setVisibility(controlsLayout.isShown() ? View.INVISIBLE : View.VISIBLE);
        return false;
    }

    /**
     * A positive answer starts playback and a negative one closes the activity. If the dialog
     * fails to show, the failure is only logged and playback does not start.
     */
    private void showWifiWarning() {
        final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "当前处于非WIFI环境，是否继续播放！", "是", "否");
        dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositive() {
                dialog.dismissDialog();
                startPlayback();
            }

            @Override
            public void onNegative() {
                dialog.dismissDialog();
                VideoPlayActivity.this.finish();
            }
        });

        try {
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final MediaPlayer.OnInfoListener infoListener = (mp, what, extra) -> {
        switch (what) {
            // Buffering start and end are reported as handled and change nothing on screen.
            case MediaPlayer
                    .MEDIA_INFO_BUFFERING_START:
            case MediaPlayer
                    .MEDIA_INFO_BUFFERING_END:
                return true;
            case MediaPlayer
                    .MEDIA_INFO_VIDEO_RENDERING_START:
                DialogUtils.dismissLoadingDialog();
                return true;
        }
        return false;
    };

    private void startPlayback() {
        // The loading dialog stays up until the first frame renders (see infoListener) or playback fails.
        DialogUtils.showLoading(this, "");
        videoView.setOnInfoListener(infoListener);
        // A playback error closes the loading dialog; returning false means this listener does not
        // claim the error.
        videoView.setOnErrorListener((mp, what, extra) -> {
            DialogUtils.dismissLoadingDialog();
            return false;
        });
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // With an empty url the controller is still attached, but nothing plays.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
            videoView.requestFocus();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        videoUrl = getIntent().getStringExtra("url");
        videoView = findViewById(R.id.videoView);
        controlsLayout = findViewById(R.id.arl_to);
        // finish() does not end onCreate, so an empty url returns here.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast(this, "文件不存在！");
            finish();
            return;
        }

        videoView.setOnTouchListener((v, event) -> toggleControls(v, event));
        // Anything not starting with "http" is treated as a local path, so "https" addresses also
        // take the network branch.
        if (!TextUtils.isEmpty(videoUrl) && !videoUrl.startsWith("http")) {
            // The file must exist and have non-zero length; a zero-byte file counts as missing.
            if (!(new File(videoUrl).exists() && new File(videoUrl).length() != 0)) {
                ToastUtils.showToast(this, "文件不存在！");
                finish();
            } else startPlayback();
        } else {
            // Both network checks must pass before a remote video is tried.
            boolean networkAvailable = NetWorkUtils.isNetWork(this) && NetworkUtils.isNetworkAvailable(this);
            if (!networkAvailable) {
                ToastUtils.showToast(this, "网络异常！");
                finish();
                return;
            }


            // The "iswifihandle" preference defaults to true; when it is off, remote videos play
            // on any network.
            if ((boolean) SpUtils.getValue(VideoPlayActivity.this, "iswifihandle", true)) {
                // Off Wi-Fi, the warning dialog appears after a 2000 ms delay.
                if (!NetworkUtils.isWifi(this))
                    new Handler().postDelayed(() -> showWifiWarning(), 2000);
                else
                    startPlayback();
            } else {
                startPlayback();
            }
        }
        findViewById(R.id.tvc_back).setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here stops a loading dialog from outliving the activity when it
        // closes before the first frame.
        DialogUtils.dismissLoadingDialog();
        super.onDestroy();
    }
}
