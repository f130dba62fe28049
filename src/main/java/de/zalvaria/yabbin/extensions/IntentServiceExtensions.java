/*
 * Announces that background work has finished by broadcasting an intent with the caller's action.
 * The intent carries a boolean result under a caller-chosen key and, when present, the
 * RetrofitError under the extra key that ErrorHandlingExtensions.showRetrofitErrorFromIntent
 * reads. One variant stays inside the process via LocalBroadcastManager; the other is a system
 * broadcast limited to one package.
 */
package de.zalvaria.yabbin.extensions;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Objects;

import retrofit.RetrofitError;

public class IntentServiceExtensions {

    /**
     * The returned value is LocalBroadcastManager's answer: true only if some registered local
     * receiver matched the action.
     */
    public static boolean notifyIntentServiceFinished(
            IntentService service, String action, String storeKey,
            boolean result, RetrofitError error) {
        Intent intent = new Intent(action);
        intent.putExtra(storeKey, result);
        if (!Objects.equal(error, null)) {
            intent.putExtra("de.zalvaria.yabbin.extra.EXTRA_RETROFIT_ERROR", error);
        }
        return LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    public static void notifyGloballyIntentServiceFinished(
            Context context, String action, String storeKey,
            boolean result, RetrofitError error) {
        Intent intent = new Intent(action);
        intent.putExtra(storeKey, result);
        // setPackage restricts delivery to receivers in the app's own package instead of every app
        // listening for the action.
        intent.setPackage("de.zalvaria.yabbin");
        if (!Objects.equal(error, null)) {
            intent.putExtra("de.zalvaria.yabbin.extra.EXTRA_RETROFIT_ERROR", error);
        }
        context.sendBroadcast(intent);
    }
}
