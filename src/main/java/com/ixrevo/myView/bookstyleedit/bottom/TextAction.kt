package com.ixrevo.myView.bookstyleedit.bottom

import android.app.Activity
import android.content.Intent
import com.ixrevo.activity.BookStyleTextEditActivity
import com.ixrevo.myView.bookstyleedit.ElementAction

/**
 * Bottom-bar action "add text": opens the text editor (BookStyleTextEditActivity) and, when it
 * returns a non-empty text, adds a text block with the chosen alignment, colour, size and font
 * to the current page through the JS bridge, as one undoable operation.
 */
class TextAction : ElementAction() {

    override fun getSubClassObject(): Any? = this

    override fun click() {
        val activity = baseSelfEditShareActivity ?: return
        val intent = Intent(activity, BookStyleTextEditActivity::class.java)
        intent.putExtra("content_theme_type", activity.book?.content_theme_type)
        activity.startActivityForResult(intent, ElementAction.RequestCodeAddTEXT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != ElementAction.RequestCodeAddTEXT || resultCode != Activity.RESULT_OK || data == null) return
        val text = data.getStringExtra("text")
        if (text.isNullOrEmpty()) return
        val alignment = data.getStringExtra("textalignment")
        val color = data.getStringExtra("color")
        val fontSize = data.getStringExtra("fontSize")?.toIntOrNull() ?: 0
        val fontFamily = data.getStringExtra("fontFamily")
        val activity = baseSelfEditShareActivity ?: return
        activity.bookPage?.isModifyOrAddContent = true
        addRecord {
            // As the other adds: the page's content id goes in as the script's defSt and its text
            // style as relativeStyle; addText writes "style" as fontFamily and "relativeStyle" as color.
            activity.jsNativeBridge?.addText(text, alignment, activity.bookPage?.content_id, activity.pageStyle?.text, fontSize, fontFamily, color)
        }
    }
}
