/*
 * Shows the user's referrer QR code and shares a combined QR image. onCreate fixes the local file
 * path and starts a LoadMgr load. loading asks the referrer endpoint for a combined image URL and
 * a plain QR URL, downloads the combined image to that path and keeps the QR URL for loadSuccess
 * to display. share opens the popup only once the local file exists and is non-empty, then hands
 * the chosen channel and the file path to ShareHelper.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShareHelper;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ViewData;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.ShareWindow;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import app.config.Config;

public class ShareRcodeActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener{

    @BindView(R.id.tv_share)
    TextViewClick tv_share;

    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;

    /**
     * imagePath is fixed in onCreate and written by loading; qrCodeUrl is set by loading and read
     * by loadSuccess.
     */
    String imagePath,qrCodeUrl;


    /**
     * Called when a request succeeded.
     */
    @Override
    public void loadSuccess(LoadBean successModel) {
        // Falls back to the bundled drawable when no QR URL came back or when the QR image fails
        // to load.
        if(!TextUtils.isEmpty(qrCodeUrl)){
            Picasso.with(ShareRcodeActivity.this).load(qrCodeUrl).error(R.drawable.android_ios).into(iv_qrcode);
        }else{
            Picasso.with(ShareRcodeActivity.this).load(R.drawable.android_ios).into(iv_qrcode);
        }
    }

    /**
     * Called to indicate some work before the request is initiated.
     */
    @Override
    public void loadPre(int position) {

    }

    /**
     * Fetches the referrer QR code and downloads the combined share image.
     */
    @Override
    public LoadBean loading(int position) {
        String imgUrl = "";

        String url = Config.apiUrlV1 +"/user/referrer_qrcode";
        String result = new ViewData(ShareRcodeActivity.this).getUrl(url);
        RequestStatus requestStatus = new RequestStatus();
        requestStatus.paraseJson(result);
        if(requestStatus.isSuccess){
            try {
                JSONObject resultObj = new JSONObject(result);
                // Both URLs come from the qr_img_url object; if it is absent they stay empty and
                // nothing is downloaded.
                JSONObject qr_img_urlObj = resultObj.optJSONObject("qr_img_url");
                if(qr_img_urlObj != null){
                    imgUrl = qr_img_urlObj.optString("combine");
                    qrCodeUrl = qr_img_urlObj.optString("origin");
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(imgUrl)){
            new ViewData(ShareRcodeActivity.this).download(imgUrl, imagePath, true);
        }

        // Always reports success, so even a failed request reaches loadSuccess, which then shows
        // the fallback drawable.
        return new LoadBean(true, 0, null);
    }

    /**
     * Called when a request failed.
     */
    @Override
    public void loadFail(LoadBean errorModel) {
        Picasso.with(ShareRcodeActivity.this).load(R.drawable.android_ios).error(R.drawable.android_ios).into(iv_qrcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_share_rcode);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            setCenterText(title);
        }else{
            setCenterText("优惠活动");
        }
        try {
            // If the path can't be built the load never starts, and share shows the not-ready
            // message.
            imagePath = SdCardUtils.getImgPath(ShareRcodeActivity.this ,"share_qrcode.png");
            LoadMgr.getInstance().load(this, this, true, 0);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @OnClick(R.id.tv_share)
    public void share(){
        File imgFile = imagePath == null ? null : new File(imagePath);
        // The file name is fixed, so a file left by an earlier download also passes this check.
        if(imgFile != null && imgFile.exists() && imgFile.length() != 0){
            ShareWindow shareWindow = new ShareWindow(ShareRcodeActivity.this,null);
            shareWindow.enabledChannels = new HashMap<>();
            // Only these two channel keys are offered.
            shareWindow.enabledChannels.put("wechat_friend",0);
            shareWindow.enabledChannels.put("wechat",1);
            shareWindow.show(false);
            // The chosen channel key from the popup goes to shareToPlatform together with
            // imagePath.
            shareWindow.setShareCallback(type -> shareToPlatform(type));
        }else{
            ToastUtils.showToast(ShareRcodeActivity.this,"分享图片未生成，请检查网络后重试");
        }
    }

    private void shareToPlatform(String type) {
        ShareHelper.shareImage(this, type, imagePath);
    }
}
