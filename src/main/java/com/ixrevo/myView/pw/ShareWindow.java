/*
 * Shows a full-screen popup of share channels and sends the configured content to WeChat, QQ,
 * QZone or Weibo through each platform's SDK. The constructors fix shareType, title, summary,
 * target URL and thumbnail. show() inflates and binds the layout, hides channels missing from
 * enabledChannels and wires every button to one click listener. A click either hands the channel
 * key to shareCallback, which can later call shareToPlatform, or shares directly; unless that
 * share method returns true, it then queues LoadMgr task 2 and dismisses. QQ and Weibo failures or
 * cancels queue task 0, and loading() also runs task 1, whose template result loadSuccess puts
 * into the card list.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.ImageUtils;
import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.activity.WeiboShareActivity;
import com.ixrevo.adapter.ShareWinAdapter;
import com.ixrevo.android.R;
import com.ixrevo.android.wxapi.WXEntryActivity;
import com.ixrevo.android.wxapi.BitmapCompressUtils;
import com.ixrevo.bean.CardShareTemplatesBean;
import com.ixrevo.bean.CardTemplateItem;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.utils.ResultParser;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.d.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements LoadMgr.LoadListener so the tags this class passes to LoadMgr.load (0, 2) and tag 1
 * are handled by loading() and loadSuccess() below.
 */
public class ShareWindow implements LoadMgr.LoadListener {

    /**
     * Link being shared; shareToPlatform overwrites it before dispatching to a channel.
     */
    String targetUrl;
    /**
     * Never empty after construction (defaults to "ExampleApp"); shareToQZone can still replace an
     * empty value with a single space.
     */
    String title;
    /**
     * Cut to at most 500 characters and never null after construction, since an empty or null
     * input becomes "".
     */
    String summary;
    /**
     * Local image used only by QQ (any shareType other than 1 or 3) and QZone (shareType 2).
     */
    public String localImagePath;
    /**
     * Network image added to QQ and QZone link shares only when non-empty.
     */
    public String imageUrl;
    Activity activity;
    /**
     * Taken from the application object in the constructor, so every WeChat path shares the
     * app-wide instance.
     */
    IWXAPI wxApi;
    /**
     * Set by the constructor for this window alone. WeChat treats only 2 as an image share. QQ and
     * Weibo treat only 1 and 3 as a link share.
     */
    public int shareType = 1;//1、3 链接;2 本地图片
    /**
     * Replaced on each QQ or QZone share; onActivityResult forwards results to the most recent
     * one.
     */
    IUiListener qqListener;
    /**
     * May be null; serves as the fallback image and thumbnail when imagePath is empty.
     */
    private Bitmap thumbnail;
    /**
     * Created in show(); the click listener dismisses it, so show() must run before any click.
     */
    PopupWindow popupWindow;
    /**
     * This and the other BindView fields stay null until show() binds the inflated layout.
     */
    @BindView(R.id.share_type_one)
    TextView share_type_one;//注意 share_type_one 、img_down_pull、line_two 三个同时显示隐藏
    @BindView(R.id.tvc_sina)
    TextViewClick tvc_sina;
    @BindView(R.id.tvc_qq)
    TextViewClick tvc_qq;
    @BindView(R.id.tvc_qqzone)
    TextViewClick tvc_qqzone;
    @BindView(R.id.tvc_friendCircle)
    TextViewClick tvc_friendCircle;
    @BindView(R.id.tvc_friend)
    TextViewClick tvc_friend;
    @BindView(R.id.all_sina)
    LinearLayout all_sina;
    @BindView(R.id.all_qq)//注意隐藏显示
            LinearLayout all_qq;
    @BindView(R.id.all_qqzone)//注意隐藏显示
            LinearLayout all_qqzone;
    @BindView(R.id.all_friendCircle)
    LinearLayout all_friendCircle;
    @BindView(R.id.all_friend)
    LinearLayout all_friend;
    @BindView(R.id.line_two)
    View line_two;
    @BindView(R.id.rl_two_share_layout)
    RelativeLayout rl_two_share_layout;
    @BindView(R.id.rv_card_share)
    RecyclerView rv_card_share;
    @BindView(R.id.img_down_pull)
    ImageView img_down_pull;
    /**
     * Created only by show(true); loadSuccess notifies it, so a tag-1 result with items needs
     * show(true) to have run first.
     */
    ShareWinAdapter adapter;
    // weibo api
    IWeiboShareAPI weiboShareApi;
    /**
     * Set by shareToWeibo; onWeiboResponse forwards Weibo results to it.
     */
    IWeiboHandler.Response weiboResponseListener;
    /**
     * When set, button clicks pass the channel key here instead of sharing directly.
     */
    public ShareCallback shareCallback;
    /**
     * Passed to getCardShareTemplates when task 1 runs.
     */
    public long templateId;
    /**
     * Set to "url_share" by onShareClicked just before task 2 reports it.
     */
    private String shareSource = "";
    /**
     * Local image file for the WeChat and Weibo image shares.
     */
    String imagePath;

