/*
 * Turns a Retrofit failure into a user-facing message and shows it as a long, centred Toast. The
 * two getErrorMessage overloads pick the text. The one that takes an expected status handles that
 * single status itself and otherwise falls back to the generic one. The showToast variants only
 * pair a message with createToast. showRetrofitErrorFromIntent reads an error from the same extra
 * key that IntentServiceExtensions writes, so a service broadcast's failure can be shown by
 * whichever component receives it.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class contains handy extensions to simplify
 * error handling with Retrofit.
 */
public class ErrorHandlingExtensions {

    /**
     * The message is chosen by precedence: a 502 response first, then network errors, then
     * everything else. In the last two cases, when a response exists, its status and reason are
     * appended after a space, so a 404 gives the unexpected-error text followed by " 404 Not
     * Found".
     */
    public static String getErrorMessage(Context context, RetrofitError error) {
        String message;

        // A 502 response is reported as a lost connection
        if (!Objects.equal(error.getResponse(), null) && error.getResponse().getStatus() == 502) {
            message = context.getString(R.string.error_connection_lost);
        } else {
            // Because the 502 check runs first, a network error that carries a 502 response still
            // gets the connection-lost text.
            if (error.isNetworkError()) {
                message = context.getString(R.string.error_network_not_available) +
                        (Objects.equal(error.getResponse(), null) ?
                                "" : " " + format(error.getResponse()));
            } else {
                message = context.getString(R.string.error_unexpected_error) +
                        (Objects.equal(error.getResponse(), null) ?
                                "" : " " + format(error.getResponse()));
            }
        }
        return message;
    }

    /**
     * Lets a caller give one HTTP status its own string resource; for example, expectedStatus 404
     * shows that resource for a 404. Any other status, or no response at all, uses the generic
     * overload. The response is null-checked before getStatus because a failure may carry no
     * response.
     */
    public static String getErrorMessage(Context context, RetrofitError error,
                                         int expectedStatus, int expectedMessageResourceID) {
        String message;
        if (!Objects.equal(error.getResponse(), null) && error.getResponse().getStatus() == expectedStatus) {
            message = context.getString(expectedMessageResourceID);
        } else {
            message = getErrorMessage(context, error);
        }
        return message;
    }

    public static int log(RetrofitError error) {
        int result = 0;
        return result;
    }

    /**
     * The leading "" makes the int status join as text, giving "404" or "404 Not Found" when a
     * reason is present.
     */
    private static String format(Response response) {
        return "" + response.getStatus() +
                (Objects.equal(response.getReason(), null) ?
                        "" : " " + response.getReason());
    }

    public static int log(Response response) {
        int result = 0;
        return result;
    }

    public static int logE(String tag, String message) {
        int result = 0;
        return result;
    }

    public static int logW(String tag, String message) {
        int result = 0;
        return result;
    }

    public static int logD(String tag, String message) {
        int result = 0;
        return result;
    }

    public static int logI(String tag, String message) {
        int result = 0;
        return result;
    }


    public static void showToast(Context context, RetrofitError error) {
        String errorMessage = getErrorMessage(context, error);
        Toast toast = createToast(context, errorMessage);
        toast.show();
    }

    public static void showToast(Context context, RetrofitError error,
                                 int expectedStatus, int expectedMessageResourceID) {
        String errorMessage = getErrorMessage(context, error, expectedStatus, expectedMessageResourceID);
        Toast toast = createToast(context, errorMessage);
        toast.show();
    }

    /**
     * Nothing is shown when the intent has no error under that key, as happens when the broadcast
     * reported success.
     */
    public static void showRetrofitErrorFromIntent(Context context, Intent intent) {
        RetrofitError error = (RetrofitError) intent.getSerializableExtra(
                "de.zalvaria.yabbin.extra.EXTRA_RETROFIT_ERROR");

        if (!Objects.equal(error, null)) {
            showToast(context, error);
        }
    }

    /**
     * The Toast is returned without being shown, so a caller can adjust it before calling show.
     */
    public static Toast createToast(Context context, String errorMessage) {
        Toast toast = Toast.makeText(
                context, errorMessage, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

}
