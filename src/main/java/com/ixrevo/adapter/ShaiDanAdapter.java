/*
 * Lists posts in a swipe-menu RecyclerView and lets the user like one. noticeUpdate sets the list,
 * and each bind fills avatar, time, title, abstract, counts, pin badge and thumbnails. A tap on
 * the like view stores the row and post, then hands the like tag to LoadMgr. loading fetches and
 * toggles the like, loadSuccess adjusts the cached count, and loadSuccessNecessary posts a
 * like-update event. That event, or a post-update or book-edit event, refetches the stored post.
 * Events are registered in the constructor, so destroy must be called.
 */
package com.ixrevo.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleModel;
import com.ixrevo.myView.CircleImageView;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zhy.autolayout.AutoLinearLayout;

import app.push.config.PushConstants;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShaiDanAdapter extends SwipeMenuAdapter<ShaiDanAdapter.DefaultViewHolder> implements LoadMgr.NecessaryLoadListener {
    /**
     * loading and loadSuccess branch on these tags.
     */
    private static final int TAGSETLIKE = 5;
    private static final int TAGArticleOne = 7;
    Activity mContext;
    List<Article> allData = null;
    Article article;

    String book_id;
    String user_id;
    int currentIndex;
    /**
     * Written by the status request in loading and read in loadSuccess; -1 means no status fetched
     * yet.
     */
    int zanStatus = -1;//点赞状态，0点赞，1取消

    public ShaiDanAdapter(Activity mContext, String book_id) {
        this.mContext = mContext;
        this.book_id = book_id;
        // Read once here, so a later change of stored user is not seen by like requests.
        this.user_id = (String) SpUtils.get(mContext, "user_id", "");
        EventBus.getDefault().register(this);
    }


    /**
     * Builds the like-request payload from the post held in article plus the saved nickname with a
     * space appended; share_id is always -1. Long.valueOf throws NumberFormatException on a
     * non-numeric id, and only JSONException is caught here.
     */
    private String getCipher() {
        JSONObject jsonObjectCipher = new JSONObject();
        try {
            jsonObjectCipher.put("item_id", Long.valueOf(article.item_id));
            jsonObjectCipher.put("share_id", -1);
            jsonObjectCipher.put("nickname", (String) SpUtils.get(mContext, "NICKNAME", "") + " ");
            jsonObjectCipher.put("user_id", Long.valueOf(article.user_id));
            jsonObjectCipher.put("item_type", article.item_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectCipher.toString();
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.position = position;
        setArticle(holder, position);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public int getItemCount() {
        // Before noticeUpdate the list is null and no rows are shown.
        return allData == null ? 0 : allData.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shaidan_item, parent, false);
        com.zhy.autolayout.c.b_2.d(itemContentView);
        return itemContentView;
    }

    private void setArticle(DefaultViewHolder holder, int position) {

        final Article item = allData.get(position);

        if (!TextUtils.isEmpty(item.author_avatar)) {
            Picasso.with(mContext).load(item.author_avatar).into(holder.iv_avator);
        } else {
            Picasso.with(mContext).load(R.mipmap.img_03).into(holder.iv_avator);
        }
        String time = item.date;
        // item.date is treated as a timestamp; if conversion throws, the raw string is shown.
        try {
            time = DateUtils.timestampToDate(time, "yyyy/MM/dd HH:mm");

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_time.setText(time);
        // Like and comment counters appear only when shareable is exactly "1".
        if ("1".equals(item.shareable)) {
            holder.tvc_zan.setVisibility(View.VISIBLE);
            holder.tvc_reAnswer.setVisibility(View.VISIBLE);
        } else {
            holder.tvc_zan.setVisibility(View.GONE);
            holder.tvc_reAnswer.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws nothing without bounds, so each icon gets its minimum size.
        if ("1".equals(item.like_status)) {//已点赞
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.dianzan_icon_on);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.tvc_zan.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.dianzan_icon_03);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.tvc_zan.setCompoundDrawables(drawableLeft, null, null, null);
        }
        Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.icon_article_item_moer);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        holder.iv_top_zhiding.setVisibility("1".equals(item.stickied) ? View.VISIBLE : View.GONE);
        String type = item.type;
        if (!TextUtils.isEmpty(item.like_cnt)) {
            holder.tvc_zan.setText(item.like_cnt);
        } else {
            holder.tvc_zan.setText("");
        }
        if (!TextUtils.isEmpty(item.comment_cnt)) {
            holder.tvc_reAnswer.setText(item.comment_cnt);
        } else {
            holder.tvc_reAnswer.setText("");
        }
        // The comment counter ignores taps; only the like view reacts, through the generated
        // binding.
        holder.tvc_reAnswer.setClickable(false);
        holder.tv_title.setText(Html.fromHtml(item.title));
        holder.tv_authorname.setText(item.author_name);
        if (!StringUtils.isEmpty(item.getAbstractX())) {
            holder.tv_content.setText(Html.fromHtml(item.getAbstractX()));
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setText("");
            holder.tv_content.setVisibility(View.GONE);
        }
        // Rebuilt on each bind because a recycled container may still hold another post's images.
        holder.all_imgs.removeAllViews();
        if (item.getImg_urls() != null) {
            int index = 0;
            for (String item_img_url : item.getImg_urls()) {
                // index counts only non-empty URLs, so blanks are skipped and at most three images
                // are added.
                if (index > 2) break;
                if (!TextUtils.isEmpty(item_img_url)) {
                    DisplayMetrics dm = new DisplayMetrics();
                    dm = mContext.getResources().getDisplayMetrics();
                    // With a 1080 px wide screen: (1080 - 120) / 3 = 320 px wide and 320 - 80 =
                    // 240 px high, a 4:3 box.
                    int w_screen = (dm.widthPixels - 120) / 3;
                    int h_screen = w_screen - (w_screen / 4);

                    ImageView childView = new ImageView(mContext);
                    // The first image has no left padding; later ones get 10 px on both sides.
                    childView.setPadding(index == 0 ? 0 : 10, 0, 10, 0);
                    childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // URLs starting with "http" load from the network; anything else is read as a
                    // local file path.
                    if (item_img_url.startsWith("http")) {
                        RequestCreator create = Picasso.with(mContext).load(item_img_url);
                        create.resize(w_screen, h_screen);
                        create.placeholder(R.mipmap.img_03);
                        create.into(childView);
                    } else {
                        RequestCreator create = Picasso.with(mContext).load(new File(item_img_url));
                        create.resize(w_screen, h_screen);
                        create.placeholder(R.mipmap.img_03);
                        create.into(childView);
                    }
                    holder.all_imgs.addView(childView);
                    index++;
                }
            }
        }
    }
/**
 * Redraws rows without touching the data.
 */
public void clear(){
    notifyDataSetChanged();
}

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    /**
     * Keeps the caller's list by reference; later reloads replace or remove entries in that same
     * list.
     */
    public void noticeUpdate(List<Article> list) {
        allData = list;
        notifyDataSetChanged();
    }

    public void onEventMainThread(EventAction event) {
        if (event.action.equals("edit_book_success") ||
                event.action.equals(PushConstants.Action.ARTICLE_UPDATE) ||
                event.action.equals(PushConstants.Action.LIKE_UPDATE)) {
            // article is set only in zan, so no refetch happens before the first like tap.
            if (article != null) {
                LoadMgr.getInstance().load(this, TAGArticleOne);
            }

        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> loadBean = new LoadBean<Object>();
        loadBean.tag = tag;
        // Two requests: the current status first, then its opposite, so status 1 sends 0 and 0
        // sends 1; any other status leaves isSucc unset.
        if (tag == TAGSETLIKE) {
            zanStatus = new ArticleModel(mContext).getLikeStatus(2, user_id, getCipher());
            if (zanStatus == 0 || zanStatus == 1) {
                loadBean.isSucc = new ArticleModel(mContext).setLike(2, user_id, getCipher(), zanStatus == 1 ? 0 : 1);

            }
        } else if (tag == TAGArticleOne && article != null) {
            // A null result makes loadSuccess remove the row at currentIndex instead of replacing
            // it.
            Article articleone = new ArticleModel(mContext).getArticleOne(book_id, article.user_id, article.type, article.article_id);
            loadBean.isSucc = true;
            loadBean.t = articleone;
        }
        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        int tag = loadBean.tag;
        if (tag == TAGSETLIKE) {

            // The count changes locally only when like_cnt is all digits. For example "5" becomes
            // "6" with status "1" when zanStatus is 0, and "4" when it is 1; "1" or "0" becomes
            // "0".
            if (article != null && RegularUtils.isDigital(article.like_cnt)) {
                if (zanStatus == 0) {
                    article.like_cnt = ("" + (Long.valueOf(article.like_cnt) + 1)) + "";
                    article.like_status = "1";
                } else if (zanStatus == 1) {
                    if (Long.valueOf(article.like_cnt) > 1) {
                        article.like_cnt = ("" + (Long.valueOf(article.like_cnt) - 1)) + "";
                    } else {
                        article.like_cnt = "0";
                    }
                    article.like_status = "0";
                }
            }
            notifyDataSetChanged();
        } else if (tag == TAGArticleOne) {

            if (loadBean.t != null) {
                Article newArticle = (Article) loadBean.t;
                // The index check covers a list that shrank after the tap.
                if (currentIndex < allData.size()) {
                    allData.set(currentIndex, newArticle);
                    notifyDataSetChanged();
                }
            } else {
                if (currentIndex < allData.size()) {
                    allData.remove(currentIndex);
                    notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        int tag = loadBean.tag;
        if (tag == TAGSETLIKE) {
            // This adapter also receives LIKE_UPDATE, so its own handler then refetches the liked
            // post.
            EventBus.getDefault().post(new EventAction(PushConstants.Action.LIKE_UPDATE, null));
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avator)
        CircleImageView iv_avator;
        @BindView(R.id.tv_authorname)
        TextView tv_authorname;
        @BindView(R.id.iv_top_zhiding)
        ImageView iv_top_zhiding;
        @BindView(R.id.tvc_zan)
        TextViewClick tvc_zan;
        @BindView(R.id.tvc_reAnswer)
        TextViewClick tvc_reAnswer;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.all_imgs)
        AutoLinearLayout all_imgs;
        int position;

        @OnClick(R.id.tvc_zan)
        public void zan() {
            // position is rewritten on each bind, so it names the row currently shown in this
            // holder.
            currentIndex = position;
            article = allData.get(position);
            LoadMgr.getInstance().load(ShaiDanAdapter.this, mContext, true, TAGSETLIKE);
        }

        public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The empty listener makes the row clickable, though a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
        }
    }
}
