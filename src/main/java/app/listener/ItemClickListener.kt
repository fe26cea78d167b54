/*
 * Callback contract for reporting a click on the item at a given list position.
 */
package app.listener

interface ItemClickListener {
    fun onItemClick(position: Int)
}
