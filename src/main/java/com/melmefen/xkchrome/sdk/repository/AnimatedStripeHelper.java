/*
 * Keeps one shared helper that holds a list of registered AnimatedStripe views and a set of
 * integer counters, and asks every registered stripe to refresh itself through intelligence() when
 * a run starts, progresses, succeeds or fails. The start, success and fail hooks bump total,
 * curFinish or curError before the refresh, so the stripes read the updated counts. Nothing here
 * resets total, curFinish or curError; they change only through these hooks or the setters.
 */
package com.melmefen.xkchrome.sdk.repository;

import com.melmefen.xkchrome.sdk.view.AnimatedStripe;

import java.util.ArrayList;
import java.util.List;

public class AnimatedStripeHelper {

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurFinish() {
        return curFinish;
    }

    public void setCurFinish(int curFinish) {
        this.curFinish = curFinish;
    }

    public int getCurError() {
        return curError;
    }

    public void setCurError(int curError) {
        this.curError = curError;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressTotal() {
        return progressTotal;
    }

    public void setProgressTotal(int progressTotal) {
        this.progressTotal = progressTotal;
    }

    public static boolean isVideo = false;

    /**
     * Holder idiom: HOLDER is built on the first getInstance() call, when the JVM initialises this
     * nested class, which gives one instance without explicit locking.
     */
    private static class AnimatedStripeHelperHolder {
        private static final AnimatedStripeHelper HOLDER = new AnimatedStripeHelper();
    }

    public static AnimatedStripeHelper getInstance() {
        return AnimatedStripeHelperHolder.HOLDER;
    }

    private final List<AnimatedStripe> mAnimatedStripes = new ArrayList<>();

    private AnimatedStripeHelper() {
    }

    private int total = 0;
    private int curFinish = 0;
    private int curError = 0;
    private int progress = 0;
    private int progressTotal = 0;

    /**
     * intelligence() runs on every call, even for a stripe already in the list; contains() uses
     * equals(), so a duplicate is refreshed but not added twice.
     */
    public void addAnimatedStripe(final AnimatedStripe animatedStripe) {
        animatedStripe.intelligence();
        if (!mAnimatedStripes.contains(animatedStripe)) {
            mAnimatedStripes.add(animatedStripe);
        }
    }

    public void removeAnimatedStripe(AnimatedStripe animatedStripe) {
        if (animatedStripe != null) {
            mAnimatedStripes.remove(animatedStripe);
        }
    }

    public void onAnimatedStripeStart() {
        // Each start clears progressTotal and adds one to total, so after three starts with no
        // other setTotal calls, total is 3 and progressTotal is 0.
        progressTotal = 0;
        getInstance().setTotal(getInstance().getTotal() + 1);
        for (int i = 0; i < mAnimatedStripes.size(); i++) {
            AnimatedStripe position = mAnimatedStripes.get(i);
            position.intelligence();
        }
    }

    public void onAnimatedStripeProgress() {
        for (int i = 0; i < mAnimatedStripes.size(); i++) {
            AnimatedStripe position = mAnimatedStripes.get(i);
            position.intelligence();
        }
    }

    public void onAnimatedStripeSuccess() {
        getInstance().setCurFinish(getInstance().getCurFinish() + 1);
        for (int i = 0; i < mAnimatedStripes.size(); i++) {
            AnimatedStripe position = mAnimatedStripes.get(i);
            position.intelligence();
        }
    }

    public void onAnimatedStripeFail() {
        getInstance().setCurError(getInstance().getCurError() + 1);
        for (int i = 0; i < mAnimatedStripes.size(); i++) {
            AnimatedStripe position = mAnimatedStripes.get(i);
            position.intelligence();
        }
    }
}
