/*
 * Builds the two rows of the book style editor's bottom bar: a main row of buttons that are either
 * weighted or fixed width, and a right-hand row of fixed-width buttons. The constructors inflate
 * the layout and fill two candidate lists once. Each later call to update clears both rows and
 * binds each candidate's action to the activity and this view. It then decides visibility from
 * ButtonParams, the activity's current book, page and selection, and the optional levelInfo, and
 * creates and sizes a BottomMenuItem for each visible candidate. Main-row visibility goes through
 * flag masks and handleParam, while right-row visibility uses only theme and mode.
 * otherSettingButton and updateSelectStatus change the candidates that the next update reads.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import app.config.Constants
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.StringUtils
import com.ixrevo.category.DensityUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.android.R
import com.ixrevo.myView.bookstyleedit.ActionListener
import com.ixrevo.myView.bookstyleedit.BadgeProvider
import com.ixrevo.myView.bookstyleedit.ContentBlock
import com.ixrevo.myView.bookstyleedit.ElementStyleState
import com.ixrevo.myView.bookstyleedit.EnableCheckable
import com.ixrevo.myView.bookstyleedit.Initializable
import com.ixrevo.myView.bookstyleedit.LevelCheckable
import kotlinx.android.synthetic.main.book_style_edit_bottom_layout.view.*

open class BookStyleEditBottomButtonView:LinearLayoutCompat{
    // Main-row candidates, filled once by initData from the constructors. update walks the list in
    // order, so this order is also the left-to-right order of the visible buttons.
    protected lateinit var bottomButtonItems:ArrayList<BottomButtonItem>

    // The ll_btns container from the inflated layout, which holds the main row. update clears it,
    // fills it and sets its right padding.
    var ll_bottom_layout: LinearLayout? = null
    // Stored by each update that has non-null ButtonParams. handleParam reads book, page and
    // selection from it, and it is handed to any action that has no activity yet.
    open var baseSelfEditShareActivity: BaseSelfEditShareActivity? = null
    open var content_theme_type: String? = null
    // The params of the latest update with non-null input. handleParam reads this field rather
    // than an argument, which is why update assigns it before the candidate loop.
    open var params: ButtonParams? = null
    // Right-hand candidates, placed in all_right. Their visibility ignores flagMask, rowDefs and
    // levelInfo, and checks only theme, mode, draft and lock.
    private lateinit var stableBottomButtonItems:ArrayList<BottomButtonItem>
    // Cleared and refilled on every update, so it holds only the items of the current main row.
    var bottomMenuItemList=ArrayList<BottomMenuItem>() //记录所有的item

    // Every constructor runs init, so the layout and both candidate lists exist before any call to
    // update or otherSettingButton.
    constructor(context: Context):super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet):super(context,attrs){
        init()
    }
    constructor(context: Context, attrs: AttributeSet,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        init()
    }

    // Small builder: it creates an empty BottomButtonItem and applies the block with the item as
    // receiver, so initData can set fields with this.x = ... in each block.
    private fun bottomButtonItem(function: BottomButtonItem.()->Unit):BottomButtonItem{
        val buttonItem=BottomButtonItem()
        buttonItem.function()
        return buttonItem
    }

    // Wraps a candidate in a new BottomMenuItem view. update calls this for every visible
    // candidate on every call, so the menu views are recreated, not reused.
    private fun createImageView(bottomButtonItem: BottomButtonItem):BottomMenuItem{
        return BottomMenuItem(context,bottomButtonItem)
    }

    private fun init(){
        // Passing this as root with attachToRoot false returns the inflated root itself and builds
        // its layout params for this parent. The root is then added explicitly below.
        val bottomView=LayoutInflater.from(context).inflate(R.layout.book_style_edit_bottom_layout,this,false)
        ll_bottom_layout = bottomView.findViewById<LinearLayout>(R.id.ll_btns)

        val viewLine= View(context)

        val lineParams=LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, Handler_System.dip2px(3f))
        viewLine.layoutParams=lineParams
        viewLine.setBackgroundResource(R.drawable.bg_book_style_edit_button_top_shadow_line)
        // After this addView, the synthetic all_right lookup used in update can find its view
        // inside this hierarchy.
        addView(bottomView)

        orientation= LinearLayoutCompat.VERTICAL

        // initData runs last, after the view tree exists, although it builds only data and touches
        // no views.
        initData()
    }

    // Each candidate holds its own action instance, and that instance is reused across updates.
    // This is why update binds actions only once. Several candidates share a viewId (add_pic,
    // template, delete_page, checkout_back_cover) and differ only in columnDefs, so theme and mode
    // pick which variant appears.
    private fun initData(){
        bottomButtonItems=ArrayList<BottomButtonItem>()

        stableBottomButtonItems=ArrayList()
        // Candidates that have both width=82 and conditions get 82 dp when the current theme and
        // mode match a condition, and share the row by weight otherwise. Here the conditions copy
        // columnDefs, so whenever this item passes its theme check, the width check passes too.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_cover_backcover
            this.actionCode=32
            this.iconRes=R.drawable.book_style_edit_icon_cover_backcover
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13")
            )
            this.width=82
            this.action=ArrangeOtherAction()
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13")
            )
        })

        // Visible with theme "3" and mode 3 through the first entry. The other entries carry only
        // a theme, so they match when mode equals the default contentType of ContentBlock.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_add_page
            this.actionCode=4
            this.iconRes=R.drawable.add_page
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 3, contentThemeType = "3"),
                    ContentBlock(contentThemeType = "3"),
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13"),
                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "21")
            )
            this.action=AddPageAction()
        })
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_back
            this.actionCode=21
            this.iconRes=R.drawable.ib_self_style_bottom_back
            this.action=BottomButtonUpdateAction()
            // exclusive=1 makes this the only candidate kept when levelInfo is above 1, since no
            // candidate sets levels. It has no columnDefs, so on the flagMask 0 path handleParam
            // keeps its false default and the button never appears there. When it is shown, it is
            // fixed at the default 60 dp.
            this.exclusive=1
        })

        // Shown only for themes "8" and "6". The same pair of themes selects copy_pic and the
        // second delete_page candidate. None of the three has conditions, so they share the row by
        // weight.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_continue_upload
            this.actionCode=23
            this.iconRes=R.drawable.photo_print_upload
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "8"),
                    ContentBlock(contentThemeType = "6")
            )
            this.action=ArrangeLayoutAction()
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_modify_content
            this.actionCode=31
            this.iconRes=R.drawable.book_style_edit_icon_modify_content
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 4, contentThemeType = "5"),
                    ContentBlock(contentType = 4, contentThemeType = "19"),
                    ContentBlock(contentType = 4, contentThemeType = "7"),
                    ContentBlock(contentType = 4, contentThemeType = "21"),
                    ContentBlock(contentType = 4, contentThemeType = "4"),
                    ContentBlock(contentType = 4, contentThemeType = "12"),
                    ContentBlock(contentType = 4, contentThemeType = "13"),

                    ContentBlock(contentType = 5, contentThemeType = "5"),
                    ContentBlock(contentType = 5, contentThemeType = "19"),
                    ContentBlock(contentType = 5, contentThemeType = "7"),
                    ContentBlock(contentType = 5, contentThemeType = "21"),
                    ContentBlock(contentType = 5, contentThemeType = "4"),
                    ContentBlock(contentType = 5, contentThemeType = "12"),
                    ContentBlock(contentType = 5, contentThemeType = "13")
            )
            // Example: themeType "5" with mode 4 matches the first entry. If that entry's
            // blockType is below 0 or the page is unlocked, the item shows, and the matching
            // condition gives it 82 dp. With mode 3 neither list matches, so the item stays hidden
            // on the flagMask 0 path.
            this.width=82
            this.action=PageSettingAction()
            this.conditions=arrayOf(
                    ContentBlock(contentType = 4, contentThemeType = "5"),
                    ContentBlock(contentType = 4, contentThemeType = "19"),
                    ContentBlock(contentType = 4, contentThemeType = "7"),
                    ContentBlock(contentType = 4, contentThemeType = "21"),
                    ContentBlock(contentType = 4, contentThemeType = "4"),
                    ContentBlock(contentType = 4, contentThemeType = "12"),
                    ContentBlock(contentType = 4, contentThemeType = "13"),

                    ContentBlock(contentType = 5, contentThemeType = "5"),
                    ContentBlock(contentType = 5, contentThemeType = "19"),
                    ContentBlock(contentType = 5, contentThemeType = "7"),
                    ContentBlock(contentType = 5, contentThemeType = "21"),
                    ContentBlock(contentType = 5, contentThemeType = "4"),
                    ContentBlock(contentType = 5, contentThemeType = "12"),
                    ContentBlock(contentType = 5, contentThemeType = "13")
            )
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_checkout_back_cover
            this.actionCode=28
            this.iconRes=R.drawable.photo_deal_back_cover
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 4, contentThemeType = "5"),
                    ContentBlock(contentType = 4, contentThemeType = "19"),
                    ContentBlock(contentType = 4, contentThemeType = "7"),
                    ContentBlock(contentType = 4, contentThemeType = "21"),
                    ContentBlock(contentType = 4, contentThemeType = "4"),

                    ContentBlock(contentType = 4, contentThemeType = "3"),
                    ContentBlock(contentType = 4, contentThemeType = "12"),
                    ContentBlock(contentType = 4, contentThemeType = "13")
            )
            this.width=82
            this.action=ContentTypeAction()
            this.conditions=arrayOf(
                    ContentBlock(contentType = 4, contentThemeType = "5"),
                    ContentBlock(contentType = 4, contentThemeType = "19"),
                    ContentBlock(contentType = 4, contentThemeType = "7"),
                    ContentBlock(contentType = 4, contentThemeType = "21"),
                    ContentBlock(contentType = 4, contentThemeType = "4"),

                    ContentBlock(contentType = 4, contentThemeType = "3"),
                    ContentBlock(contentType = 4, contentThemeType = "12"),
                    ContentBlock(contentType = 4, contentThemeType = "13")
            )
        })

        // This has the same viewId and actionCode as the previous item. Only contentType 5 versus 4
        // separates them, and updateSelectStatus with 28 reaches both.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_checkout_back_cover
            this.actionCode=28
            this.iconRes=R.drawable.photo_deal_cover
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 5, contentThemeType = "5"),
                    ContentBlock(contentType = 5, contentThemeType = "19"),
                    ContentBlock(contentType = 5, contentThemeType = "7"),
                    ContentBlock(contentType = 5, contentThemeType = "21"),
                    ContentBlock(contentType = 5, contentThemeType = "4"),

                    ContentBlock(contentType = 5, contentThemeType = "3"),
                    ContentBlock(contentType = 5, contentThemeType = "12"),
                    ContentBlock(contentType = 5, contentThemeType = "13")
            )
            this.width=82
            this.action=ContentTypeAction()
            this.conditions=arrayOf(
                    ContentBlock(contentType = 5, contentThemeType = "5"),
                    ContentBlock(contentType = 5, contentThemeType = "19"),
                    ContentBlock(contentType = 5, contentThemeType = "7"),
                    ContentBlock(contentType = 5, contentThemeType = "21"),
                    ContentBlock(contentType = 5, contentThemeType = "4"),

                    ContentBlock(contentType = 5, contentThemeType = "3"),
                    ContentBlock(contentType = 5, contentThemeType = "12"),
                    ContentBlock(contentType = 5, contentThemeType = "13")
            )
        })

        // Template candidate for theme "3" in modes 3 and 2. Theme "6" uses the later template
        // candidate, and the other themes get theirs from stableBottomButtonItems.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_template
            this.actionCode=14
            this.iconRes=R.drawable.perface_or_charpte_temple_icon_1
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 3, contentThemeType = "3"),
                    ContentBlock(contentType = 2, contentThemeType = "3")
            )
            this.action=TemplateAction()
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_background_color
            this.actionCode=20
            this.iconRes=R.drawable.cover_backgroup
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "3", contentType = 4),
                    ContentBlock(contentThemeType = "5", contentType = 4),
                    ContentBlock(contentThemeType = "7", contentType = 4),
                    ContentBlock(contentThemeType = "21", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4),
                    ContentBlock(contentThemeType = "19", contentType = 4),
                    ContentBlock(contentThemeType = "4", contentType = 4)
            )
            this.action=BackgroundColorAction()
            this.width=82
            // These conditions repeat columnDefs in another order. Order does not matter here,
            // because both loops test entries until the first match.
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "3", contentType = 4),
                    ContentBlock(contentThemeType = "5", contentType = 4),
                    ContentBlock(contentThemeType = "19", contentType = 4),
                    ContentBlock(contentThemeType = "7", contentType = 4),
                    ContentBlock(contentThemeType = "21", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4),
                    ContentBlock(contentThemeType = "4", contentType = 4)
            )
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId= R.id.book_style_edit_action_other_setting
            this.actionCode=29
            this.iconRes=R.drawable.other_setting_icon
            // ("13", 4) appears twice. Both loops stop at the first match, so the second entry
            // never changes a result.
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "3", contentType = 4),
                    ContentBlock(contentThemeType = "5", contentType = 4),
                    ContentBlock(contentThemeType = "7", contentType = 4),
                    ContentBlock(contentThemeType = "21", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4),
                    ContentBlock(contentThemeType = "19", contentType = 4),
                    ContentBlock(contentThemeType = "4", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4)
            )
            this.action=OtherSettingAction()
            this.width=82
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "3", contentType = 4),
                    ContentBlock(contentThemeType = "5", contentType = 4),
                    ContentBlock(contentThemeType = "19", contentType = 4),
                    ContentBlock(contentThemeType = "7", contentType = 4),
                    ContentBlock(contentThemeType = "21", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4),
                    ContentBlock(contentThemeType = "4", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4)
            )
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_remark
            this.actionCode=25
            this.iconRes=R.drawable.book_style_edit_icon_remark
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "9")
            )
            this.action=RemarkListAction()
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_add_text
            this.actionCode=1
            this.iconRes=R.drawable.text
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 3, contentThemeType = "3"),
                    ContentBlock(contentType = 2, contentThemeType = "3"),

                    ContentBlock(contentThemeType = "3"),
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "8"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "9"),
                    ContentBlock(contentThemeType = "10"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13"),
                    ContentBlock(contentThemeType = "16"),
                    ContentBlock(contentThemeType = "17"),
                    ContentBlock(contentThemeType = "23"),
                    ContentBlock(contentThemeType = "20"),
                    ContentBlock(contentThemeType = "11"),
                    ContentBlock(contentThemeType = "22")
            )
            this.action=TextAction()
            // Conditions decide only width, not visibility. With theme "9" and mode 1, a shown
            // text item matches a condition, so need2Custom is true. It then takes 60 dp, the
            // default, because no width is set here.
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "9", contentType = 1),
                    ContentBlock(contentThemeType = "10", contentType = 1),
                    ContentBlock(contentThemeType = "11", contentType = 1),
                    ContentBlock(contentThemeType = "22", contentType = 1),
                    ContentBlock(contentThemeType = "16", contentType = 1),
                    ContentBlock(contentThemeType = "19", contentType = 1),
                    ContentBlock(contentThemeType = "20", contentType = 1),
                    ContentBlock(contentThemeType = "17", contentType = 1),
                    ContentBlock(contentThemeType = "23", contentType = 1),
                    ContentBlock(contentThemeType = "13", contentType = 1)
            )
        })

        // This shares viewId and actionCode 2 with the next item. The themes in their columnDefs do
        // not overlap, so for a given theme at most one of the two passes the theme check.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_add_pic
            this.actionCode=2
            this.iconRes=R.drawable.picture_1
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 2, contentThemeType = "3"),
                    ContentBlock(contentThemeType = "3"),

                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "20"),
                    ContentBlock(contentThemeType = "9")
            )
            this.action=ImageAddAction()
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "19", contentType = 1),
                    ContentBlock(contentThemeType = "20", contentType = 1)
            )
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_add_pic
            this.actionCode=2
            this.iconRes=R.drawable.book_style_edit_icon_add_picture_currentpage
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13")
            )
            this.action=SilentImageAddAction()
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13")
            )
        })

        //批量加图片
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_batch_add_picture
            this.actionCode=33
            this.iconRes=R.drawable.book_style_edit_icon_batch_picture
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13")
            )
            this.width=82
            this.action=ListenerNotifyAction()
            this.conditions=arrayOf(
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13")
            )
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId = R.id.book_style_edit_action_add_element
            this.actionCode = 3
            this.iconRes = R.drawable.insert_elements
            // sortOrder holds a mipmap resource id here, as in the audio and video items. Nothing
            // in this file reads it.
            this.sortOrder = R.mipmap.self_edit_level_icon
            this.columnDefs = arrayOf(
                    ContentBlock(contentType = 3, contentThemeType = "3"),
                    ContentBlock(contentType = 2, contentThemeType = "3"),

                    ContentBlock(contentThemeType = "3"),
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "8"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "9"),
                    ContentBlock(contentThemeType = "10"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13"),
                    ContentBlock(contentThemeType = "16"),
                    ContentBlock(contentThemeType = "11"),
                    ContentBlock(contentThemeType = "22"),
                    ContentBlock(contentThemeType = "17"),
                    ContentBlock(contentThemeType = "23"),
                    ContentBlock(contentThemeType = "20"),
                    ContentBlock(contentType = 1, contentThemeType = "13")
            )
            this.action = BadgeAccessoryAction()
            this.conditions = arrayOf(
                    ContentBlock(contentThemeType = "9", contentType = 1),
                    ContentBlock(contentThemeType = "10", contentType = 1),
                    ContentBlock(contentThemeType = "11", contentType = 1),
                    ContentBlock(contentThemeType = "22", contentType = 1),
                    ContentBlock(contentThemeType = "16", contentType = 1),
                    ContentBlock(contentThemeType = "19", contentType = 1),
                    ContentBlock(contentThemeType = "17", contentType = 1),
                    ContentBlock(contentThemeType = "23", contentType = 1),
                    ContentBlock(contentThemeType = "20", contentType = 1),
                    ContentBlock(contentThemeType = "13", contentType = 1)
            )

        })
        bottomButtonItems.add(bottomButtonItem {
            this.viewId = R.id.book_style_edit_action_add_audio
            this.actionCode = 12
            this.iconRes = R.drawable.audio
            this.sortOrder = R.mipmap.self_edit_level_icon
            this.columnDefs = arrayOf(
                    ContentBlock(contentThemeType = "3"),
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "18"),

                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),

                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "9"),

                    ContentBlock(contentThemeType = "13")
            )
            this.action = AudioAction()
            // Audio and video share these conditions, themes "9" and "13" with type 1. On such
            // pages, whichever of them is shown gets the fixed 60 dp width.
            this.conditions = arrayOf(
                    ContentBlock(contentThemeType = "9", contentType = 1),
                    ContentBlock(contentThemeType = "13", contentType = 1)
            )

        })


        bottomButtonItems.add(bottomButtonItem {
            this.viewId = R.id.book_style_edit_action_add_video
            this.actionCode = 13
            this.iconRes = R.drawable.video
            this.sortOrder = R.mipmap.self_edit_level_icon
            this.columnDefs = arrayOf(
                    ContentBlock(contentThemeType = "3"),
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "9"),
                    ContentBlock(contentThemeType = "13")
            )
            this.action = VideoAction()
            this.conditions = arrayOf(
                    ContentBlock(contentThemeType = "9", contentType = 1),
                    ContentBlock(contentThemeType = "13", contentType = 1)
            )
        })


        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_copy_pic
            this.actionCode=24
            this.iconRes=R.drawable.photo_print_copy
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "8"),
                    ContentBlock(contentThemeType = "6")
            )
            this.action=DuplicatePageAction()
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_delete_page
            this.actionCode=5
            this.iconRes=R.drawable.delete_page

            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 3, contentThemeType = "3"),
                    ContentBlock(contentType = 2, contentThemeType = "3"),
                    ContentBlock(contentThemeType = "3"),
                    ContentBlock(contentThemeType = "5"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "13"),
                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "4")
            )
            this.action=PhotoPrintDeleteAction()
        })

        // A second delete button with the same actionCode 5 and its own action instance. Themes "8"
        // and "6" get this icon, while the previous item covers the others.
        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_delete_page
            this.actionCode=5
            this.iconRes=R.drawable.photo_print_delete
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "8"),
                    ContentBlock(contentThemeType = "6")
            )
            this.action=PhotoPrintDeleteAction()
        })

        bottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_template
            this.actionCode=14
            this.iconRes=R.drawable.template_icon
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "6")
            )
            // Theme "6" only. It shares actionCode 14 with the other template candidates, so
            // updateSelectStatus(14, ...) marks this one and the theme "3" one together, but not
            // the right-row ones.
            this.action=TemplateAction()

        })

        // From here on, items go to stableBottomButtonItems. Example: themeType "3" with mode 3
        // matches this article item's first entry, so it is added to all_right unless params is a
        // draft or locked.
        stableBottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_add_or_edit_article
            this.actionCode=15
            this.iconRes=R.drawable.book_style_edit_icon_add_modify_article
            this.columnDefs= arrayOf(
                    ContentBlock(contentType = 3, contentThemeType = "3"),
                    ContentBlock(contentType = 2, contentThemeType = "3"),
                    ContentBlock(contentThemeType = "3")
            )
            this.action=AddArticleAction()

        })

        // Example: themeType "19" with mode 5 matches the entry ("19", 5), so this template item
        // appears on the right. Themes "8" and "9" use the two separate candidates below, which
        // share its icon.
        stableBottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_template
            this.actionCode=14
            this.iconRes=R.drawable.template
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "5"),

                    ContentBlock(contentThemeType = "18"),
                    ContentBlock(contentThemeType = "19"),
                    ContentBlock(contentThemeType = "7"),
                    ContentBlock(contentThemeType = "21"),
                    ContentBlock(contentThemeType = "4"),
                    ContentBlock(contentThemeType = "10"),
                    ContentBlock(contentThemeType = "11"),
                    ContentBlock(contentThemeType = "12"),
                    ContentBlock(contentThemeType = "22"),
                    ContentBlock(contentThemeType = "13"),
                    ContentBlock(contentThemeType = "17"),
                    ContentBlock(contentThemeType = "23"),
                    ContentBlock(contentThemeType = "20"),
                    ContentBlock(contentThemeType = "16"),

                    ContentBlock(contentThemeType = "5", contentType = 4),
                    ContentBlock(contentThemeType = "7", contentType = 4),
                    ContentBlock(contentThemeType = "13", contentType = 4),
                    ContentBlock(contentThemeType = "18", contentType = 4),
                    ContentBlock(contentThemeType = "19",contentType = 4),
                    ContentBlock(contentThemeType = "21",contentType = 4),
                    ContentBlock(contentThemeType = "4",contentType = 4),
                    ContentBlock(contentThemeType = "3",contentType = 4),

                    ContentBlock(contentThemeType="3",contentType = 5),
                    ContentBlock(contentThemeType="7",contentType = 5),
                    ContentBlock(contentThemeType="18",contentType = 5),
                    ContentBlock(contentThemeType="19",contentType = 5),
                    ContentBlock(contentThemeType="21",contentType = 5),
                    ContentBlock(contentThemeType="4",contentType = 5)
            )
            this.action=TemplateAction()
        })

        stableBottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_template
            this.actionCode=14
            this.iconRes=R.drawable.template
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "8")
            )
            this.action=TemplateAction()
        })

        stableBottomButtonItems.add(bottomButtonItem {
            this.viewId=R.id.book_style_edit_action_template
            this.actionCode=14
            this.iconRes=R.drawable.template
            this.columnDefs= arrayOf(
                    ContentBlock(contentThemeType = "9")
            )
            this.action=TemplateAction()
        })
    }

    // Removes the first candidate with actionCode 29, the OtherSettingAction entry, for the life of
    // this view, since initData runs only from the constructor. It must run before update to
    // affect the next layout. Calling it again removes nothing more unless another item has
    // actionCode 29.
    fun otherSettingButton(){
        // Removing through the iterator is what allows deletion during the loop; calling
        // list.remove inside a for-each would throw ConcurrentModificationException.
        val bottomButtonItemIterator= bottomButtonItems.iterator()
        while (bottomButtonItemIterator.hasNext()){
            val bottomButtonItem= bottomButtonItemIterator.next()
            if (bottomButtonItem.actionCode==29){
                bottomButtonItemIterator.remove()
                break
            }
        }
    }

    // Compares action with each candidate's actionCode and changes every match. ActionCode values
    // repeat (28, 14, 5, 2), so all items sharing a value are updated.
    open fun updateSelectStatus(action: Int, isSelect: Boolean){
        // Only the main-row list is scanned, so right-hand template items with actionCode 14 keep
        // their selected value. Nothing here rebuilds or redraws the row.
        for(i in 0 until bottomButtonItems.size){
            val bottomButtonItem=bottomButtonItems[i]
            if(action==bottomButtonItem.actionCode){
                bottomButtonItem.selected=isSelect
            }
        }
    }

    // The two-argument form passes levelInfo 0, which skips the levelInfo branch because 0 is not
    // above 1.
    fun update(buttonParams: ButtonParams?, baseSelfEditShareActivity: BaseSelfEditShareActivity){
        update(buttonParams,baseSelfEditShareActivity,0)
    }
    private val fourCharIconWidth=82//相对固定的四字按钮宽(dp)

    // Rebuilds both rows from scratch. For the main row the branches are tried in order: levelInfo
    // above 1, then draft, then a non-zero kind, then flagMask 0. The first that applies
    // decides.
    fun update(buttonParams: ButtonParams?, baseSelfEditShareActivity: BaseSelfEditShareActivity?, levelInfo: Int?) {
        // Clearing first means every call starts from empty rows and an empty bottomMenuItemList,
        // including a call with null params.
        ll_bottom_layout?.removeAllViews()
        bottomMenuItemList.clear()
        all_right.removeAllViews()
        // Right padding is set later, from the last right-hand item. Resetting it here keeps an
        // update with no right-hand items from inheriting the old padding.
        ll_bottom_layout?.setPadding(0, 0, 0, 0)

        // Null params leave both rows empty and keep the activity and params stored by the
        // previous update.
        if (buttonParams == null) return
        this.baseSelfEditShareActivity = baseSelfEditShareActivity
        this.params= buttonParams


        for(i in bottomButtonItems.indices){
            val bottomButtonAction=bottomButtonItems[i].action
            if(bottomButtonAction!=null){
                // Rebound on every update to the candidate that owns the action.
                bottomButtonAction.mBottomButtonItem=bottomButtonItems[i]
            }

            //action尚未绑定activity时才初始化
            if(bottomButtonAction!=null&&bottomButtonAction.baseSelfEditShareActivity==null){
                bottomButtonAction.baseSelfEditShareActivity=baseSelfEditShareActivity
                bottomButtonAction.mBookStyleEditBottomButtonView=this
                if (bottomButtonAction is Initializable){
                    bottomButtonAction.init()
                }
                // The listener comes from this view's context, and is set only if that context
                // implements ActionListener.
                if(context is ActionListener){
                    bottomButtonAction.onActionListener=context as ActionListener
                }
            }

            // The branches are exclusive. For example, a draft with a non-zero kind is judged only
            // by the draft test.
            var needAdd= if(levelInfo!=null&&levelInfo>1){
                // Starts from exclusive, and a non-null levels array replaces that value. No
                // candidate in initData sets levels, so with levelInfo 2 only the back button is
                // kept.
                var needAddInner= bottomButtonItems[i].exclusive==1
                val levels=bottomButtonItems[i].levels
                if(levels!=null){
                    for(level in levels){
                        needAddInner= level==levelInfo
                    }
                }
                needAddInner
            }else if(buttonParams.isDraft){
                // Drafts ignore theme and mode. Only whether flagMask shares a bit with draftFlag counts.
                Constants.BitMaskFlags.hasFlag(Constants.BitMaskFlags.draftFlag,bottomButtonItems[i].flagMask)
            }else if (buttonParams.kind != 0){
                // Constants.BitMaskFlags.hasFlag filters first. Only a candidate that passes
                // reaches handleParam, which is called with true as default. A candidate without
                // columnDefs therefore stays shown unless a rowDefs entry excludes it.
                var needAddByKind=  Constants.BitMaskFlags.hasFlag(buttonParams.kind, bottomButtonItems[i].flagMask)//首先判断kind
                if (needAddByKind) {
                    needAddByKind=handleParam(bottomButtonItems[i].columnDefs,bottomButtonItems[i].rowDefs,needAddByKind)
                }
                needAddByKind
            }else if(bottomButtonItems[i].flagMask==0){//校验主题，位置，等
                handleParam(bottomButtonItems[i].columnDefs,bottomButtonItems[i].rowDefs,false)
            }else{
                // Reached when kind is 0, the page is not a draft and flagMask is non-zero, so the
                // candidate is hidden.
                false
            }

            // Each visible candidate gets a fresh BottomMenuItem. EnableCheckable, LevelCheckable
            // and BadgeProvider are asked now, so enable state, level and badge reflect the moment
            // of this update until the next one.
            if(needAdd&&ll_bottom_layout!=null){
                val bottomMenuItem=createImageView(bottomButtonItems[i])

                if(bottomButtonItems[i].action is EnableCheckable){
                    ShiqiUtils.setViewEnable(bottomMenuItem.iv_menu,(bottomButtonItems[i].action as EnableCheckable).checkEnable())
                }
                if(bottomButtonItems[i].action is LevelCheckable){
                    bottomMenuItem.checkLevel=(bottomButtonItems[i].action as LevelCheckable).checkLevel()
                }
                if(bottomButtonItems[i].action is BadgeProvider){
                    bottomMenuItem.acBadgeBean=(bottomButtonItems[i].action as BadgeProvider).getBadge()
                }
                // Added in candidate order. The sizing loop below reads the children back in the
                // same order and refills bottomMenuItemList from them.
                ll_bottom_layout?.addView(bottomMenuItem)
            }
        }

        //调l整
        for(i in 0 until ll_bottom_layout!!.childCount){
            // Every child of ll_btns is cast to BottomMenuItem, and the cast throws
            // ClassCastException for any other view, so only update should add children here.
            val bottomMenuItem= ll_bottom_layout?.getChildAt(i) as BottomMenuItem
            bottomMenuItemList.add(bottomMenuItem)
            // need2Custom is true for exclusive items, for items whose conditions contain the
            // exact current (themeType, mode) pair, and through levels. A null bottomButtonItem
            // gives false via the elvis.
            val need2Custom=bottomMenuItem.bottomButtonItem?.let{

                var customWidth=it.exclusive==1
                if(!customWidth){
                    val conditions=it.conditions
                    if(conditions!=null){
                        for(condition in conditions){
                            // themeType is compared with == here, which is case-sensitive, while
                            // handleParam ignores case. For the digit themes used in initData the
                            // two comparisons agree.
                            customWidth= condition.contentThemeType==buttonParams.themeType&& condition.contentType==buttonParams.mode
                            if(customWidth){
                                break
                            }
                        }
                    }
                }

                if(!customWidth){
                    it.levels?.run {
                        this.forEach {
                            customWidth= it==levelInfo
                        }
                    }
                }
                customWidth
            }?:false

            val linearLayoutParams=bottomMenuItem.layoutParams as LinearLayout.LayoutParams

            if(need2Custom){
                //计算自定义的宽度
                val width=DensityUtils.dp2px(baseSelfEditShareActivity,bottomMenuItem.bottomButtonItem?.width!!)
                linearLayoutParams.width=width
            }else{
                // Weight 1 lets the non-fixed items share the space left after the fixed ones.
                // Their width value stays as their params already had it.
                linearLayoutParams.weight=1f
            }
        }

        // Binding mirrors the main-row loop: mBottomButtonItem is set every time, while activity,
        // view, init and listener are set only on the first bind.
        for(i in stableBottomButtonItems.indices){
            if(stableBottomButtonItems[i].action!=null){
                stableBottomButtonItems[i].action?.mBottomButtonItem=stableBottomButtonItems[i]
            }

            stableBottomButtonItems[i].action?.run {
                if(this.baseSelfEditShareActivity==null){
                    this.baseSelfEditShareActivity=baseSelfEditShareActivity
                    // The label is needed because inside run, this refers to the action.
                    this.mBookStyleEditBottomButtonView=this@BookStyleEditBottomButtonView
                    if(this is Initializable){
                        init()
                    }
                    if(context is ActionListener){
                        onActionListener=context as ActionListener
                    }
                }
            }

            var needAdd=false
            val contentColumnDef=stableBottomButtonItems[i].columnDefs
            if(contentColumnDef!=null){
                // Drafts and locked pages get no right-hand items at all, whatever the theme.
                if(!buttonParams.isDraft&&!buttonParams.isLocked){
                    for(colu in contentColumnDef){
                        // An empty themeType, or an entry with an empty contentThemeType, never
                        // matches.
                        if(!StringUtils.isEmpty(buttonParams.themeType)&&!StringUtils.isEmpty(colu.contentThemeType)&&buttonParams.themeType!=null){
                            if(buttonParams.themeType!!.equals(colu.contentThemeType,ignoreCase = true)){
                                // Unlike handleParam, no blockType, flagMask or rowDefs check
                                // applies here, so theme and mode alone decide.
                                if(buttonParams.mode==colu.contentType){
                                    needAdd=true
                                    break
                                }
                            }
                        }
                    }
                }
            }

            if(needAdd){
                val bottomMenuItem=createImageView(stableBottomButtonItems[i])
                if(stableBottomButtonItems[i].action is EnableCheckable){
                    ShiqiUtils.setViewEnable(bottomMenuItem.iv_menu,(stableBottomButtonItems[i].action as EnableCheckable).checkEnable())
                }
                if(stableBottomButtonItems[i].action is LevelCheckable){
                    bottomMenuItem.checkLevel=(stableBottomButtonItems[i].action as LevelCheckable).checkLevel()
                }
                if(stableBottomButtonItems[i].action is BadgeProvider){
                    bottomMenuItem.acBadgeBean=(stableBottomButtonItems[i].action as BadgeProvider).getBadge()
                }
                // Example: themeType "19" with mode 4 matches ("19", 4) in the first template
                // candidate, while the article item and the "8" and "9" template candidates fail
                // the theme test. all_right therefore gets one template item.
                all_right.addView(bottomMenuItem)
            }
        }

        //调l整
        for(i in 0 until all_right.childCount){
            // Every right-hand item gets a fixed width. None of the stable candidates sets width,
            // so each uses the 60 dp default.
            val child=all_right.getChildAt(i)
            val bottomMenuItem=child as BottomMenuItem

            val layoutParams=bottomMenuItem.layoutParams
            //计算自定义的宽度
            val width=DensityUtils.dp2px(baseSelfEditShareActivity,bottomMenuItem.bottomButtonItem?.width!!)

            layoutParams.width=width

            if(i==all_right.childCount-1){
                // The padding equals the pixel width of the last right-hand item. With a single
                // item, as in the example above, that is its full width, and the weighted main-row
                // items share what remains.
                ll_bottom_layout?.setPadding(0,0,layoutParams.width,0)
            }
        }
    }

    // Returns whether a candidate shows. columnDefs pick the first entry that matches the theme of
    // params (ignoring case) and its mode, and rowDefs can then only switch the result to false.
    // defaultReturn stands when columnDefs is null or empty. Column checks read params, while row
    // checks read the activity's book theme, page content_type and page_type.
    private fun handleParam(columnDefs: Array<ContentBlock>?, rowDef: Array<ContentBlock>?, defaultReturn: Boolean): Boolean {
        var result = defaultReturn
        // These values are null when the activity, book or page is null. A null or empty bookTheme
        // skips every rowDefs entry.
        val bookTheme = baseSelfEditShareActivity?.book?.content_theme_type
        val cbType = baseSelfEditShareActivity?.bookPage?.content_type
        val lType = baseSelfEditShareActivity?.currentPage?.page_type
        // The !! throws if baseSelfEditShareActivity or its selectedSelfEditParams is null, so
        // both must be set before update runs with non-null params. With exactly one selected
        // param, its block_type is cast to Int, which throws on null. Any other count gives -1.
        val blockType = if (baseSelfEditShareActivity?.selectedSelfEditParams!!.size == 1) baseSelfEditShareActivity?.cbv_frame?.currentSelfEditParam?.block_type as Int else -1
        if (columnDefs != null && columnDefs.isNotEmpty()) {
            //没有匹配项时不显示
            result = false
            // Example: themeType "3" with mode 2 on the first add_pic candidate matches the entry
            // (2, "3"). With that entry's blockType below 0, or an unlocked page, the result is
            // true.
            for (i in columnDefs.indices) {
                val block = columnDefs[i]
                if (StringUtils.isEmpty(params!!.themeType) || StringUtils.isEmpty(block.contentThemeType)) continue
                if (params!!.themeType == null) continue
                if (!params!!.themeType!!.equals(block.contentThemeType, true)) continue
                if (params!!.mode != block.contentType) continue
                // A non-negative blockType narrows the match only on locked pages, where the
                // current param's block_type must equal it. Unlocked pages accept any block.
                result = if (block.blockType >= 0) {
                    if (params!!.isLocked) {
                        baseSelfEditShareActivity?.cbv_frame?.currentSelfEditParam?.block_type == block.blockType
                    } else {
                        true
                    }
                } else {
                    true
                }
                // Stops at the first matching entry, so later entries cannot change the result.
                break
            }
        }
        // rowDefs act as exclusions, because no branch below sets result to true.
        if (rowDef != null && rowDef.isNotEmpty()) {
            for (i in rowDef.indices) {
                val block = rowDef[i]
                // An entry with an empty contentThemeType applies to every non-empty book theme.
                if (!StringUtils.isEmpty(bookTheme) && (StringUtils.isEmpty(block.contentThemeType) || bookTheme.equals(block.contentThemeType, true))) {
                    //接下去检查排除项
                    if (block.contentType != -1000) {
                        //条件为-1000时不用检测这个值
                        if (cbType == null || cbType != block.contentType) continue
                    }
                    // codeUnknown works like -1000 above: it leaves layoutMode unchecked.
                    if (block.layoutMode != Constants.TypeCodes.codeUnknown) {
                        if (lType == null || lType != block.layoutMode) continue
                    }
                    //blockType小于0时保留原结果
                    if (block.blockType < 0 || blockType < 0) break
                    // Example: take an entry with an empty theme, contentType -1000, layoutMode
                    // codeUnknown and blockType 2. It hides the candidate when exactly one block
                    // with block_type 2 is selected. With two blocks selected, blockType is -1 and
                    // the loop stops, keeping the column result. A different blockType moves on to
                    // the next entry.
                    if (blockType == block.blockType) {
                        result = false
                        break
                    }
                }
            }
        }
        return result
    }

    // Defaults are mode 1 and kind 0. Kind 0 means no kind mask, so items go through the
    // flagMask 0 path.
    class ButtonParams {
        /**
         * Compared with each ContentBlock's contentThemeType. A null or empty value matches
         * nothing in handleParam or in the right-row check.
         */
        var themeType: String? = null
        /**
         * Compared with contentType in columnDefs, in conditions and in the right-row check.
         */
        var mode = 1
        /**
         * When non-zero, passed to hasFlag as the mask that each candidate's flagMask is tested
         * against.
         */
        var kind = 0
        /**
         * Checked before kind, so it takes precedence. It also hides the whole right row.
         */
        var isDraft = false
        /**
         * Hides the right row. In handleParam, it makes a non-negative blockType in the matched
         * entry require the selected block's type.
         */
        var isLocked = false
    }

    // Passes width 60 to ElementStyleState, so any candidate that sets no width gets 60 dp
    // whenever update gives it a fixed width.
    class BottomButtonItem: ElementStyleState(width = 60) {
        override var sortOrder=0
        /**
         * Used only for sizing: a match with the current theme and mode gives the item its fixed
         * width. Visibility comes from columnDefs.
         */
        var conditions:Array<ContentBlock>?=null
        /**
         * A value of 1 keeps the item when levelInfo is above 1 and always gives it a fixed width.
         * Only the back button sets it.
         */
        var exclusive=0
        /**
         * Null for every candidate in initData. When set, update compares its entries with
         * levelInfo for both visibility and width.
         */
        var levels:Array<Int>?=null
    }

}
