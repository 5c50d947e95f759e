package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;

/**
 * Upgrade data. Everything except the active flag is fixed at construction, so level changes need
 * a new instance. activate and deactivate can be called repeatedly.
 */
public class Upgrade {
    private final String name;
    private final int level;
    private final Texture icon;
    private final int maxLevel;
    private boolean active;
    private final String description;
    private float factor;
    private float bonus;
    private double cost;

    public Upgrade(String name, int level, Texture icon, int maxLevel, boolean active, String description, float factor, float bonus, double cost) {
        this.name = name;
        this.level = level;
        this.icon = icon;
        this.maxLevel = maxLevel;
        this.active = active;
        this.description = description;
        this.factor = factor;
        this.bonus = bonus;
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public Texture getIcon() {
        return icon;
    }

    public boolean isActive() {
        return active;
    }

    public float getFactor() {
        return factor;
    }

    public float getBonus() {
        return bonus;
    }

    public double getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public void activate() { this.active = true; }

    public void deactivate() {
        this.active = false;
    }
}
