/*
 * Pairs a book id with a content id as one immutable value.
 */
package com.ixrevo.bean

data class LockBean(
        val book_id: Long,
        val content_id: Long
)
