/*
 * Sets DialActivity's three injected fields from their providers. This works because those fields
 * are package-visible and this class is in the same package. injectMembers fills all three at once
 * and throws NullPointerException for a null activity, while each static inject method sets a
 * single field without that check. Every assignment calls get() on its provider anew, so whether
 * the same object comes back depends on how that provider is set up.
 */
package de.zalvaria.yabbin.feature.dial;

import dagger.MembersInjector;

import de.zalvaria.yabbin.permissions.PermissionHandler;
import de.zalvaria.yabbin.ui.font.FontManager;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DialActivity_MembersInjector implements MembersInjector<DialActivity> {
  private final Provider<FontManager> fontManagerProvider;

  private final Provider<PermissionHandler> permissionHandlerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * These asserts only run when assertions are enabled; otherwise a null provider is accepted here
   * and fails later at get().
   */
  public DialActivity_MembersInjector(
      Provider<FontManager> fontManagerProvider,
      Provider<PermissionHandler> permissionHandlerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
    assert permissionHandlerProvider != null;
    this.permissionHandlerProvider = permissionHandlerProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  /**
   * Static factory, equivalent to the constructor.
   */
  public static MembersInjector<DialActivity> create(
      Provider<FontManager> fontManagerProvider,
      Provider<PermissionHandler> permissionHandlerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new DialActivity_MembersInjector(
        fontManagerProvider, permissionHandlerProvider, mainSchedulerProvider);
  }

  @Override
  public void injectMembers(DialActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fontManager = fontManagerProvider.get();
    instance.permissionHandler = permissionHandlerProvider.get();
    instance.mainScheduler = mainSchedulerProvider.get();
  }

  /**
   * Sets only fontManager, leaving the other fields as they are.
   */
  public static void injectFontManager(
      DialActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectPermissionHandler(
      DialActivity instance, Provider<PermissionHandler> permissionHandlerProvider) {
    instance.permissionHandler = permissionHandlerProvider.get();
  }

  public static void injectMainScheduler(
      DialActivity instance, Provider<Scheduler> mainSchedulerProvider) {
    instance.mainScheduler = mainSchedulerProvider.get();
  }
}
