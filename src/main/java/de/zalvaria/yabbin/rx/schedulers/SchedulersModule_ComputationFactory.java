/*
 * Supplies the computation Scheduler to Dagger through a stateless enum singleton. It rejects a
 * null result from SchedulersModule.computation with an exception.
 */
package de.zalvaria.yabbin.rx.schedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public enum SchedulersModule_ComputationFactory implements Factory<Scheduler> {
	INSTANCE;

	@Override
	public Scheduler get() {
		return Preconditions.checkNotNull(
				SchedulersModule.computation(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Scheduler> create() {
		return INSTANCE;
	}
}
