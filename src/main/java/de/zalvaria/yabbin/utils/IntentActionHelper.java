package de.zalvaria.yabbin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentActionHelper {

	/**
	 * Opens an email app with a new message to the given address; subject and text may be null.
	 */
	public static void sendEmail(final Context context, final String address, final String subject,
			final String text) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// This throws ActivityNotFoundException when no app handles the scheme, and a non-activity
		// context would also need FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(intent);
	}

	/**
	 * Opens a messaging app with a new SMS to the given number; the text may be null.
	 */
	public static void sendSms(final Context context, final String number, final String text) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
		// Messaging apps take the prefilled text from the sms_body extra.
		intent.putExtra("sms_body", text);
		context.startActivity(intent);
	}

	private IntentActionHelper() {
		throw new AssertionError("No instances.");
	}
}
