/*
 * Sets up a page whose title shows the current date and time and whose right-hand title button
 * reads "保存".
 */
package com.ixrevo.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.landenix.framework.util.DateUtil;
import com.ixrevo.android.R;

public class MeiPianActivity extends BaseAppCompatActivity {

    private void initTitle() {

        // The title is taken once, when the activity is created, and does not update later.
        setCenterText(DateUtil.currentDatetime());

        setRightText("保存");
        // tv_right belongs to the base activity and is recolored after its text is set.
        tv_right.setTextColor(getResources().getColor(R.color.title));

    }

    /**
     * Only runs the base behaviour; saving adds nothing here.
     */
    @Override
    protected void clickRight() {
        super.clickRight();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_mei_pian);
        // Binding must follow addContentView so the views exist.
        ButterKnife.bind(this);
        initTitle();

    }
}
