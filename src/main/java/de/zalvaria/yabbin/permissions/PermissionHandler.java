/*
 * Requests permission to place phone calls, with the result as a Single Boolean.
 */
package de.zalvaria.yabbin.permissions;

import io.reactivex.Single;

public interface PermissionHandler {

	Single<Boolean> requestCallPhonePermission();
}
