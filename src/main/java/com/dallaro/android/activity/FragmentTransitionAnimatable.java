package com.dallaro.android.activity;

/**
 * For screens that animate a card before another screen or fragment takes over.
 */
public interface FragmentTransitionAnimatable {

    void slideCard();

    void flipCard();
}
