/*
 * Builds the application's object graph and injects it into the application and its activities.
 * Builder takes the required ApplicationModule, the private constructor runs initialize once, and
 * initialize creates every provider and members injector in dependency order. Shared objects are
 * wrapped in DoubleCheck so each is created at most once per component and reused by every
 * consumer: the application, crash proxy, application type, logging trees, logging, font manager,
 * permission handler and main-thread scheduler. Each inject method hands its target to the
 * matching members injector, which writes provided objects into the target's fields. The caches
 * belong to the component instance, so two built components hold separate sets of these objects.
 */
package de.zalvaria.yabbin;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.zalvaria.yabbin.activity.accountrecovery.AccountRecoveryRequestActivity;
import de.zalvaria.yabbin.activity.accountrecovery.AccountRecoveryRequestActivity_MembersInjector;
import de.zalvaria.yabbin.activity.accountrecovery.PasswordResetActivity;
import de.zalvaria.yabbin.activity.accountrecovery.PasswordResetActivity_MembersInjector;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity_MembersInjector;
import de.zalvaria.yabbin.activity.contact.ContactActivity;
import de.zalvaria.yabbin.activity.contact.ContactActivity_MembersInjector;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity_MembersInjector;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity_MembersInjector;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity_MembersInjector;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity_MembersInjector;
import de.zalvaria.yabbin.activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity;
import de.zalvaria.yabbin.activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity_MembersInjector;
import de.zalvaria.yabbin.activity.imprint.ImprintActivity;
import de.zalvaria.yabbin.activity.imprint.ImprintActivity_MembersInjector;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity_MembersInjector;
import de.zalvaria.yabbin.activity.registration.RegistrationTwoActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationTwoActivity_MembersInjector;
import de.zalvaria.yabbin.activity.settings.SettingsActivity;
import de.zalvaria.yabbin.activity.settings.SettingsActivity_MembersInjector;
import de.zalvaria.yabbin.activity.start.StartActivity;
import de.zalvaria.yabbin.activity.start.StartActivity_MembersInjector;
import de.zalvaria.yabbin.activity.syncrequest.SyncRequestActivity;
import de.zalvaria.yabbin.activity.syncrequest.SyncRequestActivity_MembersInjector;
import de.zalvaria.yabbin.devs.AndroidApplicationType_Factory;
import de.zalvaria.yabbin.devs.ApplicationType;
import de.zalvaria.yabbin.devs.CrashProxy;
import de.zalvaria.yabbin.devs.CrashlyticsProxy;
import de.zalvaria.yabbin.devs.CrashlyticsProxy_Factory;
import de.zalvaria.yabbin.devs.logging.Logging;
import de.zalvaria.yabbin.devs.logging.LoggingModule;
import de.zalvaria.yabbin.devs.logging.LoggingModule_ProvideDebugTreeFactory;
import de.zalvaria.yabbin.devs.logging.LoggingModule_ProvideLoggingFactory;
import de.zalvaria.yabbin.devs.logging.LoggingModule_ProvideReleaseTreeFactory;
import de.zalvaria.yabbin.feature.dial.DialActivity;
import de.zalvaria.yabbin.feature.dial.DialActivity_MembersInjector;
import de.zalvaria.yabbin.permissions.PermissionHandler;
import de.zalvaria.yabbin.rx.schedulers.SchedulersModule;
import de.zalvaria.yabbin.rx.schedulers.SchedulersModule_MainThreadFactory;
import de.zalvaria.yabbin.ui.font.FontManager;
import de.zalvaria.yabbin.ui.font.PreferenceFontManager;
import de.zalvaria.yabbin.ui.font.PreferenceFontManager_Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import timber.log.Timber;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached application object taken from ApplicationModule; the crash proxy and font manager
   * factories both take it as their input.
   */
  private Provider<YabbinApplication> provideYabbinApplicationProvider;

  /**
   * Uncached factory for the concrete crash proxy; it is read only by the wrapper stored in
   * provideCrashProxyProvider, so no consumer receives this uncached form.
   */
  private Provider<CrashlyticsProxy> crashlyticsProxyProvider;

  /**
   * Cached CrashProxy view of the factory above, shared by the release logging tree and the
   * application injector.
   */
  private Provider<CrashProxy> provideCrashProxyProvider;

  private Provider<ApplicationType> provideApplicationTypeProvider;

  private Provider<Timber.Tree> provideDebugTreeProvider;

  private Provider<Timber.Tree> provideReleaseTreeProvider;

  /**
   * Cached Logging built from the application type together with both the debug and release tree
   * providers.
   */
  private Provider<Logging> provideLoggingProvider;

  /**
   * Fills the application's crash proxy, application type and logging fields from the cached
   * providers.
   */
  private MembersInjector<YabbinApplication> yabbinApplicationMembersInjector;

  /**
   * Uncached factory for the preference-backed font manager, read only by the wrapper in the next
   * field.
   */
  private Provider<PreferenceFontManager> preferenceFontManagerProvider;

  /**
   * Single FontManager handed to every activity injector, so all activities share one instance per
   * component.
   */
  private Provider<FontManager> provideFontManagerProvider;

  private MembersInjector<AccountRecoveryRequestActivity>
      accountRecoveryRequestActivityMembersInjector;

  private MembersInjector<PasswordResetActivity> passwordResetActivityMembersInjector;

  private MembersInjector<AuthenticationActivity> authenticationActivityMembersInjector;

  private MembersInjector<ContactActivity> contactActivityMembersInjector;

  private MembersInjector<ContactDataSharingActivity> contactDataSharingActivityMembersInjector;

  private MembersInjector<ContactDetailsActivity> contactDetailsActivityMembersInjector;

  private MembersInjector<ContactDetailsEditActivity> contactDetailsEditActivityMembersInjector;

  private MembersInjector<GeneralTermsAndConditionsActivity>
      generalTermsAndConditionsActivityMembersInjector;

  private MembersInjector<ImprintActivity> imprintActivityMembersInjector;

  private MembersInjector<RegistrationActivity> registrationActivityMembersInjector;

  private MembersInjector<RegistrationTwoActivity> registrationTwoActivityMembersInjector;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private MembersInjector<SyncRequestActivity> syncRequestActivityMembersInjector;

  private MembersInjector<ContactsActivity> contactsActivityMembersInjector;

  /**
   * Cached PermissionHandler from ApplicationModule; only the dial activity injector receives it.
   */
  private Provider<PermissionHandler> providePermissionHandlerProvider;

  /**
   * Cached main-thread Scheduler, also passed only to the dial activity injector.
   */
  private Provider<Scheduler> mainThreadProvider;

  private MembersInjector<DialActivity> dialActivityMembersInjector;

  /**
   * Private so instances come only through Builder.build, which has already checked that the
   * application module is set; the assert runs only when JVM assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts an empty builder; applicationModule must be called before build or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked warnings come from the raw Provider casts below, which let a cached provider of
   * an implementation be stored in a field typed for its interface, e.g.
   * Provider<CrashlyticsProxy> into Provider<CrashProxy>. Each create call receives the current
   * field value, so every provider must be assigned before any line that passes it on; moving an
   * assignment above its inputs would hand null to that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The same module instance is used again for the permission handler, so both objects come from
    // the module given to the builder.
    this.provideYabbinApplicationProvider =
        DoubleCheck.provider(ApplicationModule_ProvideYabbinApplicationFactory.create(builder.applicationModule));

    this.crashlyticsProxyProvider =
        CrashlyticsProxy_Factory.create(provideYabbinApplicationProvider);

    // This wrapper is the only caching point for the crash proxy; consumers must take this field,
    // not crashlyticsProxyProvider, to share one proxy.
    this.provideCrashProxyProvider =
        DoubleCheck.provider((Provider) crashlyticsProxyProvider);

    this.provideApplicationTypeProvider =
        DoubleCheck.provider((Provider) AndroidApplicationType_Factory.create());

    this.provideDebugTreeProvider =
        DoubleCheck.provider(LoggingModule_ProvideDebugTreeFactory.create());

    // Depends on the cached crash proxy, so this assignment has to stay after the crash proxy
    // wrapper.
    this.provideReleaseTreeProvider =
        DoubleCheck.provider(
            LoggingModule_ProvideReleaseTreeFactory.create(provideCrashProxyProvider));

    // Needs the application type and both trees, so it must follow all three of those assignments.
    this.provideLoggingProvider =
        DoubleCheck.provider(
            LoggingModule_ProvideLoggingFactory.create(
                provideApplicationTypeProvider,
                provideDebugTreeProvider,
                provideReleaseTreeProvider));

    // Receives the same cached providers as the logging chain, so the crash proxy put into the
    // application is the object the release tree was built with.
    this.yabbinApplicationMembersInjector =
        YabbinApplication_MembersInjector.create(
            provideCrashProxyProvider, provideApplicationTypeProvider, provideLoggingProvider);

    this.preferenceFontManagerProvider =
        PreferenceFontManager_Factory.create(provideYabbinApplicationProvider);

    // Same pattern as the crash proxy: cache the implementation factory and expose it under the
    // interface type.
    this.provideFontManagerProvider =
        DoubleCheck.provider((Provider) preferenceFontManagerProvider);

    // Every activity injector from here through the contacts one depends only on the shared font
    // manager.
    this.accountRecoveryRequestActivityMembersInjector =
        AccountRecoveryRequestActivity_MembersInjector.create(provideFontManagerProvider);

    this.passwordResetActivityMembersInjector =
        PasswordResetActivity_MembersInjector.create(provideFontManagerProvider);

    this.authenticationActivityMembersInjector =
        AuthenticationActivity_MembersInjector.create(provideFontManagerProvider);

    this.contactActivityMembersInjector =
        ContactActivity_MembersInjector.create(provideFontManagerProvider);

    this.contactDataSharingActivityMembersInjector =
        ContactDataSharingActivity_MembersInjector.create(provideFontManagerProvider);

    this.contactDetailsActivityMembersInjector =
        ContactDetailsActivity_MembersInjector.create(provideFontManagerProvider);

    this.contactDetailsEditActivityMembersInjector =
        ContactDetailsEditActivity_MembersInjector.create(provideFontManagerProvider);

    this.generalTermsAndConditionsActivityMembersInjector =
        GeneralTermsAndConditionsActivity_MembersInjector.create(provideFontManagerProvider);

    this.imprintActivityMembersInjector =
        ImprintActivity_MembersInjector.create(provideFontManagerProvider);

    this.registrationActivityMembersInjector =
        RegistrationActivity_MembersInjector.create(provideFontManagerProvider);

    this.registrationTwoActivityMembersInjector =
        RegistrationTwoActivity_MembersInjector.create(provideFontManagerProvider);

    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(provideFontManagerProvider);

    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(provideFontManagerProvider);

    this.syncRequestActivityMembersInjector =
        SyncRequestActivity_MembersInjector.create(provideFontManagerProvider);

    this.contactsActivityMembersInjector =
        ContactsActivity_MembersInjector.create(provideFontManagerProvider);

    // Second use of the builder's module; build has already ensured it is non-null.
    this.providePermissionHandlerProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePermissionHandlerFactory.create(builder.applicationModule));

    this.mainThreadProvider =
        DoubleCheck.provider(SchedulersModule_MainThreadFactory.create());

    // The dial activity is the only one needing more than fonts: it also gets the permission
    // handler and main-thread scheduler assigned just above.
    this.dialActivityMembersInjector =
        DialActivity_MembersInjector.create(
            provideFontManagerProvider, providePermissionHandlerProvider, mainThreadProvider);
  }

  /**
   * Each inject method forwards to its members injector, which calls get on its providers at that
   * moment; since all of those providers are cached, repeated injections and different targets
   * receive the same shared instances.
   */
  @Override
  public void inject(YabbinApplication yabbinApplication) {
    yabbinApplicationMembersInjector.injectMembers(yabbinApplication);
  }

  @Override
  public void inject(AccountRecoveryRequestActivity accountRecoveryRequestActivity) {
    accountRecoveryRequestActivityMembersInjector.injectMembers(accountRecoveryRequestActivity);
  }

  @Override
  public void inject(PasswordResetActivity passwordResetActivity) {
    passwordResetActivityMembersInjector.injectMembers(passwordResetActivity);
  }

  @Override
  public void inject(AuthenticationActivity authenticationActivity) {
    authenticationActivityMembersInjector.injectMembers(authenticationActivity);
  }

  @Override
  public void inject(ContactActivity contactActivity) {
    contactActivityMembersInjector.injectMembers(contactActivity);
  }

  @Override
  public void inject(ContactDataSharingActivity contactDataSharingActivity) {
    contactDataSharingActivityMembersInjector.injectMembers(contactDataSharingActivity);
  }

  @Override
  public void inject(ContactDetailsActivity contactDetailsActivity) {
    contactDetailsActivityMembersInjector.injectMembers(contactDetailsActivity);
  }

  @Override
  public void inject(ContactDetailsEditActivity contactDetailsEditActivity) {
    contactDetailsEditActivityMembersInjector.injectMembers(contactDetailsEditActivity);
  }

  @Override
  public void inject(GeneralTermsAndConditionsActivity generalTermsAndConditionsActivity) {
    generalTermsAndConditionsActivityMembersInjector.injectMembers(generalTermsAndConditionsActivity);
  }

  @Override
  public void inject(ImprintActivity imprintActivity) {
    imprintActivityMembersInjector.injectMembers(imprintActivity);
  }

  @Override
  public void inject(RegistrationActivity registrationActivity) {
    registrationActivityMembersInjector.injectMembers(registrationActivity);
  }

  @Override
  public void inject(RegistrationTwoActivity registrationTwoActivity) {
    registrationTwoActivityMembersInjector.injectMembers(registrationTwoActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  @Override
  public void inject(StartActivity startActivity) {
    startActivityMembersInjector.injectMembers(startActivity);
  }

  @Override
  public void inject(SyncRequestActivity syncRequestActivity) {
    syncRequestActivityMembersInjector.injectMembers(syncRequestActivity);
  }

  @Override
  public void inject(ContactsActivity contactsActivity) {
    contactsActivityMembersInjector.injectMembers(contactsActivity);
  }

  /**
   * Besides the font manager, this fills the dial activity's permission handler and scheduler.
   */
  @Override
  public void inject(DialActivity dialActivity) {
    dialActivityMembersInjector.injectMembers(dialActivity);
  }

  /**
   * Collects the required module; of its setters, only applicationModule keeps its argument.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails before any provider is built, with an IllegalStateException naming the module class,
     * when applicationModule was never called.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull; a later call replaces an earlier module, and
     * returning this lets calls chain.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. Please, remove any calls to it.
     */
    @Deprecated
    public Builder loggingModule(LoggingModule loggingModule) {
      Preconditions.checkNotNull(loggingModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. Please, remove any calls to it.
     */
    @Deprecated
    public Builder schedulersModule(SchedulersModule schedulersModule) {
      Preconditions.checkNotNull(schedulersModule);
      return this;
    }
  }
}
