/*
 * Callback contract for reporting that the item at a given position became selected.
 */
package app.listener

interface SelectionListener {
    fun onSelected(position: Int)
}
