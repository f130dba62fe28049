/*
 * Factory that builds a new CrashlyticsProxy on every get call, passing it the YabbinApplication
 * taken from the stored provider at that moment. The provider's non-null check is an assert, so it
 * only runs when assertions are enabled. create is a shorthand for the constructor.
 */
package de.zalvaria.yabbin.devs;

import dagger.internal.Factory;

import de.zalvaria.yabbin.YabbinApplication;

import javax.inject.Provider;

public final class CrashlyticsProxy_Factory implements Factory<CrashlyticsProxy> {
  private final Provider<YabbinApplication> yabbinApplicationProvider;

  public CrashlyticsProxy_Factory(Provider<YabbinApplication> yabbinApplicationProvider) {
    assert yabbinApplicationProvider != null;
    this.yabbinApplicationProvider = yabbinApplicationProvider;
  }

  @Override
  public CrashlyticsProxy get() {
    return new CrashlyticsProxy(yabbinApplicationProvider.get());
  }

  public static Factory<CrashlyticsProxy> create(
      Provider<YabbinApplication> yabbinApplicationProvider) {
    return new CrashlyticsProxy_Factory(yabbinApplicationProvider);
  }
}
