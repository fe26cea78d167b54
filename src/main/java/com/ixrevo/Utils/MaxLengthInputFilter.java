package com.ixrevo.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaxLengthInputFilter implements InputFilter {

    Context context;

    public MaxLengthInputFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
        this.context = context;
    }

    String chineseCharRegex = "[\\u4e00-\\u9fa5]";
    int maxLength;

    private int countChineseChars(String input) {
        Pattern pattern = Pattern.compile(chineseCharRegex);
        Matcher matcher = pattern.matcher(input);
        int count = 0;
        while (matcher.find()) {
            // groupCount is 0 for this pattern, so each match adds exactly one.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The destination with the replaced range dstart..dend cut out.
        String oldStr = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        String newStr = (source.subSequence(start, end).toString());


        // The existing text outside the replaced range and the inserted slice are weighed.
        if (oldStr.length() + countChineseChars(oldStr) + (newStr.length() + countChineseChars(newStr)) > maxLength) {
            // Returning "" drops the whole insert. E.g. with maxLength 10, existing "ab" weighs 2
            // and four Chinese chars weigh 8, so 10 passes, but a fifth char would be refused
            // entirely.
            source = "";
            Toast.makeText(context, "不能超过最大长度", Toast.LENGTH_SHORT).show();
        }

        return source;
    }
}
