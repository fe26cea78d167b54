package com.ixrevo.myView.pw;

/**
 * Declares no fields or methods; only its binding class refers to it.
 */
public class BookMorePW {
}
