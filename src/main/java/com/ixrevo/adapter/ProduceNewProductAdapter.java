/*
 * Feeds a RecyclerView with one product row per category and, when the third-party list is
 * non-empty, one extra last row of platform icons. getItemCount and getItemViewType both follow
 * hasThird, and onCreateViewHolder picks the layout from that type. Each row's click is passed to
 * the listener set through setOnProductClickListener or setOnThirdPartyClickListener. The extra
 * row is as tall as the value given to setRvHeight, which must be called before that row binds.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.Constants;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.category.DensityUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ProduceCategoryV2New;
import com.ixrevo.myView.ProductCategoryInfoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProduceNewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PRODUCT=1;
    private static final int TYPE_THIRD=2;

    private ArrayList<ProduceCategoryV2New.CategoriesBean> categories;
    private ArrayList<String> thirdParties;
    /**
     * Only a weak reference is held, so every get() here returns null once the context has been
     * collected.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Stays 0 until setRvHeight is called, which would make the third-party row zero pixels tall.
     */
    private int rvHeight;

    private ProductClickListener onProductClickListener;
    private ThirdPartyClickListener onThirdPartyClickListener;

    public ProduceNewProductAdapter(Context context,ArrayList<ProduceCategoryV2New.CategoriesBean> categories, ArrayList<String> thirdParties) {
        this.categories=categories;
        this.contextWeakReference=new WeakReference<>(context);
        this.thirdParties=thirdParties;
    }

    private boolean hasThird(){
        return thirdParties!=null&&thirdParties.size()!=0;
    }

    @Override
    public int getItemCount() {
        // With 4 categories and a non-empty thirdParties list the count is 5; with an empty or
        // null list it is 4.
        return hasThird()?categories.size()+1:categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // In the 4 + 1 example, position 4 is the last index and becomes TYPE_THIRD, while
        // positions 0 to 3 stay TYPE_PRODUCT.
        return !hasThird()?TYPE_PRODUCT:position==getItemCount()-1?TYPE_THIRD:TYPE_PRODUCT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductViewHolder){
            final ProductViewHolder productViewHolder=(ProductViewHolder)holder;
            productViewHolder.view_product_info.setProduct(categories.get(position));
            // The lambda captures the position of this bind, so the category it reports is the one
            // at that index when clicked.
            productViewHolder.view_product_info.setOnClickListener((View view) -> {
                if (onProductClickListener!=null){
                    onProductClickListener.onProductClick(categories.get(position));
                }
            });
            // Even positions get 19dp on the left and 7dp on the right, odd positions the reverse;
            // position 0 is 19/7 and position 1 is 7/19.
            if (position%2==0){
                productViewHolder.itemView.setPadding(DensityUtils.dip2px(contextWeakReference.get(),19.0f),0,DensityUtils.dip2px(contextWeakReference.get(),7.0f),0);
            }else {
                productViewHolder.itemView.setPadding(DensityUtils.dip2px(contextWeakReference.get(),7.0f),0,DensityUtils.dip2px(contextWeakReference.get(),19.0f),0);
            }

        }else {
            ThirdViewHolder thirdViewHolder=(ThirdViewHolder)holder;
            ViewGroup.LayoutParams layoutParams=thirdViewHolder.itemView.getLayoutParams();
            // The row takes the height given by setRvHeight instead of its own layout height.
            layoutParams.height=rvHeight;
            thirdViewHolder.itemView.setLayoutParams(layoutParams);
            // The list may have been replaced through setThirdParties after the count was taken,
            // so the row hides its scroller and caption when the list is now empty.
            if (thirdParties == null || thirdParties.size() == 0) {
                thirdViewHolder.hs_third.setVisibility(View.GONE);
                thirdViewHolder.tv_third.setVisibility(View.GONE);
                return;
            }

            thirdViewHolder.hs_third.setVisibility(View.VISIBLE);
            thirdViewHolder.tv_third.setVisibility(View.VISIBLE);
            // Holders are recycled, so every icon is hidden first and shown again only if its key
            // is present below.
            thirdViewHolder.tvc_qq.setVisibility(View.GONE);
            thirdViewHolder.tvc_friend.setVisibility(View.GONE);
            thirdViewHolder.tvc_douban.setVisibility(View.GONE);
            thirdViewHolder.tvc_gongzhonghao.setVisibility(View.GONE);
            thirdViewHolder.tvc_sina.setVisibility(View.GONE);
            // The margins are reset to the layout values captured in the holder's constructor,
            // which undoes the 19dp first-icon margin a previous bind may have set.
            for (int i=0;i<thirdViewHolder.icons.length;i++){
                LinearLayout.LayoutParams iconParams=(LinearLayout.LayoutParams) thirdViewHolder.icons[i].getLayoutParams();
                iconParams.leftMargin=thirdViewHolder.iconLeftMargins[i];
                thirdViewHolder.icons[i].setLayoutParams(iconParams);
            }

            // the first shown platform icon gets a left margin
            boolean isFirst = true;
            // Stays null until a key matches a known platform, so leading empty or unknown keys do
            // not use up the first-icon margin.
            View hsNode=null;
            for (String key : thirdParties) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                if ("qq".equals(key)) {
                    thirdViewHolder.tvc_qq.setVisibility(View.VISIBLE);
                    hsNode=thirdViewHolder.tvc_qq;
                } else if (Constants.WechatSource.wechatName.equals(key)) {
                    thirdViewHolder.tvc_friend.setVisibility(View.VISIBLE);
                    hsNode=thirdViewHolder.tvc_friend;
                } else if ("douban".equals(key)) {//豆瓣
                    thirdViewHolder.tvc_douban.setVisibility(View.VISIBLE);
                    hsNode=thirdViewHolder.tvc_douban;
                } else if ("weibo".equals(key)) {
                    thirdViewHolder.tvc_sina.setVisibility(View.VISIBLE);
                    hsNode=thirdViewHolder.tvc_sina;
                } else if ("wechat_public".equals(key)) {
                    thirdViewHolder.tvc_gongzhonghao.setVisibility(View.VISIBLE);
                    hsNode=thirdViewHolder.tvc_gongzhonghao;
                }
                // Only the first matched icon in list order gets the extra margin. For ["",
                // "weibo", "qq"] the sina icon gets 19dp and qq keeps its layout margin.
                if (isFirst&&hsNode!=null){
                    LinearLayout.LayoutParams nodeParams=(LinearLayout.LayoutParams) hsNode.getLayoutParams();
                    nodeParams.leftMargin=DensityUtils.dip2px(contextWeakReference.get(),19.0f);
                    hsNode.setLayoutParams(nodeParams);
                    isFirst = false;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_PRODUCT builds a third-party holder.
        if (viewType==TYPE_PRODUCT){
            return new ProductViewHolder(LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.item_rv_produce_new_product,parent,false));
        }else {
           return new ThirdViewHolder(LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.item_rv_produce_new_third,parent,false));
        }
    }


    public void setOnProductClickListener(ProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }

    public void setOnThirdPartyClickListener(ThirdPartyClickListener onThirdPartyClickListener) {
        this.onThirdPartyClickListener = onThirdPartyClickListener;
    }

    class  ProductViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.view_product_info)
        ProductCategoryInfoView view_product_info;

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ThirdViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvc_friend)
        ImageView tvc_friend;
        @BindView(R.id.tvc_qq)
        ImageView tvc_qq;
        @BindView(R.id.tvc_sina)
        ImageView tvc_sina;
        @BindView(R.id.tvc_douban)
        ImageView tvc_douban;
        @BindView(R.id.tvc_gongzhonghao)
        ImageView tvc_gongzhonghao;
        @BindView(R.id.cdAd)
        CardView cdAd;
        @BindView(R.id.hs_third)
        HorizontalScrollView hs_third;
        @BindView(R.id.tv_third)
        TextView tv_third;
        /**
         * Holds the five icons in a fixed order so that iconLeftMargins[i] always belongs to
         * icons[i].
         */
        private final View[] icons;
        private final int[] iconLeftMargins;
        ThirdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must follow ButterKnife.bind, because the icon fields are null until then.
            icons=new View[]{tvc_qq,tvc_friend,tvc_douban,tvc_gongzhonghao,tvc_sina};
            iconLeftMargins=new int[icons.length];
            for (int i=0;i<icons.length;i++){
                // The margins are read once here from the freshly inflated layout, before any bind
                // changes them.
                iconLeftMargins[i]=((LinearLayout.LayoutParams) icons[i].getLayoutParams()).leftMargin;
            }
        }

        /**
         * Clicks on any of the five icons are forwarded; with no listener set they are ignored.
         */
        @OnClick({R.id.tvc_gongzhonghao,R.id.tvc_qq,R.id.tvc_friend,R.id.tvc_sina,R.id.tvc_douban})
        public void onClick(View view){
            if (onThirdPartyClickListener!=null){
                onThirdPartyClickListener.onClick(view);
            }
        }

    }

    /**
     * Must be called before the third-party row binds, since onBindViewHolder reads this value
     * then.
     */
    public void setRvHeight(int rvHeight) {
        this.rvHeight = rvHeight;
    }

    public void setThirdPartiesTitle() {
    }

    /**
     * Replacing the list changes the item count and row types as soon as the RecyclerView next
     * queries them.
     */
    public void setThirdParties(ArrayList<String> thirdParties) {
        this.thirdParties = thirdParties;
    }

    public interface ProductClickListener{
        void onProductClick(ProduceCategoryV2New.CategoriesBean category);
    }

    public interface ThirdPartyClickListener{
        void onClick(View view);
    }
}
