package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

/**
 * Pizza drawn centred, briefly squashed after a touch.
 */
public class PizzaDisplay {

    //Variables
    private int width = 300;
    private int height = 350;
    /**
     * Counts the frames of the current pulse.
     */
    private int pulseFrame = 0;
    private boolean touchPending = false;

    /**
     * A touch squashes the pizza for two frames; the third frame restores full size and clears the
     * pending flag. Touches during a pulse are ignored.
     */
    private void pulsePizza() {
        checkTouch();
        if (touchPending) {
            if (GameScreen.gameData.getSelectedPizza().getName().equals("Pizza Viking")) {
                setWidth(370);
                setHeight(230);
            } else {
                setWidth(270);
                setHeight(330);
            }
            pulseFrame++;
            if(pulseFrame >= 3) {
                if (GameScreen.gameData.getSelectedPizza().getName().equals("Pizza Viking")) {
                    setWidth(400);
                    setHeight(250);
                } else {
                    setWidth(300);
                    setHeight(350);
                }
                pulseFrame = 0;
                touchPending = false;
            }
        }
    }

    /**
     * The pizza is reset to its full size, 400x250 for the Viking pizza and 300x350 for the others,
     * every frame before the pulse, so its squash is always relative to that size. Halves use
     * integer division, e.g. 270 / 2 = 135.
     */
    public void render(SpriteBatch sb, ExtendViewport viewport){
        if (GameScreen.gameData.getSelectedPizza().getName().equals("Pizza Viking")) {
            setWidth(400);
            setHeight(250);
        } else {
            setWidth(300);
            setHeight(350);
        }
        pulsePizza();
        sb.begin();
        sb.draw(GameScreen.gameData.getSelectedPizza().getIcon(), viewport.getWorldWidth() / 2 - width/2, viewport.getWorldHeight() / 2 - height/2, width, height);
        sb.end();

    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private void checkTouch() {
        if (Gdx.input.justTouched() && !touchPending) {
            touchPending = true;
        }
    }
}