    /*
     * ---- 所有可以配置的 ----
     *
     * WeChat wechat     朋友圈
     * WeChat wechat_friend     微信好友
     * QQ QQ     QQ好友
     * QQ QQzone    QQ空间
     * Weibo sina_weibo    新浪微博
     */
    public Map<String, Integer> enabledChannels;

    /**
     * Set only by the template constructor; task 2 reports a click only when
     * FileTypeChecker.isValid accepts it.
     */
    private String shareId;

    //****************************************************构造方法****************************************************************
    public ShareWindow(Activity activity, Bitmap thumb) {
        // Image share: shareType 2 with empty title, URL and summary, so title becomes
        // "ExampleApp".
        this(activity, 2, "", "", "", thumb);
    }

    public ShareWindow(Activity activity, String targetUrl, String title, String summary, Bitmap thumbnail) {
        // Link share with shareType 1.
        this(activity, 1, targetUrl, title, summary, thumbnail);
    }

    /**
     * Card templates shown by the adapter; loadSuccess refills this list in place rather than
     * replacing it.
     */
    ArrayList<CardTemplateItem> templates = new ArrayList<>();

    /**
     * Card-share variant of the link share; templates are copied only when the bean is non-null
     * with a non-empty list.
     */
    public ShareWindow(Activity activity, String targetUrl, String title, String summary, Bitmap thumbnail, CardShareTemplatesBean bean, String shareId) {
        this(activity, 1, targetUrl, title, summary, thumbnail);
        this.shareId = shareId;
        if (null != bean && bean.getList().size() > 0) {
            this.templates.addAll(bean.getList());
        }
    }

    public ShareWindow(Activity activity, int shareType, String targetUrl, String title, String summary, Bitmap thumb) {
        this(activity, shareType, targetUrl, title, summary, thumb, null);
    }

    public ShareWindow(Activity activity, int shareType, String targetUrl, String title, String summary, Bitmap thumb, String imagePath) {
        // A 620-character summary keeps characters 0 to 499, so every channel receives at most 500
        // characters.
        if (!TextUtils.isEmpty(summary) && summary.length() > 500) {
            summary = summary.substring(0, 500);
        }
        this.thumbnail = thumb;
        this.activity = activity;

        this.title = TextUtils.isEmpty(title) ? "ExampleApp" : title;
        this.imagePath = imagePath;
        this.shareType = shareType;
        this.summary = !TextUtils.isEmpty(summary) ? summary : "";
        this.targetUrl = targetUrl;
        // Requires the activity's application to be a ShiQiAppclication, otherwise the cast throws
        // ClassCastException.
        wxApi = ((ShiQiAppclication) activity.getApplication()).wxApi;
    }
    //****************************************************构造方法 END****************************************************************

