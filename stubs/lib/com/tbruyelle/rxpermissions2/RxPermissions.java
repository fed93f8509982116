// Stand-in for the com.tbruyelle.rxpermissions2 library: a small replacement written from this
// app's calls. Asks the platform for runtime permissions through a headless fragment and emits
// one Permission per name, in the order asked, on the main thread.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) missing.add(p);
        }
        if (missing.isEmpty()) return Observable.fromIterable(results(permissions));
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(missing.toArray(new String[0]), 42);
        return fragment.subject;
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private List<Permission> results(String[] permissions) {
        List<Permission> list = new ArrayList<>();
        for (String p : permissions) {
            boolean granted = isGranted(p);
            list.add(new Permission(p, granted, !granted && activity.shouldShowRequestPermissionRationale(p)));
        }
        return list;
    }

    /**
     * Receives the platform's answer, emits the state of every asked name and removes itself.
     */
    public static class RequestFragment extends Fragment {
        final PublishSubject<Permission> subject = PublishSubject.create();
        String[] permissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            for (Permission permission : new RxPermissions(getActivity()).results(permissions)) {
                subject.onNext(permission);
            }
            subject.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
