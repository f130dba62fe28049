/*
 * Dagger module that wires logging together. It supplies a plain Timber debug tree, a release tree
 * that forwards to a CrashProxy, and a Logging object built from the application type and both
 * trees. All three bindings are singletons. The two Timber.Tree bindings are kept apart only by
 * their qualifier annotations.
 */
package de.zalvaria.yabbin.devs.logging;

import android.support.annotation.NonNull;

import dagger.Provides;

import de.zalvaria.yabbin.devs.ApplicationType;
import de.zalvaria.yabbin.devs.CrashProxy;

import javax.inject.Singleton;

import timber.log.Timber;

@dagger.Module
public final class LoggingModule {

    @Provides
    @TimberDebugTree
    @Singleton
    @NonNull
    static Timber.Tree provideDebugTree() {
        return new Timber.DebugTree();
    }

    @Provides
    @TimberReleaseTree
    @Singleton
    @NonNull
    static Timber.Tree provideReleaseTree(@NonNull CrashProxy crashProxy) {
        return new ReleaseTree(crashProxy);
    }

    @Provides
    @Singleton
    @NonNull
    static Logging provideLogging(@NonNull ApplicationType applicationType,
                                  @TimberDebugTree @NonNull Timber.Tree debugTree,
                                  @TimberReleaseTree @NonNull Timber.Tree releaseTree) {
        return new TimberLogging(applicationType, debugTree, releaseTree);
    }

    /**
     * Every provider method is static, so the module never needs an instance, and this constructor
     * refuses to create one.
     */
    private LoggingModule() {
        throw new AssertionError("No instances.");
    }
}
