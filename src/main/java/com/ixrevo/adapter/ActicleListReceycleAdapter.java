/*
 * Fills a swipe-menu RecyclerView with article rows. onCreateContentView inflates each row,
 * onCompatCreateViewHolder wraps it in a DefaultViewHolder, and onBindViewHolder passes through
 * bindViewHolder to bindArticle. bindArticle sets the date, title, abstract and saved nickname,
 * picks an upload indicator from the article's change flag and upload status, and maps the weather
 * text to an icon. It then draws up to three thumbnails from the article's image list, or a fixed
 * placeholder for ids -1 to -3. The holders share the articles list, and their syncData marks an
 * entry as uploading and starts UploadService for it.
 */
package com.ixrevo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.config.AppConstants;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.myView.CircleProgressView;
import com.ixrevo.service.UploadService;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ActicleListReceycleAdapter  extends SwipeMenuAdapter {

    private Context context;
    /**
     * Maps weather text to an icon resource; text with no entry gets no icon.
     */
    private Map<String, Integer> weatherIcons = new HashMap<String, Integer>();

    /**
     * Indexed by adapter position both when binding and in syncData, and replaced through
     * setArticles. getItemCount reads it directly, so it must not be null.
     */
    private List<ArticlesEntityCopy> articles;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createViewHolder as a DefaultViewHolder, so this cast holds.
        bindViewHolder((DefaultViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return createViewHolder(realContentView, viewType);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // while the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acticlelist, parent, false);
        com.zhy.autolayout.c.b_2.a(view);
        return view;
    }

    public  DefaultViewHolder createViewHolder(View realContentView, int viewType){
        return new DefaultViewHolder(realContentView);
    }

    public void bindViewHolder(DefaultViewHolder holder,final int position){
        // Records the position so syncData knows which entry to upload. It is refreshed on every
        // bind because rows are reused.
        holder.position=position;
        ArticlesEntityCopy articlesEntity = articles.get(position);
        bindArticle(holder,position, articlesEntity);
    }


    /**
     * The raw List is stored unchecked; its entries are later read as ArticlesEntityCopy.
     */
    public ActicleListReceycleAdapter(List articles, Context context) {
        this.articles = articles;
        this.context = context;
        weatherIcons.put("晴", R.mipmap.qing);
        weatherIcons.put("多云", R.mipmap.duoyun);
        weatherIcons.put("阴天", R.mipmap.yintian);
        weatherIcons.put("小雨", R.mipmap.xiaoyu);
        weatherIcons.put("大雨", R.mipmap.dayu);
        weatherIcons.put("雪", R.mipmap.xue);
    }

    public void bindArticle(DefaultViewHolder holder, final int position, ArticlesEntityCopy articlesEntity) {

        // A null entry resets nothing, so the row keeps whatever it showed when last bound.
        if (articlesEntity != null) {

            if (!TextUtils.isEmpty(articlesEntity.getCtime())) {
                holder.mTv_date.setText(articlesEntity.getCtime());
            } else {
                holder.mTv_date.setText("");
            }
            holder.mTv_time.setVisibility(View.GONE);
            // A title that is empty or the literal text "null" hides the view; any other title is
            // parsed as HTML.
            if (!TextUtils.isEmpty(articlesEntity.getTitle()) && !"null".equals(articlesEntity.getTitle())) {
                holder.mTv_title.setText(Html.fromHtml(articlesEntity.getTitle()));
                holder.mTv_title.setVisibility(View.VISIBLE);
            } else {
                holder.mTv_title.setVisibility(View.GONE);
            }
            String abstractStr = articlesEntity.getAbstractX();
            // The trimmed copy only decides visibility, and the untrimmed abstract is what gets
            // shown. So "  " hides the view, while " hi " shows with its spaces.
            if (!TextUtils.isEmpty(abstractStr)) {
                abstractStr = abstractStr.trim();
            }
            if (!TextUtils.isEmpty(abstractStr) && !"null".equals(abstractStr)) {
                holder.mTv_abstract.setText(Html.fromHtml(articlesEntity.getAbstractX()));
                holder.mTv_abstract.setVisibility(View.VISIBLE);
            } else {
                holder.mTv_abstract.setVisibility(View.GONE);
            }
            // The nickname comes from shared preferences, so every row shows the same author.
            String nick_name = (String) SpUtils.get(context, "NICK_NAME", "");
            holder.mTv_author.setText(nick_name);

            articlesEntity.getActicle_id();
            // Upload status matters only when change is the string "true". Any other value,
            // including null, hides both indicators.
            String change = articlesEntity.getChange();
            // 这篇文章已经被修改过
            if (String.valueOf(true).equals(change)) {
                //获取状态
                if (articlesEntity.getUpload_status()== AppConstants.UploadStatus.UPLOADING) {
                    int percent = articlesEntity.getUpload_percent();
                    // Capped at 99 so the ring never looks complete while the status is still
                    // UPLOADING; 100 and 150 both show as 99.
                    if(percent>=100){
                        percent = 99;
                    }
                    holder.circleProgressView.setProgress(percent);
                    holder.circleProgressView.setVisibility(View.VISIBLE);
                    holder.mTv_noSync.setVisibility(View.GONE);
                } else if (articlesEntity.getUpload_status()== AppConstants.UploadStatus.NOT_SYNCED||
                        articlesEntity.getUpload_status()== 3) {
                    // A not-synced status, or status value 3, shows the tap-to-sync icon. Any
                    // other status hides both indicators.
                    holder.mTv_noSync.setVisibility(View.VISIBLE);
                    holder.circleProgressView.setVisibility(View.GONE);
                } else {
                    holder.mTv_noSync.setVisibility(View.GONE);
                    holder.circleProgressView.setVisibility(View.GONE);
                }
            } else {
                holder.mTv_noSync.setVisibility(View.GONE);
                holder.circleProgressView.setVisibility(View.GONE);
            }

            // The icon is set only when the weather value has an entry in weatherIcons; otherwise it
            // is cleared, so a reused row keeps no other article's icon.
            if (!"".equals(articlesEntity.getWeather()) && weatherIcons.get(articlesEntity.getWeather()) != null) {
                holder.mIv_weather.setBackgroundResource(weatherIcons.get(articlesEntity.getWeather()));
            } else {
                holder.mIv_weather.setBackgroundResource(0);
            }

            if (articlesEntity.getAbstractX() != null && !"".equals(articlesEntity.getAbstractX())) {

            } else {
                holder.mTv_abstract.setVisibility(View.GONE);
            }

            // Ids of 0 and up, and ids below -3, show thumbnails. Ids -1 to -3 go to
            // bindDefaultImage, so -2 shows neither thumbnails nor a placeholder.
            if (articlesEntity.getActicle_id() >= 0 || articlesEntity.getActicle_id() < -3) {
                bindImages(holder, articlesEntity);
            } else {
                bindDefaultImage(holder, articlesEntity, position);
            }

        }
    }

    /**
     * Always hides the thumbnail strip. Ids -1 and -3 set a placeholder; -2 hides it and clears
     * its bitmap, so a reused row drops the old image. No other ids reach this method.
     */
    private void bindDefaultImage(DefaultViewHolder holder, ArticlesEntityCopy articlesEntity, int pos) {
        holder.ll_img.setVisibility(View.GONE);
        if(articlesEntity.getActicle_id()==-1){
            holder.mIv_defaultArticle.setVisibility(View.VISIBLE);
            holder.mIv_defaultArticle.setImageResource(R.mipmap.pic_03);
        }else if(articlesEntity.getActicle_id()==-2){
            holder.mIv_defaultArticle.setVisibility(View.GONE);
            holder.mIv_defaultArticle.setImageBitmap(null);
        }
        else if(articlesEntity.getActicle_id()==-3){
            holder.mIv_defaultArticle.setVisibility(View.VISIBLE);
            holder.mIv_defaultArticle.setImageResource(R.mipmap.pic_07);
        }

    }


    private void bindImages(DefaultViewHolder holder, ArticlesEntityCopy articlesEntity) {

        // Read as a JSON array of paths or URLs. Any other text leaves strings null, which hides
        // the strip.
        String localImages = articlesEntity.getLocalImages();

        List<String> strings = null;

        if (JSONUtils.getJSONType(localImages) == JSONUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
            strings = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(localImages);

                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {


                        String localFilePath = jsonArray.optString(i);


                        // Collection stops once more than three paths are held. Six valid paths
                        // therefore yield four, and only the first three are drawn.
                        if (strings.size() > 3) {
                            break;
                        }
                        // Empty entries are skipped, so ["", "a"] yields one path.
                        if (!TextUtils.isEmpty(localFilePath)) {
                            strings.add(localFilePath);
                        }

                    }
                }
            } catch (Exception e) {
                // A parse error keeps whatever paths were collected before it.
                e.printStackTrace();
            }
        }

        holder.mIv_defaultArticle.setVisibility(View.GONE);  //不展示默认图片

        if (strings == null || strings.size() == 0) {
            holder.ll_img.setVisibility(View.GONE);

        } else {
            // Each branch first hides all three image views and then shows only those it fills, so
            // a reused row shows no earlier thumbnail.
            if (strings.size() == 1) {
                holder.ll_img.setVisibility(View.VISIBLE);
                holder.mIv_image1.setVisibility(View.GONE);
                holder.mIv_image2.setVisibility(View.GONE);
                holder.mIv_image3.setVisibility(View.GONE);
                String localFilePath = strings.get(0);
                if (!TextUtils.isEmpty(localFilePath)) {
                    holder.mIv_image1.setVisibility(View.VISIBLE);
                    // Paths starting with "http" load as URLs and the rest as local files; every
                    // thumbnail is scaled to 108 by 108.
                    if(localFilePath.startsWith("http")){
                        Picasso.with(context).load(localFilePath).resize(108, 108).into(holder.mIv_image1);
                    }else{
                        Picasso.with(context).load(new File(localFilePath)).resize(108, 108).into(holder.mIv_image1);
                    }

                }
            } else if (strings.size() == 2) {
                holder.ll_img.setVisibility(View.VISIBLE);
                holder.mIv_image1.setVisibility(View.GONE);
                holder.mIv_image2.setVisibility(View.GONE);
                holder.mIv_image3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(strings.get(0))) {
                    holder.mIv_image1.setVisibility(View.VISIBLE);
                    if(strings.get(0).startsWith("http")){
                        Picasso.with(context).load(strings.get(0)).resize(108, 108).into(holder.mIv_image1);
                    }else{
                        Picasso.with(context).load(new File(strings.get(0))).resize(108, 108).into(holder.mIv_image1);
                    }
                }
                if (!TextUtils.isEmpty(strings.get(1))) {
                    holder.mIv_image2.setVisibility(View.VISIBLE);
                    if(strings.get(1).startsWith("http")){
                        Picasso.with(context).load(strings.get(1)).resize(108, 108).into(holder.mIv_image2);
                    }else{
                        Picasso.with(context).load(new File(strings.get(1))).resize(108, 108).into(holder.mIv_image2);
                    }
                }
            } else {
                // Three or more paths land here, and only the first three are drawn.
                holder.ll_img.setVisibility(View.VISIBLE);
                holder.mIv_image1.setVisibility(View.GONE);
                holder.mIv_image2.setVisibility(View.GONE);
                holder.mIv_image3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(strings.get(0))) {
                    holder.mIv_image1.setVisibility(View.VISIBLE);
                    if(strings.get(0).startsWith("http")){
                        Picasso.with(context).load(strings.get(0)).resize(108, 108).into(holder.mIv_image1);
                    }else{
                        Picasso.with(context).load(new File(strings.get(0))).resize(108, 108).into(holder.mIv_image1);
                    }
                }
                if (!TextUtils.isEmpty(strings.get(1))) {
                    holder.mIv_image2.setVisibility(View.VISIBLE);
                    if(strings.get(1).startsWith("http")){
                        Picasso.with(context).load(strings.get(1)).resize(108, 108).into(holder.mIv_image2);
                    }else{
                        Picasso.with(context).load(new File(strings.get(1))).resize(108, 108).into(holder.mIv_image2);
                    }
                }
                if (!TextUtils.isEmpty(strings.get(2))) {
                    holder.mIv_image3.setVisibility(View.VISIBLE);
                    if(strings.get(2).startsWith("http")){
                        Picasso.with(context).load(strings.get(2)).resize(108, 108).into(holder.mIv_image3);
                    }else{
                        Picasso.with(context).load(new File(strings.get(2))).resize(108, 108).into(holder.mIv_image3);
                    }
                }
            }

        }
    }

    /**
     * Replacing the shared list also changes what the holders' syncData reads, and every row is
     * redrawn.
     */
    public void setArticles(List<ArticlesEntityCopy> articles){
        this.articles = articles;
        this.notifyDataSetChanged();
    }


    /**
     * An inner class, so syncData can reach the adapter's context and articles list.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
         public @BindView(R.id.tv_date)
        TextView mTv_date;
         public @BindView(R.id.tv_time)        TextView mTv_time;
         public @BindView(R.id.iv_weather)     ImageView mIv_weather;
         public @BindView(R.id.tv_title)       TextView mTv_title;
         public @BindView(R.id.tv_author)      TextView mTv_author;
         public @BindView(R.id.tv_abstract)    TextView mTv_abstract;
         public @BindView(R.id.tv_noSync)      ImageView mTv_noSync;
         public @BindView(R.id.circleProgressView) CircleProgressView circleProgressView;
         public @BindView(R.id.iv_image1)      ImageView mIv_image1;
         public @BindView(R.id.iv_image2)      ImageView mIv_image2;
         public @BindView(R.id.iv_image3)      ImageView mIv_image3;
         public @BindView(R.id.iv_defaultArticle)      ImageView mIv_defaultArticle;
        public @BindView(R.id.ll_img)
        AutoLinearLayout ll_img;
        public int position;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on taps on either the not-synced icon or the progress ring. With a network, it sets
         * the entry at the holder's stored position to UPLOADING and starts UploadService with the
         * article id as a string. The new status appears only when the row is next bound. Without
         * a network it only shows the no-network message.
         */
        @OnClick({R.id.tv_noSync, R.id.circleProgressView})
        public void syncData() {
            // 是否有网络连接
            boolean isConnected = NetworkUtils.isNetworkAvailable(context);
            if (isConnected) {
                // 提示正在上传
                ToastUtils.showToast(context, "正在上传！");
                articles.get(position).setUpload_status(AppConstants.UploadStatus.UPLOADING);
                UploadService.startUpload(context,articles.get(position).getActicle_id()+"");
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.noNetwork));
            }
        }
    }




}
