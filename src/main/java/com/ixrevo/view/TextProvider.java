package com.ixrevo.view;

/**
 * Single-method source that returns a text string when asked.
 */
public interface TextProvider{
	/**
	 *说明：返回文本
	 */
	String getText();

}
