package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;

public class Item {
    private final String name;
    private final String summary;
    private final float price;
    private final Texture icon;
    private final boolean unlocked;
    private final int tier;
    private final int quantity;
    private final String tooltip;
    private final String soundName;

    /**
     * Parameter order differs from field order: soundName is fifth here. Callers passing
     * positional arguments must follow this signature. All fields are final.
     */
    public Item(String name, String summary, float price, Texture icon, String soundName, boolean unlocked, int tier, int quantity, String tooltip) {
        this.name = name;
        this.summary = summary;
        this.price = price;
        this.icon = icon;
        this.unlocked = unlocked;
        this.tier = tier;
        this.quantity = quantity;
        this.tooltip = tooltip;
        this.soundName = soundName;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public float getPrice() {
        return price;
    }

    public Texture getIcon() {
        return icon;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public int getTier() {
        return tier;
    }

    public String getSoundName() {
        return soundName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTooltip() {
        return tooltip;
    }
}
