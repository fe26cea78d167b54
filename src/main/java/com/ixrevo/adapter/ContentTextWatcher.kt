/*
 * Mirrors an EditText into a MediaRecord: each text change re-encodes the whole field as HTML,
 * stores it in record.text and notifies the adapter's item listener.
 */
package com.ixrevo.adapter

import android.text.Editable
import android.text.TextWatcher
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.CharFilterUtils
import com.ixrevo.Utils.HtmlUtils
import com.ixrevo.bean.MediaRecord

class ContentTextWatcher(private val record: MediaRecord, private val adapter: ShortArticleAdapter) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Converts typed plain text into the HTML kept in record.text. Example: "a b\nc" becomes
     * "a&nbsp;b<br/>c".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var text = s.toString()

        text = if (StringUtils.isEmpty(text)) "" else text
        text = HtmlUtils.replaceRegexLiteral(text, " ", "&nbsp;")
        // "\r\n" is replaced before "\n" so a CRLF pair yields one <br/> with no leftover carriage
        // return.
        text = HtmlUtils.replaceRegexLiteral(text, "\r\n", "<br/>")
        text = HtmlUtils.replaceRegexLiteral(text, "\n", "<br/>")
        text = CharFilterUtils.deleteCharString(text)

        record.text = text

        // Nothing is notified until setOnItemListener has been called on the adapter.
        adapter.mOnItemListener?.onDataChanged()

    }
}
