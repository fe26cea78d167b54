/*
 * Shows until when the book in the "book_id" extra can be stored for free. The buy button opens
 * PayActivity with that book id and PurchaseType 5. MobclickAgent gets matching resume and pause
 * calls for usage statistics.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import com.landenix.framework.util.DateUtil
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.buy_storage_activity.*
import java.util.Date

class BuyStorageActivity : BaseAppCompatActivity() {

    companion object

    private var bookId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.buy_storage_activity)
        setCenterText("存储时长")
        bookId = intent.getLongExtra("book_id", -1)

        val expireAt = intent.getLongExtra("expire_at", -1)
        // expire_at is in seconds and is multiplied by 1000 for Date. A missing value (-1) or 0
        // leaves the prescription text unchanged.
        if (expireAt > 0L) {
            val expireDate = DateUtil.formatDateByFormat("yyyy年MM月dd日", Date(expireAt * 1000))
            tv_prescription.text = "当前书可以免费存储到${expireDate}"
        }

        btn_buy.setOnClickListener {
            val payIntent = Intent(this@BuyStorageActivity, PayActivity::class.java)
            payIntent.putExtra("book_id", bookId)
            payIntent.putExtra("PurchaseType", 5)
            ShiqiUtils.startActivity(this@BuyStorageActivity, payIntent)
        }

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
