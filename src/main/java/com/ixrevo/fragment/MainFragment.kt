/*
 * Hosts the home screen's two-tab pager. onViewCreated builds MakeFragment and SpaceFragment,
 * wraps them in MainFragmentAdapter on a NoScrollViewPager and links that pager to the TabLayout.
 * Tab changes pass through the OnTabSelectedListener into TabStyle, which animates and restyles
 * the tab titles and swaps the action icon, while tabIndex records the chosen tab for onClick. The
 * action and search icons both route through onClick, and searching or creating a space first
 * sends logged-out users to sign-in. The fragment stays registered on EventBus from onCreate to
 * onDestroy.
 */
package com.ixrevo.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.template.listener.SimpleCallback

import com.google.android.material.tabs.TabLayout
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.activity.PrivateArticleChooseActivity
import com.ixrevo.activity.SearchPrivateActivity
import com.ixrevo.activity.SignInOrSignUpActivity
import com.ixrevo.activity.SpaceCreateActivity
import com.ixrevo.adapter.MainFragmentAdapter
import com.ixrevo.android.R
import com.ixrevo.myView.NoScrollViewPager

import kotlinx.android.synthetic.main.fragment_main_layout.*

class MainFragment : Fragment(), View.OnClickListener, SimpleCallback {


    private var pagerAdapter: MainFragmentAdapter? = null
    private var makeFragment: MakeFragment? = null
    private var spaceFragment: SpaceFragment? = null
    // Position of the selected tab: onTabSelected updates it, onViewCreated uses it for the
    // pager's starting page, and TabStyle and onClick branch on 0 versus any other value.
    private var tabIndex: Int = 0         //点击到的

    // Page list for the adapter; onViewCreated clears it before refilling, so a recreated view
    // holds exactly the two fresh pages rather than four.
    private val fragments = ArrayList<Fragment>()//fragment的存放集合

    // Public entry to search, also used by the search icon; a logged-out user is sent to sign-in
    // instead of the search screen.
    fun openSearch() {
        if (!ShiqiUtils.isLogin(context)) {
            SignInOrSignUpActivity.startMe(context)
        } else {
            val searchIntent = Intent(context, SearchPrivateActivity::class.java)
            startActivity(searchIntent)
        }
    }


    // Styles one tab title. Selecting scales it from 1.0 to 1.1 and applies the bold style.
    // Unselecting scales it from 1.0 to 0.9, applies the normal style, saves is_space_change_show
    // as true and hides the space hint. The closing icon block follows tabIndex as it is at call
    // time, not the tab passed in, and a null tab skips only the title part.
    private fun TabStyle(selectPosition: Int, tab: TabLayout.Tab?, isSelect: Boolean) {
        var tabTextView: TextView
       if(isSelect){
           // The title lookup assumes the TabLayout's first child is a LinearLayout holding one
           // LinearLayout per tab, whose second child is the title TextView; a different structure
           // would throw on these casts.
           if (tab != null) {
               //取出标签的标题TextView
               tabTextView =
                   tab_layout_main_layout.getChildAt(0)!!.let { ((it as LinearLayout).getChildAt(tab.position) as LinearLayout).getChildAt(1) } as TextView

               val animatorXSet=AnimatorSet()
               var objectAnimatorX =ObjectAnimator.ofFloat(tabTextView,"scaleX", 1.0f,1.1f)
               var objectAnimatorY = ObjectAnimator.ofFloat(tabTextView,"scaleY", 1.0f,1.1f)
               animatorXSet.play(objectAnimatorX).with(objectAnimatorY);
               animatorXSet.start()
               tabTextView?.setTextAppearance(tabTextView.context,R.style.TabLayoutTextStyleBold)
           }
       }else if (tab != null) {
           //取出标签的标题TextView
           tabTextView =
               tab_layout_main_layout.getChildAt(0)!!.let { ((it as LinearLayout).getChildAt(tab.position) as LinearLayout).getChildAt(1) } as TextView

           val animatorXSet=AnimatorSet()
           val objectAnimatorX =ObjectAnimator.ofFloat(tabTextView,"scaleX", 1.0f,0.9f)
           val objectAnimatorY = ObjectAnimator.ofFloat(tabTextView,"scaleY", 1.0f,0.9f)
           animatorXSet.play(objectAnimatorX).with(objectAnimatorY);
           animatorXSet.start()
           tabTextView?.setTextAppearance(tabTextView.context,R.style.TabLayoutTextStyleNormal)
           // Runs on any tab's unselection: the hint is hidden in this view and the flag is
           // persisted under is_space_change_show.
           SpUtils.saveData(context, "is_space_change_show", true)
           iv_space_change_hint.visibility = View.GONE
       }

        // Tab 0 shows the make-book icon plus search, and any other tab shows the small-circle
        // icon with search hidden. For example, when moving from tab 0 to 1, onTabUnselected still
        // sees tabIndex 0; then onTabSelected sets it to 1, and this block switches the icon.
        if (tabIndex == 0) {
            iv_fun_img.setImageResource(R.mipmap.print_make_book_icon)
            iv_onSearch.visibility = View.VISIBLE
        } else {
            iv_fun_img.setImageResource(R.mipmap.make_small_circle_icon)
            iv_onSearch.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_fun_img -> {
                // The action icon's target depends on tabIndex. Tab 0 opens article choosing with
                // FROM set to 0 and no login check here, while other tabs require login before
                // creating a space.
                when (tabIndex) {
                    0 -> {
                        val makeIntent = Intent(context, PrivateArticleChooseActivity::class.java)
                        makeIntent.putExtra(PrivateArticleChooseActivity.FROM, 0)
                        ShiqiUtils.startIntent(context, makeIntent)
                    }
                    else -> {

                        if (!ShiqiUtils.isLogin(context)) {
                            SignInOrSignUpActivity.startMe(context)
                        } else {
                            val spaceIntent = Intent(context, SpaceCreateActivity::class.java)
                            startActivity(spaceIntent)
                        }
                    }

                }
            }
            R.id.iv_onSearch -> {
                openSearch()
            }
        }
    }

