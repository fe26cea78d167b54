/*
 * Lists delivery companies with a logo, name and description, and keeps one of them checked by its
 * express_id. The check state lives in currentExpressId: setSelect sets it from outside and a tap
 * sets it from the tapped row. In both cases every row is rebound, so only the matching row shows
 * the selected icon. A row tap finds its data through the position stored on the holder at bind
 * time, then notifies the optional ExpressItemListener. Logos load through Picasso.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.android.R;
import com.ixrevo.bean.Express;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.CoverViewHolder> {

    Context mContext;
    List<Express> expressList;
    /**
     * Entry from the most recent tap, set together with currentExpressId.
     */
    Express selectedExpress;
    ExpressItemListener mOnItemClick;
    /**
     * express_id of the checked row; null leaves every row unchecked.
     */
    String currentExpressId;

    public ExpressAdapter(Context mContext, List<Express> expressList) {
        this.expressList = expressList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        if(expressList == null){
            return 0;
        }
        return expressList.size();
    }

    public void setOnItemClick(ExpressItemListener listener){
        this.mOnItemClick = listener;
    }

    /**
     * 设置选中
     * @param currentExpressId
     */
    public void setSelect(String currentExpressId){
        this.currentExpressId = currentExpressId;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without clearing currentExpressId, so the same id stays checked
     * if it appears in the new data.
     */
    public void updateData(List<Express> resultList){
        expressList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        // Records the bound position so the click listener, created once in onCreateViewHolder,
        // can find the row's current entry.
        holder.position = position;
        // Any exception during binding is logged, and the row is cleared to an empty, unselected state.
        try {
            Picasso.with(this.mContext).load(expressList.get(position).logo).into(holder.logoImage);
            holder.companyText.setText(expressList.get(position).compnay);
            holder.descText.setText(expressList.get(position).desc);
            // The ids are compared with equals, so a row is checked only when its express_id
            // matches exactly; a null express_id never matches a non-null id.
            if(currentExpressId != null && currentExpressId.equals(expressList.get(position).express_id)){
                holder.selectImage.setImageResource(R.mipmap.xuanzhong_icon_03);
            }else{
                holder.selectImage.setImageResource(R.mipmap.weixuanzhong_icon_03);
            }
        } catch (Exception e) {
            Log.w("ExpressAdapter", "bind failed at position " + position, e);
            // Cancelling the pending Picasso request stops an earlier load from filling the
            // cleared logo later.
            Picasso.with(this.mContext).cancelRequest(holder.logoImage);
            holder.logoImage.setImageDrawable(null);
            holder.companyText.setText("");
            holder.descText.setText("");
            holder.selectImage.setImageResource(R.mipmap.weixuanzhong_icon_03);
        }
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_express, parent, false);

        final CoverViewHolder holder = new CoverViewHolder(convertView);

        // The listener is attached once per view holder rather than on each bind, which is why it
        // reads holder.position instead of a captured index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedExpress = expressList.get(holder.position);
                currentExpressId = selectedExpress.express_id;
                notifyDataSetChanged();
                // The null check makes the listener optional; the selection still updates when no
                // listener is set.
                if (mOnItemClick != null) {
                    mOnItemClick.onExpressClick(holder.position);
                }
            }
        });

        return holder;
    }

    public interface ExpressItemListener {
        void onExpressClick(int position);
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public ImageView logoImage;
        public ImageView selectImage;
        public TextView companyText,descText;

        public CoverViewHolder(View convertView) {
            super(convertView);

            logoImage = convertView.findViewById(R.id.iv_express);
            selectImage = convertView.findViewById(R.id.iv_select);
            companyText = convertView.findViewById(R.id.tv_express);
            descText = convertView.findViewById(R.id.tv_desc);
        }
    }

}