    /**
     * 生成唯一请求标识
     */
    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, or uses the milliseconds alone when type
        // is null; two calls with the same type in one millisecond give the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends an image to WeChat in scene useType: a content URI when supported, otherwise the raw
     * file path, or the thumbnail bitmap itself when imagePath is empty.
     */
    private void shareImageToWeChat(int useType) {
        String filePath = imagePath;

        // Android 7.0 及以上且微信版本支持时，通过 FileProvider 以 Content URI 的形式把图片交给微信
        if (supportsWxImageShare() && supportsFileProvider() && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider authority.
            Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext()
                    , "com.ixrevo.android.fileProvider", file);

            // Grants read access on the URI to the WeChat package so its process can open the
            // file.
            activity.getApplicationContext().grantUriPermission("com.tencent.mm", contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);

            filePath = contentUri.toString();

        }
        WXImageObject imgObj = null;
        if (!TextUtils.isEmpty(filePath)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(filePath);
        } else
            imgObj = new WXImageObject(thumbnail);// 设置图片
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = null;
        // The thumbnail is read from imagePath, not from the converted URI string, because
        // ImageUtil needs a file path.
        if (!TextUtils.isEmpty(imagePath)) {
            thumb = ImageUtil.getImageThumbnail(imagePath, 80, 80); // 设置缩略图
        } else if (null != thumbnail) {
            thumb = Bitmap.createScaledBitmap(thumbnail, 80, 80, true);
        }

        if (null != thumb) {
            // Left unset when neither an image path nor a thumbnail bitmap exists.
            msg.thumbData = BitmapCompressUtils.toPngBytes(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = useType; // 0：会话，1：朋友圈
        wxApi.sendReq(req);
    }

    /**
     * Builds a WeChat webpage message carrying title, summary and an optional scaled thumbnail,
     * sent to scene useType.
     */
    private void shareWebpageToWeChat(int useType, String targetUrl) {
        WXTextObject textObj = new WXTextObject();
        WXMediaMessage msg;

        WXMediaMessage.IMediaObject mediaObject = new WXWebpageObject();
        ((WXWebpageObject) mediaObject).webpageUrl = targetUrl;
        msg = new WXMediaMessage(mediaObject);

        if (!TextUtils.isEmpty(summary)) {
            msg.description = summary;
        }
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        }

        if (null != thumbnail) {
            msg.setThumbImage(ImageUtils.scaleBitmap(thumbnail));
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the URL as the id prefix; a null URL yields the milliseconds alone.
        req.transaction = buildTransaction(targetUrl); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = useType; // 0：会话，1：朋友圈

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Image sharing by path or URI needs the WeChat client's supported API level to be at least
     * this constant.
     */
    public boolean supportsWxImageShare() {
        // 判断微信客户端支持的 API 版本
        return wxApi.getWXAppSupportAPI() >= 0x27000D00;
    }

    /**
     * VERSION_CODES.N is API level 24.
     */
    public boolean supportsFileProvider() {
        // 判断当前系统是否支持FileProvider
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // 将 onActivityResult 的结果转交 QQ SDK 处理
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when data is present and a QQ or QZone share has already
        // created qqListener.
        if (data != null) {
            if (qqListener != null)
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        // weiboShareApi stays null until shareToWeibo runs, so earlier responses are dropped.
        if (null != weiboShareApi) {
            weiboShareApi.handleWeiboResponse(intent, response);
        }
    }

    public void onWeiboResponse(BaseResponse baseResp) {
        if (null != weiboResponseListener) {
            weiboResponseListener.onResponse(baseResp);
        }
    }

    // 分享到微信会话
    public boolean shareToWeChatSession() {
        // Returning true means nothing was sent; the click listener then returns without reporting
        // or dismissing, so the popup stays open.
        boolean hasInstalledWeixin = wxApi.isWXAppInstalled();
        if (!hasInstalledWeixin) {
            ToastUtils.showToast(activity, "您还未安装微信客户端");
            return true;
        }

        // Only shareType 2 is an image share here; any other value shares targetUrl as a webpage.
        if (shareType == 2) {
            shareImageToWeChat(0);
        } else {
            shareWebpageToWeChat(0, targetUrl);
        }

        // The analytics event is logged only after the request was handed to wxApi.
        MobclickAgent.onEvent(activity, "wxShare");
        return false;
    }

    // 分享到朋友圈
    private boolean shareToWeChatTimeline() {
        boolean hasInstalledWeixin = wxApi.isWXAppInstalled();
        if (!hasInstalledWeixin) {
            ToastUtils.showToast(activity, "您还未安装微信客户端");
            return true;
        }

        if (shareType == 2) {
            shareImageToWeChat(1);
        } else {
            shareWebpageToWeChat(1, targetUrl);
        }

        MobclickAgent.onEvent(activity, "wxSharedCircle");
        return false;
    }

    public boolean shareToQQ() {
        // A new Tencent instance is created on every call.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        // Types 1 and 3 send a link with optional title, summary, URL and image; every other type
        // sends localImagePath as an image.
        if (1 == shareType || 3 == shareType) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            if (!TextUtils.isEmpty(title)) {
                params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            }
            if (!TextUtils.isEmpty(summary)) {
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            }
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, this.localImagePath);

        }

        // Success shows a toast; error and cancel both queue task 0, which marks the stored share
        // inactive.
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtils.showToast(activity, "分享成功！");
            }

            @Override
            public void onError(UiError uiError) {
                LoadMgr.getInstance().load(ShareWindow.this, 0);
            }

            @Override
            public void onCancel() {
                LoadMgr.getInstance().load(ShareWindow.this, 0);
            }
        };

