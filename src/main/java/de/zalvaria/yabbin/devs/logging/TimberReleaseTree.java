package de.zalvaria.yabbin.devs.logging;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A {@link Qualifier} for a {@linkplain ReleaseTree release tree}.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@interface TimberReleaseTree {
}
