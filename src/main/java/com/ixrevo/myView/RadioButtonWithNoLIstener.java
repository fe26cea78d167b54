package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton that only shows a state: a tap does not toggle it (the click goes on to its click
 * listener or parent), and the state changes only through setChecked.
 */
public class RadioButtonWithNoLIstener extends AppCompatRadioButton {

    public RadioButtonWithNoLIstener(Context context) {
        super(context);
    }

    public RadioButtonWithNoLIstener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonWithNoLIstener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // State is set from the data only.
    }
}
