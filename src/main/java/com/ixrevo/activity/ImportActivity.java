/*
 * Shows ProduceFragment inside the layout's container, under a center title.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.fragment.ProduceFragment;

public class ImportActivity extends BaseAppCompatActiviy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_author_auditing);

        setCenterTitle("制作书籍");

        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in fl_container, including one restored after
        // recreation, so a single ProduceFragment remains.
        fragmentTransaction.replace(R.id.fl_container,new ProduceFragment());
        fragmentTransaction.commit();
    }
}
