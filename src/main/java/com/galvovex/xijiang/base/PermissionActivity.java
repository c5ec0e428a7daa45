/*
 * Base activity that asks for runtime permissions and reports the outcome to one callback.
 * checkPermissions collects the permissions not yet granted and answers at once when none are
 * missing; otherwise it keeps the callback and starts one system request, whose result
 * onRequestPermissionsResult reduces to granted or denied and hands to that callback before
 * forgetting it. onPermissionsGoSetting shows a dialog that can open the app's system settings
 * page.
 */
package com.galvovex.xijiang.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.galvovex.xijiang.util.ToastUtil;

import java.util.ArrayList;

public class PermissionActivity extends FragmentActivity {

    /**
     * Shared by the request and the result check, so results for other request codes are told
     * apart.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private PermissionCallback permissionCallback;

    /**
     * rationaleRes is toasted once for each missing permission the system flags for a rationale,
     * so two flagged permissions show the toast twice.
     */
    public void checkPermissions(PermissionCallback callback, int rationaleRes, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    ToastUtil.show(this, getString(rationaleRes));
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        // Only one callback is held: a second call before the result arrives replaces it, and the
        // first callback then gets no answer.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another request code, or arriving when no callback is pending, are ignored.
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before calling back, so a callback that starts a new checkPermissions keeps the
        // callback it stores.
        permissionCallback = null;
        // An empty result array counts as denied; otherwise every entry must be
        // PERMISSION_GRANTED, e.g. results {granted, denied} give denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    public void onPermissionsGoSetting(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's own package.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .show();
    }
}
