/*
 * Text-style panel for the editor. It inflates its own layout, binds its views with ButterKnife,
 * fills a horizontal list of color swatches from a string-array resource, and drives a text-size
 * slider. Swatch taps, slider moves and clicks on the seven icons go to an
 * EditFooter.EditFooterListener set through setEditFunListener, and are ignored while none is set.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditContentStyleView extends AutoRelativeLayout {
    @BindView(R.id.iv_bold)
    ImageView iv_bold;
    @BindView(R.id.iv_itatic)
    ImageView iv_itatic;
    @BindView(R.id.iv_underline)
    ImageView iv_underline;
    @BindView(R.id.iv_strich)
    ImageView iv_strich;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_certer)
    ImageView iv_certer;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    /**
     * Receives every action from the panel. It may be null, and each use checks for that.
     */
    private EditFooter.EditFooterListener funListener;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.sb)
    SeekBar sb;
    @BindView(R.id.recycleView_color)
    RecyclerView recycleView_color;
    public EditContentStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent and then added as a child. Binding must come after inflation
        // because the bound views live in rootView.
        View rootView = RelativeLayout.inflate(getContext(), R.layout.edit_content_style,null);
        b_2.e(rootView);
        addView(rootView);
        ButterKnife.bind(this, rootView);

        // Loaded before the adapter is attached, because getItemCount reads colors.length.
        colors = getResources().getStringArray(R.array.colors);
        recycleView_color.setHasFixedSize(true);//如果施配器内部的item的布局发生变化就不用管它
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置为水平布局
        recycleView_color.setLayoutManager(mLayoutManager);
        recycleView_color.setAdapter(new ColorAdapter());

        // The slider runs from 0 to 45 and starts at 20. The size label is only rewritten on user
        // moves, so its first text comes from the layout.
        sb.setMax(45);
        sb.setProgress(20);

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; progress changes made in code are not.
                if (fromUser) {
                    tv_size.setText("字体大小："+progress);
                    if(funListener!=null){
                        funListener.setTextSize(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * One swatch per entry. Each string must be a format Color.parseColor accepts, or binding or
     * tapping that swatch throws.
     */
    String[] colors;

    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        @Override
        public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(parent.getContext(), R.layout.color_item,null);
            ColorAdapter.ColorViewHolder mlvh=  new ColorAdapter.ColorViewHolder(rootView);
            return mlvh;
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            /**
             * Set by onBindViewHolder on every bind, so the click handler reads the color of the
             * row the holder currently shows.
             */
            public int position;
            public CircleImageView colorView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorView = (CircleImageView) itemView.findViewById(R.id.civ_circle);
                colorView.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        String color = colors[position];
                        if(funListener!=null){
                            // The color is parsed only when a listener exists.
                            int parseColor = Color.parseColor(color);
                            funListener.setTextColor(parseColor);
                        }

                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, int position) {
            holder.position = position;
            String color = colors[position];
            Logger.error("TAG", "-----" + color);
            holder.colorView.setBackgroundColor(Color.parseColor(color));
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

    }

    /**
     * The seven icons map one-to-one to listener calls: bold to onStylePanelShown, itatic to
     * onTemplatePanelShown, underline to onPicPanelShown, strich to onPanelClosed, left to
     * onVideoPanelShown, certer to onFooterHidden, and right to onTextModeChanged.
     */
    @OnClick(R.id.iv_bold)
    public void bold() {
        if(funListener!=null){
            funListener.onStylePanelShown();
        }
    }

    @OnClick(R.id.iv_itatic)
    public void itatic() {
        if(funListener!=null){
            funListener.onTemplatePanelShown();
        }
    }

    @OnClick(R.id.iv_underline)
    public void underline() {
       if(funListener!=null){
            funListener.onPicPanelShown();
        }
    }

    @OnClick(R.id.iv_strich)
    public void strich() {
        if(funListener!=null){
            funListener.onPanelClosed();
        }
    }

    @OnClick(R.id.iv_left)
    public void left() {
        if(funListener!=null){
            funListener.onVideoPanelShown();
        }
    }

    @OnClick(R.id.iv_certer)
    public void certer() {
        if(funListener!=null){
            funListener.onFooterHidden();
        }
    }

    @OnClick(R.id.iv_right)
    public void right() {
        if(funListener!=null){
            funListener.onTextModeChanged();
        }    }

    /**
     * Can be replaced at any time; passing null stops all forwarding.
     */
    public void setEditFunListener(EditFooter.EditFooterListener editFunListener) {
        this.funListener=editFunListener;
    }

    /**
     * Runs the same setup as the two-argument constructor.
     */
    public EditContentStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
