/*
 * Declares the platform services the game calls: connecting, showing ads and tracking closed
 * interstitials, rating, sharing scores, and leaderboard submission and viewing.
 */
package com.fenrotia.utils;

public interface ActionResolver {

    void connect(boolean manual);
    boolean isConnect();

    void showAds(boolean show);
    void showInterAds();
    int getInterAdFrequency();
    void resetInterClosed();
    boolean wasInterClosed();

    void rate();
    void share(final int score);
    void googlePlaySubmit(final int score);
    void googlePlayView();
}
