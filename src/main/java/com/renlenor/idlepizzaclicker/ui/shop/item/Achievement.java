/*
 * Holds one achievement's saved fields. Everything is fixed at construction except two flags,
 * unlocked and accepted, which only go from false to true. The class checks no thresholds and
 * applies no rewards; it only records what callers decide.
 */
package com.renlenor.idlepizzaclicker.ui.shop.item;

/**
 * One achievement as GameState saves it. The id names the list it belongs to, and so what unlocks
 * it. unlock and accept are one-way.
 */
public class Achievement {
    private final int id;
    private final String title;
    private final String desc;
    private final String iconName;
    private final int reward;
    /**
     * Starts as saved and can be set once by unlock; nothing here sets it back to false.
     */
    private boolean unlocked;
    /**
     * Set by accept, which does not check unlocked itself.
     */
    private boolean accepted;
    /**
     * Stored as given; this class never compares any counter with it.
     */
    private final long needed;

    public Achievement(int id, String title, String desc, String iconName, int reward, boolean unlocked, boolean accepted, long needed) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.iconName = iconName;
        this.reward = reward;
        this.unlocked = unlocked;
        this.accepted = accepted;
        this.needed = needed;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconName() {
        return iconName;
    }

    public int getReward() {
        return reward;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public long getNeeded() {
        return needed;
    }

    /**
     * Calling it again changes nothing.
     */
    public void unlock() {
        this.unlocked = true;
    }

    /**
     * Calling it again changes nothing, and it also works on a locked achievement.
     */
    public void accept() {
        this.accepted = true;
    }
}
