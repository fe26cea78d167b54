/*
 * Lets the user pick audio for a caller, either as checked songs from a music list or as recorded
 * or locally picked audio, and returns it as media items. The isAddMode flag decides both which
 * fragment fills the container and which fragment clickRight reads songs from; tab clicks and the
 * "no_music" extra change it. On save, every song without an http URL is hashed, sometimes copied,
 * stored through ArticleDataModel and queued with MediaUploader, and every song that is not
 * skipped becomes a MediaItem passed to the static selectListener. The caller must set the
 * listener through setSelectListener before this screen saves, and onDestroy clears it. A missing
 * storage permission sends the user to PermissionActivity, and a grant returned in
 * onActivityResult retries the local pick.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.FileDigestUtil;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaUploader;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.Song;
import com.ixrevo.fragment.MusicListFragment;
import com.ixrevo.fragment.MusicReorderFragment;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.permission.EasyPermissions;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MusicSelectActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks {
    MusicListFragment musicListFragment;
    @BindView(R.id.btn_addMusic)
    TextView btn_addMusic;
    @BindView(R.id.btn_recorderAudio)
    TextView btn_recorderAudio;
    @BindView(R.id.lfl_constain)
    AutoFrameLayout lfl_constain;
    @BindView(R.id.all_commitbtn)
    AutoLinearLayout all_commitbtn;

    MusicReorderFragment musicReorderFragment;
    /**
     * True shows musicListFragment and reads its checked songs; false shows musicReorderFragment
     * and reads its songs.
     */
    boolean isAddMode = true;

    /**
     * Static, so it is shared by every instance and outlives the activity until onDestroy nulls
     * it.
     */
    public static GalleryFinal.OnHanlderResultCallback selectListener;

    /**
     * Gives the active tab the title color and the other tab the content color, then swaps the
     * matching fragment into lfl_constain; commitAllowingStateLoss lets the swap run even after
     * state is saved, but the swap may then be lost on restore.
     */
    private void showSelectedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (isAddMode) {
            btn_addMusic.setTextColor(getResources().getColor(cn.udesk.R.color.title));
            btn_recorderAudio.setTextColor(getResources().getColor(cn.udesk.R.color.content));
            transaction.replace(R.id.lfl_constain, musicListFragment);
        } else {
            btn_recorderAudio.setTextColor(getResources().getColor(cn.udesk.R.color.title));
            btn_addMusic.setTextColor(getResources().getColor(cn.udesk.R.color.content));
            transaction.replace(R.id.lfl_constain, musicReorderFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void setSelectListener(GalleryFinal.OnHanlderResultCallback listener) {
        selectListener = listener;
    }

    /**
     * Read from the "audio_duration" extra (0 when absent) and handed only to
     * musicReorderFragment.
     */
    long audioDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_music_select);
        ButterKnife.bind(this);
        // When "no_music" is true the screen opens in recording mode and shows an extra right-hand
        // button that picks a local audio file through clickRight1.
        boolean flag = getIntent().getBooleanExtra("no_music", false);
        tv_left_2.setText("取消");
        if (flag) {
            isAddMode = false;
            setCenterText("录制音频");
            all_commitbtn.setVisibility(View.GONE);
            tv_right1.setText("选择音频");
            tv_right1.setVisibility(View.VISIBLE);
        } else {
            isAddMode = true;
            setCenterText("添加音乐");
            all_commitbtn.setVisibility(View.GONE);
        }
        setRightText("保存");
        audioDuration = getIntent().getLongExtra("audio_duration", 0);
        tv_right.setPadding(10, 10, 10, 10);
        musicUrl = getIntent().getStringExtra("musicUrl");
        boolean isSingle = getIntent().getBooleanExtra("isSingle", false);
        // Both fragments are built once here and reused by every tab switch, so their state
        // survives toggling.
        musicListFragment = MusicListFragment.newInstance(musicUrl, isSingle);
        musicReorderFragment = MusicReorderFragment.newInstance(audioDuration, "");

        if (isSingle)//不显示下边底栏
            all_commitbtn.setVisibility(View.GONE);
        showSelectedFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps a callback set for one launch from being reused by a
        // later one.
        if (selectListener != null) {
            selectListener = null;
        }
    }

    String musicUrl;

    /**
     * clickRight always overwrites this from the current fragment, so a list given through
     * setSongs is replaced before it is read.
     */
    List<Song> songs;
    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * Builds one MediaItem per usable song, registers and uploads local files, hands the list to
     * selectListener and closes; it stays open with a toast if nothing usable remains.
     */
    @Override
    protected void clickRight() {
        super.clickRight();
        List<MediaItem> mediaItems = new ArrayList<>();

        if (isAddMode) {
            Logger.writeLogFile(this, "audio.txt", "音频类型:在线音乐");
            songs = musicListFragment.getCheckedSongs();
        } else {
            Logger.writeLogFile(this, "audio.txt", "音频类型:录制");
            songs = musicReorderFragment.getSongs();
        }

        // Only null is rejected here; an empty list falls through to the mediaItems size check
        // below.
        if (songs == null) {
            ToastUtils.showToast(this, "您没选择音频！");
            return;
        }
        Logger.writeLogFile(this, "audio.txt", "音频数量" + songs.size());
        MediaItem mediaItem;
        for (Song song : songs) {
            String url = song.online_url;
            if (!url.startsWith("http")) {
                MediaRecord record = null;
                String fileMd5 = "";
                // If hashing or copying throws, the error is printed and this song is skipped
                // without being saved or uploaded.
                try {
                    // The Base64 MD5 of the file content is the lookup key below, so picking the
                    // same file again reuses its stored record.
                    fileMd5 = FileDigestUtil.fileMd5Base64(song.online_url);
                    // A path with special characters is copied to a file named "copy" plus the MD5
                    // of the path plus the original extension; the copy becomes the upload and
                    // returned path, while localPath keeps the original.
                    if (HtmlUtils.hasSpecialChars(song.online_url)) {
                        String copyPath = SdCardUtils.getImgPath(this, "copy" + MD5.encode(song.online_url) + "." + ShiqiUtils.getExtensionWithoutDot(song.online_url));
                        FileUtils.copyFile(song.online_url, copyPath);
                        url = copyPath;
                    }

                } catch (IOException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "音频文件读取失败！");
                    continue;
                }
                // Runs only when hashing succeeded; a null result means this content has no stored
                // record yet.
                record = new ArticleDataModel(this).getMediaByMd5(fileMd5);

                // A fresh temp path is made for each song but is used only for a new record or for
                // a stored one whose tempShowPath is empty.
                String path = ShiqiUtils.createAudioTempShowPath();
                if (record == null) {
                    record = new MediaRecord();
                    record.tempShowPath = path;
                    record.unique_id = UUID.randomUUID().toString();
                    // Milliseconds times 1000 stored as text, so 1500 ms becomes "1500000".
                    record.ctime = System.currentTimeMillis() * 1000 + "";
                    record.interval = song.interval;
                    record.singer = "";
                    record.songName = song.name;
                }
                // Both new and reused records are marked type "3", matching the media type set on
                // the MediaItem below.
                record.type = 3 + "";
                if (StringUtils.isEmpty(record.tempShowPath)) {
                    record.tempShowPath = path;
                }
                record.fileMd5 = fileMd5;
                record.localPath = song.online_url;
                record.uploadPath = url;
                new ArticleDataModel(this).saveMedia(record);
                // The uploader is obtained with the application context, so the queued upload is
                // not tied to this activity.
                MediaUploader.getInstance(Ioc.getIoc().getApplication()).upload(record);
            }

            mediaItem = new MediaItem();
            mediaItem.setMediaType(3);
            // url is the original http URL, the local path, or the copy path when one was made.
            mediaItem.setPath(url);
            mediaItem.setAlbum(song.album);
            mediaItem.setInterval(song.interval);
            mediaItem.setTitle(song.name);
            mediaItem.setArtist(song.singer);
            mediaItem.setThumbnail(song.image);
            mediaItems.add(mediaItem);
        }

        // Reached when the list was empty or every local song failed to read.
        if (mediaItems.size() == 0) {
            ToastUtils.showToast(this, "您没选择音频！");
            return;
        }
        Logger.writeLogFile(this, "audio.txt", "回调成功");

        if (selectListener != null) {
            // -1 is passed as the request code argument; finish runs whether or not a listener is
            // set.
            selectListener.onHanlderSuccess(-1, mediaItems);
        }
        finish();
    }


    @Override
    protected void clickRight1() {
        super.clickRight1();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both storage permissions the pick is deferred to PermissionActivity under
        // request code 3035, and onActivityResult resumes it.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.putExtra(PermissionActivity.requestCodeKey, 3035);
            startActivityForResult(intent, 3035);
            return;
        }
        if (musicReorderFragment != null) {
            musicReorderFragment.pickLocalAudio();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to musicReorderFragment first, so results of its own pickers
        // reach it.
        if (musicReorderFragment != null) {
            musicReorderFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The pick is retried only for request 3035 with RESULT_OK and an "isGranted" extra of 1;
        // a missing extra reads as 0 and does nothing.
        if (resultCode == RESULT_OK && requestCode == 3035) {
            if (data != null) {
                int isGranted = data.getIntExtra("isGranted", 0);
                if (isGranted == 1) {
                    if (musicReorderFragment != null) {
                        musicReorderFragment.pickLocalAudio();
                    }
                }
            }
            return;
        }
    }


    @OnClick({R.id.btn_addMusic, R.id.btn_recorderAudio})
    public void onClick(View view) {
        // Switches mode and redraws both tabs and the container.
        if (view.getId() == R.id.btn_addMusic) {
            isAddMode = true;
            showSelectedFragment();
        } else if (view.getId() == R.id.btn_recorderAudio) {
            isAddMode = false;
            showSelectedFragment();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            // Only request code 10003 retries the local pick; other codes are ignored.
            case 10003:
                if (musicReorderFragment != null) {
                    musicReorderFragment.pickLocalAudio();
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode ,permissions, grantResults ,this);
    }
}
