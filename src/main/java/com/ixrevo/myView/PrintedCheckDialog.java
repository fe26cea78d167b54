package com.ixrevo.myView;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown when an order is checked and a work still has placeholder pictures: tells the user to
 * replace them before ordering. One "我知道了" button closes it.
 */
public class PrintedCheckDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("提示")
                .setMessage("作品中还有未替换的占位图，请替换为您自己的照片后再下单")
                .setPositiveButton("我知道了", (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }
}
