/*
 * Shows a small dropdown list of message filters, each row with a toggle, and dims the owning
 * activity while it is open. The constructor casts the activity to MsgCenterActivity, so it only
 * works from that activity; toggle clicks call its msgFragment.setMsgStatus with the flipped
 * status. toggleShow opens the popup under an anchor and fades the window to backgroundAlpha over
 * 240 ms; the dismiss listener fades back to full opacity over 300 ms however the popup was
 * closed. MsgFilterAdapter binds each MsgFilterBean's desc to the row title and its status to the
 * toggle.
 */
package com.ixrevo.myView.pw;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrevo.category.DensityUtils;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.MsgFilterBean;

import java.util.List;

public class MsgFilterPopup extends PopupWindow {
    private View contentView;
    public ListView listView;
    public MsgFilterAdapter adapter;

    /**
     * Target window alpha while the popup is open; 1 is fully opaque.
     */
    private float backgroundAlpha = 0.7f;//屏幕透明度
    public MsgCenterActivity activity;

    public MsgFilterPopup(Activity activity, List<MsgFilterBean> toptitles) {
        super();
        // Throws ClassCastException for any other activity type, since the adapter needs
        // msgFragment.
        this.activity = (MsgCenterActivity) activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.msg_tips_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.lv_toptitle_menu);
        adapter = new MsgFilterAdapter(activity, toptitles);
        listView.setAdapter(adapter);
        //设置PopupWindow的View
        this.setContentView(contentView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(DensityUtils.dp2px(activity, 145f));
        //设置PopupWindow弹出窗体的高
        this.setHeight(DensityUtils.dp2px(activity, 110f));

        // Focusable plus outside touch plus the background set below let a tap outside the popup
        // close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        //点击外部，让背景灯管复原
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.AnimTools);
        // Runs for every kind of dismissal, including outside taps and toggleShow, so the dimming
        // is always undone.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                animateBackground(backgroundAlpha, 1f, 300);
            }
        });

    }

    /**
     * Animates the activity window's alpha from one value to another; the same params object is
     * changed on each frame and passed back through setAttributes, because editing it alone does
     * not update the window.
     */
    private void animateBackground(float fromAlpha, float toAlpha, int duration) {
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Alternates between open and closed; closing goes through dismiss(), so the dismiss listener
     * restores the background.
     */
    public void toggleShow(View parent, int xOff, int yOff) {
        if (!isShowing()) {// 显示并且放在下边
            showAsDropDown(parent, xOff, yOff);
            animateBackground(1f, backgroundAlpha, 240);

        } else {
            dismiss();
        }
    }

    public class MsgFilterAdapter extends BaseAdapter {


        private LayoutInflater inflater;
        private List<MsgFilterBean> items;

        public MsgFilterAdapter(Context context, List<MsgFilterBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields an empty list rather than an error.
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are reused: a new view gets its holder stored as a tag, a reused view
            // takes it back, so findViewById runs once per view.
            if (view == null) {

                view = inflater.inflate(R.layout.msg_tips_popwindow_item, null);

                holder = new ViewHolder();
                holder.title = (TextView) view
                        .findViewById(R.id.tv_menu_item);
                holder.lockToggle = (ToggleButton) view.findViewById(R.id.tb_lock);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MsgFilterBean item = items.get(position);


            holder.title.setText(item.desc);
            // Only status 1 shows the toggle on; 0 or any other value shows it off.
            if (item.status == 1) {
                holder.lockToggle.setChecked(true);
            } else {
                holder.lockToggle.setChecked(false);
            }
            holder.lockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                }
            });
            // The status change is sent on click rather than on check change, so the setChecked
            // call above does not trigger a request while rows are bound.
            holder.lockToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request uses the flipped bean status: 0 sends 1, 1 sends 0, any other
                    // value sends 0. The bean itself is not changed here, so the row shows the old
                    // state again when rebound until the list data is updated.
                    int status = item.status == 0 ? 1 : 0;
                    activity.msgFragment.setMsgStatus(item.msg_type, status);

                }
            });


            return view;
        }

        class ViewHolder {
            TextView title;
            ToggleButton lockToggle;
        }
    }
}
