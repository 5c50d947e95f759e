/*
 * Holds one item's name, description, price, icon, texture name, active flag, time, type and id,
 * set once in the constructor and read back only through getters.
 */
package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;

public class Item {
    private final String name;
    private final String desc;
    private final float price;
    /**
     * icon holds the texture itself, while textureName keeps a name string; nothing here checks
     * one against the other.
     */
    private final Texture icon;
    private final boolean active;
    /**
     * time and type are stored as given; this class gives them no meaning or range.
     */
    private final int time;
    private final int type;
    private final String id;
    private final String textureName;

    /**
     * Parameter order differs from field order: textureName is fifth here. Callers passing
     * positional arguments must follow this signature. All fields are final.
     */
    public Item(String name, String desc, float price, Texture icon, String textureName, boolean active, int time, int type, String id) {
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.icon = icon;
        this.active = active;
        this.time = time;
        this.type = type;
        this.id = id;
        this.textureName = textureName;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public float getPrice() {
        return price;
    }

    public Texture getIcon() {
        return icon;
    }

    public boolean isActive() {
        return active;
    }

    public int getTime() {
        return time;
    }

    public String getTextureName() {
        return textureName;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
