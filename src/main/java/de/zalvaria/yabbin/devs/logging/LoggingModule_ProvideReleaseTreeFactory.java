/*
 * Factory that builds the release tree on each get call by passing the CrashProxy from its
 * provider to LoggingModule.provideReleaseTree. checkNotNull rejects a null tree. The provider's
 * null check is an assert, so it only runs with assertions enabled. create simply wraps the
 * constructor.
 */
package de.zalvaria.yabbin.devs.logging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zalvaria.yabbin.devs.CrashProxy;

import javax.inject.Provider;

import timber.log.Timber;

public final class LoggingModule_ProvideReleaseTreeFactory implements Factory<Timber.Tree> {
  private final Provider<CrashProxy> crashProxyProvider;

  public LoggingModule_ProvideReleaseTreeFactory(Provider<CrashProxy> crashProxyProvider) {
    assert crashProxyProvider != null;
    this.crashProxyProvider = crashProxyProvider;
  }

  @Override
  public Timber.Tree get() {
    return Preconditions.checkNotNull(
        LoggingModule.provideReleaseTree(crashProxyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Timber.Tree> create(Provider<CrashProxy> crashProxyProvider) {
    return new LoggingModule_ProvideReleaseTreeFactory(crashProxyProvider);
  }
}
