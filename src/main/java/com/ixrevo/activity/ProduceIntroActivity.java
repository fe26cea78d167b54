/*
 * Shows one large image in a SubsamplingScaleImageView under a title from the Intent, and can
 * delete the related article. The image comes from a resource id or from the detail string: an
 * http address is downloaded by LoadMgr job 1, a path under the SD root is read from disk, and
 * anything else from assets. Each source sets a minimum scale so the image width fits the screen
 * width. When article_id is positive, the right title button asks for confirmation and runs job 3
 * to delete the article, then posts REFRESHARTICLELIST and closes. The activity stays registered
 * in ActivityStack from onCreate to onDestroy.
 */
package com.ixrevo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProduceIntroActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    private SubsamplingScaleImageView imageView;
    private String type = "";
    private String detail = "";
    int resId;
    int articleId;
    private final int defaultTag = 1;

    /**
     * Scale that makes the image width equal the screen width: a 1080 screen and a 2160 image give
     * 0.5, and a width of 0 gives Infinity.
     */
    private float getMinScale(float imageWidth){
        ShiQiAppclication application = (ShiQiAppclication) getApplication();
        float minScale = ShiQiAppclication.screenWidth / imageWidth;
        return minScale;
    }

    /**
     * Decodes only the image header through inJustDecodeBounds, so no pixels are loaded, and
     * returns the header width.
     */
    private float getImageWidth(String imagePath,boolean comeFromAssets){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (comeFromAssets){
            try {
                InputStream in = getAssets().open(imagePath);
                try {
                    // The stream is closed in finally whether or not decoding throws; open
                    // failures are only printed.
                    BitmapFactory.decodeStream(in, new Rect(), options);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            BitmapFactory.decodeFile(imagePath,options);
        }

        return options.outWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        addContentView(R.layout.activity_produce_info);
        type = getIntent().getStringExtra("type");
        detail = getIntent().getStringExtra("detail");
        // -1 defaults mean no resource and no article, since later checks require values above 0.
        resId = getIntent().getIntExtra("res", -1);
        articleId = getIntent().getIntExtra("article_id", -1);
        // A missing title falls back to a fixed default and a missing detail to "", so later
        // string checks never see null.
        type = TextUtils.isEmpty(type) ? "制作介绍" : type;
        detail = TextUtils.isEmpty(detail) ? "" : detail;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Users who are not logged in are sent to sign in instead of deleting.
        if(!ShiqiUtils.isLoggedIn(this)){
            SignInOrSignUpActivity.startMe(this);
            return;
        }
        // Deletion is only offered for a positive article id.
        if (articleId > 0) {
            ConfirmDialog dialog=new ConfirmDialog(this,"您是否要删除当前文章呢");
            dialog.showDialog();
            dialog.setOnConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismissDialog();
                    // Tag 3 selects the delete branch of loading().
                    LoadMgr.getInstance().load(ProduceIntroActivity.this, ProduceIntroActivity.this, true, 3);
                }

                @Override
                public void onCancel() {
                    dialog.dismissDialog();
                }
            });

        }
    }

    public void initViews() {

        {
            rl_top.setBackgroundColor(Color.WHITE);
            tv_left_2.setVisibility(View.VISIBLE);
            tv_left_2.setTextColor(Color.BLACK);
            tv_left_2.setText(type);
            // The right button is shown only when an article can be deleted.
            if (articleId>0) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setBackgroundResource(R.mipmap.book_mulu_icon_03);
            }
        }
        imageView = findViewById(R.id.iv_pic);

        imageView.setMinimumScaleType(3);
        if (resId > 0) {
            // Decodes the whole resource just to read its width.
            imageView.setMinScale(getMinScale(BitmapFactory.decodeResource(this.getResources(), resId).getWidth()));
            imageView.setImage(ImageSource.resource(resId), new ImageViewState(1f, new PointF(0, 0), 0));
        }
        // detail is handled after the resource, so when both are given the detail image is set
        // last.
        if (!StringUtils.isEmpty(detail)) {

            if (detail.startsWith("http")) {
                // Remote image: the download runs in loading() under defaultTag, and loadSuccess()
                // shows the result.
                LoadMgr.getInstance().loadWithDialog(this, this, true, defaultTag, "获取中...");
            } else if (detail.startsWith(SdCardUtils.getSDRoot())) {
                // The file is fully decoded to get its width; a null bitmap means an unreadable
                // file, and nothing is shown.
                Bitmap bitmap = BitmapFactory.decodeFile(detail);
                if (bitmap != null) {
                    imageView.setMinScale(getMinScale(bitmap.getWidth()));
                    imageView.setImage(ImageSource.uri(detail), new ImageViewState(1f, new PointF(0, 0), 0));
                }
            } else {
                // any other path is read from the app's assets
                imageView.setMinScale(getMinScale(getImageWidth(detail,true)));
                // Asset images start at scale 0.1 rather than 1.
                imageView.setImage(ImageSource.asset(detail), new ImageViewState(0.1f, new PointF(0, 0), 0));
            }
        }

    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Failures are told apart by tag: the download uses defaultTag, and the deletion uses 3.
        if (loadBean.tag==defaultTag){
            ToastUtils.showToast(this, "获取失败");
        } else if (loadBean.tag == 3) {
            ToastUtils.showToast(this, "删除失败");
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag==defaultTag) {
            // t holds the local path that loading() wrote; decoding it again gives the width for
            // the minimum scale.
            Bitmap bitmap = BitmapFactory.decodeFile((String) loadBean.t);
            if (bitmap!=null) {
                imageView.setMinScale(getMinScale(bitmap.getWidth()));
                imageView.setImage(ImageSource.uri((String) loadBean.t), new ImageViewState(1f, new PointF(0, 0), 0));
            }
        } else if (loadBean.tag == 3) {
            EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
            finish();
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == defaultTag) {
            try {
                // Each download goes to a newly generated .png name under the image path.
                String localPath = SdCardUtils.getImgPath(this, ShiqiUtils.generateFileName() + ".png");
                ViewData viewData = new ViewData(this);
                viewData.download(detail, localPath, true);
                File file = new File(localPath);
                // Success needs an existing, non-empty file, while t gets the path whether or not
                // it succeeds.
                if (file.exists() && file.length() > 0) {
                    loadBean.isSucc = true;
                } else {
                    loadBean.isSucc = false;
                }
                loadBean.t = localPath;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag == 3) {
            ArticleDataModel articleDataModel = new ArticleDataModel(this);
            // The id is sent as a string, so 42 becomes "42"; the boolean result becomes both t
            // and the success flag.
            boolean flag = articleDataModel.deleteArticle(articleId+"");
            loadBean.t = flag;
            loadBean.isSucc = flag;
        }
        return loadBean;
    }
}
