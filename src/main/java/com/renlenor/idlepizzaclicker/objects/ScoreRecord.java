package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;

public class ScoreRecord {
    private final String name;
    private final int baseValue;
    private int count;
    private int level;
    private final Texture icon;
    private long timestamp;
    private boolean collected;
    private double ratio;
    private int score;
    private String note;

    /**
     * Parameter order differs from field order (note fourth, ratio last). The float ratio is
     * widened to double when stored. Name, base value, icon and note never change after
     * construction.
     */
    public ScoreRecord(String name, int baseValue, Texture icon, String note, int level, int count, int score, boolean collected, long timestamp, float ratio) {
        this.name = name;
        this.baseValue = baseValue;
        this.icon = icon;
        this.level = level;
        this.count = count;
        this.score = score;
        this.collected = collected;
        this.timestamp = timestamp;
        this.ratio = ratio;
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public int getBaseValue() {
        return baseValue;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public Texture getIcon() {
        return icon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCollected() {
        return collected;
    }

    public double getRatio() {
        return ratio;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * One-way: nothing here clears the collected flag.
     */
    public void collect() {
        this.collected = true;
    }

    public String getNote() {
        return note;
    }
}
