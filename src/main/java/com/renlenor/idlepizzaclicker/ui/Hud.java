/*
 * Draws the top-of-screen counters, the recipe progress bar and the side icons for boosts,
 * achievements and the roulette, and adds pizzas both per tap and once per second. The constructor
 * reads starting values from GameScreen.gameData, builds a scene2d table of labels and icons, and
 * starts a timer that posts a production tick to the render thread each second. Each frame, render
 * refreshes the labels from gameData, draws the textured widgets with the batch and then draws the
 * stage. click is called on a tap to add pizzas and fill the recipe bar. dispose stops the timer
 * and frees the textures and the stage.
 */
package com.renlenor.idlepizzaclicker.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

import java.util.Timer;
import java.util.TimerTask;

public class Hud {
    /**
     * Boost countdowns as minutes:seconds text, rebuilt by updateLabels each frame and drawn by
     * render beside each active boost.
     */
    private String clickX2Remaining;
    private String fourX2Remaining;
    private String autoClickRemaining;

    /**
     * Pixel width of the recipe bar fill, recomputed by click from recipeBarFilled and set to 0
     * when the bar completes.
     */
    private float progressBarWidth;

    public Stage stage;

    /**
     * Values captured once in the constructor; the labels read gameData directly each frame
     * instead.
     */
    public long pizzas;
    public long pizzasPerSecond;
    /**
     * Local copy of the recipe bar progress, which click changes and writes back to gameData;
     * between clicks it stays below 155, since reaching 155 resets it to 0.
     */
    private float recipeBarFilled;
    public long pizzasPerClic;

    private Label pizzaCountLabel;
    private Label pizzasPerSecondLabel;
    private Label moneyLabel;
    private Label goldLabel;
    private Label levelLabel;
    private Label diamondLabel;

    private Texture loadingBackgroundTexture;
    private Texture loadingCadreTexture;
    private Texture loadingProgressTexture;

    private Texture cogTexture;
    private Texture pizzaTexture;
    private Texture moneyTexture;
    private Texture levelTexture;

    private Texture rouletteTexture;
    private Texture exMarkTexture;
    private Texture levelUpTexture;
    private Texture openTexture;
    private Texture achievementTexture;

    private Texture bonusTexture;
    private Texture fourX2Texture;
    private Texture clickX2Texture;
    private Texture autoClickTexture;
    private Texture fourX2LockedTexture;
    private Texture clickX2LockedTexture;
    private Texture autoClickLockedTexture;

    private Texture diamondPlusTexture;

    private Table hudTable;

    /**
     * Cancelled in dispose; until then its thread keeps posting production ticks.
     */
    private Timer productionTimer;

