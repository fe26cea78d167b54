/*
 * Shows a form for adding a delivery address or editing one passed in as the "addrInfo" extra,
 * which pre-fills the name, phone, region and detail fields. Tapping the region row hides the
 * keyboard and plays a colour reveal that brings in a city picker. Each picker selection rewrites
 * the shared province, city and district fields and the region text. Any other click collapses the
 * picker again. The commit button runs the field checks, then submit copies the inputs into fields
 * and starts LoadMgr with this activity as listener. loading sends them through
 * AddressApi.saveAddress, and loadSuccess posts an ACTION_editADDRESS event and returns the saved
 * address as the "addr" extra with RESULT_OK.
 */
package com.ixrevo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.RevealColorView;

import com.google.gson.Gson;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import app.config.Config;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.net.ActivityLoader;
import com.ixrevo.myView.LoadingView;
import com.ixrevo.net.api.AddressApi;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zihao.city.CityPicker;

/**
 * 兼容 新增/编辑
 */
public class ModifyAddrActivity extends BaseAppCompatActiviy implements View.OnClickListener, LoadMgr.LoadListener {
    private ImageView commitButton;
    private EditText detailInput;
    private EditText phoneInput;
    private EditText nameInput;
    private TextView addressText;
    private AutoRelativeLayout addressLayout;
    private CityPicker cityPicker;
    private RevealColorView revealView;
    private AutoFrameLayout coverLayout;
    private AutoLinearLayout clickLayout;
    /**
     * Snapshots of the form taken by submit; loading reads them when the save request runs, so
     * they must be filled before LoadMgr is started.
     */
    String recipientName;
    String recipientPhone;
    String addrId;
    String fullAddress;
    String detailAddress;
    /**
     * These start as empty strings so the commit check on province catches a form where no region
     * was ever picked; initViews or the picker listener overwrite them.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Address handed in as "addrInfo"; null means a new address, so the form starts blank and
     * submit falls back to an empty id unless an "id" extra is given.
     */
    private AddressListBean.UserAddrsEntity addrEntity;
    private LoadingView loadingView;
    /**
     * Measured once in onCreate; half of each value is the centre point from which both reveal
     * animations grow and shrink.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Handles message 22 carrying a result string: the loading dialog is dismissed, a result equal
     * to Config.unsetValue is shown as a failure, and anything else is treated like a successful
     * save, the same way loadSuccess does.
     */
    private Handler editHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                DialogUtils.dismissLoadingDialog();
                String result = (String) msg.obj;
                Logger.debug("TAG", result);
                if (Config.unsetValue.equals(result)) {
                    ToastUtils.showToast(ModifyAddrActivity.this, "编辑地址失败");
                } else {
                    EventBus.getDefault().post(new EventAction("ACTION_editADDRESS", null));
                    // The same result string is parsed a second time, now as the address entity
                    // that is returned to the caller under "addr".
                    AddressListBean.UserAddrsEntity userAddrsEntity = new Gson().fromJson(result, AddressListBean.UserAddrsEntity.class);
                    Bundle addrB = new Bundle();
                    addrB.putParcelable("addr", userAddrsEntity);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(addrB);
                    ModifyAddrActivity.this.setResult(RESULT_OK, returnIntent);
                    ModifyAddrActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_modify_addr);
        loadingView = new LoadingView(this);
        loadingView.setCancelable(true);
        // The extra is read before the views are set up so initViews can run only when it exists,
        // since initViews dereferences it without a null check.
        addrEntity = this.getIntent().getParcelableExtra("addrInfo");
        // Views must be bound first because initViews writes straight into them.
        bindViews();
        if (addrEntity != null) {
            initViews();
        }
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth  = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        nameInput.setText(addrEntity.getName());
        phoneInput.setText(addrEntity.getMobile());
        province = addrEntity.getProvince();
        city = addrEntity.getCity();
        district = addrEntity.getDistrict();
        // Passing "" as the last part builds only the region text; the street detail is kept in
        // its own input.
        String fullAddr = ActivityStarter.joinAddress(province, city, district, "");
        addressText.setText(fullAddr);
        String detail_addr = addrEntity.getDetail_addr();
        // A null detail would show as empty; it is normalised so the field is always set to a real
        // string.
        if (detail_addr == null) {
            detail_addr = "";
        }
        detailInput.setText(detail_addr);
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.et_recipient_name);
        phoneInput = (EditText) findViewById(R.id.et_recipient_phone);
        addressText = (TextView) findViewById(R.id.et_recipient_address);
        addressLayout = (AutoRelativeLayout) findViewById(R.id.rl_recipient_addres);
        detailInput = (EditText) findViewById(R.id.et_recipient_detailAddress);
        commitButton = (ImageView) findViewById(R.id.commit_btn);
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        coverLayout = (AutoFrameLayout) findViewById(R.id.fl_cover);
        revealView = (RevealColorView) findViewById(R.id.reveal);
        clickLayout = (AutoLinearLayout) findViewById(R.id.ll_click);

        clickLayout.setOnClickListener(this);

        coverLayout.setOnClickListener(this);

        cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
            @Override
            public void selected(boolean isSelected) {
                // The picker's three names become the shared region fields that submit later
                // sends, so the saved region is always the last one picked.
                province = cityPicker.getProviceName();
                city = cityPicker.getCityName();
                district = cityPicker.getAreaName();

                // Placeholder city names are blanked; for example a pick whose city is 市辖区 and
                // whose district is named Y leaves city "" and district Y, so the region text
                // joins only the province and Y.
                if ("县".equals(city) || "市辖区".equals(city) || "市".equals(city)) {
                    city = "";
                }
                // A district that repeats the city or is itself a placeholder name is dropped so
                // the same place does not appear twice in the joined text.
                if (city.equals(district) || "县".equals(district) || "市".equals(district) || "市辖区".equals(district)) {
                    district = "";
                }
                String detail_addr = ActivityStarter.joinAddress(province, city, district, "");
                addressText.setText(detail_addr);
            }
        });

        addressLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click except the region row collapses the picker first, so tapping the cover, the
        // click layout or commit always hides it.
        if (v != addressLayout) {
            hideWithReveal();
        }
        if (v == addressLayout) {
            ActivityStarter.hideSoftInput(this);
            showWithReveal();
        } else if (v == commitButton) {
            String name = nameInput.getText().toString();
            String phone = phoneInput.getText().toString();
            // The checks run in a fixed order and only the first failure is toasted: name, phone
            // present, phone format, region chosen, then detail text.
            if ("".equals(name)) {
                ToastUtils.showToast(this, "请填写姓名");
            } else if ("".equals(phone)) {
                ToastUtils.showToast(this, "请填写电话");
            } else if (!ActivityStarter.isMobile(phone)) {
                ToastUtils.showToast(this, "请输入正确手机号");
            } else if ("".equals(province)) {
                ToastUtils.showToast(this, "请选择收货地址");
            } else if (TextUtils.isEmpty(detailInput.getText().toString())) {
                ToastUtils.showToast(this, "请输入详细地址");
            } else {
                submit();
            }
        }
    }

    private void hideWithReveal() {
        // collapse the reveal colour towards the screen centre, then show the cover
        revealView.hide(screenWidth/2, screenHeight/2, Color.parseColor("#e0e0e0"), 0, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The cover is made visible only once the collapse has finished, the reverse of
                // showWithReveal, where it is hidden before the reveal starts.
                coverLayout.setVisibility(View.VISIBLE);
            }
        });

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_out);
        cityPicker.startAnimation(animation);
    }

    private void showWithReveal() {
        // reveal the colour from the screen centre and bring in the city picker
        coverLayout.setVisibility(View.GONE);
        revealView.reveal(screenWidth/2, screenHeight/2, Color.parseColor("#cccccc"), 0, 500, null);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_in);
        // The picker does not keep the animation's end state, and its alpha is reset to full so a
        // previous fade-out does not leave it invisible.
        animation.setFillAfter(false);
        cityPicker.setAlpha(1);
        cityPicker.startAnimation(animation);
    }

    private void submit() {
        recipientName = nameInput.getText().toString();
        recipientPhone = phoneInput.getText().toString();
        fullAddress = addressText.getText().toString();
        detailAddress = detailInput.getText().toString();
        AddressApi addService = new AddressApi(this);
        // An explicit "id" extra wins over the id of the passed-in entity; with neither, the id is
        // empty.
        if (this.getIntent().getStringExtra("id") != null) {
            addrId = this.getIntent().getStringExtra("id");
        } else {
            // Editing an address passed as "addrInfo" saves it under its own id.
            addrId = addrEntity != null && addrEntity.getId() != null ? addrEntity.getId() : "";
        }
        // Tag 0 is the only tag this screen uses, so loading and loadSuccess do not branch on it.
        LoadMgr.getInstance().load(this, this, true, 0);
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // Marked successful whatever the server says; loadSuccess judges the outcome by parsing
        // the response body.
        loadBean.isSucc = true;
        AddressApi addService = new AddressApi(this);
        // The raw response is stored as is; loadSuccess casts it to String, so saveAddress's
        // result must be the JSON text.
        loadBean.t = addService.saveAddress(addrId, null, recipientName, province, city, district, detailAddress, null, recipientPhone);
        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        String t = (String) bean.t;
        RequestStatus r = new RequestStatus();
        r.paraseJson(t);
        // RequestStatus decides success; on failure only a toast is shown and the screen stays
        // open for another try.
        if (r.isSuccess) {
            EventBus.getDefault().post(new EventAction("ACTION_editADDRESS", null));
            //传回参数
            AddressListBean.UserAddrsEntity userAddrsEntity = new Gson().fromJson(t, AddressListBean.UserAddrsEntity.class);
            Bundle addrB = new Bundle();
            addrB.putParcelable("addr", userAddrsEntity);
            Intent returnIntent = new Intent();
            returnIntent.putExtras(addrB);
            this.setResult(RESULT_OK, returnIntent);
            this.finish();
        } else {
            ToastUtils.showToast(this, "保存失败");
        }
    }

    @Override
    public void loadFail(LoadBean bean) {

    }

}
