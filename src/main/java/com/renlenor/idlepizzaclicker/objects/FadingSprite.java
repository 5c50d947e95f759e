/*
 * Places a sprite at the screen centre and animates it one step per advance call, rotating it 5
 * degrees per frame and moving it by a random offset fixed at construction. fade lowers its alpha
 * by an amount that grows with the frame count, and getFrame exposes that count.
 */
package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Random;

public class FadingSprite {

        private Sprite sprite;
        private float alpha;
        private float startX;
        private float startY;
        private int frame;
        private int height;
        private int width;
        private int driftY;
        private int driftX;

    public FadingSprite(float startX, float startY, Texture region, ExtendViewport viewport) {
        this.startX = startX;
        this.startY = startY;
        width = 100;
        height = 125;
        sprite = new Sprite(region);
        sprite.setBounds((viewport.getWorldWidth() / 2)  - (width/2), viewport.getWorldHeight() / 2 - 75, width, 150f);
        sprite.setOriginCenter();
        sprite.setRotation(0f);
        frame = 0;
        Random rand = new Random();
        // nextInt(11) gives 0..10, so values 6..10 (5 of 11) pick an upward drift of 0..10 and the
        // rest pick a downward one.
        if (rand.nextInt(10 + 1) > 5) {
            driftY = rand.nextInt(10 + 1);
        } else {
            driftY = -rand.nextInt(10 + 1);
        }
        // nextInt(41) - 10 gives a sideways drift of -10 to 30 per frame.
        driftX = rand.nextInt((30 + 1) + 10) - 10;
        alpha = 1f;
    }

    public void advance() {
        sprite.setRotation(frame * 5);
        sprite.translate(driftX, driftY);
        frame++;
    }

    public void fade() {
        // The subtracted step grows each frame; at frame 5 it is 0.1.
        alpha = alpha - (frame * 0.02f);
        sprite.setAlpha(alpha);
        if (alpha <= 0.1f) {
            alpha = 0f;
        }

    }

    public void render(SpriteBatch sb) {
        sprite.draw(sb);
    }

    public int getFrame() {
        return frame;
    }
}
