package com.ixrevo.view;

/**
 * Single-method listener that receives a text string.
 */
public interface TextListener{
	void onText (String text);
}
