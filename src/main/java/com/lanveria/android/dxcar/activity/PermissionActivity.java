/*
 * Runs with no layout to request runtime permissions. It asks only for those not yet granted and
 * reports the outcome through its result code. Callers start it with the static
 * startActivityForResult and read RESULT_OK or RESULT_CANCELED in their own onActivityResult,
 * using the request code they passed in.
 */
package com.lanveria.android.dxcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：申请尚未授予的权限，全部授予时返回 RESULT_OK，否则 RESULT_CANCELED
 */
public class PermissionActivity extends Activity {
    private static final String PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions that are already granted are filtered out, so the system dialog lists only
        // the missing ones.
        List<String> lacking = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        // If everything is already granted, the screen finishes at once with RESULT_OK and no
        // prompt appears.
        if (lacking.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Request code 0 is used only inside this screen; the caller's own code travels with
            // the activity result instead.
            ActivityCompat.requestPermissions(this, lacking.toArray(new String[0]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denial turns the result into RESULT_CANCELED, so grants of granted and denied
        // give cancelled. An empty grantResults array leaves RESULT_OK.
        int result = RESULT_OK;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        finish();
    }
}
