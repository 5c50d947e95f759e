/*
 * Plays a horizontal strip of equal-width frames as a looping animation. update adds up elapsed
 * time, and getCurrentFrame or getSprite pick the frame for that time. The texture is owned here,
 * so dispose frees it.
 */
package com.renlenor.idlepizzaclicker.animation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite sheet of frames laid side by side, played in a loop that runs through every frame
 * once per cycleTime seconds.
 */
public class FrameAnimation {
    private final Texture sheet;
    private final Animation<TextureRegion> animation;
    private final Sprite sprite;
    private float stateTime;

    public FrameAnimation(Texture sheet, int frames, float cycleTime) {
        this.sheet = sheet;
        // Cuts the sheet into one row of frames. For example, a 600-wide sheet with 6 frames gives
        // 100-pixel frames; integer division drops any leftover columns.
        TextureRegion[] regions = new TextureRegion(sheet).split(sheet.getWidth() / frames, sheet.getHeight())[0];
        // Each frame lasts cycleTime divided by frames, so 1 second over 6 frames is about 0.167
        // seconds per frame.
        animation = new Animation<>(cycleTime / frames, regions);
        animation.setPlayMode(Animation.PlayMode.LOOP);
        // The sprite takes its size from the first frame; later frames only change its region.
        sprite = new Sprite(regions[0]);
        stateTime = 0f;
    }

    public void update(float delta) {
        // stateTime only grows; LOOP mode wraps it inside getKeyFrame.
        stateTime += delta;
    }

    public TextureRegion getCurrentFrame() {
        return animation.getKeyFrame(stateTime);
    }

    /**
     * The same sprite each call, showing the current frame; its bounds, origin and rotation are
     * left as the caller set them.
     */
    public Sprite getSprite() {
        sprite.setRegion(getCurrentFrame());
        return sprite;
    }

    public void dispose() {
        sheet.dispose();
    }
}
