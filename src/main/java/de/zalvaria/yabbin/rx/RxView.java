package de.zalvaria.yabbin.rx;

import android.support.annotation.NonNull;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public final class RxView {

	/**
	 * Create an observable of click events on {@code view}.
	 * <p>
	 * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
	 * to free this reference.
	 * <p>
	 * <em>Warning:</em> The created observable uses {@link View#setOnClickListener} to observe
	 * clicks. Only one observable can be used for a view at a time.
	 */
	public static Observable<Object> clicks(@NonNull final View view) {
		return Observable.create(emitter -> {
			// Listeners must be installed and removed on the main thread; subscribing elsewhere
			// fails here.
			MainThreadDisposable.verifyMainThread();
			// Registered before the listener so that disposing always clears it and releases the
			// view.
			emitter.setDisposable(new MainThreadDisposable() {
				@Override protected void onDispose() {
					view.setOnClickListener(null);
				}
			});
			// Every click emits the same shared marker object; only the event matters, not the
			// value.
			view.setOnClickListener(v -> emitter.onNext(SIGNAL));
		});
	}

	/**
	 * Create an observable of long click events on {@code view}.
	 * <p>
	 * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
	 * to free this reference.
	 * <p>
	 * <em>Warning:</em> The created observable uses {@link View#setOnLongClickListener} to observe
	 * long clicks. Only one observable can be used for a view at a time.
	 */
	public static Observable<Object> longClicks(@NonNull final View view) {
		return Observable.create(emitter -> {
			MainThreadDisposable.verifyMainThread();
			emitter.setDisposable(new MainThreadDisposable() {
				@Override protected void onDispose() {
					view.setOnLongClickListener(null);
				}
			});
			view.setOnLongClickListener(v -> {
				emitter.onNext(SIGNAL);
				// Returning true consumes the long click, so no normal click fires after it.
				return true;
			});
		});
	}


	/**
	 * Static helpers only; the constructor throws even when called through reflection.
	 */
	private RxView() {
		throw new AssertionError("No instances.");
	}

	/**
	 * Shared placeholder emitted for every event, avoiding an allocation per click.
	 */
	static final Object SIGNAL = new Object();

}
