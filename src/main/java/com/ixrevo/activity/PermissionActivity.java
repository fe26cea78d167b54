/*
 * Asks for a runtime permission chosen by the request code in the launch intent and shows a
 * description for it. It then finishes with RESULT_OK and an "isGranted" extra of 1 or 0.
 * EasyPermissions makes the request and reports back through the two callbacks.
 * onRequestPermissionsResult forwards the system result to it and also sets a result itself.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.permission.EasyPermissions;

import java.util.List;

public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    String title;
    String description;

    TextView messageView;

    /**
     * The intent extra key under which callers pass the request code.
     */
    public static String requestCodeKey = "requestCode_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.longqiankun.corelib.R.layout.permision_activity);
        messageView = (TextView) findViewById(com.longqiankun.corelib.R.id.tv_permision_text);
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no branch below.
        int requestCode = intent.getIntExtra(requestCodeKey, 0);
        String[] permissions = null;
        // 3031 and 3033 ask for the camera; 3030, 3032, 3035, 3036 and 3038 ask for storage read
        // and write; 3034 asks for phone calls; 3037 asks for audio recording. For any other code,
        // title, description and permissions stay null.
        if (3031 == requestCode || 3033 == requestCode) {
            title = "需要访问拍照权限";
            description = getString(com.longqiankun.corelib.R.string.permission_camera_description);
            permissions = new String[] {Manifest.permission.CAMERA};
        } else if (3030 == requestCode ||
                3032 == requestCode ||
                3035 == requestCode ||
                3036 == requestCode || 3038 == requestCode) {
            title = "需要访问SD权限";
            description = getString(com.longqiankun.corelib.R.string.permission_storage_description);
            permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }else if(3034 == requestCode){
            title = "需要访问拨打电话权限";
            description = getString(com.longqiankun.corelib.R.string.permission_call_phone_description);
            permissions = new String[] {Manifest.permission.CALL_PHONE};
        }else if(3037 == requestCode){
            title = "需要访问录制音频权限";
            description = getString(com.longqiankun.corelib.R.string.permission_record_audio_description);
            permissions = new String[] {Manifest.permission.RECORD_AUDIO};
        }
        // Without a description, the text from the layout stays in place.
        if(!StringUtils.isEmpty(description)){
            messageView.setText(description);
        }
        EasyPermissions.requestPermissions(this, title, requestCode, permissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent data = new Intent();
        data.putExtra("isGranted", 1);
        // Both callbacks return RESULT_OK, so callers must read isGranted rather than the result
        // code.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Intent data = new Intent();
        data.putExtra("isGranted", 0);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Only the first entry is checked. For the storage request, read granted with write denied
        // still sets isGranted 1. An empty array sets no result here, and finish runs either way.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent data = new Intent();
            data.putExtra("isGranted", 1);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
