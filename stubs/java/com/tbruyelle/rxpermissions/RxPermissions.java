// Stand-in for RxPermissions (com.tbruyelle.rxpermissions) in its old getInstance(Context) API, on RxJava 2:
// request(permissions...) emits one Boolean, true only when every permission is granted. Permissions the context
// already holds (checkSelfPermission) give true at once; otherwise, from a FragmentActivity, the system is asked
// through a headless fragment and the answer is emitted when it comes; from any other context, false.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsFragment";
    private static final int REQUEST_CODE = 0x5258;

    private static RxPermissions instance;

    private Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** The shared instance, now bound to this context. */
    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public Observable<Boolean> request(String... permissions) {
        if (allGranted(context, permissions)) {
            return Observable.just(true);
        }
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager manager = activity.getSupportFragmentManager();
            if (!activity.isFinishing() && !manager.isStateSaved()) {
                RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
                }
                return fragment.ask(permissions);
            }
        }
        return Observable.just(false);
    }

    static boolean allGranted(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that asks the system and passes the answer on. */
    public static class RequestFragment extends Fragment {

        private PublishSubject<Boolean> pending;

        public RequestFragment() {
        }

        @SuppressWarnings("deprecation")
        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            pending = subject;
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> subject = pending;
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
