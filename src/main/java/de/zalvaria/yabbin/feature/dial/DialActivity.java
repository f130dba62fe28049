/*
 * Shows a dial pad that builds a number in a text field, lists stored phone numbers containing
 * what was typed, and places a call once the call permission is granted. open turns contacts into
 * parcelable QuickDialContact items and passes them as an extra. onCreate reads them back and
 * wires two Rx streams: key presses append text to the input, and input changes, debounced by 300
 * ms, are filtered against the contacts and handed to DialAdapter. All subscriptions share one
 * CompositeDisposable and delayed posts share one Handler, and both are cleared in onDestroy.
 */
package de.zalvaria.yabbin.feature.dial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.extensions.JSTContactViewLogicExtensions;
import de.zalvaria.yabbin.permissions.PermissionHandler;
import de.zalvaria.yabbin.rx.RxTextView;
import de.zalvaria.yabbin.rx.schedulers.SchedulerMainThread;
import de.zalvaria.yabbin.ui.font.FontManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class DialActivity extends AppCompatActivity {

    private static final String ARG_CONTACTS = "contacts";

    /**
     * Keypad keys in layout order; each emits its text on click, and that text is appended to the
     * input.
     */
    @BindViews({
            R.id.dialActivityFirst,
            R.id.dialActivitySecond,
            R.id.dialActivityThird,
            R.id.dialActivityFour,
            R.id.dialActivityFive,
            R.id.dialActivitySix,
            R.id.dialActivitySeven,
            R.id.dialActivityEight,
            R.id.dialActivityNine,
            R.id.dialActivityAsterix,
            R.id.dialActivityZero,
            R.id.dialActivityRoute
    }) List<DialTextView> dialButtons;
    @BindView(R.id.dialActivityInput) TextView input;
    @BindView(R.id.dialActivityCall) FloatingActionButton fab;
    @BindView(R.id.dialActivity) View rootView;
    /**
     * The same view as the zero key in dialButtons, bound again so that its long-click text can be
     * appended too.
     */
    @BindView(R.id.dialActivityZero) DialTextView zero;
    @BindView(R.id.dialActivityRecyclerView) RecyclerView recyclerView;

    private DialAdapter dialAdapter;
    /**
     * Filled from the launching intent or left empty; filterContacts reads it from the debounce
     * thread, not the main thread.
     */
    private ArrayList<QuickDialContact> contacts;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Handler handler;

    /**
     * Contacts without phones are skipped because filterContacts could never list them. The extra
     * is only set for a non-null list, which onCreate checks with hasExtra.
     */
    public static void open(Activity activity, @Nullable List<JSTContact> jstContacts) {
        Intent intent = new Intent(activity, DialActivity.class);
        if (jstContacts != null) {
            ArrayList<QuickDialContact> contacts = new ArrayList(jstContacts.size());
            for (JSTContact contact : jstContacts) {
                if (contact.phones != null && contact.phones.size() > 0) {
                    contacts.add(QuickDialContact.create(contact.phones, contact.photo,
                            JSTContactViewLogicExtensions.getContactListDisplayName(contact, activity)));
                }
            }
            intent.putParcelableArrayListExtra(ARG_CONTACTS, contacts);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_to_top, R.anim.stay);
    }

    @Inject @SchedulerMainThread Scheduler mainScheduler;
    @Inject FontManager fontManager;
    @Inject PermissionHandler permissionHandler;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first because fontManager is used on the next line.
        YabbinApplication.from(this).applicationComponent().inject(this);
        fontManager.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        // Binding needs the content view, so it must follow setContentView.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent.hasExtra(ARG_CONTACTS)) {
            contacts = intent.getParcelableArrayListExtra(ARG_CONTACTS);
        } else {
            contacts = new ArrayList(0);
        }
        handler = new Handler();

        dialAdapter = new DialAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(dialAdapter);

        // Merges clicks of all keys with the zero key's long clicks and appends each emitted text
        // on the main thread.
        compositeDisposable.add(Observable.merge(
                Observable.fromIterable(dialButtons).flatMap(button -> button.clickText()),
                zero.longClickText())
                .observeOn(mainScheduler)
                .subscribe(input::append, error -> Timber.w(error)));

        // debounce waits for a 300 ms pause, so typing "0", "1", "7" quickly runs one filter pass
        // for "017". The filter runs before observeOn, on RxJava's default debounce scheduler, and
        // only setContacts moves back to the main thread.
        compositeDisposable.add(RxTextView.textChanges(input)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(chars -> filterContacts(chars))
                .observeOn(mainScheduler)
                .subscribe(contacts -> dialAdapter.setContacts(contacts),
                        error -> Timber.w(error)));

        animateFab();
    }

    /**
     * Substring match: typed "12" matches "+49 3012 5". Each matching phone gives its own pair, so
     * a contact with two matching numbers is listed twice, and empty input matches every phone.
     */
    List<Pair<JSTPhone, QuickDialContact>> filterContacts(CharSequence number) throws Exception {
        List<Pair<JSTPhone, QuickDialContact>> filteredContacts = new ArrayList<>();
        for (QuickDialContact contact : contacts) {
            for (JSTPhone phone : contact.phones()) {
                if (phone.number.contains(number)) {
                    filteredContacts.add(Pair.create(phone, contact));
                }
            }
        }
        return filteredContacts;
    }

    /**
     * Shows the FAB 500 ms after the first layout pass, then removes the listener so that later
     * layouts do not show it again.
     */
    private void animateFab() {
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            void showFab() {
                fab.show();
            }

            @Override public void onGlobalLayout() {
                handler.postDelayed(this::showFab, 500);

                // removeOnGlobalLayoutListener exists from API 16 on; older versions only have the
                // other name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Pairs with the slide-in in open: this screen slides down while the one below stays.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_to_bottom);
    }

    /**
     * Drops the last character and does nothing on empty input; setting the text fires
     * textChanges, so the list refilters.
     */
    @OnClick(R.id.dialActivityBackSpace) void onBackSpaceClicked() {
        CharSequence inputText = input.getText();
        int textLength = inputText.length();
        if (textLength > 0) {
            input.setText(inputText.subSequence(0, textLength - 1));
        }
    }

    /**
     * Returning true consumes the long click, so the single-click backspace does not also run.
     */
    @OnLongClick(R.id.dialActivityBackSpace) boolean onBackSpaceLongClicked() {
        input.setText("");
        return true;
    }

    /**
     * Removes pending FAB posts and disposes all subscriptions so that none of them touches this
     * activity's views after it is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        compositeDisposable.clear();
    }

    @OnClick(R.id.dialActivityCall) void onCallClicked() {
        CharSequence number = input.getText();
        call(number);
    }

    /**
     * Each call adds one subscription to the shared disposable; the result is handled on the main
     * thread because it starts an activity or shows a Snackbar.
     */
    public void call(CharSequence phoneNumber) {
        compositeDisposable.add(permissionHandler.requestCallPhonePermission()
                .observeOn(mainScheduler)
                .subscribe(isGranted -> onCallPermissionResult(phoneNumber, isGranted),
                        throwable -> Timber.w(throwable)));
    }

    /**
     * When permission is refused, offers a Snackbar action that opens the app's system settings
     * page.
     */
    void onCallPermissionResult(CharSequence phoneNumber, Boolean isGranted) throws Exception {
        if (isGranted) {
            // Encoded, so that a '#' stays in the number instead of starting a URI fragment.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(phoneNumber.toString(), "+")));
            startActivity(callIntent);
        } else {
            Snackbar.make(rootView, R.string.needs_call_permission, Snackbar.LENGTH_LONG)
                    .setDuration(5000)
                    .setAction(R.string.settings, v -> openAppSettings(v))
                    .show();
        }

    }

    /**
     * The package name is a fixed string here, so it has to match the app's actual package for the
     * right settings page to open.
     */
    void openAppSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "de.zalvaria.yabbin", null);
        intent.setData(uri);
        startActivity(intent);
    }
}
