/*
 * Shows one titled category of templates as a grid backed by SceneOtherInfoItemAdapter. The
 * constructors inflate the layout and attach a GridLayoutManager and the adapter once.
 * bindTemplates then picks the column count and spacing from the type, writes the title, and
 * passes the data, the layout manager and the callback to the adapter.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.template.listener.TemplateCallback;

import com.landenix.framework.util.Handler_System;
import com.ixrevo.adapter.SceneOtherInfoItemAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.photobooktemplatecategory.TemplatgeInfoBean;

import java.util.ArrayList;

public class ItemTemplateStyleView extends LinearLayout {
	private Context context;
	private TextView titleView;//类型title
	private RecyclerView recyclerView;//RecyclerView
	private SceneOtherInfoItemAdapter adapter;
	private ArrayList<TemplatgeInfoBean> templates = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private String templateType = "decoration";
    private TemplateCallback selectListener;
	public ItemTemplateStyleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ItemTemplateStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews(context);
	}

    /**
     * The grid starts at three columns with an adapter that has no data until bindTemplates is
     * called.
     */
    private void initViews(Context context){
		View rootView = LayoutInflater.from(context).inflate(R.layout.item_template_style_view,this);
		titleView = rootView.findViewById(R.id.tv_other_type_txt);
		recyclerView = rootView.findViewById(R.id.item_template_recycle_view);

        layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SceneOtherInfoItemAdapter(context);
        recyclerView.setAdapter(adapter);

	}

    /**
     * 更新item数据
     * @param type
     * @param title
     * @param data
     * @param listener
     */
    public void bindTemplates(String type, String title, ArrayList<TemplatgeInfoBean> data, TemplateCallback listener){
        templateType = type;
        templates = data;
        selectListener = listener;

        // "MobileShell" uses three columns, and "decoration" and "oak_ornaments" use two; any
        // other type keeps the span count and decoration from earlier binds or from initViews.
        switch (type){
            case "MobileShell":
                layoutManager.setSpanCount(3);
                // Spacing values are converted from dp to pixels, and the count check stops
                // repeated binds from stacking decorations.
                if (recyclerView.getItemDecorationCount() == 0){
                    recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, Handler_System.dip2px(6.0F),Handler_System.dip2px(50.0F)));
                }
                break;
            case "decoration":
            case "oak_ornaments":
                layoutManager.setSpanCount(2);
                // This branch adds a decoration only when the list has none.
                if (recyclerView.getItemDecorationCount() == 0){
                    recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, Handler_System.dip2px(6.0F),Handler_System.dip2px(50.0F)));
                }
                break;
                default:
        }
        // The title is wrapped in dashes, and a fixed suffix is added after it.
        titleView.setText("- "+title+"模板 -");
        // The adapter receives the same layout manager, so it sees the span count set above.
        adapter.setNotifyData(type,data,layoutManager,listener);
    }

}
