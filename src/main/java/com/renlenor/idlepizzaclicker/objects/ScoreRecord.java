/*
 * Holds one purchasable record: a fixed identity (name, rarity, icon, texture name) plus counters,
 * production per second, price, unlocked flag and drop rate. The setters store values without
 * checks, so no rule between price, counts and production is kept here; callers must keep them
 * consistent.
 */
package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;

public class ScoreRecord {
    private final String name;
    private final int rarity;
    /**
     * The two purchase counters are set separately; changing timesBuyed does nothing to
     * timesBuyedTotal.
     */
    private int timesBuyed;
    private int pizzaPerSecond;
    private final Texture icon;
    /**
     * A long, so price can grow past int range while the counts and per-second production stay
     * int.
     */
    private long price;
    private boolean unlocked;
    /**
     * dropRate has no setter, so it keeps the value given at construction.
     */
    private double dropRate;
    private int timesBuyedTotal;
    private String textureName;

    /**
     * Parameter order differs from field order (textureName fourth, dropRate last). The float
     * dropRate is widened to double when stored. Name, rarity, icon and textureName never change
     * after construction.
     */
    public ScoreRecord(String name, int rarity, Texture icon, String textureName, int pizzaPerSecond, int timesBuyed, int timesBuyedTotal, boolean unlocked, long price, float dropRate) {
        this.name = name;
        this.rarity = rarity;
        this.icon = icon;
        this.pizzaPerSecond = pizzaPerSecond;
        this.timesBuyed = timesBuyed;
        this.timesBuyedTotal = timesBuyedTotal;
        this.unlocked = unlocked;
        this.price = price;
        this.dropRate = dropRate;
        this.textureName = textureName;
    }

    public String getName() {
        return name;
    }

    public int getRarity() {
        return rarity;
    }

    public int getTimesBuyed() {
        return timesBuyed;
    }

    public int getPizzaPerSecond() {
        return pizzaPerSecond;
    }

    public Texture getIcon() {
        return icon;
    }

    public long getPrice() {
        return price;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public double getDropRate() {
        return dropRate;
    }

    public int getTimesBuyedTotal() {
        return timesBuyedTotal;
    }

    public void setTimesBuyedTotal(int timesBuyedTotal) {
        this.timesBuyedTotal = timesBuyedTotal;
    }

    public void setPizzaPerSecond(int pizzaPerSecond) {
        this.pizzaPerSecond = pizzaPerSecond;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setTimesBuyed(int timesBuyed) {
        this.timesBuyed = timesBuyed;
    }

    /**
     * One-way: nothing here clears the unlocked flag.
     */
    public void unlock() {
        this.unlocked = true;
    }

    public String getTextureName() {
        return textureName;
    }
}
