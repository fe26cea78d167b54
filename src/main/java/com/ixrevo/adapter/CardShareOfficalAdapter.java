/*
 * Lists plain strings as selectable rows and puts a check mark beside the row whose text equals
 * the current choice defaultx. Selection is matched by string value, not by index, so setDefaultx
 * rebinds all rows to move the mark. A tap on a row's layout reports the string and its position
 * to OfficalItemListener, and the adapter does not change defaultx itself.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.android.R;

import java.util.List;

public class CardShareOfficalAdapter extends RecyclerView.Adapter<CardShareOfficalAdapter.OfficalViewHolder> {

    private Context context;
    private List<String> strings;
    /**
     * Currently chosen string; null matches no row, because equals with null returns false.
     */
    private String defaultx;


    //定义接口
    public interface OfficalItemListener{//定义接口
        void onOfficalClick(String key,int pos);
    }

    private  OfficalItemListener listener;

    static class OfficalViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout ;
        ImageView selectImage ;
        TextView itemText ;

        public OfficalViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_offical_item);
            selectImage = itemView.findViewById(R.id.iv_select);
            itemText = itemView.findViewById(R.id.tv_official_item);
        }
    }

    public CardShareOfficalAdapter(Context context, List<String> strings,String defaultx){
        this.context = context;
        this.strings = strings;
        this.defaultx = defaultx;
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setDefaultx(String defaultx){
        this.defaultx = defaultx;
        notifyDataSetChanged();
    }

    /**
     * Set this before any row is tapped, because the click handler calls it without a null check.
     */
    public void setListener(OfficalItemListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull OfficalViewHolder holder, int position) {
        final String item = strings.get(position);

        holder.itemText.setText(item);

        // Every row whose text equals defaultx gets the mark, so duplicate strings all show the
        // check; INVISIBLE keeps the icon's space, so the text does not shift between the two
        // states.
        if (item.equals(defaultx)){
            holder.selectImage.setVisibility(View.VISIBLE);
        }else  {
            holder.selectImage.setVisibility(View.INVISIBLE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOfficalClick(item,position);
            }
        });

    }

    @NonNull
    @Override
    public OfficalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_share_offical_item_layout,parent,false);
        return new OfficalViewHolder(view);
    }
}
