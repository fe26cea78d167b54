package com.ixrevo.view;

/**
 * Marker interface that adds nothing beyond the text callback it extends.
 */
public interface TextActionCallback extends TextListener{
}
