/*
 * Dagger qualifier, retained at runtime, that marks the computation Scheduler binding.
 */
package de.zalvaria.yabbin.rx.schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SchedulerComputation {}
