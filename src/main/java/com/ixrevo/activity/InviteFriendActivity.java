/*
 * Lets a member invite others to the book named by the book_id extra, by WeChat, QQ or SMS, or
 * open its theme list. onCreate asks LoadMgr to load tag 4. loading finds the book's shelf entry,
 * makes sure its cover is stored locally and decodes it. loadSuccess then either closes the screen
 * when invitations are off, or builds the ShareWindow that the share buttons use. Until that
 * window exists, every button only shows a toast.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.model.ViewData;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.pw.ShareWindow;


import java.io.File;
import java.util.List;

public class InviteFriendActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    String bookId;
    BookShelf bookShelf;
    Bitmap coverBitmap;
    String coverPath;
    String cover;
    ShareWindow shareWindow;


    /**
     * WeChat and QQ hand off to shareWindow. SMS sends the invite message followed by the invite
     * URL on a new line. The theme button opens ThemeListActivity with the book id as a long
     * space_id, but only when an id was given.
     */
    @OnClick({R.id.arl_weixin, R.id.arl_qq, R.id.arl_msg, R.id.arl_theme})
    public void onClick(View v){

        if(shareWindow == null){
            ToastUtils.showToast(this,"不能邀请！");
            return;
        }
        switch (v.getId()) {
            case R.id.arl_weixin://微信

                shareWindow.shareToWeChatSession();
                break;
            case R.id.arl_qq://QQ
                shareWindow.shareToQQ();
                break;
            case R.id.arl_msg: //短信
                String content_invite = bookShelf.invite_msg+"\n"+bookShelf.invite_url;
                sendSms("", content_invite);
                break;
            case R.id.arl_theme:  //主题列表
                if (!StringUtils.isEmpty(bookId)) {
                    Intent intent = new Intent(this, ThemeListActivity.class);
                    intent.putExtra("space_id",Long.parseLong(bookId));
                    ShiqiUtils.startPage(this, intent);
                }
                break;
        }
    }

    /**
     * With an empty address the smsto URI opens a composer with no recipient, pre-filled with
     * message through sms_body. If starting it fails, the exception is caught and a toast is
     * shown.
     */
    public void sendSms(String address, String message) {
        Uri uri = Uri.parse("smsto:"+address);

        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", message);

        try {
            startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showToast(this,"无法发送短信");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        bookId = getIntent().getStringExtra("book_id");

        setCenterText("邀请");

        LoadMgr.getInstance().load(InviteFriendActivity.this, this, true, 4);
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // invite_state "0" means invitations are closed. Role "1" gets a message saying the user
        // closed them, and other roles one naming the administrator. Either way the screen closes
        // and no share window is built.
        if("0".equals(bookShelf.invite_state)) { //关闭邀请
            if ("1".equals(bookShelf.role)) {
                ToastUtils.showToast(InviteFriendActivity.this, "您设置了【关闭邀请】。请先更改设置，再邀请成员吧");
            } else  {
                ToastUtils.showToast(InviteFriendActivity.this, "管理员设置了【关闭邀请】。请先更改设置，再邀请成员吧");
            }

            finish();

            return;
        }
        // A null or empty title is passed as a single space.
        shareWindow = new ShareWindow(InviteFriendActivity.this,3,bookShelf.invite_url,TextUtils.isEmpty(bookShelf.title) ? " " : bookShelf.title,bookShelf.invite_msg,coverBitmap);
        // The cover path is passed only when the file has content, so a failed download leaves the
        // share without it.
        if (!StringUtils.isEmpty(coverPath)){
            File file = new File(coverPath);
            if (file.length()>0){
                shareWindow.setImageUrl(coverPath);
            }
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 4) {
            BookModle bookModle = new BookModle(this);
            // Only the first matching shelf entry is used; it fills the fields loadSuccess reads.
            List<BookShelf> list = bookModle.getBookShelvesByAttrs(bookId);
            if (list!=null&&list.size()>0) {
                bookShelf = list.get(0);
                cover = bookShelf.cover;
                try {
                    // The cover is stored under the app's image path, named by the MD5 of its URL
                    // plus .jpg. It is downloaded only when that file is missing or empty and a
                    // network is available.
                    coverPath = SdCardUtils.getImgPath(InviteFriendActivity.this, MD5.encode(cover) + ".jpg");
                    File file = new File(coverPath);
                    if (!file.exists()||file.length()<1) {
                        if (NetWorkUtils.isNetWork(InviteFriendActivity.this)) {
                            ViewData imageDownloader = new ViewData(InviteFriendActivity.this);
                            imageDownloader.download(cover, coverPath, true);
                        }
                    }
                    // Decoded at the book's stored width and height. Any failure in this block is
                    // ignored, so the load still succeeds with coverBitmap left null.
                    coverBitmap = ImageUtil.getImage(coverPath, bookShelf.width, bookShelf.height);
                } catch (Exception e) {

                }
            }
            // Success depends only on finding a shelf entry, not on the cover.
            bean.isSucc = bookShelf != null;
        }
        return bean;
    }

    @Override
    public void loadFail(LoadBean bean) {

    }

    @Override
    public void loadPre(int loadTag) {

    }
}
