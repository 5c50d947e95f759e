/*
 * STAND-IN for the app store (no store runs on the desktop). It knows the configured offers and
 * their prices, but takes no payment: every purchase ends unpaid, unless a test has approved it
 * with approvePurchase.
 */
package com.renlenor.idlepizzaclicker.stubs;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInAppStore implements PurchaseManager {
    /** Local price of each offer the store sells, in PRICE_CURRENCY. */
    private static final Map<String, String> PRICES = Map.of(
            "diamondpack_01", "0.99",
            "diamondpack_02", "4.99",
            "diamondpack_03", "9.99",
            "diamondpack_04", "19.99",
            "diamondpack_05", "49.99");
    private static final String PRICE_CURRENCY = "EUR";

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;
    private final Set<String> approved = new HashSet<>();

    @Override
    public String storeName() {
        return "StandInAppStore";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        // The autoFetchInformation flag is ignored and install reports success at once, whereas
        // gdx-pay stores with the flag set fetch offer information during install.
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    /**
     * For tests only: the next purchase of this offer is paid.
     */
    public void approvePurchase(String identifier) {
        approved.add(identifier);
    }

    @Override
    public void purchase(String identifier) {
        if (!approved.remove(identifier)) {
            observer.handlePurchaseCanceled();
            return;
        }
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        // Restore always reports no transactions, where a real store returns earlier purchases.
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        if (config == null || config.getOffer(identifier) == null || !PRICES.containsKey(identifier)) {
            return Information.UNAVAILABLE;
        }
        return Information.newBuilder()
                .localName(identifier)
                .localPricing(PRICES.get(identifier))
                .priceCurrencyCode(PRICE_CURRENCY)
                .build();
    }
}
