/*
 * Shows a list of photo addresses from the starting Intent in a swipeable ViewPager and can save
 * the photo on screen to shared storage. onCreate reads the "photos" list, the start "index" and
 * an optional "desc", and fills a small pool of inflated page views that VpAdapter reuses by
 * position. A page-change listener keeps currentPath and the counter in step with the selected
 * page. A download tap hands this activity to LoadMgr as listener, and loading() fetches or checks
 * the file for currentPath. loadSuccess() and loadFail() report the outcome, and resolvePhotoUrl
 * normalises each entry the same way for display and for saving.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.StorageUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.myView.ZoomOutPageTransformer;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity implements LoadMgr.LoadListener{

    ViewPager viewPager;
    /**
     * Pool of inflated page layouts filled in onCreate; VpAdapter picks one by position modulo 4,
     * so pages four apart share the same view.
     */
    List<View> pageViews;
    int index=0;
    String desc="";
    List<String> photos;
    VpAdapter adapter;
    LayoutInflater inflater;
    TextView countView;
    TextView descView;
    AppCompatImageView downloadView;
    /**
     * Entry of photos for the page on screen, set in onCreate and on every page change, and read
     * by loading() when saving.
     */
    String currentPath;

    public void onBack(View view) {
        this.finish();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_and_download);

        //remove above background, that causes too much memory usage
        this.getWindow().setBackgroundDrawable(null);

        inflater = getLayoutInflater();
        adapter = new VpAdapter();
        viewPager = findViewById(R.id.vp_img_slip);
        countView = findViewById(R.id.tv_count);
        descView = findViewById(R.id.tv_desc);
        downloadView = findViewById(R.id.iv_download);
        photos = new ArrayList<>();
        ZoomOutPageTransformer zoomOutPageTransformer = new ZoomOutPageTransformer();
        viewPager.setPageTransformer(true,zoomOutPageTransformer);

        // Replaces the empty list created above; the adapter's page count and the counter text
        // both come from this list.
        photos = getIntent().getStringArrayListExtra("photos");
        index = getIntent().getIntExtra("index", 0);
        desc = getIntent().getStringExtra("desc");
        pageViews = new ArrayList<>();
        // The pool must be filled before setAdapter, because instantiateItem takes its views from
        // pageViews.
        for (int i=0;i<5;i++){
            pageViews.add(inflater.inflate(R.layout.vpageritem,null));
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        // An index at or past the list size leaves currentPath unset, which onDownloadClick then
        // rejects with a toast.
        if (index<photos.size()){
            currentPath = photos.get(index);
        }
        // The counter is 1-based: index 2 of 5 photos shows "3/5".
        countView.setText(((index+1)+"/"+photos.size()));
        // Without a description the download button is shown; with one, the text replaces it, so
        // the two are never visible together.
        if(TextUtils.isEmpty(desc)){
            downloadView.setOnClickListener(view -> onDownloadClick(view));
            descView.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
        }else{
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
            downloadView.setVisibility(View.GONE);
        }

        findViewById(R.id.ib_back).setOnClickListener(view -> closePage(view));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int newPosition) {
                // Same 1-based counter as in onCreate, refreshed on every swipe.
                countView.setText((newPosition+1)+"/"+photos.size());
                if(newPosition<photos.size()){
                    currentPath = photos.get(newPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void closePage(View view) {
        finish();
    }

    private void onDownloadClick(View view) {
        // Stops when StorageUtils reports no storage permission; loading() checks again before
        // writing anything.
        if (!StorageUtils.checkStoragePermission(this, true)) {
            return;
        }
        if (StringUtils.isEmpty(currentPath)) {
            ToastUtils.showToast(this, "当前没有可下载的图片");
            return;
        }
        // Hands the save to LoadMgr with this activity as both context and LoadListener; tag 0 is
        // copied into the LoadBean built by loading().
        LoadMgr.getInstance().load(this, this, true, 0);
    }

    /**
     * Drains the stream in 1 KB chunks until read returns -1, then closes both streams; a
     * 3000-byte body takes reads of 1024, 1024 and 952 bytes.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();
        return bout.toByteArray();
    }


    /**
     * Blocking GET with a 5 second connect timeout that returns the whole body only for status 200
     * and null for other statuses that still open a stream; the connection is disconnected in
     * every case.
     */
    public byte[] fetchUrlBytes(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readStreamBytes(inputStream);
            } else {
                return null;
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            conn.disconnect();
        }
    }

    /**
     * The address of a photo entry, for the pager and for saving: remote URLs ending in "/m" lose
     * that suffix (".../a.jpg/m" becomes ".../a.jpg"), and an <img> tag gives its src value, the
     * double-quoted one first (<img src="a.jpg"> becomes a.jpg).
     */
    private static String resolvePhotoUrl(String url) {
        if (ShiqiUtils.isRemoteImageUrl(url) && url.endsWith("/m")){
            url = url.substring(0, url.length() - 2);
        }
        // Any string containing "img" is searched, not only tags; a string without a src= part
        // passes through unchanged.
        if(url.contains("img")){
            if(url.contains("src=\"")){
                url=url.substring(url.indexOf("src=\"")+"src=\"".length());
                url=url.substring(0,url.indexOf("\""));
            }else if(url.contains("src='")){
                url=url.substring(url.indexOf("src='")+"src='".length());
                url=url.substring(0,url.indexOf("'"));
            }
        }
        return url;
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean loadBean) {
        ToastUtils.showToast(this, "保存失败！");
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // t holds the saved file path that loading() stored.
        String path = (String) loadBean.t;
        // Asks the media scanner to index the saved file; once it is scanned, the resulting uri is
        // also broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                sendBroadcast(mediaScanIntent);
            }
        });

        // Cuts getSDRoot().length() characters off the front of the path, so root /sd and path
        // /sd/img/a.png show /img/a.png.
        ToastUtils.showToast(this, "文件管理器：" + path.substring(SdCardUtils.getSDRoot().length()));
    }

    @Override
    public LoadBean loading(int tag) {
        // isSucc and t are set only when a non-empty file results from one of the branches below.
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (!StorageUtils.checkStoragePermission(this, true)) {
            loadBean.isSucc = false;
            return loadBean;
        }
        String fileName = "";
        String photoPath = resolvePhotoUrl(currentPath);
        // Remote addresses are downloaded, decoded and written as a new .png under the extra image
        // path; anything else is treated as a local file and used in place.
        if (photoPath.startsWith("http")) {
            try {
                String savePath = SdCardUtils.getExtraImgPath(this, ShiqiUtils.generateFileName() + ".png");
                byte[] data = fetchUrlBytes(photoPath);
                Bitmap bmp = null;
                // A null body, or bytes BitmapFactory cannot decode, leave bmp null, so nothing is
                // written and the size check below fails.
                if(data!=null)bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                if(bmp!=null){
                    ImageUtil.saveBitmap(bmp,savePath);
                    // Recycled right after saving so the decoded pixels do not stay in memory.
                    if(!bmp.isRecycled()){
                        bmp.recycle();
                    }
                }

                File file = new File(savePath);
                // A length above zero is the success test; File.length() reports 0 for a missing
                // file as well as for an empty one.
                if (file.length() > 0) {
                    loadBean.isSucc = true;
                    loadBean.t = savePath;
                    fileName = savePath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(photoPath);
            if (file.length() > 0) {
                loadBean.isSucc = true;
                fileName = photoPath;
                loadBean.t = fileName;
            }
        }
        // A file found by either branch is also inserted into MediaStore images, titled with its
        // file name.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                MediaStore.Images.Media.insertImage(this.getContentResolver(), fileName, FileUtils.getFileName(fileName), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return loadBean;
    }

    /**
     * Serves one page per photos entry, taking views from pageViews and loading each image with
     * Picasso from a URL or a local File.
     */
    class VpAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view==object;
        }

        @SuppressLint("ClickableViewAccessibility")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            // The view is chosen by position%4, so position 5 reuses view 1; it is inserted at
            // index 0 of the pager.
            View pageView = pageViews.get(position%4);
            ((ViewPager)container).addView(pageView, 0);
            ImageView imageView = pageView.findViewById(R.id.vpageritem_img);
            String url = resolvePhotoUrl(photos.get(position));
            if(!TextUtils.isEmpty(url)){
                // An "http" prefix selects network loading; any other non-empty entry is loaded as
                // a file path.
                if (url.startsWith("http")){
                    Picasso.with(PhotoPreviewActivity.this).load(url).into(imageView);
                }else{
                    Picasso.with(PhotoPreviewActivity.this).load(new File(url)).into(imageView);
                }
            }
            // Tapping the image closes the preview.
            imageView.setOnClickListener(view -> closeActivity(view));

            return pageView;
        }

        private void closeActivity(View imageView) {
            finish();
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            // Removes the same pooled view that instantiateItem added for this position and
            // recycles its drawing-cache bitmap when one exists.
            View pageView = pageViews.get(position%4);
            ((ViewPager)container).removeView(pageView);
            ImageView imageView=pageView.findViewById(R.id.vpageritem_img);
            Bitmap bitmap=imageView.getDrawingCache();
            if(bitmap!=null&&!bitmap.isRecycled()){
                bitmap.recycle();
                System.gc();
            }
        }

        @Override
        public void startUpdate(@NonNull View container) {

        }

        @Override
        public void finishUpdate(@NonNull View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No adapter state is saved, so restoreState has nothing to read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
