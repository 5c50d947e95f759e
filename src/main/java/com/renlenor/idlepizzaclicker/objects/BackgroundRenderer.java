/*
 * Draws the game background each frame as a full-screen texture plus an optional overlay picked by
 * the shared selectedBackground ID: rows of animated flames, a ring of rotated blue flames under a
 * tray texture, or a full-screen sprite whose alpha fades. setBackground or selectBackground swaps
 * the texture, and update advances the matching animation while decaying the flame size and
 * overlay alpha. render draws everything inside its own batch begin/end. boostFlames and
 * fadeInBackground push those values up, and update pulls them back toward rest.
 */
package com.renlenor.idlepizzaclicker.objects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.animation.FrameAnimation;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

/**
 * Draws the selected background plus the animated layer tied to GameScreen.gameData.selectedBackground.
 * setBackground writes that global, and update/render read it on every call. IDs 1 and 5 have no
 * animated layer.
 */
public class BackgroundRenderer {
    /**
     * Drawn full-screen after the eight blue flames in renderSpinningFire, covering them wherever
     * it is opaque.
     */
    private Texture plateau;
    /**
     * Reassigned from blueFireAnimation on every renderSpinningFire call and drawn eight times
     * with different bounds and rotations.
     */
    private Sprite orbitSprite;
    private Sprite electricSprite;
    private Sprite pizzaSprite;
    private Sprite tronSprite;
    /**
     * Shared by every flame layout; 130x200 is the resting size that boostFlames grows from and
     * that update decays back toward.
     */
    private float flameWidth;
    private float flameHeight;
    /**
     * One alpha shared by the electric, pizza and tron overlays; update passes it only to the
     * sprite of the current ID, so the other two keep whatever alpha they last had.
     */
    private float backgroundAlpha;
    private FrameAnimation fireAnimation, blueFireAnimation, magicFireAnimation, divineFireAnimation, demonFireAnimation, nuclearFireAnimation;
    /**
     * Current full-screen texture, replaced by setBackground; until the first setBackground call
     * it is the texture given to the constructor, which need not match selectedBackground.
     */
    private Texture background;
    private AssetManager assets;

    /**
     * Every texture used here must already be loaded in the AssetManager, because get returns only
     * assets that are loaded.
     */
    public BackgroundRenderer(Texture background, AssetManager assets, ExtendViewport viewport) {
        this.background = background;
        this.assets = assets;
        // All six flame animations are built with the same two numbers, so they differ only in
        // their sheet texture.
        fireAnimation = new FrameAnimation(assets.get("Animations/fire02.png", Texture.class), 7, 0.6f);
        blueFireAnimation = new FrameAnimation(assets.get("Animations/blueFire01.png", Texture.class), 7, 0.6f);
        magicFireAnimation = new FrameAnimation(assets.get("Animations/fireMagic.png", Texture.class), 7, 0.6f);
        divineFireAnimation = new FrameAnimation(assets.get("Animations/fireDivin.png", Texture.class), 7, 0.6f);
        demonFireAnimation = new FrameAnimation(assets.get("Animations/fireDemon.png", Texture.class), 7, 0.6f);
        nuclearFireAnimation = new FrameAnimation(assets.get("Animations/fireNucl.png", Texture.class), 7, 0.6f);

        plateau = assets.get("Fonds/plateau.png", Texture.class);
        electricSprite = new Sprite(assets.get("Fonds/fond_electrique_hot.png", Texture.class));
        electricSprite.setPosition(0, 0);
        // The overlay sprites start fully transparent and show only after fadeInBackground raises
        // backgroundAlpha and update passes it on.
        electricSprite.setAlpha(0f);
        pizzaSprite = new Sprite(assets.get("Fonds/fond_pizza_hot.png", Texture.class));
        pizzaSprite.setPosition(0, 0);
        pizzaSprite.setAlpha(0f);
        tronSprite = new Sprite(assets.get("Fonds/fond_tron_hot.png", Texture.class));
        tronSprite.setPosition(0, 0);
        tronSprite.setAlpha(0f);

        // Resting flame size and zero overlay alpha; update decays only values above these.
        flameHeight = 200f;
        flameWidth = 130f;
        backgroundAlpha = 0f;
    }

