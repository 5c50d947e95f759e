/*
 * Shows a prestige prompt built from scene2d widgets on its own Stage: a level-up image,
 * explanatory text, a label with the gold-pizza reward and two buttons. show() recomputes the
 * reward, clears flags on the shared GameScreen.gameData and marks the popup open. render() is
 * then called each frame; it takes over input, recomputes the reward and draws a dimmed backdrop
 * under the stage. Passer runs gameData.prestige() and raises bonusReady, Attendre sets canLevelUp
 * back to true, and both then call close().
 */
package com.renlenor.idlepizzaclicker.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class LevelUpPopup {
    private AssetManager assets;
    public boolean open =false;
    /**
     * Gold pizzas granted on prestige, recomputed by refreshReward(); it is a long because
     * Math.round(double) returns long.
     */
    private long reward;
    private int level;
    public Stage stage;
    TextButton passButton;
    TextButton waitButton;
    Label prestigeLabel;
    Image levelUpImage;
    Label levelLabel;
    Label hintLabel;
    Table root;
    public LevelUpPopup(ExtendViewport viewport, SpriteBatch spriteBatch, AssetManager assets) {
        this.assets=assets;
        stage=new Stage(viewport,spriteBatch);
        passButton= new TextButton("Passer",GameState.skin,"small");
        waitButton= new TextButton("Attendre",GameState.skin,"small");
        prestigeLabel=new Label("Passez votre prestige\net gagnez des pizzas d'or !\nUtilisez vos pizzas d'or pour debloquer\nles meilleurs fours et recettes !", GameState.brownLabelStyle);
        levelUpImage=new Image(assets.get("hud/levelup.png", Texture.class));
        // level and reward are still zero here, so the label reads level 1 and 0 until
        // refreshReward() rewrites it, which both show() and every render() do.
        levelLabel=new Label("Vous avez atteint le niveau: "+(level+1)+"\nVous recevrez: "+reward+ " Pizzas d'or",GameState.brownLabelStyle);
        hintLabel= new Label("Produisez plus de pizzas\npour recevoir plus de pizzas d'or",GameState.brownLabelStyle);
        prestigeLabel.setAlignment(Align.center);
        levelLabel.setAlignment(Align.center);
        hintLabel.setAlignment(Align.center);
        Table topTable=new Table();
        topTable.add(levelUpImage).top().padBottom(110).expandX();
        topTable.row();
        topTable.add(prestigeLabel).center().expandY().expandX();
        topTable.row();
        topTable.add(levelLabel).center().padTop(20).padBottom(20).expandX();
        topTable.row();
        topTable.add(hintLabel).center().expandX();

        Table bottomTable = new Table();
        bottomTable.add(passButton).bottom().left().padRight(20).padBottom(35).expandX();
        bottomTable.add(waitButton).bottom().right().padLeft(20).padBottom(35).expandX();

        root=new Table();
        root.setBackground(new TextureRegionDrawable(new TextureRegion(assets.get("Fonds/popup_background.png", Texture.class))));

        // topTable expands to take the spare space, which keeps the button row pinned at the
        // bottom of the panel.
        root.add(topTable).expand().padTop(30);
        root.row();
        root.add(bottomTable).padBottom(30);
        stage.addActor(root);
        passButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameScreen.gameData.prestige();
                GameScreen.gameData.bonusReady = true;
                close();
                return true;
            }
        });
        waitButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the flag that show() cleared, so canLevelUp is true again once the
                // popup is put off.
                GameScreen.gameData.canLevelUp = true;
                close();
                return true;
            }
        });

    }
    public void render(ShapeRenderer shapeRenderer, ExtendViewport viewport) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Reassigned every frame so the popup's stage, not the game screen, receives touches while
        // it is drawn.
        Gdx.input.setInputProcessor(stage);

        refreshReward();

        // Insets the panel by a tenth of the world size on each side; a 480x800 world gives x 48,
        // y 80, width 384, height 640.
        root.setBounds(
            viewport.getWorldWidth() / 10,
            viewport.getWorldHeight() / 10,
            viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) * 2,
            viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) * 2
        );

        // A full-screen black rectangle at 50% alpha dims the game; the transparency depends on
        // the blending enabled above.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
        shapeRenderer.rect(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        shapeRenderer.end();

        stage.act();
        stage.draw();
    }
    public void refreshReward(){
        level=GameScreen.gameData.getPrestigeLevel();
        // Reward is 100 plus current gold pizzas plus one per 200,000 pizzas, rounded: with 20
        // gold and 2,000,000 pizzas, 100 + 20 + round(10.0) = 130.
        reward=(100+GameScreen.gameData.getGoldPizzas())+Math.round(GameScreen.gameData.getPizzas()*0.000005);
        levelLabel.setText("Vous avez atteint le niveau: " + (level + 1) +"\nVous recevrez: "+ reward + " Pizzas d'or");
    }
    public void show(){
        refreshReward();
        // canLevelUp stays false while the popup is open unless Attendre sets it back.
        GameScreen.gameData.canLevelUp = false;
        GameScreen.gameData.noBasicPizzaLeft = false;
        GameScreen.gameData.popupOpen = true;
        this.open = true;
        // The sound is skipped entirely when the sound volume is 0.
        if(GameScreen.gameData.getSoundVolume()>0) {
            GameState.plopSound.play(GameScreen.gameData.getSoundVolume());
        }
    }
    private void close(){
        // popupOpen is not reset here; close() only raises restoreInput and clears open.
        GameScreen.gameData.restoreInput = true;
        open=false;
    }
    public void dispose(){
        stage.dispose();
    }

}
