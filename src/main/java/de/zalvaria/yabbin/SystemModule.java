/*
 * Binds the FontManager, CrashProxy and ApplicationType interfaces to their concrete
 * implementations with singleton scope. A component that installs this module keeps one
 * implementation instance per interface and hands it to every consumer of that interface. The
 * abstract methods have no bodies; each binding is expressed entirely by its signature and
 * annotations.
 */
package de.zalvaria.yabbin;

import android.support.annotation.NonNull;

import dagger.Binds;

import de.zalvaria.yabbin.devs.AndroidApplicationType;
import de.zalvaria.yabbin.devs.ApplicationType;
import de.zalvaria.yabbin.devs.CrashProxy;
import de.zalvaria.yabbin.devs.CrashlyticsProxy;
import de.zalvaria.yabbin.ui.font.FontManager;
import de.zalvaria.yabbin.ui.font.PreferenceFontManager;

import javax.inject.Singleton;

/**
 * DI Module for system components
 */
@dagger.Module
abstract class SystemModule {
    @Binds
    @Singleton
    @NonNull
    public abstract FontManager provideFontManager(@NonNull PreferenceFontManager impl);

    @Binds
    @Singleton
    @NonNull
    public abstract CrashProxy provideCrashProxy(@NonNull CrashlyticsProxy proxy);

    @Binds
    @Singleton
    @NonNull
    public abstract ApplicationType provideApplicationType(@NonNull AndroidApplicationType type);
}
