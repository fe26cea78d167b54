/*
 * Shows one extra product option as a row: inflates a fixed item layout, fills it from a
 * ProductExtraBean in setProductExtraBean, and turns taps into listener calls. Tapping the select
 * icon flips the bean's checked flag in place, swaps the icon and reports the bean through
 * onCheckChanged; tapping the details text reports it through onDetailsClick. Both taps do nothing
 * until a non-null bean is bound, and the object changed is the same one the caller passed in.
 */
package com.ixrevo.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ixrevo.android.R;
import com.ixrevo.bean.ProductExtraBean;

/**
 * 这是商品组件加购的layout
 */
public class ShopCartExtraLayout extends LinearLayout implements View.OnClickListener {
    private ImageView selectImage;
    private ImageView coverImage;

    private TextView nameText;
    private TextView sizeText;
    private TextView discountPriceText;
    private TextView originalPriceText;

    private ProductExtraBean product;
    private OnExtraActionListener listener;

    public ShopCartExtraLayout(Context context) {
        super(context);
        initView(context);
    }

    public ShopCartExtraLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopCartExtraLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /// 通过xml加载布局
    private void initView(Context context) {
        // Inflating with no parent drops the item root's layout_ attributes, so addView below
        // gives it this LinearLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.order_cover_one_item, null, false);

        selectImage = view.findViewById(R.id.iv_select_one);
        coverImage = view.findViewById(R.id.iv_cover_one);
        nameText = view.findViewById(R.id.tv_product_name_extra);
        sizeText = view.findViewById(R.id.tv_product_size_extra);
        discountPriceText = view.findViewById(R.id.tv_discount_price);
        originalPriceText = view.findViewById(R.id.tv_original_price);
        TextView detailButton = view.findViewById(R.id.tv_look_details);

        // Only these two views react to taps; the other children are display only.
        selectImage.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        this.addView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_select_one) {
            if (product == null) return;
            // The bean holds the selection state; the icon is updated to match before the listener
            // sees the new value.
            if (product.isChecked()) {
                product.setChecked(false);
                selectImage.setImageResource(R.drawable.circle_check_off);
            } else {
                product.setChecked(true);
                selectImage.setImageResource(R.drawable.circle_check_on);
            }
            if (listener != null) {
                listener.onCheckChanged(product);
            }
        } else if (id == R.id.tv_look_details) {
            if (product == null) return;
            if (listener != null) {
                listener.onDetailsClick(product);
            }
        }
    }

    public void setListener(OnExtraActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void setProductExtraBean(ProductExtraBean bean) {
        // A null bean is still stored, which makes later taps do nothing, but the previous texts
        // and image stay on screen.
        product = bean;
        if (product == null) return;

        Glide.with(getContext()).load(product.getImage()).into(coverImage);
        nameText.setText(product.getName());
        sizeText.setText(String.format("尺寸：%s", product.getSize()));
        // Prices are shown as the bean returns them, after the currency sign.
        discountPriceText.setText("+ ¥" + product.getAdd_price());
        // This adds strike-through to the existing paint flags.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.setText("¥" + product.getPrice());
        // The icon is set from the bean on every bind, so a reused row shows the bound item's
        // state rather than the previous one's.
        selectImage.setImageResource(product.isChecked() ? R.drawable.circle_check_on : R.drawable.circle_check_off);
    }

    public interface OnExtraActionListener {
        void onCheckChanged(ProductExtraBean extraBean);

        void onDetailsClick(ProductExtraBean extraBean);
    }
}
