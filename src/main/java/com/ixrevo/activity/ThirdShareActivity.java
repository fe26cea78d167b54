/*
 * Presents a share request passed in by intent. onCreate binds the views, reads the extras, and
 * hides each target icon that the shareTo list leaves out, or the whole panel when a channel is
 * given. When the share_id and share_type preferences are both non-empty, the loading callback
 * reports that share as inactive through AppRepository. Activity results go to Tencent and new
 * intents go to the Weibo handler only when qqListener or weiboShareApi is set. A Weibo response
 * is forwarded and then the screen closes.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享页面
 */
public class ThirdShareActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener, IWeiboHandler.Response {
    /**
     * Static, so a type read from one intent becomes the default for the next launch that has no
     * type extra.
     */
    public static int shareType = 1;

    IUiListener qqListener;
    String title;
    String content;
    String url;
    String channel;

    @BindView(R.id.arl_share_pw)
    RelativeLayout arl_share_pw;
    @BindView(R.id.iv_weixinshare)
    ImageView iv_weixinshare;
    @BindView(R.id.iv_pengyoushare)
    ImageView iv_pengyoushare;
    @BindView(R.id.iv_qqshare)
    ImageView iv_qqshare;
    @BindView(R.id.iv_qzoneshare)
    ImageView iv_qzoneshare;
    @BindView(R.id.iv_weiboshare)
    ImageView iv_weiboshare;

    private Bitmap shareBitmap;

    ArrayList<String> shareTargets;
    String shareLocalPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_share);
        // Binding must come before initView, which works on the bound views.
        ButterKnife.bind(this);
        // Extras are read before initView because it depends on channel and shareTargets.
        readIntentExtras();
        initView();
    }

    private void initView() {
        if (!TextUtils.isEmpty(channel)) {
            arl_share_pw.setVisibility(View.GONE);
        }
        // With no shareTo list every icon stays visible. Keys must match exactly: a missing
        // "wechat" hides iv_pengyoushare and a missing "wechat_friend" hides iv_weixinshare.
        if (shareTargets != null) {
            if (!shareTargets.contains("QQ")) {
                iv_qqshare.setVisibility(View.GONE);
            }
            if (!shareTargets.contains("QQzone")) {
                iv_qzoneshare.setVisibility(View.GONE);
            }
            if (!shareTargets.contains("sina_weibo")) {
                iv_weiboshare.setVisibility(View.GONE);
            }
            if (!shareTargets.contains("wechat")) {
                iv_pengyoushare.setVisibility(View.GONE);
            }
            if (!shareTargets.contains("wechat_friend")) {
                iv_weixinshare.setVisibility(View.GONE);
            }
        }
    }

    IWeiboShareAPI weiboShareApi;
    IWeiboHandler.Response weiboResponseListener;

    private void readIntentExtras() {
        Intent intent = getIntent();
        shareType = intent.getIntExtra("type", shareType);
        title = intent.getStringExtra("title");
        channel = intent.getStringExtra("channel");
        content = intent.getStringExtra("content");
        url = intent.getStringExtra("url");
        shareLocalPath = intent.getStringExtra("shareLocalPath");
        shareBitmap = intent.getParcelableExtra("bitmap");
        shareTargets = intent.getStringArrayListExtra("shareTo");
    }

    @Override
    public LoadBean loading(int flag) {
        LoadBean bean = new LoadBean();
        bean.tag = flag;
        // Both values come from shared preferences with "" as the default, so if either is missing
        // the report is skipped; the bean is returned with only its tag set.
        String shareId = (String) SpUtils.get(this, "share_id", "");
        String chanelName = (String) SpUtils.get(this, "share_type", "");
        boolean hasChanel = (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(chanelName));
        if (hasChanel) {
            AppRepository shareModel = new AppRepository(this);
            String usedTo = "inactive";
            shareModel.changeShare(shareId, usedTo, chanelName);
        }
        return bean;
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public void loadPre(int flag) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent receives only results that carry data, and only once a listener exists.
        if (data != null && qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (weiboShareApi != null) {
            // Passing this activity as the handler routes the parsed response to onResponse.
            weiboShareApi.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if(weiboResponseListener!=null){
            weiboResponseListener.onResponse(baseResponse);
        }
        // The activity finishes after any Weibo response, whether or not a listener was set.
        finish();

    }
}
