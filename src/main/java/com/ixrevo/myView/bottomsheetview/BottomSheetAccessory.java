/*
 * Full-screen popup for choosing accessories: a horizontal strip of categories above a grid of
 * items. Category data arrives from three background loads (tags 16, 17 and 18), each kept in its
 * own list. refreshData merges them into allAccessories in the fixed order purchased, common,
 * sticker, and both adapters read that list through currentIndex. Tapping an item hands it to the
 * AccessoryListener, except that some items first go through load 19 and are handed over when it
 * succeeds. Badge states come from load 20 on show and are cleared per category through load 21 on
 * selection; unregister undoes the constructor's EventBus registration.
 */
package com.ixrevo.myView.bottomsheetview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.AccessoryAdapter;
import com.ixrevo.adapter.AccessoryClassifyAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.AccessoryAdapterBean;
import com.ixrevo.bean.AccessoryBean;
import com.ixrevo.bean.BadgeBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.StickerRight;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.impl.StickerModel;
import com.ixrevo.utils.ResultParser;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 添加配饰
 */

public class BottomSheetAccessory implements AccessoryClassifyAdapter.OnClassifyClickListener, AccessoryAdapter.OnAccessoryClickListener, LoadMgr.NecessaryLoadListener {
    @BindView(R.id.recycler_accessory_classify)
    RecyclerView recycler_accessory_classify;

    @BindView(R.id.ll_bottom_sheet_accessory)
    RelativeLayout ll_bottom_sheet_accessory;
    @BindView(R.id.ll_recycler_accessory_layout)
    RelativeLayout ll_accessory_layout;

    @BindView(R.id.recycler_accessory)
    RecyclerView recycler_accessory;

    @BindView(R.id.ll_b_prompt)
    LinearLayout ll_b_prompt;
    private GridLayoutManager gridLayoutManager;

    public PopupWindow popupWindow;

    private AccessoryClassifyAdapter classifyAdapter;
    private AccessoryAdapter accessoryAdapter;



    private View contentView;

    private AccessoryListener listener;

    /**
     * The three source lists are replaced wholesale by each load, never edited in place.
     * allAccessories is rebuilt from them and shares their AccessoryBean objects, so status
     * changes made through it survive rebuilds.
     */
    private List<AccessoryBean> allAccessories = new ArrayList<>();//全部配饰
    private List<AccessoryBean> purchasedAccessories = new ArrayList<>();//已购配饰
    private List<AccessoryBean> commonAccessories = new ArrayList<>();//普通配饰
    private List<AccessoryBean> stickerAccessories = new ArrayList<>();//贴图配饰

    /**
     * Index into allAccessories of the category shown. It starts at 2 and only takes effect once
     * at least three categories have loaded, because refreshData skips the lookup while the list
     * is shorter.
     */
    int currentIndex = 2;
    AccessoryBean currentAccessory;
    /**
     * Running count passed with each added item: the first add gets 0, the next 1, and so on. It
     * is never reset for the life of this popup.
     */
    private int addedCount = 0;

    private Activity activity;


    StickerRight stickerRight;
    private String selectedName;//待清除角标的分类名
    private int selectedIndex;//待清除角标的分类位置，在回调中修改状态
    AccessoryAdapterBean selectedAdapterBean;//待添加的配饰

    private BadgeBean badgeInfo;

    /**
     * True while the grid is away from its top and the sheet has been animated up. The flag keeps
     * animateBottomSheet from running twice for the same state.
     */
    private boolean headerShown = false;

    /**
     * 执行动画，改变底部弹窗的上边距
     * @param isHeaderShow
     */
    private void animateBottomSheet(boolean isHeaderShow) {
        ll_bottom_sheet_accessory.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

        ((RelativeLayout.LayoutParams)ll_accessory_layout.getLayoutParams()).width = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Animates from 0 to 100 dp when the header should show, and back otherwise.
        // updateBottomSheetMargin subtracts the value from a 500 dp base, so the top margin moves
        // from 500 dp to 400 dp (the sheet rises) and back, over 500 ms.
        ValueAnimator animator = isHeaderShow? ValueAnimator.ofInt(0,Handler_System.dip2px(100)):ValueAnimator.ofInt(Handler_System.dip2px(100),0);
        animator.addUpdateListener(this::updateBottomSheetMargin);
        animator.setDuration(500);
        animator.start();
    }

