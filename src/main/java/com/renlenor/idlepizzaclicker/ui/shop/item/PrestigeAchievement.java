/*
 * Extends Achievement with nothing added; only its class marks it apart from other achievements.
 */
package com.renlenor.idlepizzaclicker.ui.shop.item;

/**
 * Adds no behaviour; passes every argument unchanged to Achievement.
 */
public class PrestigeAchievement extends Achievement {

    public PrestigeAchievement(int id, String title, String desc, String iconName, int reward, boolean unlocked, boolean accepted, long needed) {
        super(id, title, desc, iconName, reward, unlocked, accepted, needed);
    }
}
