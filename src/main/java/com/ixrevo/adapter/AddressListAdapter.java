/*
 * A BaseAdapter over a caller-owned address list, building each row in code as two TextViews kept
 * in a Holder stored in the row's tag. getView formats the name, mobile and default mark into the
 * first line and joins the address parts into the second. getAddress is the single bounds-checked
 * lookup that getItem and getView both use.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevo.bean.AddressListBean;

import java.util.List;

/**
 * Rows of the shipping address list: "name  mobile" (with "[默认]" for the default address) over
 * the full address (province city district detail).
 */
public class AddressListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied; the caller's later changes appear after notifyDataSetChanged.
     * A null list gives a count of 0.
     */
    private final List<AddressListBean.UserAddrsEntity> addresses;

    public AddressListAdapter(Context context, List<AddressListBean.UserAddrsEntity> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    /** The address at position, or null outside the list. */
    public AddressListBean.UserAddrsEntity getAddress(int position) {
        // Returns null for a null list or a position outside 0 to size - 1.
        return addresses != null && position >= 0 && position < addresses.size() ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is built only when nothing is recycled; a recycled row brings back its Holder
        // through the tag.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 15 dp on every side, converted with density.
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.title = new TextView(context);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.title.setTextColor(0xff333333);
            holder.address = new TextView(context);
            holder.address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.address.setTextColor(0xff666666);
            row.addView(holder.title);
            row.addView(holder.address);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        AddressListBean.UserAddrsEntity address = getAddress(position);
        if (address != null) {
            String title = nonNull(address.getName()) + "  " + nonNull(address.getMobile());
            // Only default_addr "1" gets the prefix, as in "[默认] name  mobile".
            if ("1".equals(address.getDefault_addr())) {
                title = "[默认] " + title;
            }
            holder.title.setText(title);
            // The parts are joined with no separator, and any null or empty part drops out.
            holder.address.setText(nonNull(address.getProvince()) + nonNull(address.getCity())
                    + nonNull(address.getDistrict()) + nonNull(address.getDetail_addr()));
        }
        return convertView;
    }

    private static String nonNull(String s) {
        // Maps both null and "" to "", so no "null" text ever reaches a row.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private static class Holder {
        TextView title;
        TextView address;
    }
}
