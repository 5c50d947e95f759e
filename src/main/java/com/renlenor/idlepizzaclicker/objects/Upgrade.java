/*
 * Holds one pizza's name, rarity, icon, pizzas per click, sell values and drop rate, plus an
 * unlocked flag that unlock and lock set and clear. The constructor takes its values in field
 * order.
 */
package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;

/**
 * Pizza data. Everything except the unlocked flag is fixed at construction, so rarity changes need
 * a new instance. unlock and lock can be called repeatedly.
 */
public class Upgrade {
    private final String name;
    private final int rarity;
    private final Texture icon;
    private final int pizzaPerClic;
    private boolean unlocked;
    private final String textureName;
    /**
     * sellValue and sellValueMax are stored as given; nothing checks that one is at most the
     * other.
     */
    private float sellValue;
    private float sellValueMax;
    private double dropRate;

    public Upgrade(String name, int rarity, Texture icon, int pizzaPerClic, boolean unlocked, String textureName, float sellValue, float sellValueMax, double dropRate) {
        this.name = name;
        this.rarity = rarity;
        this.icon = icon;
        this.pizzaPerClic = pizzaPerClic;
        this.unlocked = unlocked;
        this.textureName = textureName;
        this.sellValue = sellValue;
        this.sellValueMax = sellValueMax;
        this.dropRate = dropRate;
    }

    public String getName() {
        return name;
    }

    public int getRarity() {
        return rarity;
    }

    public int getPizzaPerClic() {
        return pizzaPerClic;
    }

    public Texture getIcon() {
        return icon;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public float getSellValue() {
        return sellValue;
    }

    public float getSellValueMax() {
        return sellValueMax;
    }

    public double getDropRate() {
        return dropRate;
    }

    public String getTextureName() {
        return textureName;
    }

    public void unlock() { this.unlocked = true; }

    /**
     * Unlike ScoreRecord, whose flag can only be set, this flag can be cleared again.
     */
    public void lock() {
        this.unlocked = false;
    }
}
