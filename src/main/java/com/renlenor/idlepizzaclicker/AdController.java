/*
 * Declares what the game needs from the platform: interstitial and rewarded ads, and leaving the
 * app. The rewarded-ad flags form a handshake. The platform raises isRewardGranted and
 * isVideoClosed, and the game polls them and then lowers each one with its setter.
 */
package com.renlenor.idlepizzaclicker;

/**
 * What the game asks of the platform it runs on: ads, and leaving the app. The platform's
 * launcher hands an implementation to the game.
 */
public interface AdController {
    void showInterstitial();

    void minimizeApp();

    boolean isRewardedLoaded();

    void showRewardedAd();

    void loadRewardedAd();

    /**
     * True once a rewarded ad has granted its reward, until the game clears it.
     */
    boolean isRewardGranted();

    void setRewardGranted(boolean rewardGranted);

    /**
     * True once a rewarded ad's video has closed, until the game clears it.
     */
    boolean isVideoClosed();

    void setVideoClosed(boolean videoClosed);
}
