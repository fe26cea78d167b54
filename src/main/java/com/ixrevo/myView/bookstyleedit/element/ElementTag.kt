/*
 * Declares an empty marker interface that asks implementing types for no members.
 */
package com.ixrevo.myView.bookstyleedit.element

interface ElementTag
