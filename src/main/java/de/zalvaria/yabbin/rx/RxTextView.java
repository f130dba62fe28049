package de.zalvaria.yabbin.rx;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public final class RxTextView {

	/**
	 * Create an observable of character sequences for text changes on {@code view}. The current
	 * text is emitted first, on subscribe.
	 * <p>
	 * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
	 * to free this reference.
	 * <p>
	 * Each value is a copy of the text, so it can be read on another thread while the text view
	 * changes.
	 */
	public static Observable<CharSequence> textChanges(@NonNull final TextView view) {
		return Observable.create(emitter -> {
			MainThreadDisposable.verifyMainThread();
			final TextWatcher watcher = new TextWatcher() {
				@Override public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					emitter.onNext(s.toString());
				}

				@Override public void afterTextChanged(Editable s) {
				}
			};
			emitter.setDisposable(new MainThreadDisposable() {
				@Override protected void onDispose() {
					view.removeTextChangedListener(watcher);
				}
			});
			view.addTextChangedListener(watcher);
			emitter.onNext(view.getText().toString());
		});
	}


	/**
	 * Static helpers only; the constructor throws even when called through reflection.
	 */
	private RxTextView() {
		throw new AssertionError("No instances.");
	}

}
