/*
 * A separate Achievement type with no extra state, so only an instance's class sets these apart
 * from the other lists.
 */
package com.renlenor.idlepizzaclicker.ui.achievements.types;

import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;

/**
 * Adds no behaviour; passes every argument unchanged to Achievement.
 */
public class DollarAchievement extends Achievement {

    public DollarAchievement(int id, String title, String desc, String iconName, int reward, boolean unlocked, boolean accepted, long needed) {
        super(id, title, desc, iconName, reward, unlocked, accepted, needed);
    }

}