    public BottomSheetAccessory(Activity act) {
        activity = act;
        // Registration lets onEventMainThread receive events; unregister must be called when the
        // popup is discarded.
        EventBus.getDefault().register(this);
        // 18：贴图配饰，16：普通配饰，17：已购配饰
        LoadMgr.getInstance().load(this, 18);
        // The three requests are independent and each success triggers refreshData. The strip
        // fills in as results arrive, but its order is fixed by refreshData, not by completion
        // order.
        LoadMgr.getInstance().load(this, 16);
        LoadMgr.getInstance().load(this, 17);
        initView();
    }

    private void initView() {
        // Inflated without a parent because it becomes the PopupWindow's content.
        contentView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_accessory, null);
        ButterKnife.bind(this, contentView);
        b_2.a(contentView);

        //分类
        classifyAdapter = new AccessoryClassifyAdapter(activity, allAccessories);
        // Both adapters start on currentIndex. refreshData and selectAccessory always move them
        // together, so they stay in agreement.
        classifyAdapter.setCurrent(currentIndex);
        recycler_accessory_classify.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        recycler_accessory_classify.setAdapter(classifyAdapter);
        classifyAdapter.setOnClassifyClickListener(this);

        //配饰
        accessoryAdapter = new AccessoryAdapter(activity, currentAccessory);

        accessoryAdapter.setCurrentSelect(currentIndex);

        // The column count depends on the current category and is recomputed in updatePrompt
        // whenever the category changes.
        gridLayoutManager = new GridLayoutManager(activity, accessoryAdapter.getSpanCount(currentAccessory));
        recycler_accessory.setLayoutManager(gridLayoutManager);

        recycler_accessory.setAdapter(accessoryAdapter);

        recycler_accessory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(-1) is true when the grid is not at its top. Leaving the
                    // top raises the sheet and returning to it lowers the sheet; headerShown makes
                    // each transition animate once.
                    if(!headerShown&&recycler_accessory.canScrollVertically(-1)){
                        headerShown = true;
                        animateBottomSheet(headerShown);
                    }else if (headerShown&&!recycler_accessory.canScrollVertically(-1)){
                        headerShown = false;
                        animateBottomSheet(headerShown);
                    }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        accessoryAdapter.setOnItemClickListener(this);

