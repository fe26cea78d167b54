/*
 * Records an MP3 clip while the record button is held, or takes an existing audio file from a
 * picker, and keeps the result as a single Song that callers read through getSongs. Releasing the
 * button, or RecorderView's onFinished callback, stops the take. A worker thread then releases the
 * recorder, and the UI thread shows a dialog for naming the file. A second worker thread applies
 * the name, posts onRecordFinished to build the Song and asks the media scanner to index the file.
 * Picked files that are not MPEG audio are first converted to .mp3 with FFmpeg, and
 * ConversionSubscriber passes the output on to selectAudioFile.
 */
package com.ixrevo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.utils.Mp3Recorder;

import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.AudioRecordChecker;
import com.ixrevo.Utils.StorageUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.activity.MusicSelectActivity;
import com.ixrevo.activity.PermissionActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Song;
import com.ixrevo.myView.RecorderView;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.permission.EasyPermissions;
import com.zihao.city.b_2;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import me.rosuh.filepicker.config.d;

import org.jetbrains.annotations.NotNull;

/**
 * 音频录制
 */
public class MusicReorderFragment extends Fragment {

  /**
   * Filled in by ButterKnife.bind in onCreateView, so these fields are null before the view is
   * created.
   */
  @BindView(R.id.recorderView)
  RecorderView recorderView;
  @BindView(R.id.acb_recoder)
  ImageButton acb_recoder;
  @BindView(R.id.acb_local)
  TextViewClick acb_local;
  @BindView(R.id.tv_time)
  TextView tv_time;
  @BindView(R.id.acb_reset)
  TextViewClick acb_reset;
  /**
   * Bundle keys written by newInstance; onCreate reads the length limit back under
   * ARG_MAX_SECONDS.
   */
  private static final String ARG_MAX_SECONDS = "param1";
  private static final String ARG_PARAM2 = "param2";

  /**
   * The requested limit in seconds. Zero or a negative value leaves maxDurationMs at its 30 s
   * default.
   */
  private long maxSeconds;
  long maxDurationMs = 30 * 1000;


  //录音
  String recordPath;
  /**
   * Wall-clock stamps taken on press and on release (or when RecorderView finishes). Their
   * difference gives the whole seconds checked in onRecordFinished.
   */
  long recordStartTime;
  long recordEndTime;
  /**
   * The current recorder. releaseRecorder stops it and reports the result of finish().
   */
  Mp3Recorder recorder;
  boolean isRecording = false;
  /**
   * Replaced by a new one-song list on each successful recording or pick, so only the latest take
   * is kept.
   */
  ArrayList<Song> songs;
  ConversionSubscriber convertSubscriber;


