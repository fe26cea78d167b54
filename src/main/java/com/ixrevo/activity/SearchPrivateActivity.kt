/*
 * Runs a search screen that swaps three fragments in one container: a chooser for a date range and
 * tags, a history list and a results list. Keyboard events and user actions choose what shows. The
 * keyboard appearing brings up history, while a search action or a picked history tag brings up
 * results for the typed text. The chooser's OK brings up results filtered by its dates and tags.
 * The chooser is created once and then only hidden or shown, while history and results are added
 * by tag and removed when another view takes over. start_time, end_time and tags keep the
 * chooser's last choice until results are built.
 */
package com.ixrevo.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import app.template.listener.KeyboardHeightWatcher
import com.ixrevo.android.R
import com.ixrevo.fragment.SearchChooseFragment
import com.ixrevo.fragment.SearchDataFragment
import com.ixrevo.fragment.SearchHistoryFragment
import com.ixrevo.utils.KeyboardUtils
import com.ixrevo.utils.RecentTags
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_search_private.*

class SearchPrivateActivity : BaseAppCompatActivity(), View.OnClickListener{


    // Wires the click listeners, the clear icon's visibility, the keyboard search action and the
    // keyboard watcher.
    private fun initLis() {
        iv_search_cancle.setOnClickListener(this)
        iv_search_search.setOnClickListener(this)
        tv_cancle.setOnClickListener(this)



        et_search_input.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                // The text is trimmed first, so input of only spaces counts as empty and hides the
                // clear icon.
                if (TextUtils.isEmpty(s?.trim().toString())) {
                    iv_search_cancle.visibility = View.GONE
                } else {
                    iv_search_cancle.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The lambda returns true for every action, so it consumes all editor actions, not only
        // search.
        et_search_input.setOnEditorActionListener { v, actionId, event ->

            when(actionId){
                EditorInfo.IME_ACTION_SEARCH->{
                    searchWithContent()
                }
            }
            true
        }

        // Runs on every keyboard show, so tapping back into the field removes any results and
        // brings up history.
        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.HeightListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                showHistoryFragment()

            }

            override fun onKeyboardHidden(prevKeyboardHeight: Int) {

            }

        })
    }

    // Does nothing for blank input. Otherwise it hides the keyboard, shows results in text-search
    // mode and saves the trimmed text into the recent tags loaded from storage.
    private fun searchWithContent() {
        if (TextUtils.isEmpty(et_search_input.text.trim().toString())) {
            return
        }
        KeyboardUtils.hideKeyboard(this,et_search_input)
        // showDataFragment reads the input field itself, so the text must already be in place
        // before this call.
        showDataFragment(SearchDataFragment.Companion.getTypeSearchValue())
        RecentTags.saveRecentTag(this,et_search_input.text.trim().toString(),true,RecentTags.loadRecentTags(this))
    }

    // Stays null until showChooseFragment runs and is never reset. The history and results
    // fragments are only added while it is non-null.
    var searchChooseFragment:SearchChooseFragment?=null
    // Fragment-manager tags that every findFragmentByTag lookup depends on when deciding whether
    // to add or remove a fragment.
    val  tagchoose="tagchoose"
    val  taghistory="taghistory"
    val  tagdata="tagdata"

    // Last chooser result. Empty strings and an empty list are left out of the results arguments.
    var start_time=""
    var end_time=""
    var tags= ArrayList<String>()

    // The first call adds the chooser with replace, which clears the container. Later calls remove
    // the results and history fragments by tag, flush the removals, then show the hidden chooser
    // again.
    private fun showChooseFragment() {
        if (searchChooseFragment==null){
            searchChooseFragment= SearchChooseFragment()
            searchChooseFragment?.setOnOkLisenter(object :SearchChooseFragment.OnOkListener{
                override fun onOk(startTime: String, endTime: String, tags: List<String>) {
                    start_time= startTime
                    end_time= endTime
                    // The qualified this is needed because the parameter shadows the field.
                    // Clearing first keeps the earlier selection from mixing in.
                    this@SearchPrivateActivity.tags.clear()
                    this@SearchPrivateActivity.tags.addAll(tags)
                    showDataFragment(SearchDataFragment.Companion.getTypeDateAndTagValue())
                }

            })
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.replace(R.id.fragmet_container,searchChooseFragment!!,tagchoose).commit()

        }else{
            val fragmentData = supportFragmentManager.findFragmentByTag(tagdata)

            if (fragmentData!=null){
                supportFragmentManager.beginTransaction().remove(fragmentData).commit()
            }

            val fragmentHistory = supportFragmentManager.findFragmentByTag(taghistory)

            if (fragmentHistory!=null){
                supportFragmentManager.beginTransaction().remove(fragmentHistory).commit()
            }

            // Runs the removals now, so the container is settled before the chooser is shown.
            supportFragmentManager.executePendingTransactions()
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.show(searchChooseFragment!!).commit()
        }
    }

    // Returns early while a results fragment exists, so a second search does not add another one.
    // Otherwise it removes history and flushes before building the arguments.
    private fun showDataFragment(type: Int) {

        val searchDataFragment = SearchDataFragment()
        val fragmentData = supportFragmentManager.findFragmentByTag(tagdata)
        if (fragmentData!=null){
            return
        }

        val fragmentHistory = supportFragmentManager.findFragmentByTag(taghistory)

        if (fragmentHistory!=null){
            supportFragmentManager.beginTransaction().remove(fragmentHistory).commit()
        }

        supportFragmentManager.executePendingTransactions()

        val argument= Bundle()
        val extraKeys = SearchDataFragment.Companion
        // In date-and-tag mode only the values that are set are put in; for example, with no tags
        // chosen the tags key is absent. A type matching neither mode leaves the bundle empty.
        if (type==extraKeys.getTypeDateAndTagValue()){
            argument.putInt(extraKeys.getTypeKey(),extraKeys.getTypeDateAndTagValue())
            if (!TextUtils.isEmpty(start_time)){
                argument.putString(extraKeys.getChooseFromKey(), start_time)
            }

            if (!TextUtils.isEmpty(end_time)){
                argument.putString(extraKeys.getChooseToKey(), end_time)
            }
            if (tags.size>0){
                argument.putStringArrayList(extraKeys.getChooseTagsKey(), tags)
            }

        }else if (type==extraKeys.getTypeSearchValue()){
            argument.putInt(extraKeys.getTypeKey(),extraKeys.getTypeSearchValue())
            argument.putString(extraKeys.getSearchContentKey(),et_search_input.text.trim().toString())
        }
        searchDataFragment.arguments=argument
        // The results are added over the chooser, which is hidden rather than removed, so the
        // chooser keeps its state for the next showChooseFragment.
        if (searchChooseFragment!=null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(R.id.fragmet_container,searchDataFragment,tagdata).hide(searchChooseFragment!!)
                .commit()
        }

    }

    private fun showHistoryFragment(){
        val searchHistoryFragment = SearchHistoryFragment()
        searchHistoryFragment.setListener(object :SearchHistoryFragment.OnTagSelectListener{
            override fun onTagSelected(tag: String) {
                // setText also fires the TextWatcher, and then the search runs with the picked tag
                // as its input.
                et_search_input.setText(tag)
                searchWithContent()
            }

        })
        // Results are removed before the early return, so even an existing history view ends up
        // without results over it.
        val fragmentData = supportFragmentManager.findFragmentByTag(tagdata)
        if (fragmentData!=null){
            supportFragmentManager.beginTransaction().remove(fragmentData).commit()
        }
        val fragmentHistory = supportFragmentManager.findFragmentByTag(taghistory)
        if (fragmentHistory!=null){
            return
        }

        if (this.searchChooseFragment!=null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(R.id.fragmet_container,searchHistoryFragment,taghistory).hide(searchChooseFragment!!)
                .commit()
        }

    }



    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_search_cancle->{
                KeyboardUtils.hideKeyboard(this,et_search_input)

                et_search_input.setText("")
                showChooseFragment()
            }

            R.id.iv_search_search->{
                searchWithContent()
            }

            R.id.tv_cancle->{
                // isVisible is false while history or results hide the chooser. In that case
                // cancel returns to the chooser instead of leaving the screen.
                if (searchChooseFragment!!.isVisible){
                    onBackPressed()

                }else{
                    KeyboardUtils.hideKeyboard(this, et_search_input)

                    et_search_input.setText("")
                    showChooseFragment()

                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_private)
        initLis()
        // Must follow initLis and comes before any keyboard event, because the other fragments
        // need searchChooseFragment to be set.
        showChooseFragment()
    }



    override fun onPause() {
        super.onPause()
        // Pairs with the analytics call in onResume to mark the screen's session.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

}
