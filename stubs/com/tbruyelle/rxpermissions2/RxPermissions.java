// A stand-in for RxPermissions, since it is not served here. It tells whether permissions are
// granted through Android's own permission check; it shows no dialog, as it holds no Activity.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class RxPermissions {
    private final Context context;

    public RxPermissions(Context context) {
        this.context = context;
    }

    /** Emits once, on subscription: true when all the permissions are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
