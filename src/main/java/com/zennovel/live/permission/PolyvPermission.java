package com.zennovel.live.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that an operation of the player needs. The callback runs when
 * all of them are already granted; otherwise the system asks the user.
 */
public class PolyvPermission {
    private static final int REQUEST_CODE = 100;

    public enum OperationType {
        /** Playing: phone state and storage. */
        play(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        private final String[] permissions;

        OperationType(String... permissions) {
            this.permissions = permissions;
        }
    }

    public interface ResponseCallback {
        void callback();
    }

    private ResponseCallback responseCallback;

    /**
     * Whether the system grants permissions at run time (Android 6 on).
     */
    public static boolean canMakeSmores() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public void setResponseCallback(ResponseCallback callback) {
        responseCallback = callback;
    }

    public void applyPermission(Activity activity, OperationType type) {
        List<String> missing = new ArrayList<>();
        if (canMakeSmores()) {
            for (String permission : type.permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        } else if (responseCallback != null) {
            responseCallback.callback();
        }
    }
}
