package com.renlenor.idlepizzaclicker.ui.achievements.types;

import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;

/**
 * Adds no behaviour; passes every argument unchanged to Achievement.
 */
public class DollarAchievement extends Achievement {

    public DollarAchievement(int id, String name, String description, String icon, int type, boolean isUnlocked, boolean isSelected, long valueX) {
        super(id, name, description, icon, type, isUnlocked, isSelected, valueX);
    }

}
