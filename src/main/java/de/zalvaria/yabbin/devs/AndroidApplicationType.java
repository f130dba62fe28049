/*
 * Application type that always reports a non-debug build, injectable without arguments.
 */
package de.zalvaria.yabbin.devs;

import javax.inject.Inject;

public class AndroidApplicationType implements ApplicationType {
    @Inject
    AndroidApplicationType() {
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