        // Focusable full-screen window. Because the content covers the whole screen, a tap on any
        // area not handled by a child reaches onContentClicked and dismisses the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setOnClickListener(this::onContentClicked);
    }

    private void updateBottomSheetMargin(ValueAnimator animator) {
        int animatedValue = (int) animator.getAnimatedValue();
          // The margin is recomputed on every frame as this 500 dp base minus the animated offset;
          // for example, an offset of 50 dp gives 450 dp.
          int  mTopBarEnd = Handler_System.dip2px(500);
        ((RelativeLayout.LayoutParams)ll_bottom_sheet_accessory.getLayoutParams()).topMargin = (mTopBarEnd-animatedValue);
        // Changes to layout params only apply after a new layout pass.
        ll_bottom_sheet_accessory.requestLayout();
    }

    private void onContentClicked(View view) {
        dismiss();
    }

    private void refreshData() {
        // Rebuilt in a fixed order so positions mean the same thing to both adapters. Example: 2
        // purchased, 3 common and 1 sticker category give indices 0–1, 2–4 and 5.
        allAccessories.clear();

        if (purchasedAccessories != null) allAccessories.addAll(purchasedAccessories);
        if (commonAccessories != null) allAccessories.addAll(commonAccessories);
        if (stickerAccessories != null) allAccessories.addAll(stickerAccessories);

        // currentAccessory is left unchanged when currentIndex is past the end, e.g. index 2 while
        // only two categories have loaded.
        if (allAccessories != null && currentIndex < allAccessories.size()) {
            currentAccessory = allAccessories.get(currentIndex);
        }
        classifyAdapter.updateData(allAccessories);
        accessoryAdapter.setPurchasedAccessorys(purchasedAccessories);
        accessoryAdapter.setCurrentSelect(currentIndex);

        updatePrompt();
    }

    @Override
    public void onAccessoryClicked(AccessoryAdapterBean bean) {
        selectedAdapterBean = bean;
        // A negative sticker right count together with is_free equal to "0" sends the item through
        // load 19 first. selectedAdapterBean keeps the item so loadSuccessNecessary can add it
        // when that load succeeds; otherwise the item is added at once.
        if (stickerRight != null && stickerRight.count < 0 &&"0".equals(bean.getIs_free())) {
            LoadMgr.getInstance().load(this, activity,true,19);
            return;
        }
        // Without a listener the tap does nothing and the popup stays open.
        if (listener != null) {
            listener.onAddAccessory(addedCount++, bean);
            dismiss();
        }

    }

    @Override
    public void onClassifyClick(int index) {
        selectAccessory(index);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        // On a successful tag 21, the category recorded by selectAccessory is marked status 0
        // locally and the strip is redrawn. The recorded name and index are then reset.
        if(bean.tag == 21){
            //刷新状态
            allAccessories.get(selectedIndex).setStatus(0);
            classifyAdapter.updateData(allAccessories);

            selectedName = null;
            selectedIndex = 0;
        }
    }

    @Override
    public void loadFail(LoadBean bean) {

    }

    @Override
    public void loadSuccessNecessary(LoadBean bean) {
        // Each branch casts bean.t to what loading stored for that tag. A failed cast or missing
        // field is caught and logged, leaving the earlier list in place, and a null list is
        // likewise ignored.
        if (bean.tag == 16) {
            try {
                RequestStatus requestStatus = (RequestStatus) bean.t;
                List<AccessoryBean> ts = requestStatus.ts;
                if (ts != null) commonAccessories = ts;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bean.tag == 17) {
            try {
                RequestStatus requestStatus = (RequestStatus) bean.t;
                List<AccessoryBean> ts = requestStatus.ts;
                if (ts != null) {
                    purchasedAccessories = ts;
                    // The sticker right object arrives with the purchased list and is only updated
                    // when that list is non-null. It is also passed to the listener, so the host
                    // sees the same state that onAccessoryClicked checks.
                    stickerRight = (StickerRight) requestStatus.t;
                    if(listener!=null)
                        listener.stickerRight(stickerRight,purchasedAccessories);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bean.tag == 18) {
            try {
                RequestStatus requestStatus = (RequestStatus) bean.t;
                List<AccessoryBean> ts = requestStatus.ts;
                if (ts != null) stickerAccessories = ts;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bean.tag == 19) {
            // This class's own onEventMainThread reacts to this event by reloading tag 17, showing
            // the popup and selecting the first category.
            EventBus.getDefault().post(new EventAction("USE_STICKER", null));
            if (listener != null) {
                listener.onAddAccessory(addedCount++, selectedAdapterBean);
                dismiss();
            }
        }else if (bean.tag == 20) {
            BadgeBean bg = (BadgeBean) bean.t;
            badgeInfo = bg;
            // Each sub-status whose badge_type equals a category name copies status 0 or 1 onto
            // that category; other values leave it unchanged. Matching runs against
            // allAccessories, so categories not yet loaded get no badge state.
            if(badgeInfo!= null && badgeInfo.ac_data != null){
                for(BadgeBean.AcBadgeBean acBadgeBean:badgeInfo.ac_data){
                    if(acBadgeBean.sub_statuses != null && acBadgeBean.sub_statuses.size() > 0
                            && allAccessories != null && allAccessories.size() > 0){
                        for(BadgeBean.AcBadgeBean subStatus:acBadgeBean.sub_statuses){
                            for(AccessoryBean accessoryBean:allAccessories){
                               if(subStatus.badge_type.equals(accessoryBean.getName())){
                                   if(subStatus.status == 0){
                                       accessoryBean.setStatus(0);
                                   }else if(subStatus.status == 1){
                                       accessoryBean.setStatus(1);
                                   }
                               }
                            }
                        }
                    }
                }
            }
        }

        // Runs after every tag, including 19 and 20, so the strip and grid reflect the latest
        // lists and statuses.
        refreshData();
    }

    @Override
    public void loadFailNecessary(LoadBean bean) {

    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int flag) {
        LoadBean loadBean = new LoadBean<>();
        loadBean.tag = flag;

        // Tags 16, 17 and 18 share one request, told apart by its argument: 16 sends 0, 17 sends 1
        // and 18 sends 2. The whole RequestStatus is stored in bean.t for loadSuccessNecessary to
        // unpack.
        if (flag == 16 || flag == 17 || flag == 18) {
            int s = 0;
            if (flag == 17) s = 1;
            else if (flag == 18) s = 2;

            RequestStatus status = new StickerModel(Ioc.getIoc().getApplication()).getStickerRights(s);
            loadBean.isSucc = status.isSuccess;
            loadBean.t = status;

        }

        if (flag == 19) {
            // Uses the item remembered in onAccessoryClicked; only the success flag is returned.
            RequestStatus status = new StickerModel(activity).getPasters(selectedAdapterBean.getId());
            loadBean.isSucc = status.isSuccess;

        }

        if(flag == 20){
            // The response is parsed into loadBean with BadgeBean as the target class, and the tag
            // 20 handler reads it back from bean.t.
            String result = new BookModle(activity).getUserBadges(0, null, 0, new String[]{"paster"});
            ResultParser.parse(result,loadBean,BadgeBean.class);
        }
        if(flag == 21){

            // The badge key is "paster." followed by the category name recorded in
            // selectAccessory.
            loadBean.isSucc = new BookModle(activity).unsetBadge("","paster."+selectedName);
        }
        return loadBean;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void setOnAccessoryListener(AccessoryListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Calling show while the popup is visible does nothing. Each real show refreshes the
        // strip, requests badge states (tag 20) and re-applies the current category to the grid.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            classifyAdapter.updateData(allAccessories);
            LoadMgr.getInstance().load(this,20);
            accessoryAdapter.setCurrentSelect(currentIndex);
            accessoryAdapter.updateData(currentAccessory);
        }
    }

    /**
     * 更新组件
     *
     * @param eventAction
     */
    public void onEventMainThread(EventAction eventAction) {
        // A sticker change reloads only the sticker list and a payment reloads only the purchased
        // list; refreshData then merges the result.
        if ("action_sticker_changed".equals(eventAction.action)) {
            LoadMgr.getInstance().load(this, 18);
        }

        if ("PaySuccess".equals(eventAction.action)) {
            LoadMgr.getInstance().load(this, 17);
        }

        // Reloads purchased categories, reopens the popup if it is hidden, and jumps to index 0.
        // refreshData fills that slot with a purchased category whenever any exist.
        if ("USE_STICKER".equals(eventAction.action)) {
            LoadMgr.getInstance().load(this, 17);
            show();
            selectAccessory(0);
        }
    }

    public void selectAccessory(int position) {
        // Positions past the end are ignored without changing any state.
        if (position < allAccessories.size()) {
            currentAccessory = allAccessories.get(position);
            currentIndex = position;
            // Selecting a category with status 1 records its index and name for the tag 21
            // callback and requests that its badge be cleared.
            if(currentAccessory !=null && currentAccessory.getStatus() == 1){
                //记录位置，以便在状态更新回调中使用
                selectedIndex = position;
                selectedName = currentAccessory.getName();
                LoadMgr.getInstance().load(this,21);
            }
            updatePrompt();

            accessoryAdapter.setCurrentSelect(position);
            classifyAdapter.setCurrent(position);
            // The strip scrolls smoothly to the chosen tab while the grid jumps back to its first
            // row for the new category.
            recycler_accessory_classify.smoothScrollToPosition(position);
            recycler_accessory.scrollToPosition(0);
        }
    }

    public void updatePrompt() {
        // The prompt shows only for a category of type 1 and is hidden when there is no current
        // category.
        ll_b_prompt.setVisibility(currentAccessory != null && currentAccessory.getType() == 1 ? View.VISIBLE : View.GONE);
        accessoryAdapter.updateData(currentAccessory);
        // The span count is recomputed after the data swap, so the grid's column count matches the
        // new category.
        gridLayoutManager.setSpanCount(accessoryAdapter.getSpanCount(currentAccessory));
    }

    /**
     * onAddAccessory receives each chosen item with its running index. stickerRight receives the
     * rights and purchased list each time tag 17 returns a non-null list.
     */
    public interface AccessoryListener {
        void onAddAccessory(int index, AccessoryAdapterBean bean);

        void stickerRight(StickerRight stickerRight,List<AccessoryBean> purchasedAccessories);
    }
}
