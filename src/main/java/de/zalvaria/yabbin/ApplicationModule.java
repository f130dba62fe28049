package de.zalvaria.yabbin;

import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.Provides;

import de.zalvaria.yabbin.permissions.AndroidPermissionHandler;
import de.zalvaria.yabbin.permissions.PermissionHandler;

import javax.inject.Singleton;

/**
 * DI Module for the application instance and what is built from it
 */
@dagger.Module
public class ApplicationModule {

    @NonNull
    private final YabbinApplication application;

    public ApplicationModule(@NonNull YabbinApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @NonNull
    YabbinApplication provideYabbinApplication() {
        return application;
    }

    @Provides
    @Singleton
    @NonNull
    PermissionHandler providePermissionHandler() {
        return new AndroidPermissionHandler(new RxPermissions(application));
    }
}