    public Hud(ExtendViewport viewport, SpriteBatch batch, AssetManager assetManager) {

        // The stage shares the caller's batch, which is why render ends the batch before calling
        // stage.draw.
        stage = new Stage(viewport, batch);

        pizzas = GameScreen.gameData.getPizzas();
        pizzasPerSecond = GameScreen.gameData.getPizzasPerSec();
        pizzasPerClic = GameScreen.gameData.getPizzasPerClic();
        recipeBarFilled = GameScreen.gameData.getRecipeBarFilled();

        // The starting label text uses raw numbers; updateLabels replaces it with formatNumber
        // output on the first render.
        pizzaCountLabel = new Label(GameScreen.gameData.getPizzas() + " Pizzas", GameState.whiteLabelStyle);
        pizzasPerSecondLabel = new Label(GameScreen.gameData.getPizzasPerSec() + " Pizzas/s", GameState.whiteLabelStyle);
        moneyLabel = new Label(GameScreen.gameData.getDollars() + "", GameState.whiteLabelStyle);
        goldLabel = new Label(GameScreen.gameData.getGoldPizzas() + "", GameState.whiteLabelStyle);
        levelLabel = new Label(GameScreen.gameData.getPrestigeLevel() + "", GameState.whiteLabelStyle);
        diamondLabel = new Label(GameScreen.gameData.getDiamonds() + "", GameState.whiteLabelStyle);

        // AssetManager.get throws if a path was not queued and loaded beforehand, so these assets
        // must be loaded before the Hud is built.
        diamondPlusTexture = assetManager.get("hud/diamond_plus.png", Texture.class);
        pizzaTexture = assetManager.get("hud/pizza.png", Texture.class);
        moneyTexture = assetManager.get("hud/money.png", Texture.class);
        levelTexture = assetManager.get("hud/level.png", Texture.class);

        openTexture = assetManager.get("hud/open.png", Texture.class);
        levelUpTexture = assetManager.get("hud/levelup.png", Texture.class);
        rouletteTexture = assetManager.get("hud/roulette.png", Texture.class);
        bonusTexture = assetManager.get("hud/bonus.png", Texture.class);

        fourX2Texture = assetManager.get("hud/fourX2.png", Texture.class);
        clickX2Texture = assetManager.get("hud/clickX2.png", Texture.class);
        autoClickTexture = assetManager.get("hud/autoClick.png", Texture.class);
        fourX2LockedTexture = assetManager.get("hud/fourX2_locked.png", Texture.class);
        clickX2LockedTexture = assetManager.get("hud/clickX2_locked.png", Texture.class);
        autoClickLockedTexture = assetManager.get("hud/autoClick_locked.png", Texture.class);

        achievementTexture = assetManager.get("hud/achievement.png", Texture.class);
        exMarkTexture = assetManager.get("hud/exMark.png", Texture.class);
        cogTexture = assetManager.get("hud/cog.png", Texture.class);

        progressBarWidth = ((recipeBarFilled * 100) / 200) * (viewport.getWorldWidth() / 3) / 100;

        // Two rows of five cells fill the stage width from the top: icon, left value, centred
        // value, right value, icon. Row one holds diamonds, the pizza count and money; row two
        // holds gold pizzas, pizzas per second and the prestige level.
        hudTable = new Table();
        hudTable.setFillParent(true);
        hudTable.top();

        hudTable.add(new Image(diamondPlusTexture)).left().width(35).height(35).padLeft(15).padTop(15).padRight(0);
        hudTable.add(diamondLabel).padTop(10).left().expandX();
        hudTable.add(pizzaCountLabel).padTop(10).expandX().center();
        hudTable.add(moneyLabel).padTop(10).right().expandX();
        hudTable.add(new Image(moneyTexture)).right().width(35).height(35).padRight(15).padTop(15);
        hudTable.row();
        hudTable.add(new Image(pizzaTexture)).left().width(35).height(35).padLeft(35).padTop(20);
        hudTable.add(goldLabel).left().padTop(30).padLeft(10).expandX();
        hudTable.add(pizzasPerSecondLabel).padTop(30).expandX().center();
        hudTable.add(levelLabel).right().padTop(30).padRight(10).expandX();
        hudTable.add(new Image(levelTexture)).right().width(35).height(35).padRight(35).padTop(20);
        hudTable.row();

        stage.addActor(hudTable);

        // Sets the starting fill width on the same scale as click: recipeBarFilled out of 155,
        // across two thirds of the world width. For example, 77.5 on a 480-wide world gives 160.
        progressBarWidth = ((recipeBarFilled * 100) / 155) * (viewport.getWorldWidth() - (viewport.getWorldWidth() / 3)) / 100;

        loadingBackgroundTexture = assetManager.get("hud/loadingBackground.png", Texture.class);
        loadingCadreTexture = assetManager.get("hud/loadingCadre.png", Texture.class);
        loadingProgressTexture = assetManager.get("hud/loadingProgress.png", Texture.class);

		//generate pizza production every second
        productionTimer = new Timer();
        // java.util.Timer runs this task on its own background thread, which hands each tick to
        // the render thread, so a tap and a tick never add to the count at the same time. The
        // first tick comes after one second, then one every second. Fixed-rate scheduling means
        // late ticks are caught up rather than skipped.
        productionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The oven boost doubles the per-second gain, so 12 pizzas/s adds 24 per
                        // tick.
                        if (GameScreen.gameData.doubleFourActive) {
                            GameScreen.gameData.setPizzas(GameScreen.gameData.getPizzas() + (GameScreen.gameData.getPizzasPerSec() * 2));
                        } else {
                            GameScreen.gameData.setPizzas(GameScreen.gameData.getPizzas() + GameScreen.gameData.getPizzasPerSec());
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Reads live values from gameData every frame, not the fields captured in the constructor.
     * That way the labels also reflect the timer's production.
     */
    public void updateLabels(){
        diamondLabel.setText(GameScreen.gameData.formatNumber(GameScreen.gameData.getDiamonds()));
        pizzaCountLabel.setText(GameScreen.gameData.formatNumber(GameScreen.gameData.getPizzas()) + " Pizzas");
        moneyLabel.setText(GameScreen.gameData.formatNumber(GameScreen.gameData.getDollars()));
        goldLabel.setText(GameScreen.gameData.formatNumber(GameScreen.gameData.getGoldPizzas()));
        pizzasPerSecondLabel.setText(GameScreen.gameData.formatNumber(GameScreen.gameData.getPizzasPerSec()) + " Pizzas/s");
        levelLabel.setText(GameScreen.gameData.getPrestigeLevel() + "");

        // The countdown values are read straight from gameData, so they track whatever decrements
        // them elsewhere.
        clickX2Remaining = formatTime(GameScreen.gameData.dbClicTimeRemaining);
        fourX2Remaining = formatTime(GameScreen.gameData.dbFourTimeRemaining);
        // The auto-click value is divided by 10 before formatting, so 1250 displays as 2:5.
        autoClickRemaining = formatTime(GameScreen.gameData.autoClicTimeRemaining/10);
    }

    /**
     * Drops whole hours with % 3600, then splits the rest into minutes and seconds without zero
     * padding: 3725 leaves 125, shown as 2:5.
     */
    private String formatTime(int time){
        int minutes = time % 3600;
        return String.valueOf((minutes / 60)) + ":" + String.valueOf(minutes % 60);
    }

    public void render(SpriteBatch batch, ExtendViewport view, BitmapFont font){

        updateLabels();

        batch.begin();

        font.setColor(Color.WHITE);

        // The bar spans from one sixth to five sixths of the world width, 75 units below the top,
        // so a 480-wide world gives a 320-wide bar at x 80. The fill is drawn after the background
        // and before the frame, inset by one unit and 28 high, so the frame covers its edges.
        batch.draw(loadingBackgroundTexture, view.getWorldWidth() / 6, view.getWorldHeight() - 75, view.getWorldWidth() - (view.getWorldWidth() / 3), 30);
        batch.draw(loadingProgressTexture, view.getWorldWidth() / 6, view.getWorldHeight() - 74, progressBarWidth, 28);
        batch.draw(loadingCadreTexture, view.getWorldWidth() / 6, view.getWorldHeight() - 75, view.getWorldWidth() - (view.getWorldWidth() / 3), 30);
        batch.draw(openTexture, view.getWorldWidth() / 2 - 25, 20, 50, 48);
        batch.draw(bonusTexture, view.getWorldWidth() - 110, view.getWorldHeight() - 200, 90, 50);
        batch.draw(rouletteTexture, view.getWorldWidth() - 80, view.getWorldHeight() - 270, 60, 60);
        batch.draw(achievementTexture, 10, view.getWorldHeight() - 200, 60 , 60);
        batch.draw(cogTexture, 20 , 20, 45 , 45);

        // The exclamation mark uses the achievement icon's exact rectangle, so it is drawn on top
        // of it.
        if (GameScreen.gameData.achievementUnlocked){
            batch.draw(exMarkTexture, 10, view.getWorldHeight() - 200, 60 , 60);
        }
        if (GameScreen.gameData.canLevelUp){
            batch.draw(levelUpTexture, view.getWorldWidth() - 80, view.getWorldHeight() - 340, 60 , 60);
        }

        // Boost slots stack down the left side 70 units apart. Each shows its active or locked
        // icon, and only active boosts show the countdown text to the right.
        if (GameScreen.gameData.doubleClicActive){
            batch.draw(clickX2Texture, 10, view.getWorldHeight() - 270, 60, 60);
            font.draw(batch, clickX2Remaining, 80, view.getWorldHeight() - 240);
        } else {
            batch.draw(clickX2LockedTexture, 10, view.getWorldHeight() - 270, 60, 60);
        }
        if (GameScreen.gameData.doubleFourActive){
            batch.draw(fourX2Texture, 10, view.getWorldHeight() - 340, 60, 60);
            font.draw(batch, fourX2Remaining, 80, view.getWorldHeight() - 310);
        } else {
            batch.draw(fourX2LockedTexture, 10, view.getWorldHeight() - 340, 60, 60);
        }
        if (GameScreen.gameData.autoClicActive){
            batch.draw(autoClickTexture, 10, view.getWorldHeight() - 410, 60, 60);
            font.draw(batch, autoClickRemaining, 80, view.getWorldHeight() - 380);
        } else {
            batch.draw(autoClickLockedTexture, 10, view.getWorldHeight() - 410, 60, 60);
        }
        // The batch must end before stage.draw, because the stage begins the same batch itself and
        // SpriteBatch rejects a nested begin.
        batch.end();
        // act with no argument advances the actors by the frame's delta time.
        stage.act();
        stage.draw();
    }

    /**
     * A tap adds the selected pizza's pizzas per click, doubled while the click boost is active. It also
     * advances the recipe bar by the current multiplier, doubled the same way.
     */
    public void click(ExtendViewport view){
        if (GameScreen.gameData.doubleClicActive){
            GameScreen.gameData.setPizzas(GameScreen.gameData.getPizzas() + GameScreen.gameData.getSelectedPizza().getPizzaPerClic() * 2);
            recipeBarFilled += GameScreen.gameData.getRecipeBarMult() * 2;
        } else {
            GameScreen.gameData.setPizzas(GameScreen.gameData.getPizzas() + GameScreen.gameData.getSelectedPizza().getPizzaPerClic());
            recipeBarFilled += GameScreen.gameData.getRecipeBarMult();
        }

        // The width is recomputed before the threshold check; at 155 it equals the full two-thirds
        // bar. For example, a bar at 154.5 with multiplier 1 reaches 155.5, so the branch below
        // runs.
        progressBarWidth = ((recipeBarFilled * 100) / 155) * (view.getWorldWidth() - (view.getWorldWidth() / 3)) / 100;
        GameScreen.gameData.setRecipeBarFilled(recipeBarFilled);
        // Completing the bar discards any overshoot and shrinks the multiplier to 80%, so later
        // bars need more taps (1, then 0.8, then 0.64). It then tries to unlock a pizza and saves.
        if (recipeBarFilled >= 155){
            recipeBarFilled = 0;
            progressBarWidth = 0;
            GameScreen.gameData.setRecipeBarFilled(recipeBarFilled);
            GameScreen.gameData.setRecipeBarMult(GameScreen.gameData.getRecipeBarMult() * 0.8f);
            GameScreen.gameData.tryUnlockBasicPizza();
            GameScreen.gameData.saveGame();
        }
    }

    public void dispose(){
        // The timer is cancelled first, so its thread stops posting production ticks.
        productionTimer.cancel();
        bonusTexture.dispose();

        rouletteTexture.dispose();
        levelUpTexture.dispose();
        levelTexture.dispose();
        moneyTexture.dispose();
        pizzaTexture.dispose();
        diamondPlusTexture.dispose();
        openTexture.dispose();
        achievementTexture.dispose();

        autoClickTexture.dispose();
        autoClickLockedTexture.dispose();
        clickX2Texture.dispose();
        clickX2LockedTexture.dispose();
        fourX2Texture.dispose();
        fourX2LockedTexture.dispose();

        exMarkTexture.dispose();
        stage.dispose();
    }
}
