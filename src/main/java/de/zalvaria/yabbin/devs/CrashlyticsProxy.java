package de.zalvaria.yabbin.devs;

import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;

import de.zalvaria.yabbin.YabbinApplication;

import javax.inject.Inject;

/**
 * <p>
 * A {@link CrashProxy} which hands everything on to Crashlytics.
 * </p>
 */
public class CrashlyticsProxy implements CrashProxy {

    @NonNull
    private final YabbinApplication application;

    @Inject
    public CrashlyticsProxy(@NonNull YabbinApplication application) {
        this.application = application;
    }

    @Override
    public void init() {
        Crashlytics.start(application);
    }

    @Override
    public void log(int priority, String tag, String message) {
        Crashlytics.log(priority, tag, message);
    }

    @Override
    public void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
