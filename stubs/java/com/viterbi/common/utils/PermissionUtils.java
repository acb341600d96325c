/**
 * Stand-in for the maker's base library (not served): runtime permission request. Answers at once
 * when everything is granted, else asks through a headless fragment.
 */
package com.viterbi.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public static void requestPermissions(Fragment host, boolean a, boolean b, String title, String message,
                                          boolean c, String prompt, PermissionCallback cb, String... permissions) {
        request(host.requireContext(), host.getChildFragmentManager(), cb, permissions);
    }

    public static void requestPermissions(FragmentActivity host, boolean a, boolean b, String title, String message,
                                          boolean c, String prompt, PermissionCallback cb, String... permissions) {
        request(host, host.getSupportFragmentManager(), cb, permissions);
    }

    private static void request(Context context, FragmentManager fm, PermissionCallback cb, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            cb.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = cb;
        fm.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /** Headless fragment that asks for the missing permissions once and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    boolean granted = !result.isEmpty() && !result.containsValue(false);
                    if (callback != null) {
                        callback.onResult(granted);
                    }
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                });

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated after a configuration change: the caller is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }
    }
}
