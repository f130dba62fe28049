/*
 * Binds the RxJava main-thread, I/O and computation schedulers as singletons for Dagger. Each one
 * sits under its own qualifier, so consumers pick one by annotation rather than by type.
 */
package de.zalvaria.yabbin.rx.schedulers;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Singleton;

@Module
public final class SchedulersModule {

	@Provides
	@Singleton
	@SchedulerMainThread
	static Scheduler mainThread() {
		return AndroidSchedulers.mainThread();
	}

	@Provides
	@Singleton
	@SchedulerIo
	static Scheduler io() {
		return Schedulers.io();
	}

	@Provides
	@Singleton
	@SchedulerComputation
	static Scheduler computation() {
		return Schedulers.computation();
	}


	/**
	 * Every provider method is static, so this throwing private constructor keeps the module from
	 * being instantiated.
	 */
	private SchedulersModule() {
		throw new AssertionError("No instances.");
	}

}
