/*
 * Shows selectable gift-code rows in a RecyclerView. The caller supplies the list and marks the
 * chosen code with setCurrentSelected, which is matched against each code's index field, not its
 * list position. onBindViewHolder draws the check icon, name, discount price and optional
 * description, and forwards row taps with the bound position to the registered listener.
 * setCurrentSelected does not redraw rows, so the caller must also notify the adapter.
 */
package com.ixrevo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrevo.category.DensityUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.GiftCode;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class GiftCodeAdapter extends RecyclerView.Adapter<GiftCodeAdapter.CoverViewHolder> {
    private List<GiftCode> codeList = null;
    /**
     * Held weakly; it is read only to convert the first row's 10 dp top margin.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Compared with GiftCode.index, so 0 selects the code whose index is 0, not necessarily the
     * first row.
     */
    int currentSelected = 0;
    OnItemClickListener onItemClickListener;

    public GiftCodeAdapter(Context context, List<GiftCode> data) {

        contextWeakReference = new WeakReference<Context>(context);
        this.codeList = data;
    }


    @Override
    public int getItemCount() {
        return codeList.size();
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {


        holder.position = position;
        try {


            GiftCode giftCode = codeList.get(position);

            if (currentSelected == giftCode.index) {

                holder.iv_select.setImageResource(R.mipmap.xuanzhong_icon_03);
            } else {
                holder.iv_select.setImageResource(R.mipmap.weixuanzhong_icon_03);

            }
            // A one-entry list means only the "no coupon" row exists, so the check icon is hidden
            // but still keeps its space.
            if (codeList.size() == 1) {//无可用卡券
                holder.iv_select.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);

            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Only the first row gets a gap above it; others are reset to 0 because holders are
            // reused across positions.
            if (position == 0) {
                layoutParams.topMargin = DensityUtils.dip2px(contextWeakReference.get(), 10.0F);

            } else {
                layoutParams.topMargin = 0;

            }
            holder.itemView.setLayoutParams(layoutParams);

            // Hidden first because a recycled holder may come from an optimal row; only type 1
            // with optimal 1 shows it again.
            holder.tv_best.setVisibility(View.GONE);
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.layout_name.getLayoutParams();
            // Type 0 has no price and centers the name vertically. Other types show the name and a
            // price line, e.g. dis_price "5.00" gives "—¥ 5.00", and drop the centering rule left
            // by a reused type-0 row.
            if (giftCode.type == 0) {//不使用优惠券
                if (codeList.size() == 1) {//无可用卡券
                    holder.tv_name.setText("无可用卡券");

                } else {//有其他可用券
                    holder.tv_name.setText("不使用卡券");

                }
                holder.tv_price.setText("");
                nameParams.addRule(RelativeLayout.CENTER_VERTICAL);

            } else if (giftCode.type == 1) {
                if (1 == giftCode.optimal) {//最优惠券
                    holder.tv_best.setVisibility(View.VISIBLE);

                }

                holder.tv_name.setText(giftCode.name);
                holder.tv_price.setText(String.format("—¥ %s", giftCode.dis_price));
                nameParams.removeRule(RelativeLayout.CENTER_VERTICAL);

            } else {

                holder.tv_name.setText(giftCode.name);
                holder.tv_price.setText(String.format("—¥ %s", giftCode.dis_price));
                nameParams.removeRule(RelativeLayout.CENTER_VERTICAL);

            }
            holder.layout_name.setLayoutParams(nameParams);
            holder.tv_desc.setVisibility(TextUtils.isEmpty(codeList.get(position).desc) ? View.GONE : View.VISIBLE);
            holder.tv_desc.setText(codeList.get(position).desc);
            // The listener field is read at tap time, so a listener set after binding still gets
            // taps; the position is the one captured at bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            });

        } catch (Exception ex) {


            // Binding stops at the first exception, which is only printed; views set before it
            // keep their new values.
            ex.printStackTrace();
        }
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached so RecyclerView adds the row itself.
        return new CoverViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code, parent, false));
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        public ImageView iv_select;
        @BindView(R.id.tv_name)
        public TextView tv_name;//标题
        @BindView(R.id.tv_best)
        public TextView tv_best;
        @BindView(R.id.tv_desc)
        public TextView tv_desc;//内容
        @BindView(R.id.tv_price)
        public TextView tv_price;
        @BindView(R.id.layout_name)
        public AutoLinearLayout layout_name;
        public int position;

        public CoverViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding, which throws if a view is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
