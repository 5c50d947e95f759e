/*
 * Runs the first-launch walkthrough as an overlay on the game screen: eight text panels, moved on
 * one per touch. start() only sets the visible flag; the caller then draws it each frame with
 * drawTutorial(), which dims the screen, checks for a touch through advance() and draws the panel
 * for the current step, some with a HUD icon. When the steps run past the last panel, finish()
 * hides it, resets the step and clears the first-launch flag in GameScreen's shared game data.
 */
package com.renlenor.idlepizzaclicker.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class Tutorial {
    /**
     * Runs from 0 to 8; it reaches 8 only for a moment inside drawTutorial, which at once resets
     * it to 0, so it never goes higher.
     */
    private int step;
    private Texture openIcon, rouletteIcon, bonusIcon, achievementIcon, levelIcon;
    /**
     * Set only by start() and finish(); drawTutorial does not read it.
     */
    private boolean visible;
    /**
     * The manager must already hold these textures loaded, as LoadingScreen sees to, because get()
     * throws for an asset that is not loaded.
     */
    public Tutorial(AssetManager manager){
        step=0;
        visible=false;
        openIcon = manager.get("hud/open.png", Texture.class);
        rouletteIcon = manager.get("hud/roulette.png", Texture.class);
        bonusIcon = manager.get("hud/bonus.png", Texture.class);
        achievementIcon = manager.get("hud/achievement.png", Texture.class);
        levelIcon = manager.get("hud/level.png", Texture.class);
    }
    public void advance(){
        // justTouched is true only on the frame a touch begins, so holding a finger down moves the
        // tutorial on by a single step.
        if(Gdx.input.justTouched()){
            step+=1;
        }
    }
    public void drawTutorial(SpriteBatch batch, BitmapFont font, ShapeRenderer renderer, ExtendViewport vp) {
        // Blending must be on, or the 0.5 alpha in the overlay would draw as solid black.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The shape renderer is ended before batch.begin() because both can't draw at once;
        // drawing the overlay first leaves the text and icons on top of it.
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(new Color(0, 0, 0, 0.5f));
        renderer.rect(0, 0, vp.getWorldWidth(), vp.getWorldHeight());
        renderer.end();
        // The check runs before the switch, so a touch shows the next panel in the same frame.
        advance();

        batch.begin();
        switch (step) {
            // Because step never goes past 8, this branch is only reached for step 0, the welcome
            // panel.
            default:
                font.draw(batch, "Bienvenue sur IDLE PIZZA CLICKER !\nTouchez l'ecran pour continuer", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.end();
                break;
            case 1:
                font.draw(batch, "Cliquez sur votre pizza pour en produire\nVous pourrez ensuite les vendre sur le marche\n", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.end();
                break;
            case 2:
                font.draw(batch, "Cliquez sur la fleche en bas de l'ecran pour\nouvrir le menu, Vous y trouverez les ameliorations,\nvos pizzas, la boutique et la bourse", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.draw(openIcon, vp.getWorldWidth()/2f-25, 20, 50, 48);
                batch.end();
                break;
            case 3:
                font.draw(batch, "Achetez des fours pour produire plus de pizzas", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.end();
                break;
            case 4:
                font.draw(batch, "Ca ne va pas assez vite ? doublez votre\nproduction et bien plus grace aux bonus", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.draw(bonusIcon, vp.getWorldWidth()-110, vp.getWorldHeight()-200, 90, 50);
                batch.end();
                break;
            case 5:
                font.draw(batch, "Envie de Pizzas et fours prestiges ?\nUtilisez vos pizzas d'or a la roulette", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.draw(rouletteIcon, vp.getWorldWidth()-80, vp.getWorldHeight()-270, 60, 60);
                batch.end();
                break;
            case 6:
                font.draw(batch, "L'etoile represente votre niveau de prestige actuel\npasser un niveau de prestige permet\nd'obtenir des pizzas d'or\nProduisez un maximum de pizzas\navant de passer un prestige", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.draw(levelIcon, vp.getWorldWidth()-72, vp.getWorldHeight()-107, 35, 35);
                batch.end();
                break;
            case 7:
                font.draw(batch, "Recevez des recompenses a la hauteur\nde vos clics grace aux succes", vp.getWorldWidth()/2f-170, vp.getWorldHeight()/2f);
                batch.draw(achievementIcon, 10, vp.getWorldHeight()-200, 60, 60);
                batch.end();
                break;
            // Reached on the frame the seventh panel is touched: the batch is closed first,
            // because every case must end what it began, then finish() sets step back to 0.
            case 8:
                batch.end();
                finish();
                break;
        }
    }
    public void finish(){
        visible=false;
        step=0;
        // Writes through GameScreen's static gameData, so it needs GameScreen to have set that up
        // before the tutorial ends.
        GameScreen.gameData.setFirstTimeLaunch(false);
    }
    public void start(){
        visible=true;
    }
    public boolean isVisible(){
        return visible;
    }
}
