/*
 * Shows one scene's product categories in a two-column grid below a horizontal strip of scene
 * tabs, starting from the scene passed as "sceneitem". The scene list, the guides and the starting
 * scene come from intent extras, and the starting tab is located by child_name. Every tab change,
 * whether tapped or reached by pulling up for more, goes through onItemClick, which updates the
 * title, the highlight, currentIndex and the grid. The grid's list is a single ArrayList shared
 * with ProduceNewProductAdapter, so refreshCategories rebuilds it in place. Tapping a category
 * opens an import guide, shows a tip dialog or starts the book-making flow.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landenix.framework.util.StringUtils
import com.ixrevo.adapter.ProduceNewProductAdapter
import com.ixrevo.adapter.SceneTypeAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.ProduceCategoryV2
import com.ixrevo.bean.ProduceCategoryV2New
import com.ixrevo.bean.SceneCategory
import com.ixrevo.bean.ScenesBean
import com.ixrevo.manager.CenterLayoutManager
import com.ixrevo.myView.ConfirmDialog
import kotlinx.android.synthetic.main.activity_scene_type.*

//更多场景类型
class SceneTypeActivity : BaseAppCompatActivity(),SceneTypeAdapter.SceneTypeClickListener{
    private var sceneTypeAdapter: SceneTypeAdapter? = null
    private var productAdapter: ProduceNewProductAdapter? = null
    /*防止scenebeans存在null项*/
    private var sceneBeans:ArrayList<ScenesBean> = ArrayList()
    // This is the same instance the product adapter displays. Clear and refill it rather than
    // reassigning it, or the grid stops seeing changes.
    private var categories: ArrayList<ProduceCategoryV2New.CategoriesBean> = ArrayList()
    private var sceneItem: ScenesBean? = ScenesBean()
    // Position of the highlighted scene in sceneBeans; the load-more handler uses it to pick the
    // next scene.
    private var currentIndex: Int = 0
    private var guides :ArrayList<ProduceCategoryV2.Guide>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         addContentView(R.layout.activity_scene_type)
        val scenebeans = intent.getParcelableArrayListExtra<ScenesBean>("scenebeans")
        if (null != scenebeans) {
            for (item in scenebeans) {
                // Drops null entries and any scene named "用户晒单" before the strip is built.
                if (item != null && "用户晒单" != item.name) {
                    this.sceneBeans.add(item)
                }
            }
        }
        this.guides = intent.getParcelableArrayListExtra("guides")
        this.sceneItem = intent.getParcelableExtra("sceneitem")
        initView()
    }

    /**
     * 查找引导描述
     */
    private fun findGuideDetail(type: String): String? {
        // Returns the detail of the first guide whose type equals type and whose detail is
        // non-empty. The result is null for an empty type or when nothing matches.
        var guideDetail: String? = null

        this.guides?.let {
            if (it.isNotEmpty() && it.size > 0) {
                it.forEach { guide ->
                    // 只取第一个匹配项
                    if (guideDetail == null && !StringUtils.isEmpty(type) && type == guide.type &&!StringUtils.isEmpty(guide.detail)) {
                        guideDetail = guide.detail
                    }
                }
            }
        }
        return guideDetail
    }
    /**
     * 跳转导入说明
     */
    private fun startIllustrateImport(imgUrl: String?, produceType: String?) {
        val intent = Intent(this@SceneTypeActivity,IllustrateImportActivity::class.java)
        intent.putExtra("imgUrl", imgUrl)
        intent.putExtra("produceType", produceType)
        startActivity(intent)
    }

    //显示网页版已支持
    private fun showWebTipDialog() {
        val confirmDialog = ConfirmDialog(this, "提示", "登陆柚子网页版\n将公众号导出成书")
        confirmDialog.showDialog()
    }
    // Set in initView and used by onItemClick, which the strip's adapter can only call after
    // initView has registered the listener.
    lateinit var centerLayoutManager: CenterLayoutManager
    private fun initView() {
        var text = this.sceneItem?.child_name
        setCenterText(text)
        centerLayoutManager = CenterLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
        rv_scene_type.layoutManager = centerLayoutManager
        this.sceneTypeAdapter = SceneTypeAdapter(this.sceneBeans)
        rv_scene_type.adapter = this.sceneTypeAdapter
        this.sceneTypeAdapter?.scenesChecked = this.sceneItem
        // Falls back to 0 when sceneItem is null or its child_name is not in the list.
        currentIndex = indexOfScene(this.sceneItem, this.sceneBeans)
        centerLayoutManager.smoothScrollToPosition(rv_scene_type, RecyclerView.State(), currentIndex)
        sceneTypeAdapter?.setOnItemClickListener(this)
        srl_more_scene.setEnableRefresh(false)
        srl_more_scene.setEnableAutoLoadMore(false)
        srl_more_scene.setEnableLoadMore(true)
        // productAdapter is still null at this point, so no notify is sent; the adapter created
        // below receives the already filled list.
        this.refreshCategories(this.sceneItem)
        val layoutManager = GridLayoutManager(this@SceneTypeActivity,2)
       rv_categorie_list.layoutManager=layoutManager
        productAdapter = ProduceNewProductAdapter(this@SceneTypeActivity, categories, null)
        productAdapter?.setOnProductClickListener(object : ProduceNewProductAdapter.ProductClickListener {
            override fun onProductClick(category: ProduceCategoryV2New.CategoriesBean?) {
                // Null categories and id 0 are ignored. Ids 10001 and 10002 get their own
                // handling, and any other id opens MakeBookFlowActivity.
                if (null == category || 0 == category.category_id) {
                    return
                }
                if (category.category_id == 10001) {
                    val guideDetail = findGuideDetail("weibo_douban")
                    startIllustrateImport(guideDetail, "sina")
                } else if (category.category_id == 10002) {
                    showWebTipDialog()
                } else {
                    val intent = Intent(this@SceneTypeActivity.baseContext, MakeBookFlowActivity::class.java)
                    intent.putExtra(MakeBookFlowActivity.INTENT_PRODUCT_CATEGORY, category.category_id)
                    startActivity(intent)
                }
            }
        })
        rv_categorie_list.adapter = productAdapter

        //设置加载更多监听事件
        srl_more_scene.setOnLoadMoreListener { refreshLayout ->
            srl_more_scene.finishLoadMore()
            // Pulling up for more acts as "next scene": the load is finished at once, and after
            // 300 ms the following scene is selected, wrapping from last to first. With 3 scenes
            // and currentIndex 2, scene 0 is chosen. With no scenes, size - 1 is -1, neither
            // branch matches and nothing happens.
            Handler().postDelayed({
                var  scenesChecked: ScenesBean
                if (currentIndex < sceneBeans.size - 1) {
                    scenesChecked = sceneBeans[currentIndex + 1]
                    onItemClick(scenesChecked, currentIndex + 1)
                } else if (currentIndex == sceneBeans.size - 1) {
                    scenesChecked = sceneBeans[0]
                    onItemClick(scenesChecked, 0)
                }
            }, 300)
        }
    }


    override fun onItemClick(scenesChecked: ScenesBean, positionType: Int) {
        var text = scenesChecked.child_name
        setCenterText(text)
        centerLayoutManager.smoothScrollToPosition(rv_scene_type, RecyclerView.State(), positionType)
        sceneTypeAdapter?.scenesChecked = scenesChecked
        currentIndex = positionType
        sceneTypeAdapter?.notifyDataSetChanged()
        refreshCategories(scenesChecked)
        // Puts the grid back at its top so the new scene's categories start from the first item.
        rv_categorie_list.scrollToPosition(0)
    }
    // Copies each SceneCategory's id and image into a new CategoriesBean. A null scene or null
    // category_ids leaves the grid empty.
    fun refreshCategories(scenesBean: ScenesBean?) {
        if (!this.categories.isEmpty()) {
            this.categories.clear()
        }
        for (sceneImage in scenesBean?.category_ids ?: listOf<SceneCategory>()) {
            val category = ProduceCategoryV2New.CategoriesBean()
            category.category_id = sceneImage.category_id
            category.image = sceneImage.image
            this.categories.add(category)
        }
        this.productAdapter?.notifyDataSetChanged()
    }
    // Linear search by child_name that returns the first match. Because 0 also means "not found",
    // an absent scene highlights the first tab.
    fun indexOfScene(scenesBean: ScenesBean?, scenebeans: ArrayList<ScenesBean>): Int {
        val size = scenebeans.size
        for (i in 0 until size) {
            if (scenebeans[i].child_name.equals(scenesBean?.child_name)) {
                return i
            }
        }
        return 0
    }
}
