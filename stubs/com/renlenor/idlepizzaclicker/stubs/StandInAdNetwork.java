/*
 * STAND-IN for the ad network (no ad SDK runs on the desktop). It shows no ads: a rewarded ad
 * "plays" at once and grants its reward, and an interstitial is only logged.
 */
package com.renlenor.idlepizzaclicker.stubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.renlenor.idlepizzaclicker.AdController;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class StandInAdNetwork implements AdController {
    private boolean rewardedLoaded;
    private boolean rewardGranted;
    private boolean videoClosed;

    @Override
    public void showInterstitial() {
        Gdx.app.log("ADS:", "interstitial shown");
        GameScreen.gameData.bonusReady = false;
    }

    @Override
    public void minimizeApp() {
        if (Gdx.graphics instanceof Lwjgl3Graphics) {
            ((Lwjgl3Graphics) Gdx.graphics).getWindow().iconifyWindow();
        }
    }

    @Override
    public boolean isRewardedLoaded() {
        return rewardedLoaded;
    }

    @Override
    public void showRewardedAd() {
        rewardedLoaded = false;
        Gdx.app.log("ADS:", "rewarded ad watched");
        rewardGranted = true;
        videoClosed = true;
    }

    @Override
    public void loadRewardedAd() {
        rewardedLoaded = true;
    }

    @Override
    public boolean isRewardGranted() {
        return rewardGranted;
    }

    @Override
    public void setRewardGranted(boolean rewardGranted) {
        this.rewardGranted = rewardGranted;
    }

    @Override
    public boolean isVideoClosed() {
        return videoClosed;
    }

    @Override
    public void setVideoClosed(boolean videoClosed) {
        this.videoClosed = videoClosed;
    }
}
