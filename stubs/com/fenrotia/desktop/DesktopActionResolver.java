package com.fenrotia.desktop;

import com.badlogic.gdx.Gdx;
import com.fenrotia.utils.ActionResolver;

/**
 * Stand-in for the platform services (ads, sign-in and leaderboard, store rating, share), which are
 * not rebuilt on the desktop. It takes every call, logs it with its values, and keeps the state that
 * the game reads back.
 */
public class DesktopActionResolver implements ActionResolver {

    private static final String TAG = "ActionResolver";

    private boolean connected;
    private boolean interClosed;

    @Override
    public void connect(boolean manual) {
        Gdx.app.log(TAG, "connect(" + manual + ")");
        connected = true;
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void showAds(boolean show) {
        Gdx.app.log(TAG, "showAds(" + show + ")");
    }

    // The interstitial counts as closed by the player once shown.
    @Override
    public void showInterAds() {
        Gdx.app.log(TAG, "showInterAds()");
        interClosed = true;
    }

    @Override
    public int getInterAdFrequency() {
        return 3;
    }

    @Override
    public void resetInterClosed() {
        Gdx.app.log(TAG, "resetInterClosed()");
        interClosed = false;
    }

    @Override
    public boolean wasInterClosed() {
        return interClosed;
    }

    @Override
    public void rate() {
        Gdx.app.log(TAG, "rate()");
    }

    @Override
    public void share(int score) {
        Gdx.app.log(TAG, "share(" + score + ")");
    }

    @Override
    public void googlePlaySubmit(int score) {
        Gdx.app.log(TAG, "googlePlaySubmit(" + score + ")");
    }

    @Override
    public void googlePlayView() {
        Gdx.app.log(TAG, "googlePlayView()");
    }
}
