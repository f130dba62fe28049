/*
 * Dagger qualifier, retained at runtime, that marks the main-thread Scheduler binding.
 */
package de.zalvaria.yabbin.rx.schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SchedulerMainThread {}
