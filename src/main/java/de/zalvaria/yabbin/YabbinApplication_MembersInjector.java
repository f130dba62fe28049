/*
 * Fills three fields of a YabbinApplication from providers fixed at construction: its crash proxy,
 * application type and logging. create and the constructor store the providers, and injectMembers
 * reads each provider once per call and assigns the results in that order. The static helpers each
 * set a single field from a provider passed in, without injectMembers' null check on the target.
 */
package de.zalvaria.yabbin;

import dagger.MembersInjector;

import de.zalvaria.yabbin.devs.ApplicationType;
import de.zalvaria.yabbin.devs.CrashProxy;
import de.zalvaria.yabbin.devs.logging.Logging;

import javax.inject.Provider;

public final class YabbinApplication_MembersInjector implements MembersInjector<YabbinApplication> {
  private final Provider<CrashProxy> crashProxyProvider;

  private final Provider<ApplicationType> applicationTypeProvider;

  private final Provider<Logging> loggingProvider;

  public YabbinApplication_MembersInjector(
      Provider<CrashProxy> crashProxyProvider,
      Provider<ApplicationType> applicationTypeProvider,
      Provider<Logging> loggingProvider) {
    // These asserts reject null providers only when JVM assertions are enabled; otherwise a null
    // shows up as a NullPointerException on the first injection.
    assert crashProxyProvider != null;
    this.crashProxyProvider = crashProxyProvider;
    assert applicationTypeProvider != null;
    this.applicationTypeProvider = applicationTypeProvider;
    assert loggingProvider != null;
    this.loggingProvider = loggingProvider;
  }

  public static MembersInjector<YabbinApplication> create(
      Provider<CrashProxy> crashProxyProvider,
      Provider<ApplicationType> applicationTypeProvider,
      Provider<Logging> loggingProvider) {
    return new YabbinApplication_MembersInjector(
        crashProxyProvider, applicationTypeProvider, loggingProvider);
  }

  @Override
  public void injectMembers(YabbinApplication instance) {
    // A null target fails here with a clear message before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so an uncached provider would give a new object each time.
    instance.crashProxy = crashProxyProvider.get();
    instance.applicationType = applicationTypeProvider.get();
    instance.logging = loggingProvider.get();
  }

  public static void injectCrashProxy(
      YabbinApplication instance, Provider<CrashProxy> crashProxyProvider) {
    instance.crashProxy = crashProxyProvider.get();
  }

  public static void injectApplicationType(
      YabbinApplication instance, Provider<ApplicationType> applicationTypeProvider) {
    instance.applicationType = applicationTypeProvider.get();
  }

  public static void injectLogging(YabbinApplication instance, Provider<Logging> loggingProvider) {
    instance.logging = loggingProvider.get();
  }
}
