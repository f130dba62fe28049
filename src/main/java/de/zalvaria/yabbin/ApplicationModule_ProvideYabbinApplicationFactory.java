package de.zalvaria.yabbin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideYabbinApplicationFactory implements Factory<YabbinApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideYabbinApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public YabbinApplication get() {
    return Preconditions.checkNotNull(
        module.provideYabbinApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YabbinApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideYabbinApplicationFactory(module);
  }
}
