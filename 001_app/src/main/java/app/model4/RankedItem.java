/*
 * Base for recommended apps whose ranking score is random, shifted hard down by the subclass's
 * isEligible check.
 */
package app.model4;

import android.content.Context;

import app.util2.RandomUtils;

import recommend.RecommendedApp;

public abstract class RankedItem extends RecommendedApp {
    public RankedItem(String title, String actionType, int actionId, String version, String size) {
        super(title, actionType, actionId, version, size);
    }

    abstract public boolean isEligible(Context context);

    /**
     * 计算分数, 如果应当随机, 直接在这里写随机数.
     */
    public int computeScore(Context context) {
        // Example: a random draw of 42 gives 42 when not eligible and -9958 when eligible.
        return RandomUtils.randomInRange(0, 100) + (isEligible(context) ? -10_000 : 0);
    }
}
