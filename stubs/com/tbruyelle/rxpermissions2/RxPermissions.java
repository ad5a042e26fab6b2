// Stand-in for RxPermissions 2: asks Android for runtime permissions through a headless fragment of
// the activity and emits one Permission each (requestEach) or one for all (requestEachCombined).
// Permissions already granted are answered at once. Subscribe on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> request(permissions, emitter));
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(Permission::combined).toObservable();
    }

    private void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Permissions revoked by policy get no special case in this stub, unlike
            // RxPermissions, which answers them at once as denied without asking.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            for (String permission : permissions) {
                emitter.onNext(new Permission(permission, true, false));
            }
            emitter.onComplete();
            return;
        }
        // Each request adds its own fragment in this stub, unlike RxPermissions, which finds and
        // reuses one tagged fragment for every request.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new RequestFragment(permissions, missing.toArray(new String[0]), emitter), null)
                .commitNowAllowingStateLoss();
    }

    /** Headless fragment that makes the system request and hands on its answers. */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private String[] missing;
        private ObservableEmitter<Permission> emitter;

        public RequestFragment() {
        }

        RequestFragment(String[] permissions, String[] missing, ObservableEmitter<Permission> emitter) {
            this.permissions = permissions;
            this.missing = missing;
            this.emitter = emitter;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            for (String permission : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permission, granted, !granted && shouldShowRequestPermissionRationale(permission)));
            }
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
