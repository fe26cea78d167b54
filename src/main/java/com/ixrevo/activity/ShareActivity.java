/*
 * Shows a promotion's share screen and opens a share popup for it. onCreate shows the background
 * image and starts a LoadMgr load. loading fetches the share data from the endpoint named in the
 * static activityInfo. For image shares it also downloads three images and paints a scaled inner
 * image onto the background, and loadSuccess swaps that composite into iv_bg. share builds a
 * ShareWindow from activityInfo, imageBitmap and imagePath, which loading fills in, so what it
 * shares depends on the load having finished.
 */
package com.ixrevo.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.StorageUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ActivityBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ViewData;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.ShareWindow;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

import app.config.Config;

public class ShareActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener{

    /**
     * Static input shared with the launching code; it must be set before the activity starts,
     * since onCreate and loading read it without a null check, and loading writes fetched share
     * fields back into it.
     */
    public static ActivityBean activityInfo;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.tv_share)
    TextViewClick tv_share;
    /**
     * Local copy of the share image; stays null for link shares or until loading has downloaded
     * it.
     */
    String imagePath;
    private Bitmap combinedBitmap;
    private Bitmap imageBitmap;
    private ShareWindow shareWindow;

    /**
     * Called when a request succeeded.
     */
    @Override
    public void loadSuccess(LoadBean successModel) {
        // For link shares, or if composing failed, combinedBitmap stays null and the background
        // loaded in onCreate remains visible.
        if (combinedBitmap != null) {
            try {
                iv_bg.setImageBitmap(combinedBitmap);
            }catch (Exception e){
            }
        }
    }

    /**
     * Called to indicate some work before the request is initiated.
     */
    @Override
    public void loadPre(int position) {

    }

    /**
     * Fetches the activity's share data and, for image shares, composes the share image.
     */
    @Override
    public LoadBean loading(int position) {
        // Endpoint is the API root plus the activity's api_name, then its raw query string after a
        // question mark.
        String url = Config.apiRootUrl + activityInfo.api_name + "?" + activityInfo.api_params;
        String result = new ViewData(this).getUrl(url);
        RequestStatus requestStatus = new RequestStatus();
        requestStatus.paraseJson(result);
        if(requestStatus.isSuccess){
            try {
                JSONObject resultObj = new JSONObject(result);
                if("image".equals(activityInfo.share_type)){
                    // Response values overwrite activityInfo, so share later uses the fetched
                    // share_image.
                    activityInfo.inner_image = resultObj.optString("inner_image");
                    activityInfo.share_image = resultObj.optString("share_image");
                    ViewData viewData = new ViewData(ShareActivity.this);

                    // Without storage permission the downloads cannot be written, so the load ends
                    // as a failure before any file is touched.
                    if(!StorageUtils.checkStoragePermission(ShareActivity.this, true)){
                        return new LoadBean(false, 0, null);
                    }
                    imagePath = SdCardUtils.getExtraImgPath(ShareActivity.this, activityInfo.id+".png");
                    viewData.download(activityInfo.share_image, imagePath, true);
                    imageBitmap = ImageUtil.getImage(imagePath);


                    String bg_image = SdCardUtils.getExtraImgPath(ShareActivity.this, activityInfo.id+"_bg.png");
                    viewData.download(activityInfo.bg_image,bg_image, true);

                    String inner_image = SdCardUtils.getExtraImgPath(ShareActivity.this, activityInfo.id+"_inner.png");
                    viewData.download(activityInfo.inner_image,inner_image, true);

                    // pos_size holds x, y, width and height of the inner image's box; a missing or
                    // short array throws and the catch reports failure.
                    int pos_x = activityInfo.pos_size.getInt(0);
                    int pos_y = activityInfo.pos_size.getInt(1);
                    int width_inner = activityInfo.pos_size.getInt(2);
                    int height_inner = activityInfo.pos_size.getInt(3);

                    Bitmap bg_bitmap = ImageUtil.getImage(bg_image);
                    Bitmap inner_bitmap = ImageUtil.getImage(inner_image);
                    // The canvas matches the background's size and pixel config, so the background
                    // is drawn one to one at the origin.
                    combinedBitmap = Bitmap.createBitmap(bg_bitmap.getWidth(), bg_bitmap.getHeight(), bg_bitmap.getConfig());
                    Canvas canvas = new Canvas(combinedBitmap);
                    canvas.drawBitmap(bg_bitmap, new Matrix(), null);
                    Matrix matrix = new Matrix();
                    // Scale factors stretch the inner image to exactly the box size, e.g. a
                    // 200x100 image with box width 400 and height 300 gives 2.0 and 3.0, and the
                    // 400x300 result is drawn at (pos_x, pos_y).
                    float scalex = width_inner/(float)inner_bitmap.getWidth();
                    float scaley = height_inner/(float)inner_bitmap.getHeight();
                    matrix.postScale(scalex, scaley);
                    Bitmap newBitmap = Bitmap.createBitmap(inner_bitmap, 0, 0, inner_bitmap.getWidth(), inner_bitmap.getHeight(), matrix, true);
                    canvas.drawBitmap(newBitmap, pos_x, pos_y,null);
                }else{
                    activityInfo.share_url = resultObj.optString("share_url");
                }

            } catch (Exception e) {
                // Any failure here, such as a null bitmap from an undecodable file, ends the load
                // as failed.
                return new LoadBean(false, 0, null);
            }
        }
        // Success is reported only when the permission check passes, the request succeeded and
        // composing did not throw.
        return new LoadBean(requestStatus.isSuccess, 0, null);
    }

    /**
     * Called when a request failed.
     */
    @Override
    public void loadFail(LoadBean errorModel) {
        ToastUtils.showToast(this, "获取分享信息失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        setCenterText("优惠活动");
        // Shows the plain background at once so the screen isn't blank while the composite is
        // built.
        Picasso.with(this).load(activityInfo.bg_image).into(iv_bg);

        LoadMgr.getInstance().load(this, this, true, 0);
    }

    @OnClick(R.id.tv_share)
    public void share(){
        // Image shares use mode 2 with the share image URL; other types use mode 1 with the share
        // link.
        if("image".equals(activityInfo.share_type)){
            shareWindow = new ShareWindow(this,2,activityInfo.share_image,activityInfo.name,activityInfo.descp,imageBitmap);
        }else{
            shareWindow = new ShareWindow(this,1,activityInfo.share_url,activityInfo.name,activityInfo.descp,imageBitmap);
        }

        shareWindow.setLocalImagePath(imagePath);
        shareWindow.setImageUrl(imagePath);
        shareWindow.setImagePath(imagePath);
        try {
            // Each share_to entry becomes a channel key with value 0; if share_to is null or
            // unreadable the map keeps only the keys added so far.
            shareWindow.enabledChannels = new HashMap<>();
            for (int i = 0; i < activityInfo.share_to.length(); i++) {
                shareWindow.enabledChannels.put(activityInfo.share_to.get(i).toString(), 0);
            }
        } catch (Exception e) {
        }

        shareWindow.show(false);
    }
}
