/*
 * Factory that builds the Logging object from three providers: the application type, the debug
 * tree and the release tree. The two tree providers have the same type, so the caller must pass
 * them in the debug-then-release order the constructor expects. Swapping them would plant the
 * wrong tree. The null checks on the providers are asserts and only run when assertions are
 * enabled.
 */
package de.zalvaria.yabbin.devs.logging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zalvaria.yabbin.devs.ApplicationType;

import javax.inject.Provider;

import timber.log.Timber;

public final class LoggingModule_ProvideLoggingFactory implements Factory<Logging> {
  private final Provider<ApplicationType> applicationTypeProvider;

  private final Provider<Timber.Tree> debugTreeProvider;

  private final Provider<Timber.Tree> releaseTreeProvider;

  public LoggingModule_ProvideLoggingFactory(
      Provider<ApplicationType> applicationTypeProvider,
      Provider<Timber.Tree> debugTreeProvider,
      Provider<Timber.Tree> releaseTreeProvider) {
    assert applicationTypeProvider != null;
    this.applicationTypeProvider = applicationTypeProvider;
    assert debugTreeProvider != null;
    this.debugTreeProvider = debugTreeProvider;
    assert releaseTreeProvider != null;
    this.releaseTreeProvider = releaseTreeProvider;
  }

  @Override
  public Logging get() {
    // All three providers are queried before provideLogging runs, so both trees, and the
    // CrashProxy behind the release tree, are obtained even though only one tree is planted. A
    // null Logging is rejected by checkNotNull.
    return Preconditions.checkNotNull(
        LoggingModule.provideLogging(
            applicationTypeProvider.get(), debugTreeProvider.get(), releaseTreeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Logging> create(
      Provider<ApplicationType> applicationTypeProvider,
      Provider<Timber.Tree> debugTreeProvider,
      Provider<Timber.Tree> releaseTreeProvider) {
    return new LoggingModule_ProvideLoggingFactory(
        applicationTypeProvider, debugTreeProvider, releaseTreeProvider);
  }
}
