/*
 * Builds the game around the ads and store that the launcher passes in. create registers one
 * consumable offer per diamond pack and installs the store with an observer. That observer credits
 * purchases straight into the shared GameScreen.gameData and saves. After that, control passes to
 * the splash screen, which receives the same ads and store for the screens that follow it.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.screen2.SplashScreen;

import java.util.Map;

/**
 * The game. The platform's launcher hands in its ads and its store; the store is installed with
 * the diamond packs the shop sells, then the splash screen starts.
 */
public class IdlePizzaClicker extends Game {
    /** Diamonds credited for each pack the shop sells. */
    private static final Map<String, Long> DIAMOND_PACKS = Map.of(
            "diamondpack_01", 100L,
            "diamondpack_02", 550L,
            "diamondpack_03", 1200L,
            "diamondpack_04", 2500L,
            "diamondpack_05", 6500L);

    /**
     * Kept only to be passed on to the splash screen; this class never calls it.
     */
    private final AdController ads;
    /**
     * Installed in create; the splash screen receives the same instance.
     */
    private final PurchaseManager store;

    public IdlePizzaClicker(AdController ads, PurchaseManager store) {
        this.ads = ads;
        this.store = store;
    }

    /**
     * Runs once on the render thread, before any screen exists. The store is installed first, so
     * its observer is in place before any screen can start a purchase.
     */
    @Override
    public void create() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // Every key becomes an offer, so adding a pack to DIAMOND_PACKS is enough to both register
        // and credit it.
        for (String pack : DIAMOND_PACKS.keySet()) {
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(pack));
        }
        store.install(new PurchaseObserver() {
            @Override
            public void handleInstall() {
                Gdx.app.log("STORE:", "installed");
            }

            @Override
            public void handleInstallError(Throwable e) {
                Gdx.app.error("STORE:", "install failed", e);
            }

            @Override
            public void handleRestore(Transaction[] transactions) {
                // Diamond packs are consumed when bought, so there is nothing to restore.
            }

            @Override
            public void handleRestoreError(Throwable e) {
                Gdx.app.error("STORE:", "restore failed", e);
            }

            @Override
            public void handlePurchase(Transaction transaction) {
                // The identifier picks the amount; for example "diamondpack_02" adds 550, and an
                // identifier not in the map adds 0 but still saves. It writes to the static
                // GameScreen.gameData, so it depends on that being set when the purchase arrives.
                GameScreen.gameData.setDiamonds(GameScreen.gameData.getDiamonds() + DIAMOND_PACKS.getOrDefault(transaction.getIdentifier(), 0L));
                GameScreen.gameData.saveGame();
            }

            @Override
            public void handlePurchaseError(Throwable e) {
                Gdx.app.error("STORE:", "purchase failed", e);
            }

            @Override
            public void handlePurchaseCanceled() {
                Gdx.app.log("STORE:", "purchase cancelled");
            }
        }, config, true);
        // The splash screen is created after install has been called, not after it succeeds; an
        // install error is only logged.
        setScreen(new SplashScreen(this, ads, store));
    }
}
