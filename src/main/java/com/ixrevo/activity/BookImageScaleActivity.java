/*
 * Screen for resizing one picture inside a book page. It reads the picture URL, book and size from
 * the launch intent, fits a preview frame to the shelf's proportions, and gets the picture through
 * LoadMgr. LoadMgr takes this activity as listener plus a tag (imageLoadTag or saveTag); loading
 * does the work for that tag, and the success and fail callbacks branch on loadBean.tag. The
 * slider rescales the cached source bitmap. Save converts the shown size back to shelf units and
 * stores it through BookModle.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.BookModle;
import com.zhy.autolayout.AutoFrameLayout;

import java.io.File;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class BookImageScaleActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {
    @BindView(R.id.iv_scale)
    ImageView iv_scale;
    @BindView(R.id.iv_cover_bg)
    ImageView iv_cover_bg;
    @BindView(R.id.afl_scale)
    AutoFrameLayout afl_scale;
    @BindView(R.id.tv_precent)
    TextView tv_precent;
    @BindView(R.id.seek_bar)
    DiscreteSeekBar seek_bar;
    /**
     * Tags that tell the two LoadMgr jobs apart in every listener callback: 0 for downloading the
     * picture, 1 for saving the new size.
     */
    int imageLoadTag = 0;
    int saveTag = 1;
    //图片url
    String url;
    String groupId;
    //书id
    String bookId;
    String contentId;
    //图片本地路径
    String imagePath;
    //贴图id
    String imageId;
    //图片原始宽高
    int imageWidth;
    int imageHeight;
    //bitmap 原始宽高
    int bitmapWidth;
    int bitmapHeight;
    //bitmap 缩放后显示宽高
    int displayWidth;
    int displayHeight;

    /**
     * Pixel size of the bitmap currently shown; save divides it by scale to get shelf units.
     */
    int scaledBitmapWidth;
    int scaledBitmapHeight;
    //原始图片
    Bitmap sourceBitmap;
    /**
     * Preview pixels per shelf unit, set by computeScale; stays 1 until then.
     */
    double scale = 1;
    //书
    BookShelf bookShelf;

    //图片区域宽 根据缩放比例进行缩放
    int scaledContentWidth;
    //图片区域高 根据缩放比例进行缩放
    int scaledContentHeight;


    private void readIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        bookId = intent.getStringExtra("book_id");
        contentId = intent.getStringExtra("content_id");
        groupId = intent.getStringExtra("group_id");
        imageId = intent.getStringExtra("image_id");
        bookShelf = intent.getParcelableExtra("book");
        imageWidth = intent.getIntExtra("width", 0);
        imageHeight = intent.getIntExtra("height", 0);
        // A shelf width of 530 chooses the large frame background, any other width the small one;
        // computeScale uses the same test.
        if (bookShelf.width == 530) {
            iv_cover_bg.setBackgroundResource(R.mipmap.scale_big_bg);
        } else {
            iv_cover_bg.setBackgroundResource(R.mipmap.scale_small_bg);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updatePreview() {
        Float ratio;
        // Same aspect test as computeScale: a picture narrower than the content area is fitted to
        // its height, otherwise to its width.
        if (imageWidth * 1.0 / imageHeight < bookShelf.content_width * 1.0 / bookShelf.content_height) {
            displayHeight = scaledContentHeight;
            // imageHeight is already in preview pixels here, so the ratio is the picture's share
            // of the content area, e.g. 600 / 1000 = 0.6, shown as 60%.
            ratio = (imageHeight * 1.0f / displayHeight);
            displayWidth = (int) (displayHeight * (bitmapWidth * 1.0 / bitmapHeight));
        } else {
            displayWidth = scaledContentWidth;
            ratio = (imageWidth * 1.0f / displayWidth);
            displayHeight = (int) (displayWidth * (bitmapHeight * 1.0 / bitmapWidth));
        }
        // Rounded up so the label and slider never read below the real share.
        int precent = (int) Math.ceil(ratio * 100);
        tv_precent.setText(precent + "%");
        // This set is not from the user, so the slider listener does not rescale the bitmap.
        seek_bar.setProgress(precent);
        // The first preview is drawn at the picture's scaled intrinsic size, not at
        // displayWidth/displayHeight; the recover button returns to this state.
        Bitmap scaleBitmap = scaleBitmap(sourceBitmap, imageWidth, imageHeight);
        if (scaleBitmap != null) {
            scaledBitmapWidth = scaleBitmap.getWidth();
            scaledBitmapHeight = scaleBitmap.getHeight();
            iv_scale.setImageBitmap(scaleBitmap);
        }
    }

    private void loadImageData() {

        // Must run before the download: it sets scale and the content sizes that updatePreview
        // reads once the bitmap arrives.
        computeScale();
        if (!TextUtils.isEmpty(url) && bookShelf != null) {
            LoadMgr.getInstance().load(this, this, true, imageLoadTag);
        } else {
            ToastUtils.showToast(this, "获取图片失败");
        }

    }

    /**
     * 计算缩放比例
     */
    private void computeScale() {

        imageWidth = getIntent().getIntExtra("width", 0);
        imageHeight = getIntent().getIntExtra("height", 0);
        // Reads the frame's laid-out size, which is 0 before the first layout pass; onResume
        // delays this call for that reason.
        int width = afl_scale.getWidth();
        int height = afl_scale.getHeight();
        // For width 530 the frame keeps its width and its height follows the shelf ratio;
        // otherwise it keeps its height. E.g. frame 1060 wide, shelf 530x800 gives height 1600.
        if (bookShelf.width == 530) { // 如果书架宽度是530
            height = (int) (bookShelf.height * (width * 1.0 / bookShelf.width));//此时书架的实际高度
            afl_scale.getLayoutParams().height = height;
        } else {
            int afl_scale_height = afl_scale.getHeight();
            width = (int) (bookShelf.width * (afl_scale_height * 1.0 / bookShelf.height));
            afl_scale.getLayoutParams().width = width;
        }
        afl_scale.requestLayout();


        //计算图片区域宽和高
        //如果图片的宽高比小于图片区域的宽高比，按高度等比例缩放，否则按宽度等比例缩放
        if (imageWidth * 1.0 / imageHeight < bookShelf.content_width * 1.0 / bookShelf.content_height) {
            // With the frame in shelf proportions both branches give about the same factor, e.g.
            // 1060 / 530 = 2.0.
            scale = height * 1.0 / bookShelf.height;
        } else {
            scale = width * 1.0 / bookShelf.width;
        }


        // Shelf units to preview pixels: content_width 400 at scale 2.0 becomes 800.
        scaledContentWidth = (int) (bookShelf.content_width * scale);
        scaledContentHeight = (int) (bookShelf.content_height * scale);

        // The picture's size is converted in place; after this call imageWidth/imageHeight hold
        // preview pixels, not the intent values.
        imageWidth = (int) (imageWidth * scale);
        imageHeight = (int) (imageHeight * scale);

    }


    /**
     * bitmap 缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Returns null for a null source and when createBitmap throws; callers keep the old
        // preview in both cases.
        if (null == bitmap) return null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bitmap
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        // The axes scale on their own, so the aspect ratio is only kept if the caller passes
        // matching sizes, e.g. 1000x500 to 600x300 gives 0.6 on both.
        float scaleHeight = ((float) newHeight) / bitmapHeight;

        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaledBitmap = null;
        try {
            // The last argument turns on filtering, which smooths the resized pixels.
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return scaledBitmap;
    }


    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // After a successful save, listeners of "edit_book_success" get the long[] from BookModle
        // as the "flipIndex" extra.
        if (loadBean.tag == saveTag) {
            Intent intent = new Intent();
            intent.putExtra("flipIndex", (long[]) loadBean.t);
            EventBus.getDefault().post(new EventAction("edit_book_success", intent));
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == imageLoadTag) {
            try {
                // The cache file name is the MD5 of the URL, so the same URL reuses one file.
                imagePath = SdCardUtils.getImgPath(this, MD5.encode(url) + ".jpg");
                File file = new File(imagePath);
                // A missing or empty file is downloaded again; success is judged from the file
                // afterwards, not from the download call.
                if (!file.exists() || file.length() == 0) {
                    ViewData viewData = new ViewData(this);
                    viewData.download(url, imagePath, true);
                }
                loadBean.isSucc = file.exists() && file.length() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag == saveTag) {
            // Shown pixels back to shelf units, clamped to the content area: 900 px at scale 2.0
            // gives 450, cut to a content_width of 400.
            int width = (int) (scaledBitmapWidth / scale);
            int height = (int) (scaledBitmapHeight / scale);
            if (width > bookShelf.content_width) {
                width = bookShelf.content_width;
            }
            if (height > bookShelf.content_height) {
                height = bookShelf.content_height;
            }
            long[] bookItems = new BookModle(this).setContentGroupSize(bookId, contentId, groupId, "", width + "", height + "");
            loadBean.isSucc = bookItems != null;
            loadBean.t = bookItems;
        }
        return loadBean;
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // The two tags give two failure messages.
        if (loadBean.tag == saveTag) {
            ToastUtils.showToast(this, "修改失败");
        } else if (loadBean.tag == imageLoadTag) {
            ToastUtils.showToast(this, "获取图片失败");
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {

        if (loadBean.tag == imageLoadTag) {
            // The downloaded file is decoded by Glide; the source size is recorded before
            // updatePreview, which needs the bitmap's aspect ratio.
            Glide.with(this).load(new File(imagePath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                    sourceBitmap = bitmap;
                    Logger.error("tag", "bitmap ori height=" + bitmap.getHeight());
                    updatePreview();
                }


            });
        } else if (loadBean.tag == saveTag) {
            ToastUtils.showToast(this, "修改成功");

            finish();

        }
    }


    @OnClick({R.id.iv_cancle, R.id.iv_save, R.id.tvc_recover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            case R.id.iv_save:
                // Save needs a size from a shown bitmap, so it is refused until the picture has
                // loaded.
                if (sourceBitmap == null) {
                    ToastUtils.showToast(this, "不能保存");
                    return;
                }
                LoadMgr.getInstance().load(this, this, true, saveTag);
                break;
            case R.id.tvc_recover:
                // Drawing the preview again resets the size and the slider to the picture's
                // initial share.
                updatePreview();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_scale);
        ButterKnife.bind(this);
        readIntent();
        seek_bar.setMax(100);
        // The slider spans 10 to 100 percent of the fitted display size.
        seek_bar.setMin(10);
        seek_bar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Values under the minimum are pushed back to 10 so the bitmap never gets too
                // small.
                if (value < 10) {
                    seekBar.setProgress(10);
                    value = 10;
                }
                // Only user moves rescale; changes made in code, such as from updatePreview, just
                // pass through.
                if (fromUser && sourceBitmap != null) {
                    tv_precent.setText(value + "%");
                    // Percent of the fitted display size, e.g. displayWidth 800 at 50 gives a
                    // 400-pixel-wide bitmap.
                    Bitmap scaleBitmap = scaleBitmap(sourceBitmap, (int) (displayWidth * (value * 1.0 / 100)), (int) (displayHeight * (value * 1.0 / 100)));
                    if (scaleBitmap != null) {
                        scaledBitmapWidth = scaleBitmap.getWidth();
                        scaledBitmapHeight = scaleBitmap.getHeight();
                        iv_scale.setImageBitmap(scaleBitmap);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The picture is loaded only while no source bitmap is held, so coming back to the screen
        // does not reload it; the 200 ms delay runs computeScale after the frame has a size.
        if (sourceBitmap == null) {
            new Handler().postDelayed(() -> loadImageData(), 200);
        }
    }
}
