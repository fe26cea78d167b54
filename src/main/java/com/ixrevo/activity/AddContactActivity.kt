/*
 * Collects a contact's name, phone and area code and hands them back to the caller through
 * setResult with RESULT_OK. Area codes come from a LoadMgr load with tag 4. loading fetches
 * OrderModel.areaCodes and counts it as a success only for an AreaCodeBean whose err_code is 0.
 * loadSuccess passes that list to the area code popup, and loadFail shows a toast. The popup's
 * confirm listener updates both the shown "+code" text and the areaCode field that gets returned.
 */
package com.ixrevo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.android.R
import com.ixrevo.bean.AreaCodeBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.OrderModel
import com.ixrevo.widget.pw.SelectAreaCodePW
import kotlinx.android.synthetic.main.activity_add_contact.*

class AddContactActivity : BaseAppCompatActivity(), LoadMgr.LoadListener {

    companion object

    private lateinit var areaCodePW: SelectAreaCodePW

    private var areaCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_add_contact)
        setCenterText("联系人信息")

        initViews()

        // initViews must run before this load, because loadSuccess writes into the lateinit
        // areaCodePW.
        LoadMgr.getInstance().load(this, this, true, 4)
    }

    private fun initViews() {
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        tv_phone_area_code.setOnClickListener {
            areaCodePW.show(this)
        }

        areaCodePW = SelectAreaCodePW(this)
        areaCodePW.setOnConfirmListener(object : SelectAreaCodePW.OnConfirmListener {
            override fun onConfirm(areaCode: String) {
                tv_phone_area_code.text = getString(R.string.string_with_plus, areaCode)
                this@AddContactActivity.areaCode = areaCode
            }
        })
    }

    override fun clickRight() {
        // The 11-digit rule applies only when the shown code contains "+86". It runs before the
        // empty check, so an empty phone under +86 gets the length message.
        if (tv_phone_area_code.text.contains("+86")) {
            if (et_phone.text.length != 11) {
                ToastUtils.showToast(this, "中国大陆电话号码为11位，请重新填写！")
                return
            }
        }
        if (StringUtils.isEmpty(et_phone.text.toString()) || StringUtils.isEmpty(et_name.text.toString())) {
            ToastUtils.showToast(this, "请输入联系信息")
            return
        }

        val intent = Intent()
        // areaCode stays null unless the user has confirmed a code in the popup.
        intent.putExtra("area_code", areaCode)
        intent.putExtra("phone", et_phone.text.toString())
        intent.putExtra("name", et_name.text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun loadPre(tag: Int) {
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == 4) {
            areaCodePW.setData((loadBean.t as AreaCodeBean).list)
        }
    }

    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == 4) {
            bean.t = OrderModel(this@AddContactActivity).areaCodes
            // An area code response with a non-zero err_code goes to loadFail, even though bean.t
            // is set.
            bean.isSucc = bean.t is AreaCodeBean && (bean.t as AreaCodeBean).err_code == 0
        }
        return bean
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        if (loadBean.tag == 4) {
            ToastUtils.showToast(this@AddContactActivity, "获取区号列表失败")
        }
    }
}