    public void update(float delta) {
        // Mettre à jour les animations et effets
        switch (GameScreen.gameData.selectedBackground) {
            case 2:
                fireAnimation.update(delta);
                break;
            case 12:
                fireAnimation.update(delta);
                break;
            case 4:
                blueFireAnimation.update(delta);
                break;
            case 10:
                magicFireAnimation.update(delta);
                break;
            case 8:
                demonFireAnimation.update(delta);
                break;
            case 7:
                divineFireAnimation.update(delta);
                break;
            case 6:
                nuclearFireAnimation.update(delta);
                break;
        }

        // Mettre à jour les propriétés visuelles
        if (flameWidth > 130) {
            flameWidth *= 0.99f;
        }

        // Same decay for height, e.g. 240 becomes 237.6 on the next call.
        if (flameHeight > 200) {
            flameHeight *= 0.99f;
        }

        // Overlay alpha decays only while an overlay background is selected; on other IDs it holds
        // its value and reappears at that level when one is selected again.
        if (GameScreen.gameData.selectedBackground == 3 || GameScreen.gameData.selectedBackground == 11 || GameScreen.gameData.selectedBackground == 9) {
            // Multiplying never reaches exactly 0, so the overlay fades toward invisible without a
            // hard cut.
            if (backgroundAlpha > 0f) {
                backgroundAlpha *= 0.99f;
            }

            // 11 is the only ID left by the outer test, so the final else branch serves the pizza
            // overlay.
            if (GameScreen.gameData.selectedBackground == 3) {
                electricSprite.setAlpha(backgroundAlpha);
            } else if (GameScreen.gameData.selectedBackground == 9) {
                tronSprite.setAlpha(backgroundAlpha);
            } else {
                pizzaSprite.setAlpha(backgroundAlpha);
            }
        }
    }

    /**
     * Each boost adds 26x40 only if the result stays under the cap. From rest, widths go 130, 156,
     * 182, 208 and stop, and heights go 200, 240, 280, 320 and stop, unless update decays them in
     * between.
     */
    public void boostFlames() {
        if (flameWidth + 26 < 210) flameWidth += 26;
        if (flameHeight + 40 < 350) flameHeight += 40;
    }

    /**
     * Adds 0.1 only while the sum stays below 1, so from 0 the alpha climbs in steps of 0.1 to
     * about 0.9 and no higher.
     */
    public void fadeInBackground() {
        if (backgroundAlpha + ((float) 1 / 10) < 1) {
            backgroundAlpha += ((float) 1 / 10);
        }
    }

    /**
     * Opens and closes the batch itself, so it must be called while the batch is not already
     * drawing. The background is stretched to the world size, then the overlay for the current ID
     * is drawn on top; unlisted IDs show the background alone.
     */
    public void render(ExtendViewport viewport, SpriteBatch batch) {
        // Rendu principal
        batch.begin();
        batch.draw(background, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());

        switch (GameScreen.gameData.selectedBackground) {
            case 2:
                renderFire(viewport, batch);
                break;
            case 3:
                renderElectric(viewport, batch);
                break;
            case 11:
                renderPizza(viewport, batch);
                break;
            case 4:
                renderSpinningFire(viewport, batch);
                break;
            case 12:
                renderFire(viewport, batch);
                break;
            case 10:
                renderMagic(viewport, batch);
                break;
            case 9:
                renderTron(viewport, batch);
                break;
            case 8:
                renderDemon(viewport, batch);
                break;
            case 7:
                renderDivine(viewport, batch);
                break;
            case 6:
                renderNuclear(viewport, batch);
                break;
        }

        batch.end();
    }

    /**
     * Writes the global ID first, so update and render switch overlays on their next call even for
     * an unknown ID, which loads the neutral texture as 1 does and draws no overlay.
     */
    public void setBackground(int backgroundId) {
        GameScreen.gameData.selectedBackground = backgroundId;
        
        switch (backgroundId) {
            case 1:
                background = assets.get("Fonds/fond_neutre.png", Texture.class);
                break;
            case 2:
                background = assets.get("Fonds/fond_bois.png", Texture.class);
                break;
            case 3:
                background = assets.get("Fonds/fond_electrique.png", Texture.class);
                break;
            case 12:
                background = assets.get("Fonds/fond_fantastique.png", Texture.class);
                break;
            case 4:
                background = assets.get("Fonds/fond_gaz.png", Texture.class);
                break;
            case 5:
                background = assets.get("Fonds/fond_micro.png", Texture.class);
                break;
            case 11:
                background = assets.get("Fonds/fond_pizza.png", Texture.class);
                break;
            case 9:
                background = assets.get("Fonds/fond_tron.png", Texture.class);
                break;
            case 10:
                background = assets.get("Fonds/fond_magique.png", Texture.class);
                break;
            case 8:
                background = assets.get("Fonds/fond_diabolique.png", Texture.class);
                break;
            case 7:
                background = assets.get("Fonds/fond_divin.png", Texture.class);
                break;
            case 6:
                background = assets.get("Fonds/fond_nucleaire.png", Texture.class);
                break;
            default:
                background = assets.get("Fonds/fond_neutre.png", Texture.class);
                break;
        }
    }

