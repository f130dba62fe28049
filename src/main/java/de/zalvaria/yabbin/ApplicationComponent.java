package de.zalvaria.yabbin;

import dagger.Component;

import de.zalvaria.yabbin.activity.accountrecovery.AccountRecoveryRequestActivity;
import de.zalvaria.yabbin.activity.accountrecovery.PasswordResetActivity;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.contact.ContactActivity;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity;
import de.zalvaria.yabbin.activity.imprint.ImprintActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationTwoActivity;
import de.zalvaria.yabbin.activity.settings.SettingsActivity;
import de.zalvaria.yabbin.activity.start.StartActivity;
import de.zalvaria.yabbin.activity.syncrequest.SyncRequestActivity;
import de.zalvaria.yabbin.devs.logging.LoggingModule;
import de.zalvaria.yabbin.feature.dial.DialActivity;
import de.zalvaria.yabbin.rx.schedulers.SchedulersModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, SystemModule.class, LoggingModule.class, SchedulersModule.class})
public interface ApplicationComponent {

	void inject(YabbinApplication yabbinApplication);

	void inject(AccountRecoveryRequestActivity accountRecoveryRequestActivity);

	void inject(PasswordResetActivity passwordResetActivity);

	void inject(AuthenticationActivity authenticationActivity);

	void inject(ContactActivity contactActivity);

	void inject(ContactDataSharingActivity contactDataSharingActivity);

	void inject(ContactDetailsActivity contactDetailsActivity);

	void inject(ContactDetailsEditActivity contactDetailsEditActivity);

	void inject(GeneralTermsAndConditionsActivity generalTermsAndConditionsActivity);

	void inject(ImprintActivity imprintActivity);

	void inject(RegistrationActivity registrationActivity);

	void inject(RegistrationTwoActivity registrationTwoActivity);

	void inject(SettingsActivity settingsActivity);

	void inject(StartActivity startActivity);

	void inject(SyncRequestActivity syncRequestActivity);

	void inject(ContactsActivity contactsActivity);

	void inject(DialActivity dialActivity);
}
