/*
 * Supplies the I/O Scheduler to Dagger through a stateless enum singleton. It rejects a null
 * result from SchedulersModule.io.
 */
package de.zalvaria.yabbin.rx.schedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public enum SchedulersModule_IoFactory implements Factory<Scheduler> {
	INSTANCE;

	@Override
	public Scheduler get() {
		return Preconditions.checkNotNull(
				SchedulersModule.io(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Scheduler> create() {
		return INSTANCE;
	}
}