    /**
     * Exact levels 15 to 22 get their own IDs and are tested before the ranges, which would
     * otherwise absorb them under level >= 10. For example, level 12 -> 4, 7 -> 3, 0 -> 2, 23 -> 4
     * and -1 -> 1.
     */
    public void selectBackground(int level) {
        if (level == 22) setBackground(9);
        else if (level == 21) setBackground(11);
        else if (level == 20) setBackground(12);
        else if (level == 19) setBackground(10);
        else if (level == 18) setBackground(8);
        else if (level == 17) setBackground(7);
        else if (level == 16) setBackground(6);
        else if (level == 15) setBackground(5);
        else if (level >= 10) setBackground(4);
        else if (level >= 5) setBackground(3);
        else if (level >= 0) setBackground(2);
        else setBackground(1);
    }

    /**
     * Five flames share the current frame: 1.5x-size ones at both edges and normal ones centred at
     * 2/6, 3/6 and 4/6 of the width, all 5 units below the bottom. With width 130 the edge flames
     * are 195 wide, the left starts at -65 and the right at W - 130, so a third of each hangs off
     * screen.
     */
    private void renderFire(ExtendViewport viewport, SpriteBatch batch) {
        batch.draw(fireAnimation.getCurrentFrame(), -((flameWidth * 1.5f) / 3), -5, flameWidth * 1.5f, flameHeight * 1.5f);
        // Subtracting half the width centres each flame on its mark; with W = 600 the flame is
        // centred at 400, so x = 335.
        batch.draw(fireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 4) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(fireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 2) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(fireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 3) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(fireAnimation.getCurrentFrame(), (viewport.getWorldWidth() - (((flameWidth * 1.5f) / 3) + ((flameWidth * 1.5f) / 3))), -5, flameWidth * 1.5f, flameHeight * 1.5f);
    }

