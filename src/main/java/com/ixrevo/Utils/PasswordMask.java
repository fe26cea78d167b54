/*
 * Password transformation that shows every character as '*', whatever the input, while keeping the
 * source length.
 */
package com.ixrevo.Utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * @文件名： PasswordMask
 * @文件描述：密码输入的每个字符都显示为*
 */

public class PasswordMask extends PasswordTransformationMethod {


    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    /**
     * charAt ignores the index; subSequence wraps the matching slice of the source, so any part
     * taken from the result is masked as well.
     */
    private class MaskedCharSequence implements CharSequence {

        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(source.subSequence(start, end));
        }

    }
}
