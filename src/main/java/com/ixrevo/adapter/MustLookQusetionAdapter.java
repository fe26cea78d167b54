/*
 * Lists numbered rows in one of two modes, fixed at construction. Type 1 shows lesson entries with
 * a title and an image loaded by Glide. Type 2 shows feedback questions with a fixed icon. Data
 * arrives through setUpdateList or setFeedbacks, and each replaces its list and redraws
 * everything. Both modes inflate the same row layout for the swipe-menu base class, and
 * onCompatCreateViewHolder picks the holder class by type. A tap on a row reports its adapter
 * position to the listener.
 */
package com.ixrevo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.BeginerMustLook;
import com.ixrevo.bean.Feedback;
import com.zhy.autolayout.d.b_2;

import java.util.List;

/**
 * 问题列表 MustLookQusetionAdapter
 */
public class MustLookQusetionAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BeginerMustLook.BeginerLook> beginerLooks;
    private List<Feedback> feedbacks;
    private OnQuestionClickListener listener;

    /**
     * Set only in the constructor. getItemCount, holder creation and binding all branch on it.
     */
    private int type;//1为观看必修课，2为反馈列表

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuestionClickListener {
        void onPositionSelected(int position);
    }

    public MustLookQusetionAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Only the list matching type is counted or bound, so data passed to the other setter is
     * ignored.
     */
    public void setUpdateList(List<BeginerMustLook.BeginerLook> beginerLooks) {
        this.beginerLooks = beginerLooks;
        notifyDataSetChanged();
    }

    public void setFeedbacks(List<Feedback> feedbacks) {
        this.feedbacks = feedbacks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list for the current mode yields 0 rows.
        if (type == 1) {
            if (beginerLooks != null && beginerLooks.size() != 0)
                return beginerLooks.size();
            else return 0;
        } else {
            if (feedbacks != null && feedbacks.size() != 0)
                return feedbacks.size();
            else return 0;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The instanceof checks keep binding in step with the holder class chosen for the mode.
        if (type == 1 && viewHolder instanceof ItemViewHolderOne) {
            ItemViewHolderOne holder = (ItemViewHolderOne) viewHolder;
            // Numbering is 1-based, so position 0 shows "1".
            holder.tv_position.setText("" + (position + 1));
            holder.tv_title.setText(beginerLooks.get(position).getTitle());
            Glide.with(context).load(beginerLooks.get(position).getVideo_image()).into(holder.iv_video);
        } else if (type == 2 && viewHolder instanceof ItemViewHolderTwo) {
            ItemViewHolderTwo holder = (ItemViewHolderTwo) viewHolder;
            holder.tv_position.setText("" + (position + 1));
            holder.tv_title.setText(feedbacks.get(position).question);
            // Feedback rows ignore any per-item image and always show the same mipmap icon.
            holder.iv_video.setImageResource(R.mipmap.head_portrait_17);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (type == 1) {
            return new ItemViewHolderOne(realContentView);
        } else if (type == 2) {
            return new ItemViewHolderTwo(realContentView);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Both modes use one layout, so both holder classes bind the same three ids.
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
        b_2.a(view);
        return view;
    }

    public class ItemViewHolderOne extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item)
        TextView tv_position;
        @BindView(cn.udesk.R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_arrow)
        ImageView iv_video;

        public ItemViewHolderOne(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setListener must have been called before the first tap, since this calls
                    // listener directly.
                    listener.onPositionSelected(getAdapterPosition());
                }
            });
        }

    }

    public class ItemViewHolderTwo extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item)
        TextView tv_position;
        @BindView(cn.udesk.R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_arrow)
        ImageView iv_video;

        public ItemViewHolderTwo(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Feedback rows size the image view to wrap content, so the fixed icon shows at its
            // own size instead of the layout's size.
            ViewGroup.LayoutParams layoutParams = iv_video.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_video.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositionSelected(getAdapterPosition());
                }
            });
        }

    }

}
