package com.renlenor.idlepizzaclicker.ui.shop.item;

/**
 * Adds no behaviour; passes every argument unchanged to Achievement.
 */
public class ShopItemVariantA extends Achievement {

    public ShopItemVariantA(int id, String name, String description, String icon, int type, boolean isUnlocked, boolean isSelected, long valueX) {
        super(id, name, description, icon, type, isUnlocked, isSelected, valueX);
    }
}
