/*
 * Builds its whole view tree in code: the picture, a row with the name and tag badge, the intro,
 * and a row with the price and a fixed "包邮" label. setProduct is the only way data gets in; it
 * fills each child from a CategoriesBean and sets imageRatio, which the picture's own onMeasure
 * reads to turn the card's width into the picture's height. Each branch of setProduct sets the
 * image, name, tag, price and label afresh, so one card can be refilled with another product
 * without leftovers from the last one.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrevo.bean.ProduceCategoryV2New;

/**
 * Card of one product category: its picture (kept at the picture's width:height), the name with
 * an optional tag badge, the intro line and the start price ("¥" + start_price +
 * start_price_suffix), followed by "包邮" when express_free is 1.
 */
public class ProductCategoryInfoView extends LinearLayout {

    private final ImageView imageView;
    private final TextView nameView;
    private final TextView tagView;
    private final TextView introView;
    private final TextView priceView;
    private final TextView expressView;
    /**
     * Width divided by height of the current picture; 0 means unknown, and the picture then
     * measures in the normal way.
     */
    private float imageRatio;

    public ProductCategoryInfoView(Context context) {
        this(context, null);
    }

    public ProductCategoryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        imageView = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Example: width 360 with a 600 by 400 picture (ratio 1.5) gives height 240; the
                // cast to int drops any fraction.
                if (imageRatio > 0) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(width, (int) (width / imageRatio));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The WRAP_CONTENT height is overridden by the ratio measuring whenever a ratio is known.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout nameRow = new LinearLayout(context);
        nameRow.setOrientation(HORIZONTAL);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rowLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(8);
        addView(nameRow, rowLp);

        nameView = text(context, 15, 0xff333333);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the name only the space the tag leaves, so a long name is
        // cut with an ellipsis and the tag stays visible.
        nameRow.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        tagView = text(context, 10, Color.WHITE);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setColor(0xffff6a4d);
        tagBg.setCornerRadius(dp(2));
        tagView.setBackground(tagBg);
        tagView.setPadding(dp(4), dp(1), dp(4), dp(1));
        LayoutParams tagLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLp.leftMargin = dp(4);
        nameRow.addView(tagView, tagLp);

        introView = text(context, 12, 0xff999999);
        introView.setMaxLines(2);
        introView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams introLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        introLp.topMargin = dp(4);
        addView(introView, introLp);

        LinearLayout priceRow = new LinearLayout(context);
        priceRow.setOrientation(HORIZONTAL);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams priceLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceLp.topMargin = dp(4);
        addView(priceRow, priceLp);

        priceView = text(context, 14, 0xffff6a4d);
        priceRow.addView(priceView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        expressView = text(context, 11, 0xff999999);
        // The label text never changes; setProduct only shows or hides it.
        expressView.setText("包邮");
        LayoutParams expressLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expressLp.leftMargin = dp(6);
        priceRow.addView(expressView, expressLp);
    }

    /** Shows the category's picture, texts and price. A null product clears the card. */
    public void setProduct(ProduceCategoryV2New.CategoriesBean product) {
        if (product == null) {
            // Glide.clear cancels a load still running for this view, so a late picture of an
            // earlier product does not appear in a cleared or reused card.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            nameView.setText("");
            tagView.setVisibility(View.GONE);
            introView.setText("");
            priceView.setText("");
            expressView.setVisibility(View.GONE);
            return;
        }
        // Both sizes must be positive, so a zero height cannot be divided by; the float cast keeps
        // 3 / 2 as 1.5 rather than 1.
        imageRatio = product.image_size_width > 0 && product.image_size_height > 0
                ? (float) product.image_size_width / product.image_size_height : 0f;
        // Measuring again lets the new ratio apply even when the card's width stays the same.
        imageView.requestLayout();
        if (!TextUtils.isEmpty(product.image)) {
            Glide.with(getContext()).load(product.image).into(imageView);
        } else {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }
        nameView.setText(product.name == null ? "" : product.name);
        if (TextUtils.isEmpty(product.tag)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(product.tag);
            tagView.setVisibility(View.VISIBLE);
        }
        introView.setText(product.intro == null ? "" : product.intro);
        // An empty intro is hidden so it takes no space between the name and price rows.
        introView.setVisibility(TextUtils.isEmpty(product.intro) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(product.start_price)) {
            priceView.setText("");
        } else {
            // Example: start_price "9.9" with suffix "+" gives "¥9.9+"; a null suffix adds
            // nothing.
            priceView.setText("¥" + product.start_price + (product.start_price_suffix == null ? "" : product.start_price_suffix));
        }
        // Only the exact value 1 shows the label; any other value hides it.
        expressView.setVisibility(product.express_free == 1 ? View.VISIBLE : View.GONE);
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float dp) {
        // Converts dp to pixels, rounded to nearest: at density 2.75, dp(2) gives 5.5 + 0.5 = 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
