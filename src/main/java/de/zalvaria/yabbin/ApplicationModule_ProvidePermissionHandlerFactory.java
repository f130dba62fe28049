package de.zalvaria.yabbin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zalvaria.yabbin.permissions.PermissionHandler;

public final class ApplicationModule_ProvidePermissionHandlerFactory implements Factory<PermissionHandler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePermissionHandlerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PermissionHandler get() {
    return Preconditions.checkNotNull(
        module.providePermissionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionHandler> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePermissionHandlerFactory(module);
  }
}