    /**
     * Eight copies of the current blue frame go round the screen centre in 45-degree steps: top,
     * upper left, left, lower left, bottom, lower right, right and upper right.
     */
    private void renderSpinningFire(ExtendViewport viewport, SpriteBatch batch) {
        // The sprite is fetched from the animation on each call, so it carries the current frame.
        // Redrawing one Sprite eight times works because the batch takes its vertices at each draw
        // call.
        orbitSprite = blueFireAnimation.getSprite();
        orbitSprite.setOriginCenter();
        orbitSprite.setRotation(0f);
        orbitSprite.setBounds(((float) viewport.getWorldWidth() / 2) - (flameWidth / 2), (float) (viewport.getWorldHeight() / 2) + 250 - (flameHeight / 3), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        orbitSprite.setOriginCenter();
        orbitSprite.setRotation(45);
        orbitSprite.setBounds(60 - (flameWidth / 2), (float) (viewport.getWorldHeight() / 2) + 200 - (flameHeight / 2), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        orbitSprite.setOriginCenter();
        orbitSprite.setRotation(90f);
        // The side copies are centred on the screen edge, so half of each lies off screen.
        orbitSprite.setBounds(0 - (flameWidth / 2), (float) viewport.getWorldHeight() / 2 - (flameHeight / 2), flameWidth, flameHeight);

        orbitSprite.draw(batch);

        orbitSprite.setOriginCenter();
        orbitSprite.setRotation(135f);
        orbitSprite.setBounds(60 - (flameWidth / 2), (float) viewport.getWorldHeight() / 2 - 200 - (flameHeight / 2), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        orbitSprite.setOriginCenter();
        orbitSprite.setRotation(180f);
        orbitSprite.setBounds(((float) viewport.getWorldWidth() / 2) - (flameWidth / 2), (float) (viewport.getWorldHeight() / 2) - 310 - (flameHeight / 3), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        orbitSprite.setOriginCenter();
        orbitSprite.setRotation(225f);
        orbitSprite.setBounds(viewport.getWorldWidth() - 60 - (flameWidth / 2), (float) viewport.getWorldHeight() / 2 - 200 - (flameHeight / 2), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        orbitSprite.setRotation(270f);
        orbitSprite.setBounds(viewport.getWorldWidth() - (flameWidth / 2), viewport.getWorldHeight() / 2 - (flameHeight / 2), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        orbitSprite.setRotation(315f);
        orbitSprite.setBounds(viewport.getWorldWidth() - 60 - (flameWidth / 2), (float) viewport.getWorldHeight() / 2 + 200 - (flameHeight / 2), flameWidth, flameHeight);
        orbitSprite.draw(batch);

        // Drawn last, so the tray covers the flames where they overlap.
        batch.draw(plateau, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
    }

    /**
     * Bounds are reset every frame, so the overlay follows viewport resizes; its alpha comes from
     * update.
     */
    private void renderElectric(ExtendViewport viewport, SpriteBatch batch) {
        electricSprite.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        electricSprite.draw(batch);
    }

    private void renderTron(ExtendViewport viewport, SpriteBatch batch) {
        tronSprite.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        tronSprite.draw(batch);
    }

    private void renderPizza(ExtendViewport viewport, SpriteBatch batch) {
        pizzaSprite.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        pizzaSprite.draw(batch);
    }

    /**
     * Same five-flame layout as renderFire with another animation; the demon, divine and magic
     * methods below repeat it too, so a layout change must be made in all five.
     */
    private void renderNuclear(ExtendViewport viewport, SpriteBatch batch) {
        batch.draw(nuclearFireAnimation.getCurrentFrame(), -((flameWidth * 1.5f) / 3), -5, flameWidth * 1.5f, flameHeight * 1.5f);
        batch.draw(nuclearFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 4) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(nuclearFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 2) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(nuclearFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 3) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(nuclearFireAnimation.getCurrentFrame(), (viewport.getWorldWidth() - (((flameWidth * 1.5f) / 3) + ((flameWidth * 1.5f) / 3))), -5, flameWidth * 1.5f, flameHeight * 1.5f);
    }

    private void renderDemon(ExtendViewport viewport, SpriteBatch batch) {
        batch.draw(demonFireAnimation.getCurrentFrame(), -((flameWidth * 1.5f) / 3), -5, flameWidth * 1.5f, flameHeight * 1.5f);
        batch.draw(demonFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 4) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(demonFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 2) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(demonFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 3) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(demonFireAnimation.getCurrentFrame(), (viewport.getWorldWidth() - (((flameWidth * 1.5f) / 3) + ((flameWidth * 1.5f) / 3))), -5, flameWidth * 1.5f, flameHeight * 1.5f);
    }

    private void renderDivine(ExtendViewport viewport, SpriteBatch batch) {
        batch.draw(divineFireAnimation.getCurrentFrame(), -((flameWidth * 1.5f) / 3), -5, flameWidth * 1.5f, flameHeight * 1.5f);
        batch.draw(divineFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 4) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(divineFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 2) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(divineFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 3) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(divineFireAnimation.getCurrentFrame(), (viewport.getWorldWidth() - (((flameWidth * 1.5f) / 3) + ((flameWidth * 1.5f) / 3))), -5, flameWidth * 1.5f, flameHeight * 1.5f);
    }

    private void renderMagic(ExtendViewport viewport, SpriteBatch batch) {
        batch.draw(magicFireAnimation.getCurrentFrame(), -((flameWidth * 1.5f) / 3), -5, flameWidth * 1.5f, flameHeight * 1.5f);
        batch.draw(magicFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 4) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(magicFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 2) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(magicFireAnimation.getCurrentFrame(), ((viewport.getWorldWidth() / 6) * 3) - (flameWidth / 2), -5, flameWidth, flameHeight);
        batch.draw(magicFireAnimation.getCurrentFrame(), (viewport.getWorldWidth() - (((flameWidth * 1.5f) / 3) + ((flameWidth * 1.5f) / 3))), -5, flameWidth * 1.5f, flameHeight * 1.5f);
    }

    /**
     * Disposes the six animations, the background texture held at this moment and the three
     * overlay sprites' textures; the renderer cannot draw afterwards.
     */
    public void dispose() {
        blueFireAnimation.dispose();
        fireAnimation.dispose();
        background.dispose();
        electricSprite.getTexture().dispose();
        nuclearFireAnimation.dispose();
        demonFireAnimation.dispose();
        divineFireAnimation.dispose();
        magicFireAnimation.dispose();
        tronSprite.getTexture().dispose();
        pizzaSprite.getTexture().dispose();
    }
}