    // SimpleCallback hook that gives the root FrameLayout a flat color; it is skipped when context
    // is null, and onSecond below swaps in the image background the same way.
    override fun onFirst() {
        context?.let {
            view!!.findViewById<FrameLayout>(R.id.rl_fr_main_layout)
                .setBackgroundColor(it.resources.getColor(R.color.color_fff2f3f5))
        }
    }

    override fun onSecond() {
        context?.let {
            view!!.findViewById<FrameLayout>(R.id.rl_fr_main_layout)
                .background = it.getDrawable(R.mipmap.home_main_bg)
        }
    }

    // Handler for the EventBus registration; its body is empty, so received events have no effect
    // here.
    fun onEventMainThread(eventAction: EventAction) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's, and paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_layout, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view!!, savedInstanceState)
            // Both child pages are rebuilt on every view creation and receive this fragment as
            // their constructor argument.
            makeFragment = MakeFragment(this)
            spaceFragment = SpaceFragment(this)
            fragments.apply {
                clear()
                add(makeFragment!!)
                add(spaceFragment!!)
            }

            pagerAdapter = MainFragmentAdapter(
                fragments,
                childFragmentManager
            )
        view!!.findViewById<NoScrollViewPager>(R.id.home_view_pager).adapter = pagerAdapter


            // Restores the pager to tabIndex, which outlives view recreation because it is held by
            // the fragment.
            view!!.findViewById<NoScrollViewPager>(R.id.home_view_pager).setCurrentItem(tabIndex, true)
            view!!.findViewById<TabLayout>(R.id.tab_layout_main_layout).setupWithViewPager(view!!.findViewById<NoScrollViewPager>(R.id.home_view_pager))
            // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter,
            // so titles set before it would be lost.
            view!!.findViewById<TabLayout>(R.id.tab_layout_main_layout).getTabAt(0)?.text="私密写"
            view!!.findViewById<TabLayout>(R.id.tab_layout_main_layout).getTabAt(1)?.text="小圈"
            // Styles tab 0 as selected before the listener is added, so this first styling does
            // not go through onTabSelected.
            TabStyle(tabIndex, view!!.findViewById<TabLayout>(R.id.tab_layout_main_layout).getTabAt(0), true)
            view!!.findViewById<TabLayout>(R.id.tab_layout_main_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabStyle(tabIndex, tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to position 0. tabIndex must be updated before
                    // TabStyle so the icon block sees the new tab.
                    tabIndex = tab?.position ?: 0
                    TabStyle(tabIndex, tab, true)
                    view!!.findViewById<NoScrollViewPager>(R.id.home_view_pager).setCurrentItem(tabIndex, true)
                }
            })
            view!!.findViewById<ImageView>(R.id.iv_fun_img).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.iv_onSearch).setOnClickListener(this)

        }


        override fun onDestroyView() {
            super.onDestroyView()
        }
}
