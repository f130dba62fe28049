/*
 * Hands each received broadcast to GCMNotificationService by rewriting the intent's component,
 * starting it while holding a wake lock that the service releases, and reports RESULT_OK to the
 * broadcast.
 */
package de.zalvaria.yabbin.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GCMNotificationService.class.getName());
        // Start the service, keeping the device awake while it is launching
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
