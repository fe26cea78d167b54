/*
 * Shows a fixed image fetched from the network in a zoomable viewer, with a back button and a
 * button that opens a customer-service chat. LoadMgr drives the fetch: onCreate starts it with a
 * loading dialog, loading downloads the file and reports whether it arrived, and loadSuccess or
 * loadFail then updates the screen. The tag 1 identifies this load in every callback.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.AppRepository;

import java.io.File;

public class ApplyPublicActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    SubsamplingScaleImageView imageView;
    private final int loadTag = 1;
    /**
     * The current time is appended as a query value when the activity is created, so each instance
     * requests a different URL.
     */
    String imageUrl = "https://res.picbook.example/v1/image/get/oTlp2YkpNWIXmp-TI7Nt4KyqeOMDfBfne2mTOMYaFYT27cId5lmGTdr6uIjAxpQPlRkRZTnSnwok4se5Y161Iw?time=" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_public);
        imageView = findViewById(R.id.iv_pic);
        imageView.setMinimumScaleType(3);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the fetch under loadTag, showing a loading dialog with the given text.
        LoadMgr.getInstance().loadWithDialog(this, this, true, loadTag, "获取中...");

        findViewById(R.id.tvc_service).setOnClickListener(this::onServiceClick);
    }

    /**
     * Logged-in users get the chat opened with their locally stored profile and a preset greeting;
     * others are sent to sign in first.
     */
    private void onServiceClick(View view) {
        if( ShiqiUtils.isLoggedIn( this ) ){
            ProfileBean bean =  new AppRepository( this ).getLocalProfile();
            new AppRepository( this ).openUdeskChat( bean, this, "【我要申请出版】小可爱您好~人工客服将为您服务，请简单描述您的问题，稍等片刻，马上就来.....");
        } else {
            startActivity(new Intent(this, SignInOrSignUpActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the viewer's decoded image data.
        imageView.recycle();
    }

    /**
     * Lowest zoom that makes the image exactly screen-wide. Example: a 2160px-wide image on a
     * 1080px screen gives 0.5.
     */
    private float calcMinScale(float imgWidth) {
        ShiQiAppclication application = (ShiQiAppclication) getApplication();
        return application.screenWidth / imgWidth;
    }

    @Override
    public void loadPre(int loadTag) {

    }

    @Override
    public void loadFail(LoadBean loadBean) {
        if (loadBean.tag == loadTag) {
            ToastUtils.showToast(this, "获取失败");
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == loadTag) {
            // The file is fully decoded here only to read its width; a file that cannot be decoded
            // leaves the viewer empty.
            Bitmap bitmap = BitmapFactory.decodeFile((String) loadBean.t);
            if (bitmap != null) {
                imageView.setMinScale(calcMinScale(bitmap.getWidth()));
                // The viewer opens at scale 1 with its centre at the image origin and no rotation.
                imageView.setImage(ImageSource.uri((String) loadBean.t),new ImageViewState(1, new PointF(0, 0), 0));
            }
        }
    }

    @Override
    public LoadBean loading(int loadTag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = loadTag;
        if (loadTag == this.loadTag) {
            try {
                // The file is saved under a timestamp-based png name, so each load writes a new
                // file.
                String imagePath = SdCardUtils.getImgPath(this,
                         ShiqiUtils.getTimestamp() + ".png");
                ViewData viewData = new ViewData(this);
                viewData.download(this.imageUrl, imagePath,true);
                File file = new File(imagePath);
                // Success means the file exists and is non-empty, and the path is returned either
                // way. If download throws, the bean comes back with only its tag set.
                if (file.exists() && file.length() > 0) {
                    loadBean.isSucc = true;
                } else {
                    loadBean.isSucc = false;
                }
                loadBean.t = imagePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadBean;
    }
}
