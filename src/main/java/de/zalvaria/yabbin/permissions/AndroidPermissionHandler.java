/*
 * Asks for the CALL_PHONE permission through RxPermissions and returns whether it was granted as a
 * Single.
 */
package de.zalvaria.yabbin.permissions;

import android.Manifest;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;

public final class AndroidPermissionHandler implements PermissionHandler {

	@NonNull
	private final RxPermissions rxPermissions;


	public AndroidPermissionHandler(@NonNull RxPermissions rxPermissions) {
		this.rxPermissions = rxPermissions;
	}


	@Override
	public Single<Boolean> requestCallPhonePermission() {
		// firstOrError signals an error if the request completes without emitting a value.
		return rxPermissions.request(Manifest.permission.CALL_PHONE)
				.firstOrError();
	}

}
