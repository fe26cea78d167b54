/*
 * Lists membership levels as price cards and remembers which card is highlighted.
 * LevelViewHolder.bindLevel fills each row from a LevelBean. The month count picks the per-month
 * or per-year suffix and, for the TAG_BLACK_HUIYUAN level, a colored tag. The action string
 * decides whether a struck-through original price is shown. The adapter marks the row at index
 * selected through the layout's selected state; setSelected changes that index and rebinds, while
 * a tap records the index and passes the bean to LevelItemListener.
 */
package com.ixrevo.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.android.R;
import com.ixrevo.bean.LevelBean;

import java.text.DecimalFormat;
import java.util.List;

public class HuiYuanLevelAdapter extends RecyclerView.Adapter<HuiYuanLevelAdapter.LevelViewHolder> {

    private List<LevelBean> levelBeans;
    private Activity mActivity;
    private static final String ACTION_VTRENEWvt = "续费";
    private static final String ACTION_DREDGE = "开通";
    private static final String ACTION_UPGRADE = "升级";
    private static final String TAG_BLACK_HUIYUAN = "黑卡会员";
    /**
     * Index of the highlighted card; -1 highlights none.
     */
    private int selected = -1 ;


    //定义接口
    public interface LevelItemListener{//定义接口
        void onLevelClick(LevelBean bean);
    }

    private  LevelItemListener listener;

    public static class LevelViewHolder extends RecyclerView.ViewHolder{

        FrameLayout itemLayout ;
        TextView tagText ;
        TextView typeText ;
        TextView moneyText ;
        TextView timeText ;
        TextView initialPriceText;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item_hy_level);
            tagText = itemView.findViewById(R.id.tv_tag);
            typeText = itemView.findViewById(R.id.level_type);
            moneyText = itemView.findViewById(R.id.level_money);
            timeText = itemView.findViewById(R.id.level_time);
            initialPriceText = itemView.findViewById(R.id.level_inital_price);
        }

        public void bindLevel(LevelBean levelBean){
            typeText.setText(levelBean.level_desc);

            int month = levelBean.month;

            // Only 1 and 12 are handled here; any other month value leaves the time label and the
            // tag as they already are on the view.
            if(month == 1){
                timeText.setText("/ 月");
                // Putting the constant first in equals means a null level_desc does not throw;
                // such a row simply hides the tag.
                if(TAG_BLACK_HUIYUAN.equals(levelBean.level_desc)){
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText("推荐");
                   tagText.setBackgroundResource(R.drawable.shape_tuijian);
                }else{
                    tagText.setVisibility(View.GONE);
                }

            }else  if(month == 12){
                timeText.setText("/ 年");
                if(TAG_BLACK_HUIYUAN.equals(levelBean.level_desc)){
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText("超值");
                    tagText.setBackgroundResource(R.drawable.shape_tuijian_two);
                }else{
                    tagText.setVisibility(View.GONE);
                }
            }

            // The pattern always prints exactly one decimal and an optional integer part, so 29
            // shows as 29.0 and 0.5 as .5.
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            moneyText.setText(decimalFormat.format(levelBean.discounted));

            // Upgrade rows show the discounted price plus the original price crossed out.
            // ACTION_VTRENEWvt and ACTION_DREDGE rows hide the original price and keep the price
            // set above. Any other action leaves the original-price label untouched.
            if(ACTION_UPGRADE.equals(levelBean.action)){
                moneyText.setText(decimalFormat.format(levelBean.discounted));
                initialPriceText.setText("¥" + decimalFormat.format(levelBean.price));
                initialPriceText.setVisibility(View.VISIBLE);
                // Adds the strike-through flag to the existing paint flags.
                initialPriceText.setPaintFlags(initialPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else if(ACTION_VTRENEWvt.equals(levelBean.action)){
                moneyText.setText(decimalFormat.format(levelBean.discounted));
                initialPriceText.setVisibility(View.GONE);
            }else if(ACTION_DREDGE.equals(levelBean.action)){
                initialPriceText.setVisibility(View.GONE);
            }

        }
    }

    public HuiYuanLevelAdapter(Activity mActivity, List<LevelBean> levelBeans ){
        this.mActivity = mActivity;
        this.levelBeans = levelBeans;
    }

    @Override
    public int getItemCount() {
        return levelBeans.size();
    }

    public void setListener(LevelItemListener listener){
        this.listener = listener;
    }

    public void setSelected(int selected){
        this.selected = selected ;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, final int position) {
        final LevelBean bean = levelBeans.get(position);

        // A null bean skips filling the texts but still gets its selected state and its click
        // handler.
        if(bean != null){
            holder.bindLevel(bean);
        }

        // Only the row whose index equals selected has its layout in the selected state.
        if(selected == position){
            holder.itemLayout.setSelected(true);
        }else{
            holder.itemLayout.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap records the index but does not rebind, so the highlight moves only after
                // setSelected or another refresh; setListener must be called first, because the
                // listener is called without a null check.
                selected = position;
                listener.onLevelClick(bean);
            }
        });

    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_huiyuan_level_layout,parent,false);
        return new LevelViewHolder(view);
    }
}
