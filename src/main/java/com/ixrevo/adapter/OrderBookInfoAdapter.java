/*
 * Shows the books and other products of an order as rows in a swipe-menu list. Incoming data
 * passes through CartItemUtils.toList both at construction and in setData. Each row is inflated
 * from item_buy_book_new and wrapped in a DefaultViewHolder, then filled in onBindViewHolder.
 * There, content_theme_type selects which labels go into the three fixed spec text views and which
 * extra text lines are appended to ll_flexible_layout. Because holders are recycled, binding first
 * resets visibility and icon styling, then removes every line a previous bind added, using the
 * child count the holder recorded when it was created.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.ixrevo.Utils.CartItemUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.OrderBindParam;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;

public class OrderBookInfoAdapter extends SwipeMenuAdapter<OrderBookInfoAdapter.DefaultViewHolder> {

    /**
     * Rows in display order. getItemCount treats null as an empty list.
     */
    List<BuyBookItem> carts;
    Context mContext;

    public OrderBookInfoAdapter(Context context,List<BuyBookItem> carts){
        this.carts = CartItemUtils.toList(carts,null);
        mContext = context;
    }

    /** Replaces the rows the same way the constructor fills them, then repaints. */
    public void setData(List<BuyBookItem> carts){
        this.carts = CartItemUtils.toList(carts,null);
        notifyDataSetChanged();
    }

    public void clear(){
        // Assigns a new empty list instead of clearing the current one, so the list held before is
        // left unchanged.
        this.carts = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return carts == null ? 0 : carts.size();
    }


    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        // Passing the parent gives the view its layout params, but attachToRoot is false, so the
        // view is returned unattached and becomes the row content.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_buy_book_new, viewGroup, false);
        b_2.a(view);
        return view;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View view, int viewType) {
        return new DefaultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder viewHolder, int position) {

        // Index of the row this holder last showed; overwritten on every rebind.
        viewHolder.position = position;
        // Resets each property that some theme branch below changes, so a recycled holder does not
        // keep hidden views, padding or a background from an earlier row.
        viewHolder.all_count.setVisibility(View.GONE);
        viewHolder.tv_printsize.setVisibility(View.VISIBLE);
        viewHolder.mTv_bookSize.setVisibility(View.VISIBLE);
        viewHolder.mIv_bookIcon.setPadding(0,0,0,0);
        viewHolder.mIv_bookIcon.setBackgroundResource(0);
        // Children past baseChildCount were added by addTextView in an earlier bind. For example,
        // with a base of 2 and 5 children now, 3 views are removed starting at index 2.
        int extraRows = viewHolder.ll_flexible_layout.getChildCount() - viewHolder.baseChildCount;
        if (extraRows > 0) {
            viewHolder.ll_flexible_layout.removeViews(viewHolder.baseChildCount, extraRows);
        }

        BuyBookItem cartItem = carts.get(position);

        // If the thumbnail is null or empty, no load starts and the placeholder is shown.
        if (!"".equals(cartItem.thumbnail) && cartItem.thumbnail != null) {
            Picasso.with(mContext).load(cartItem.thumbnail).into(viewHolder.mIv_bookIcon);
        } else {
            // Cancelling stops a pending load started for an earlier row from later replacing the
            // placeholder in this recycled view.
            Picasso.with(mContext).cancelRequest(viewHolder.mIv_bookIcon);
            viewHolder.mIv_bookIcon.setImageResource(R.mipmap.placehloder_01);
        }

        // The divider is hidden only above the first row.
        viewHolder.v_line.setVisibility(position == 0 ? View.GONE:View.VISIBLE);

        viewHolder.mTv_bookName.setText(cartItem.title);
        if (cartItem.number > 0)
            viewHolder.mTv_bookNumber.setText("x " + cartItem.number);

        // 按 content_theme_type 显示不同的规格信息
        if ("10".equals(cartItem.content_theme_type)) {

            viewHolder.mTv_bookPages.setText("品牌 : " + cartItem.brand);
            viewHolder.mTv_bookSize.setText("型号 : " + cartItem.model_id);
        }
        else if ("11".equals(cartItem.content_theme_type) || "12".equals(cartItem.content_theme_type) || "22".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("尺寸 : " + cartItem.size_desc);
            // Appended after the fixed views. For type 22 the second switch below also hides
            // tv_printsize and adds a material line.
            addTextView(viewHolder,"印制 : " + cartItem.printing_desc);
        }
        else if("13".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("尺寸 : " + cartItem.size_desc);

            addTextView(viewHolder,"装帧 : " + cartItem.binding_desc);
            addTextView(viewHolder,"印制 : " + cartItem.printing_desc);
        }
        else if("15".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("尺寸 : " + cartItem.size_desc);
            viewHolder.tv_printsize.setText("工艺 : " + cartItem.printing_desc);
        }
        else if("14".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("内容 : " + cartItem.printing_desc);
            // Type 14 shows its content description in the size slot and hides the print line.
            viewHolder.tv_printsize.setVisibility(View.GONE);
        }
        else if("17".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("尺寸 : " + cartItem.size_desc);
            viewHolder.tv_printsize.setVisibility(View.GONE);
        }
        else if("16".equals(cartItem.content_theme_type) || "19".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("尺寸 : " + cartItem.size_desc);
            viewHolder.tv_printsize.setText("装帧 : " + cartItem.printing_desc);
            viewHolder.mIv_bookIcon.setBackgroundColor(mContext.getResources().getColor(R.color.translation));
        }
        else if("18".equals(cartItem.content_theme_type)){
            viewHolder.mTv_bookPages.setText("页数 : " + cartItem.page_count + " 张");
            viewHolder.mTv_bookSize.setText("单价 : " + cartItem.price + " 元");
            viewHolder.tv_printsize.setText("尺寸 : " + cartItem.size_desc);

            addTextView(viewHolder,"印制 : " + cartItem.printing_desc);
            addTextView(viewHolder,"装帧 : " + cartItem.binding_desc);

        }
        else if("23".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("价格 : " + cartItem.price + " 元");
            viewHolder.mTv_bookSize.setText("尺寸 : " + cartItem.size_desc);
            viewHolder.tv_printsize.setVisibility(View.GONE);
            // Type 23 gets inset padding and a drawable background. The reset at the top of the
            // next bind clears both.
            viewHolder.mIv_bookIcon.setPadding(6,6,6,6);
            viewHolder.mIv_bookIcon.setBackgroundDrawable(mContext.getDrawable(R.drawable.shape_decor_bg));
        }
        else if("20".equals(cartItem.content_theme_type)) {
            viewHolder.mTv_bookPages.setText("尺码 : " + cartItem.currentSize);
            // INVISIBLE hides the size line but keeps its space, unlike GONE.
            viewHolder.mTv_bookSize.setVisibility(View.INVISIBLE);
            viewHolder.tv_printsize.setText("工艺 : " + cartItem.printing_desc);

            // Adds a blank line, so the material line appended after this switch appears one row
            // lower.
            addTextView(viewHolder,"");

            viewHolder.mIv_bookIcon.setBackgroundColor(mContext.getResources().getColor(R.color.translation));
        }
        else {
            viewHolder.tv_printsize.setText("尺寸 : " + cartItem.size_desc);
            // Types 6 and 8 label the count differently from page counts. Any type not matched
            // above, including a null type, lands in this branch.
            viewHolder.mTv_bookPages.setText(("6".equals(cartItem.content_theme_type) || "8".equals(cartItem.content_theme_type)? "张数 : " : "页数 : ") + cartItem.page_count);
            viewHolder.mTv_bookSize.setVisibility(View.VISIBLE);
            viewHolder.mTv_bookSize.setText("单价 : " + cartItem.price + " 元");
            addTextView(viewHolder,"印制 : " + cartItem.printing_desc);
        }

        // This second pass runs after the theme lines, so material and option lines always come
        // last in ll_flexible_layout.
        if ("20".equals(cartItem.content_theme_type)){
            addTextView(viewHolder,"材质 : " + cartItem.material);
        }
        else if ("22".equals(cartItem.content_theme_type)){
            viewHolder.tv_printsize.setVisibility(View.GONE);
            addTextView(viewHolder,"材质 : " + cartItem.material);
        }
        else if (cartItem.printOptions != null) {
            // 部分类型只把选项值作为材质写进 tv_printsize，其余类型逐条列出
            for (OrderBindParam p : cartItem.printOptions) {
                // Types 10, 11, 12, 13 and 18 do not list their options. For those types, each
                // non-null option overwrites tv_printsize, so only the last one shows, and for
                // type 18 nothing is written at all. Null entries are skipped. For example, type
                // 10 with options a and b ends with tv_printsize showing b's value.
                if (p != null && !("12".equals(cartItem.content_theme_type) || "13".equals(cartItem.content_theme_type) || "10".equals(cartItem.content_theme_type) || "11".equals(cartItem.content_theme_type) || "18".equals(cartItem.content_theme_type))){
                    addTextView(viewHolder,p.key + " : " + p.value);
                }else{
                    if (p != null && !"18".equals(cartItem.content_theme_type))viewHolder.tv_printsize.setText("材质 : " + p.value);
                }
            }
        }

        // The edit field always gets the count, even when it is zero or negative, unlike
        // mTv_bookNumber above.
        viewHolder.mEt_bookNumber.setText("" + cartItem.number);

        b_2.a(viewHolder.ll_flexible_layout);

    }

    /**
     * Each call inflates a fresh row with no parent and appends it to the end of
     * ll_flexible_layout. onBindViewHolder removes these rows again on the next bind.
     */
    private void addTextView(DefaultViewHolder viewHolder, String s){
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_single_text_with_container, null, false);
        ((AppCompatTextView) inflate.findViewById(R.id.tv_content)).setText(s);
        b_2.a(inflate);
        viewHolder.ll_flexible_layout.addView(inflate);
    }

    /**
     * Appends each option key after a space, then a fixed suffix. For example, keys S and M give "
     * S M" followed by the suffix.
     */
    private String getSizeStr(ArrayList<OrderBindParam> customizedBean) {
        StringBuilder sb = new StringBuilder();
        for (OrderBindParam cus : customizedBean) {
            sb.append(" " + cus.key);
        }
        sb.append("码");
        return sb.toString();
    }

    public  class DefaultViewHolder extends RecyclerView.ViewHolder {

        public int position;

        /**
         * Number of children ll_flexible_layout has straight from the layout, recorded before any
         * addTextView call. It marks where added lines begin.
         */
        int baseChildCount;

        @BindView(R.id.v_line)
        View v_line;

        @BindView(R.id.iv_bookIcon)
        ImageView mIv_bookIcon;

        @BindView(R.id.tv_bookName)
        TextView mTv_bookName;

        @BindView(R.id.tv_bookNumber)
        TextView mTv_bookNumber;

        @BindView(R.id.tv_bookPages)
        TextView mTv_bookPages;

        @BindView(R.id.tv_bookSize)
        TextView mTv_bookSize;

         @BindView(R.id.iv_reduce)
         ImageView mIv_reduce;

         @BindView(R.id.et_bookNumber)
         EditText mEt_bookNumber;

         @BindView(R.id.iv_add)
         ImageView mIv_add;

        @BindView(R.id.tv_printsize)
        TextView tv_printsize;

        @BindView(R.id.all_count)
        AutoLinearLayout all_count;

        @BindView(R.id.ll_flexible_layout)
        AutoLinearLayout ll_flexible_layout;

        @BindView(R.id.ll_options_container)
        AutoLinearLayout ll_options_container;

         public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must run after ButterKnife.bind, because ll_flexible_layout is only set by that
            // call.
            baseChildCount = ll_flexible_layout.getChildCount();
        }

    }
}
