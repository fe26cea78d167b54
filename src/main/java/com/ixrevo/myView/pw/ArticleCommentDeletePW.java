/*
 * Declares an empty class with no fields, methods or state.
 */
package com.ixrevo.myView.pw;

public class ArticleCommentDeletePW {
}
