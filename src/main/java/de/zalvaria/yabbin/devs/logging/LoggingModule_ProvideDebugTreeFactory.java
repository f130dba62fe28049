/*
 * Single-instance factory whose get calls LoggingModule.provideDebugTree each time.
 * Preconditions.checkNotNull rejects a null result with the given message.
 */
package de.zalvaria.yabbin.devs.logging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import timber.log.Timber;

public enum LoggingModule_ProvideDebugTreeFactory implements Factory<Timber.Tree> {
  INSTANCE;

  @Override
  public Timber.Tree get() {
    return Preconditions.checkNotNull(
        LoggingModule.provideDebugTree(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Timber.Tree> create() {
    return INSTANCE;
  }
}
