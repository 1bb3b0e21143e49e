// Stands in for the RxPermissions library (com.tbruyelle.rxpermissions2): asks the platform for
// permissions from an Activity and emits whether they were all granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once if every permission is granted, false otherwise. Subscribe on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                // An empty permissions array makes allGranted return true, so this stub emits
                // true, whereas RxPermissions rejects a request with no permissions by throwing
                // IllegalArgumentException.
                if (allGranted(permissions)) {
                    return Observable.just(true);
                }
                PublishSubject<Boolean> result = PublishSubject.create();
                getFragment().request(permissions, result);
                return result;
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that makes the platform request and receives its result. */
    public static class PermissionsFragment extends Fragment {

        private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<Integer, PublishSubject<Boolean>>();
        private int nextCode;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, PublishSubject<Boolean> result) {
            int code = ++nextCode & 0xff;
            pending.put(code, result);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> result = pending.remove(requestCode);
            if (result == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            result.onNext(granted);
            result.onComplete();
        }
    }
}
