/*
 * Emits true only when AppSettings.isIslandEnabled holds both before and after a flag step;
 * otherwise the Maybe completes empty. runFlowOnce calls setFlag(false), reads isIslandEnabled
 * again, and calls setFlag(true) when that read is false. Its returned read must be true for
 * checkConditions to emit.
 */
package app.control;

import android.content.Context;

import app.data.AppSettings;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java8.util.stream.RefStreams;

public class ConditionChecker {
    public static Maybe<Boolean> checkConditions(Context context) {
        // The seeded TRUE is ignored by every step; only the settings reads decide the outcome.
        return Single.just(Boolean.TRUE)
                .filter(ConditionChecker::isEnabledFlag)
                .map(ConditionChecker::runFlowOnce)
                .filter(ConditionChecker::passThrough);
    }

    private static boolean isEnabledFlag(Boolean bool) {
        return AppSettings.isIslandEnabled();
    }

    private static Boolean readFlag(Boolean bool) {
        return AppSettings.isIslandEnabled();
    }

    private static void saveFlagIfDisabled(Boolean bool) {
        if (!bool) {
            AppSettings.setFlag(true);
        }
    }

    private static Boolean runFlowOnce(Boolean bool) {
        // For example, if isIslandEnabled reads false after setFlag(false), setFlag(true) runs,
        // FALSE is returned and the Maybe ends empty.
        return RefStreams.of(Boolean.FALSE)
                .peek(AppSettings::setFlag)
                .map(ConditionChecker::readFlag)
                .peek(ConditionChecker::saveFlagIfDisabled)
                .findFirst()
                .orElse(Boolean.FALSE);
    }

    private static boolean passThrough(Boolean bool) {
        return bool;
    }
}
