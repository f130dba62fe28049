package de.zalvaria.yabbin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import de.zalvaria.yabbin.devs.ApplicationType;
import de.zalvaria.yabbin.devs.CrashProxy;
import de.zalvaria.yabbin.devs.logging.Logging;

import javax.inject.Inject;

/**
 * Builds the application component before any activity is created, so every screen can inject
 * itself from onCreate.
 */
public class YabbinApplication extends Application {

	public static YabbinApplication instance;

	@Inject CrashProxy crashProxy;
	@Inject ApplicationType applicationType;
	@Inject Logging logging;

	private ApplicationComponent applicationComponent;

	public static YabbinApplication from(Context context) {
		return (YabbinApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		applicationComponent = DaggerApplicationComponent.builder()
				.applicationModule(new ApplicationModule(this))
				.build();
		applicationComponent.inject(this);
		crashProxy.init();
		logging.apply();
	}

	public ApplicationComponent applicationComponent() {
		return applicationComponent;
	}

	public boolean requestPhonePermission(Activity activity) {
		return requestPermission(activity, Manifest.permission.CALL_PHONE, 31);
	}

	public boolean requestStoragePermission(Activity activity) {
		return requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 32);
	}

	/**
	 * The result of the request comes back to the activity under request code 33.
	 */
	public boolean requestContactsPermission(Activity activity) {
		return requestPermission(activity, Manifest.permission.READ_CONTACTS, 33);
	}

	/**
	 * Returns true when the permission is held; otherwise asks for it and returns false.
	 */
	private boolean requestPermission(Activity activity, String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		return false;
	}
}
