package de.zalvaria.yabbin.devs.logging;

import android.support.annotation.NonNull;

import de.zalvaria.yabbin.devs.ApplicationType;

import timber.log.Timber;

/**
 * A {@link Logging} proxy for {@link Timber} which plants the tree matching
 * the application type.
 */
class TimberLogging implements Logging {

    @NonNull
    private final ApplicationType applicationType;
    @NonNull
    private final Timber.Tree debugTree;
    @NonNull
    private final Timber.Tree releaseTree;

    /**
     * Constructor which takes the trees to choose from for the build type
     * (release/debug)
     *
     * @param applicationType application type information
     * @param debugTree       debug log tree
     * @param releaseTree     release log tree
     */
    TimberLogging(@NonNull ApplicationType applicationType,
                  @NonNull Timber.Tree debugTree, @NonNull Timber.Tree releaseTree) {
        this.applicationType = applicationType;
        this.debugTree = debugTree;
        this.releaseTree = releaseTree;
    }

    /**
     * Plants exactly one tree. Calling this again plants another copy, and every message is then
     * logged twice.
     */
    @Override
    public void apply() {
        // Debug or Release?
        if (applicationType.isDebug()) {
            Timber.plant(debugTree);
        } else {
            Timber.plant(releaseTree);
        }
    }
}