        mTencent.shareToQQ(activity, params, qqListener);
        // Always false, so the click listener always goes on to report and dismiss.
        return false;
    }

    public boolean shareToQZone() {
        // Blanks are replaced in the fields themselves, so later shares from this window also see
        // " ".
        if (StringUtils.isEmpty(title)) {
            title = " ";
        }

        if (StringUtils.isEmpty(summary)) {
            summary = " ";
        }

        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        // The image list holds localImagePath for type 2, and otherwise imageUrl when it is set.
        ArrayList<String> imgUrl = new ArrayList<>();
        if (2 == shareType) {
            imgUrl.add(this.localImagePath);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            imgUrl.add(imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);

        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtils.showToast(activity, "分享成功！");
            }

            @Override
            public void onError(UiError uiError) {
                LoadMgr.getInstance().load(ShareWindow.this, 0);
            }

            @Override
            public void onCancel() {
                LoadMgr.getInstance().load(ShareWindow.this, 0);
            }
        };
        mTencent.shareToQzone(activity, params, qqListener);
        return false;
    }

    public boolean shareToWeibo() {
        // A new Weibo API object is created and stored on each call, replacing any earlier one.
        weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        boolean isWbAppInstalled = weiboShareApi.isWeiboAppInstalled();

        if (!isWbAppInstalled) {
            ToastUtils.showToast(activity, "您还未安装微博客户端");
            return true;
        }

        // The app is registered with the Weibo client before the request is built and sent.
        weiboShareApi.registerApp(); // 将应用注册到微博客户端
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        // Link types send a webpage object with the thumbnail zoomed to 100x100, or the app logo
        // when there is no thumbnail.
        if (1 == shareType || 3 == shareType) {
            WebpageObject textObject = new WebpageObject();
            textObject.identify = Utility.generateGUID();
            textObject.title = title;
            textObject.description = summary;

            if (null != thumbnail) {
                textObject.setThumbImage(ImageUtil.zoomBitmap(thumbnail, 100, 100));
            } else {
                textObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo_frame));
            }
            textObject.actionUrl = targetUrl;
            weiboMultiMessage.mediaObject = textObject;
        } else {
            // 分享单张图片
            ImageObject imageObject = new ImageObject();
            // imagePath wins over the thumbnail; with neither, an empty ImageObject is sent.
            if (!TextUtils.isEmpty(imagePath)) {
                imageObject.imagePath = imagePath;
            } else if (null != thumbnail) {
                imageObject.setImageObject(thumbnail);
            }
            weiboMultiMessage.imageObject = imageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        weiboResponseListener = new IWeiboHandler.Response() {
            // SDK 返回的分享结果回调
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    return;
                }

                // Only ERR_OK counts as success; cancel, failure and any unknown code queue task
                // 0.
                switch (baseResponse.errCode) {
                    case WBConstants.ErrorCode.ERR_OK:
                        ToastUtils.showToast(activity, "分享成功！");
                        break;
                    case WBConstants.ErrorCode.ERR_CANCEL:
                    case WBConstants.ErrorCode.ERR_FAIL:
                    default:
                        LoadMgr.getInstance().load(ShareWindow.this, 0);
                        break;
                }
            }
        };

        // Set before startActivity so WeiboShareActivity can reach this window through its static
        // field.
        WeiboShareActivity.sharedWindow = this;
        activity.startActivity(new Intent(activity, WeiboShareActivity.class));

        // 发送请求消息到微博，唤起微博分享界面
        weiboShareApi.sendRequest(activity, request);
        return false;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void loadSuccess(LoadBean result) {
        // Any tag-1 result clears templates, but the adapter is notified only when new items were
        // added.
        if (result.tag == 1) {
            CardShareTemplatesBean list = (CardShareTemplatesBean) result.t;
            templates.clear();
            if (null != list && list.getList().size() > 0) {
                templates.addAll(list.getList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadFail(LoadBean result) {

    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        // The tag is copied into the result; only tag 1 fills it through ResultParser, while tags
        // 0 and 2 return it with just the tag.
        LoadBean<Object> objectLoadBean = new LoadBean<>();
        objectLoadBean.tag = tag;
        if (tag == 0) {
            //收藏分享失败
            String shareId = (String) SpUtils.get(activity, "share_id", "");
            String shareSource = (String) SpUtils.get(activity, "share_type", "");
            if (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareSource)) {
                new AppRepository(activity).changeShare(shareId, "inactive", shareSource);
            }
        } else if (tag == 1) {
            AppRepository repository = new AppRepository(activity);
            ResultParser.parse(repository.getCardShareTemplates(this.templateId), objectLoadBean, CardShareTemplatesBean.class);
        } else if (tag == 2) {
            // Task 2 uses the fields shareId and shareSource, the latter set by onShareClicked.
            if (FileTypeChecker.isValid(shareId)) {
                new AppRepository(activity).reportCardShareClick(shareSource);
            }
        }
        return objectLoadBean;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    /**
     * shareSource must be set before task 2 is queued because loading() reads it.
     */
    public void onShareClicked() {
        shareSource = "url_share";
        LoadMgr.getInstance().load(this, 2);
    }

    /**
     * Channel keys match those given to ShareCallback and used in enabledChannels; any other key
     * is ignored after targetUrl is updated.
     */
    public void shareToPlatform(String targetUrl, String channelKey) {
        this.targetUrl = targetUrl;
        if ("wechat".equals(channelKey)) {
            shareToWeChatTimeline();
        } else if ("wechat_friend".equals(channelKey)) {
            shareToWeChatSession();
        } else if ("QQ".equals(channelKey)) {
            shareToQQ();
        } else if ("QQzone".equals(channelKey)) {
            shareToQZone();
        } else if ("sina_weibo".equals(channelKey)) {
            shareToWeibo();
        }
    }

    /**
     * Receives the chosen channel key when the window delegates sharing to its caller.
     */
    public interface ShareCallback {
        void onChannelSelected(String channelKey);
    }

    /**
     * Card shares show the horizontal template list on the card background; other shares hide that
     * second section.
     */
    public void show(boolean isCardShare) {
        View view = LayoutInflater.from(activity).inflate(R.layout.shared_pw, null);
        ButterKnife.bind(this, view);
        b_2.a(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // A failure to show is only printed, so the listeners below are still wired.
        try {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the root layout dismisses the popup.
        RelativeLayout arl_share_pw = (RelativeLayout) view.findViewById(R.id.arl_share_pw);
        if (isCardShare) {
            rv_card_share.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ShareWinAdapter(activity, this.templates);
            rv_card_share.setAdapter(adapter);
            arl_share_pw.setBackgroundResource(R.mipmap.img_card_share_bg);
        } else {
            share_type_one.setVisibility(View.GONE);//注意 share_type_one 、img_down_pull、line_two 三个同时显示隐藏
            line_two.setVisibility(View.GONE);
            rl_two_share_layout.setVisibility(View.GONE);
            img_down_pull.setVisibility(View.GONE);
        }

        arl_share_pw.setOnClickListener(clickListener);
        tvc_friend.setOnClickListener(clickListener);
        tvc_friendCircle.setOnClickListener(clickListener);
        tvc_qqzone.setOnClickListener(clickListener);
        tvc_qq.setOnClickListener(clickListener);
        tvc_sina.setOnClickListener(clickListener);

        //如果配置了分享通道
        if (enabledChannels != null) {
            //如果没配置微信好友
            if (enabledChannels.get("wechat_friend") == null) {
                //把微信好友布局隐藏
                all_friend.setVisibility(View.GONE);
            }
            //如果没配置朋友圈
            if (enabledChannels.get("wechat") == null) {
                //把朋友圈布局隐藏
                all_friendCircle.setVisibility(View.GONE);
            }
            //如果没配置 QQ
            if (enabledChannels.get("QQ") == null) {
                //把QQ 布局隐藏
                all_qq.setVisibility(View.GONE);
            }
            //如果没配置QQ 空间
            if (enabledChannels.get("QQzone") == null) {
                //把QQ空间布局隐藏
                all_qqzone.setVisibility(View.GONE);
            }
            //如果没配置新浪微博
            if (enabledChannels.get("sina_weibo") == null) {
                //把新浪微博布局隐藏
                all_sina.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each click resets WXEntryActivity.sharePending, then delegates or shares; the report and
     * dismissal happen only when the share method returned false.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WXEntryActivity.sharePending = false;
            switch (v.getId()) {
                case R.id.arl_share_pw:
                    popupWindow.dismiss();
                    break;

                case R.id.tvc_friend:
                    // 微信好友
                    if (null != shareCallback) {
                        shareCallback.onChannelSelected("wechat_friend");
                    } else {
                        // True means WeChat is not installed; returning keeps the popup open with
                        // no report.
                        if (shareToWeChatSession()) {
                            return;
                        }
                    }
                    onShareClicked();
                    popupWindow.dismiss();
                    break;

                case R.id.tvc_friendCircle:
                    // 朋友圈
                    if (null != shareCallback) {
                        shareCallback.onChannelSelected("wechat");
                    } else {
                        if (shareToWeChatTimeline()) {
                            return;
                        }
                    }
                    onShareClicked();
                    popupWindow.dismiss();
                    break;
                case R.id.tvc_qq:
                    // QQ
                    if (null != shareCallback) {
                        shareCallback.onChannelSelected("QQ");
                    } else {
                        if (shareToQQ()) {
                            return;
                        }
                    }
                    onShareClicked();
                    popupWindow.dismiss();
                    break;

                case R.id.tvc_qqzone:
                    // QQZone
                    if (null != shareCallback) {
                        shareCallback.onChannelSelected("QQzone");
                    } else {
                        if (shareToQZone()) {
                            return;
                        }
                    }
                    onShareClicked();
                    popupWindow.dismiss();
                    break;
                case R.id.tvc_sina:
                    // 新浪
                    if (null != shareCallback) {
                        shareCallback.onChannelSelected("sina_weibo");
                    } else {
                        if (shareToWeibo()) {
                            return;
                        }
                    }
                    onShareClicked();
                    popupWindow.dismiss();
                    break;
            }
        }
    };
}
