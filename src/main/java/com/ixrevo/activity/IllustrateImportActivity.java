/*
 * Shows an illustration of how one kind of product is made and, for the four import sources,
 * offers a button that starts that import. onCreate binds the views. init then reads the imgUrl,
 * title and produceType extras. loadPreview sets the header text and shows the image: it reuses a
 * local copy when SpUtils maps the URL's MD5 to a non-empty file, and otherwise downloads the
 * image with Glide and records the path. onImportClick then routes on produceType. For tag 4, the
 * LoadMgr callbacks create an empty book and open one of two editors with it.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.WXImportingPW;
import com.zhy.autolayout.AutoFrameLayout;

import java.io.File;

/**
 * 展示导入流程图片，并跳转到豆瓣、微信、QQ、微博导入
 */
public class IllustrateImportActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    @BindView(R.id.iv_pic)
    SubsamplingScaleImageView iv_pic;
    @BindView(R.id.tvc_import)
    TextViewClick tvc_import;
    @BindView(R.id.arl_prompt_pic)
    AutoFrameLayout arl_prompt_pic;
    private Unbinder unbinder;
    private String imgUrl;
    private String title;
    private ConfirmDialog promptDialog;
    private String produceType;

    /**
     * Ratio of screen width to image width, used as the minimum zoom so the image can be zoomed
     * out until it just spans the screen; a 1080-pixel screen and a 2160-pixel image give 0.5.
     */
    private float getScale(float width) {
        float scale = ShiQiAppclication.screenWidth / width;
        return scale;
    }

    /**
     * Reads only the file header to get the pixel width, without decoding the bitmap into memory.
     */
    private float getImageWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth;
    }

    /**
     * Sets the header label and hides the import button for product types that have no import. It
     * then shows the image at url, from the local copy when one exists.
     */
    @SuppressLint("SetTextI18n")
    private void loadPreview(final String url) {
        tv_left_2.setVisibility(View.VISIBLE);
        // Guards the switch, since switching on a null String throws NullPointerException; with no
        // produceType the label and button stay as they are.
        if (produceType != null) {
            switch (produceType) {
                case "douban":
                    tv_left_2.setText("豆瓣书制作流程");
                    break;
                case "wechat":
                    tv_left_2.setText("微信书制作流程");
                    break;
                case "qq":
                    tv_left_2.setText("QQ书制作流程");
                    break;
                case "sina":
                    tv_left_2.setText("微博书制作流程");
                    break;
                // These product types get no source-specific label and no import button, so the
                // import click cannot happen for them.
                case "CrystalOrnaments":
                case "MobileShell":
                case "RememberWhen":
                case "Calendar":
                case "YearBook":
                case "MyBook":
                case "PhotoBook":
                case "light_album":
                case "light_album2":
                case "palm_theme":
                case "picture_album":
                case "decoration":
                case "LomoCard":
                case "t_shirt":
                case "PhotoFrameOrnaments":
                case "PhotoPrint":
                    tvc_import.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // A title extra, when present, replaces any label chosen above.
        if (!TextUtils.isEmpty(title)) {
            tv_left_2.setText(title);
        }
        // With no image URL only the label is set and no loading dialog is shown.
        if (TextUtils.isEmpty(url)) return;
        DialogUtils.showLoading(this, "");
        try {
            // The key is the MD5 of the URL and the value is the absolute path of the downloaded
            // file; the default means nothing is stored yet.
            final String path = (String) SpUtils.get(IllustrateImportActivity.this, MD5.encode(url), "");
            // A missing or zero-length file falls through to a fresh download, so a deleted or
            // truncated copy is fetched again.
            if (!StringUtils.isEmpty(path) && new File(path).exists() && new File(path).length() > 0) {
                iv_pic.setMinScale(getScale(getImageWidth(path)));
                // Opens the image at scale 0.1, centred on (0, 0), with orientation 0, after the
                // minimum scale has been set from its width.
                iv_pic.setImage(ImageSource.uri(path), new ImageViewState(0.1f, new PointF(0, 0), 0));

                arl_prompt_pic.setVisibility(View.VISIBLE);
                DialogUtils.dismissLoadingDialog();
            } else {
                // downloadOnly fetches the file into Glide's disk cache and hands back the File
                // rather than a decoded bitmap, and the view then loads it from that path.
                Glide.with(this).load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                // Records the path so the next visit with the same URL takes the
                                // cached branch above.
                                SpUtils.put(IllustrateImportActivity.this, MD5.encode(url), file.getAbsolutePath());
                                iv_pic.setMinScale(getScale(getImageWidth(file.getPath())));
                                iv_pic.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(0.1f, new PointF(0, 0), 0));

                                arl_prompt_pic.setVisibility(View.VISIBLE);
                                DialogUtils.dismissLoadingDialog();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                DialogUtils.dismissLoadingDialog();
                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after ButterKnife.bind, since it configures iv_pic, and before loadPreview, which
     * reads the extras stored here.
     */
    private void init() {
        iv_pic.setMinimumScaleType(3);
        imgUrl = getIntent().getStringExtra("imgUrl");
        title = getIntent().getStringExtra("title");
        produceType = getIntent().getStringExtra("produceType");
        promptDialog = new ConfirmDialog(this, "提示", "请去网页版操作！");
    }

    /**
     * Opens an editor for the newly created book and closes this screen. Content types that
     * FileTypeChecker reports as new go to BookTwoEditNewActivity, which also receives
     * content_type; all others go to BookTwoEditActivity. Both editors get theme_type "2".
     */
    private void toImport(String article, String content_type, long id) {
        if (FileTypeChecker.isNewType(content_type)) {
            Intent intent = new Intent(this, BookTwoEditNewActivity.class);
            intent.putExtra("url", article);
            intent.putExtra("id", id);
            intent.putExtra("content_type", content_type);
            intent.putExtra("theme_type", "2");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, BookTwoEditActivity.class);
            intent.putExtra("url", article);
            intent.putExtra("id", id);
            intent.putExtra("theme_type", "2");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        // Only tag 4 is handled. bean.t then holds the array from loading, ordered article_id,
        // article, content_type, so book[0] must parse as a long.
        if (bean.tag == 4) {
            String[] book = (String[]) bean.t;
            //article_id,article,content_type
            toImport(book[1], book[2], Long.valueOf(book[0]).longValue());
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 4) {
            BookModle bookModle = new BookModle(this);
            // createEmptyBook returns the new book's fields as a String array, or null, which
            // leaves isSucc false and t unset.
            String[] book = bookModle.createEmptyBook("0", "", "", "0", null);
            bean.isSucc = (book != null);
            if (bean.isSucc) {
                bean.t = book;
            }
        }
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_illustrate_import);
        unbinder = ButterKnife.bind(this);
        init();
        loadPreview(imgUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if bind was never reached, and a second unbind throws, so it is
        // released here at most once.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (promptDialog != null) promptDialog = null;
    }

    @OnClick({R.id.tvc_import})
    public void onImportClick(View view) {
        if (view == null || view.getId() != R.id.tvc_import) return;
        // Without a produceType there is nothing to import; types not listed below also do
        // nothing.
        if (StringUtils.isEmpty(produceType)) return;
        switch (produceType) {
            case "sina":
                BookTwoEditActivity.launch(this, "weibo", "1");
                break;
            case "douban":
                BookTwoEditActivity.launch(this, "douban", "2");
                break;
            case "qq":
                Intent intent = new Intent(this, QQmportActivity.class);
                startActivity(intent);
                break;
            case "wechat":
                // A stored author_id other than the -1 default shows the WXImportingPW window
                // instead of starting WeixinImportActivity.
                int id = (int) SpUtils.get(this, "author_id", -1);
                if (id == -1) {
                    WeixinImportActivity.start(this);
                } else {
                    new WXImportingPW(this);
                }
                break;
        }
    }

    @Override
    public void loadFail(LoadBean bean) {

    }

    @Override
    public void loadPre(int tag) {

    }
}