  /**
   * The recorder's volume callback is posted to the UI thread before RecorderView is touched, and
   * it is dropped once the fragment has no activity.
   */
  private void postVolumeUpdate(long volume) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(() -> updateVolume(volume));
    }
  }

  /**
   * Runs on the worker thread started in stopRecording. The recorder is released before the dialog
   * is posted to the UI thread; a recording that failed gets a toast instead of the dialog.
   */
  private void showRenameDialogOnUi(String rawFileName, int seconds) {
    // Clears any target name left from an earlier rename before this take is named.
    pendingPath = "";
    boolean recorded = releaseRecorder();
    // The UI step is skipped when the activity is gone or already destroyed.
    if (getActivity() != null && !getActivity().isDestroyed()) {
      getActivity().runOnUiThread(() -> {
        if (recorded) {
          showRenameDialog(rawFileName, seconds);
        } else {
          DialogUtils.dismissLoadingDialog();
          ToastUtils.showToast(getActivity(), "录制失败，请重新录制！");
        }
      });
    }
  }

  public MusicReorderFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param maxSeconds Maximum length in seconds.
   * @param param2 Parameter 2.
   * @return A new instance of fragment MusicReorderFragment.
   */
  public static MusicReorderFragment newInstance(long maxSeconds, String param2) {
    MusicReorderFragment fragment = new MusicReorderFragment();
    Bundle args = new Bundle();
    args.putLong(ARG_MAX_SECONDS, maxSeconds);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, maxSeconds stays 0, which keeps the 30 s default.
    if (getArguments() != null) {
      maxSeconds = getArguments().getLong(ARG_MAX_SECONDS);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View inflate = inflater.inflate(R.layout.fragment_music_reorder, container, false);
    ButterKnife.bind(this, inflate);
    com.zhy.autolayout.d.b_2.a(inflate);
    // For example, maxSeconds 45 gives 45000 ms. The limit is handed to the view before any
    // recording can start.
    if (maxSeconds > 0) maxDurationMs = maxSeconds * 1000;
    recorderView.setMaxTime(maxDurationMs);
    recorderView.setProgressUpdateListener(new RecorderView.ProgressListener() {
      @SuppressLint("SimpleDateFormat")
      private void showTime(long f) {
        // Formats elapsed milliseconds as minutes and seconds. With UTC the Date is read as a
        // plain duration, so 75000 ms shows as 01:15 in any zone. An hour or more wraps: 3,660,000
        // ms shows as 01:00.
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        tv_time.setText(df.format(new Date(f)));
      }

      @Override
      public void onProgress(long f) {


        // Progress can arrive after the fragment detaches, so the label is updated only while an
        // activity exists.
        if (getActivity() != null) {
          getActivity().runOnUiThread(() -> showTime(f));
        }

      }

      @Override
      public void onFinished() {
        // When the view reports that it has finished, the take is stopped just as a button release
        // would stop it.
        recordEndTime = System.currentTimeMillis();
        stopRecording();
      }
    });
    acb_recoder.setOnTouchListener((v, event) -> {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Recording starts only when RECORD_AUDIO is granted and AudioRecordChecker.canRecord
          // also passes.
          if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && AudioRecordChecker.canRecord(getContext())) {
            recordStartTime = System.currentTimeMillis();
            //按下开始录音
            startRecording();
          } else {
            //没权限，请求
            Intent intent = new Intent(getContext(), PermissionActivity.class);
            // Request code 3037 goes both into the extra and to startActivityForResult, so
            // PermissionActivity's result comes back under that code.
            intent.putExtra(PermissionActivity.requestCodeKey, 3037);
            startActivityForResult(intent, 3037);
            // Returning false on ACTION_DOWN leaves the gesture unconsumed. Android then does not
            // deliver the matching ACTION_UP, so no stop is attempted for a take that never
            // started.
            return false;
          }
          break;
        case MotionEvent.ACTION_UP:
          if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED || AudioRecordChecker.canRecord(getContext())) {
            // The release stamp feeds the duration that stopRecording computes.
            recordEndTime = System.currentTimeMillis();
            //松开停止录音
            stopRecording();
          }

          break;
      }
      // Consuming the other events keeps the rest of the gesture routed to this listener until
      // release.
      return true;
    });
    return inflate;
  }


  public void pickLocalAudio() {
    openAudioPicker();
  }


  private void convertAudio(String inputPath, String outputPath) {
    // A minimal FFmpeg call with one input and one output. FFmpeg picks the output format from the
    // .mp3 extension.
    String[] command = new String[]{
        "ffmpeg",
        "-y",                    // Overwrite output files
        "-i",
        inputPath,
        outputPath
    };
    // The subscriber carries both paths so that its callbacks can report on the input and select
    // the output.
    convertSubscriber = new ConversionSubscriber(inputPath, outputPath);
    DialogUtils.showLoading(getActivity(), "转换格式中...");
    RxFFmpegInvoke.getInstance()
        .runCommandRxJava(command).subscribe(convertSubscriber);
  }

  /**
   * Receives the outcome of the FFmpeg run. onFinish, onCancel and onError each dismiss the
   * loading dialog opened in convertAudio.
   */
  public class ConversionSubscriber extends RxFFmpegSubscriber {
    String outputPath;
    String inputPath;

    public ConversionSubscriber(String inputPath, String outputPath) {
      this.outputPath = outputPath;
      this.inputPath = inputPath;
    }

    @Override
    public void onFinish() {
      DialogUtils.dismissLoadingDialog();
      // The output path ends in .mp3, so selectAudioFile takes its direct branch and reads name
      // and duration from the file itself.
      selectAudioFile(outputPath);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
    }

    @Override
    public void onCancel() {
      DialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onError(String message) {
      // The input's extension and metadata string are put into the toast so the rejected format is
      // shown.
      String formatOfVideo = StorageUtils.getVideoMetadata(inputPath);
      ToastUtils.showToast(getContext(),
          FileUtils.getFileExtension(inputPath) + " " + formatOfVideo + "格式转换失败！不支持该格式");
      Logger.writeLogFile(getContext(), "audio.txt", "音频格式转换失败：" + inputPath);
      DialogUtils.dismissLoadingDialog();

    }
  }

  //选择本地音频文件
  private void openAudioPicker() {


    // Request code 1000 routes the chooser's result to the matching branch of onActivityResult.
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_GET_CONTENT);
    intent.setType("audio/*"); //选择音频 "video/*"选择视频 "image/*"选择图片
    startActivityForResult(Intent.createChooser(intent, "选择音频"), 1000);


  }

  //开始音频录制
  private void startRecording() {
    Logger.writeLogFile(getContext(), "audio.txt", "开始录制");
    // An empty name gives a timestamp name. The path carries no extension, and the recorder
    // receives .raw and .mp3 variants of it.
    recordPath = buildAudioFilePath("");
    // Dims the button to alpha 100 of 255 while recording; stopRecording restores it to 255.
    acb_recoder.getBackground().setAlpha(100);
    isRecording = true;
    recorder = new Mp3Recorder(getActivity(), recordPath + ".raw", recordPath + ".mp3");
    recorder.start();
    recorderView.start();
    recorder.setVolumeListener(volume -> postVolumeUpdate(volume));
  }

  private void stopRecording() {
    Logger.writeLogFile(getContext(), "audio.txt", "停止录制");
    // Integer division truncates: a 1,999 ms hold gives 1 second, while a 999 ms hold gives 0 and
    // is later rejected as too short.
    int seconds = (int) ((recordEndTime - recordStartTime) / 1000);
    acb_recoder.getBackground().setAlpha(255);
    isRecording = false;
    if (recorderView != null) recorderView.stop();
    // A stop without a preceding start still gets a path, so a default name can be taken from it.
    if (StringUtils.isEmpty(recordPath)) recordPath = buildAudioFilePath("");
    // Keeps the text after the last slash, so /dir/abc gives abc. This is the default name shown
    // in the rename dialog.
    String rawFileName = recordPath.substring(recordPath.lastIndexOf("/") + 1);
    DialogUtils.showLoading(getActivity(), "");
    // The recorder is released on a separate thread, and the rename dialog or the failure toast is
    // posted back to the UI thread from there.
    new Thread(() -> showRenameDialogOnUi(rawFileName, seconds)).start();
  }

  /** Returns false when the recording or its encoding failed. */
  private boolean releaseRecorder() {
    // When there is no recorder, the method returns true, so the rename dialog is still shown.
    if (recorder != null) {
      recorder.stop();
      return recorder.finish();
    }
    return true;
  }


  private void selectAudioFile(String online_url) {
    if (getActivity() == null) return;
    String extension = FileUtils.getFileExtension(online_url);
    // MP3 files are used directly: the name comes from the file name, and the duration from
    // ShiqiUtils.getAudioDuration, formatted as mm:ss.
    if ("mp3".equalsIgnoreCase(extension)) {
      String fileName = FileUtils.getFileName(online_url);
      // Cuts at the first dot, so song.v2.mp3 becomes song.
      if (!StringUtils.isEmpty(fileName) && fileName.contains("."))
        fileName = fileName.substring(0, fileName.indexOf("."));
      SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
      formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
      long duration = ShiqiUtils.getAudioDuration(online_url);
      String interval = formatter.format(new Date(duration));
      songs = new ArrayList<>();
      Song song = new Song();
      song.online_url = online_url;
      song.interval = interval;
      song.name = fileName;

      ToastUtils.showToast(getActivity(), "选择成功，请点击保存！");
      songs.add(song);
      return;
    }
    // Other files are matched against the MediaStore external audio table by comparing their full
    // path with the DATA column.
    ContentResolver resolver = getActivity().getContentResolver();
    if (resolver != null) {
      Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
      Logger.writeLogFile(getContext(), "audio.txt", "选择cursor数量" + cursor.getCount());
      if (cursor.moveToFirst()) {
        do {
          int nameColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
          String filePath = cursor.getString(nameColum);
          String path = new File(filePath).toString();
          Logger.writeLogFile(getContext(), "audio.txt", "选择路径" + online_url + "==本地路径" + path);
          // Only an exact path match builds the song, using its display name and MediaStore
          // duration. The loop stops at the first match, and with no match songs keeps its
          // previous value.
          if (online_url.equals(path)) {
            int displayNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            String displayName = cursor.getString(displayNameIndex);
            int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            long duration = cursor.getLong(durationIndex);
            // The same first-dot cut as in the MP3 branch.
            if (!StringUtils.isEmpty(displayName) && displayName.contains("."))
              displayName = displayName.substring(0, displayName.indexOf("."));
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String interval = formatter.format(new Date(duration));
            songs = new ArrayList<>();
            Song song = new Song();
            song.online_url = filePath;
            song.interval = interval;
            song.name = displayName;

            ToastUtils.showToast(getActivity(), "选择成功，请点击保存！");
            songs.add(song);
            Logger.writeLogFile(getContext(), "audio.txt", "选择最终文件名=" + filePath);
            break;
          }
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
  }

  private void openFilePicker() {
    // Request code 10401 routes the result to the branch of onActivityResult that uses the first
    // returned path.
    d.a.a(Objects.requireNonNull(getActivity())).a().b(new me.rosuh.filepicker.config.a_2() {
      @NotNull
      @Override
      public ArrayList<me.rosuh.filepicker.d.c_2> a(@NotNull ArrayList<me.rosuh.filepicker.d.c_2> arrayList) {
        Iterator<me.rosuh.filepicker.d.c_2> iterator = arrayList.iterator();
        // 迭代
        while (iterator.hasNext()) {
          me.rosuh.filepicker.d.c_2 file = iterator.next();
          if (!file.f()) {
            if (!(file.d() instanceof me.rosuh.filepicker.e.a_2)) {
              iterator.remove();
            }
          } else {
            file.a();
          }
        }
        return arrayList;
      }
    }).c(10401);
  }

  private void handlePickedUri(Intent data) {
    // The content URI is turned into a file path, then handled the same way as a picker path in
    // handleAudioPath.
    Uri uri = data.getData();
    String audioPath = ShiqiUtils.getPathFromUri(getActivity(), uri);
    handleAudioPath(audioPath);
  }

  /**
   * Target base path for a rename. It is reset to empty before each naming step and set only when
   * a new name is chosen.
   */
  String pendingPath = "";

  private void handleAudioPath(String audioPath) {
    String videoMetadata = StorageUtils.getVideoMetadata(audioPath);
    // The metadata string decides the route: audio/mpeg goes straight to selectAudioFile, and
    // anything else is converted first. For example, /x/voice.m4a is converted to <audio
    // dir>/voice.mp3.
    if ("audio/mpeg".equalsIgnoreCase(videoMetadata)) {
      selectAudioFile(audioPath);
    } else {
      String name = FileUtils.getFileNameWithoutExtension(audioPath);
      String recordpath = buildAudioFilePath(name);
      String path = recordpath + ".mp3";
      convertAudio(audioPath, path);
    }
  }

  @SuppressLint("SimpleDateFormat")
  private String buildAudioFilePath(String name) {
    // A null or empty name falls back to a yyyyMMddHHmmss timestamp.
    if (StringUtils.isEmpty(name)) {
      name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
    try {
      // Returns the audio directory plus the name, with no extension; callers append .mp3 or .raw.
      return SdCardUtils.getAudioPath(getContext()) + "/" + name;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Reached only when the audio directory cannot be resolved, in which case the result is null.
    return null;
  }

  private void updateVolume(long v) {
    recorderView.setVolume(v);
  }


  private void onRecordFinished(int seconds) {
    // Takes shorter than one whole second are discarded and their .mp3 deleted; longer ones become
    // the single song.
    if (seconds >= 1) {


      String fileName;
      fileName = recordPath.substring(recordPath.lastIndexOf("/") + 1);
      songs = new ArrayList<>();
      Song song = new Song();
      song.online_url = recordPath + ".mp3";
      // The interval is the last time shown by the progress callback, not the seconds computed
      // from the stamps.
      song.interval = tv_time.getText().toString();
      song.name = fileName;
      songs.add(song);
      Logger.writeLogFile(getContext(), "audio.txt", "录制成功");

      ToastUtils.showToast(getActivity(), "录制成功，请点击保存！");


    } else {
      ToastUtils.showToast(getActivity(), "录制时间太短，请重新录制！");
      FileUtils.deleteFile(recordPath + ".mp3");
    }
    // Dismisses the loading dialog opened in validateAndRename.
    DialogUtils.dismissLoadingDialog();
  }

  private void renameRecording(String newFileName, String rawFileName, int seconds) {
    Logger.writeLogFile(getContext(), "audio.txt", "文件名" + newFileName);
    pendingPath = "";
    // Files are touched only when a non-empty name that differs from the default is given;
    // otherwise recordPath stays as recorded.
    if (!StringUtils.isEmpty(newFileName) && !rawFileName.equals(newFileName)) {
      pendingPath = buildAudioFilePath(newFileName);
      // Passes the old and new .mp3 paths to b_2.a, then deletes the old file and switches
      // recordPath. The switch must happen before onRecordFinished runs, because it reads
      // recordPath.
      b_2.a(recordPath + ".mp3", pendingPath + ".mp3");
      FileUtils.deleteFile(recordPath + ".mp3");
      recordPath = pendingPath;
    }
    getActivity().runOnUiThread(() -> this.onRecordFinished(seconds));
    Logger.writeLogFile(getContext(), "audio.txt", "发送广播更新系统文件");
    // The media scan broadcast uses the final path, after any rename.
    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + recordPath + ".mp3")));
  }

  private void validateAndRename(String originalName, ConfirmDialog dialog, int seconds, String newName) {
    // Because autoDismiss is off, a rejected name leaves the dialog open for another try; only a
    // name that passes reaches dismiss.
    if (HtmlUtils.hasSpecialChars(newName)) {
      ToastUtils.showToast(getActivity(), "文件名不能包含特殊符号");
      return;
    }
    if (!StringUtils.isEmpty(newName) && !originalName.equals(newName)) {
      try {
        String audioPath = SdCardUtils.getAudioPath(getContext());
        File audioDir = new File(audioPath);
        if (audioDir.exists() && audioDir.isDirectory()) {
          File[] files = audioDir.listFiles();
          // A clash is any file in the audio directory whose name without extension equals the new
          // name, whatever its extension.
          for (File file : files) {
            if (FileUtils.getFileNameWithoutExtension(file.getAbsolutePath()).equals(newName)) {
              ToastUtils.showToast(getActivity(), "文件名重复，请重新输入");
              return;
            }
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    dialog.dismiss();
    DialogUtils.showLoading(getActivity(), "");
    // The rename runs off the UI thread, and renameRecording posts the result back.
    new Thread(() -> renameRecording(newName, originalName, seconds)).start();
  }

  private void showRenameDialog(String originalName, int seconds) {
    DialogUtils.dismissLoadingDialog();
    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "设置文件名", "", "确定", "");
    // Keeps the dialog open on confirm so that validateAndRename decides when it closes.
    dialog.autoDismiss = false;
    dialog.setEditText(true, originalName);
    dialog.setOnConfirmListener(newName -> validateAndRename(originalName, dialog, seconds, newName));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
      // 3038 is the storage permission request made in onClick; a granted result opens the picker.
      if (requestCode == 3038) {
        //检测权限组
        if (data != null && data.getIntExtra("isGranted", 0) == 1) {
          openFilePicker();
        }
      }
      //选择音频视频回调
      else if (requestCode == 1) {
        Logger.writeLogFile(getContext(), "audio.txt", "选择回调" + data.toString());
        try {
          handlePickedUri(data);
          // Resetting the view after a pick clears any recording progress still shown.
          recorderView.reset();
        } catch (Exception e) {
          Logger.writeLogFile(getContext(), "audio.txt", "选择本地crash" + e.getMessage() + "==" + e.getLocalizedMessage());
        }
      } else if (requestCode == 10401) {
        // Only the first returned path is used.
        List<String> audios = d.a.e();
        if (audios != null && audios.size() > 0) {
          handleAudioPath(audios.get(0));
          recorderView.reset();
        }
      } else if (requestCode == 1000) {
        Logger.writeLogFile(getContext(), "audio.txt", "选择本地回调" + data.toString());
        try {
          handlePickedUri(data);
          // Resetting the view after a pick clears any recording progress still shown.
          recorderView.reset();
        } catch (Exception e) {
          Logger.writeLogFile(getContext(), "audio.txt", "选择本地crash" + e.getMessage() + "==" + e.getLocalizedMessage());
        }
      }
    }
  }

  @OnClick({R.id.acb_local, R.id.acb_reset})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.acb_local:
        // Both storage permissions must already be held for the picker to open; otherwise
        // PermissionActivity is started with code 3038.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          openFilePicker();
        } else {
          Intent intent = new Intent(getActivity(), PermissionActivity.class);
          intent.putExtra(PermissionActivity.requestCodeKey, 3038);
          startActivityForResult(intent, 3038);
        }
        break;
      // Clears the view and the take, and hands the host an empty list. The cast requires the host
      // to be MusicSelectActivity.
      case R.id.acb_reset:
        //reset
        recorderView.reset();
        ((MusicSelectActivity) getActivity()).setSongs(songs = new ArrayList<Song>());
        break;
    }
  }

  /**
   * Null until a recording or pick succeeds, then a list holding exactly one song; empty after 重录.
   */
  public List<Song> getSongs() {
    return songs;
  }
}
