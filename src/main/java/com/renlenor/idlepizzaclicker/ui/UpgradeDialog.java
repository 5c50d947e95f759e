/*
 * Shows a modal roulette popup where gold pizzas buy a random pizza unlock or a random upgrade.
 * open checks what is still unlockable, routes input to the dialog's stage and marks it active; a
 * button tap with enough gold locks both buttons and starts the spin. Each render runs
 * handleInput, which checks the drawn close button, re-places the wheel and steps the spin. After
 * 120 frames animateSpin applies the roll, charges gold, raises that price by half and closes.
 * close only clears active and raises gameData.restoreInput.
 */
package com.renlenor.idlepizzaclicker.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class UpgradeDialog {
    private Texture popupBackground;
    private Texture closeButtonTexture;
    private Sprite rouletteSprite;
    /**
     * Rotation in degrees. At 15 per frame over 120 frames it reaches 1800, five full turns, so
     * the wheel stops where it started.
     */
    private int wheelAngle;
    private int frameCounter;
    private boolean spinning;

    /**
     * Cleared by refreshAvailability when nothing of that kind is left; both the tap listeners and
     * animateSpin check them.
     */
    private boolean pizzaAvailable;
    private boolean enhancementAvailable;

    /**
     * True between open and close; taps on the buttons are ignored while it is false.
     */
    public boolean active = false;

    public Stage stage;

    private ImageTextButton pizzaButton;
    private ImageTextButton enhancementButton;

    /**
     * Records which button started the current spin, so animateSpin knows which roll to apply.
     */
    private boolean pizzaPending;
    private boolean enhancementPending;

    public UpgradeDialog(ExtendViewport viewport, SpriteBatch batch, AssetManager manager) {

        stage = new Stage(viewport, batch);

        // One style object serves both buttons, with the pizza icon for both the up and down
        // states.
        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.up = GameState.skin.getDrawable("button-small");
        imageTextButtonStyle.down = GameState.skin.getDrawable("button-small-down");
        imageTextButtonStyle.font = GameState.font;
        imageTextButtonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(manager.get("hud/pizza.png", Texture.class)));
        imageTextButtonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(manager.get("hud/pizza.png", Texture.class)));

        Label pizzaLabel = new Label("PIZZA", GameState.brownLabelStyle);
        pizzaButton = new ImageTextButton(GameScreen.gameData.getPpRp() + "", imageTextButtonStyle);
        // The children are cleared and re-added so the cost text sits to the left of a 30×30 icon.
        pizzaButton.clearChildren();
        pizzaButton.add(pizzaButton.getLabel()).padRight(15);
        pizzaButton.add(pizzaButton.getImage()).width(30).height(30);
        pizzaButton.setSize(40,40);

        Label enhancementLabel = new Label("AMELIORATON", GameState.brownLabelStyle);
        enhancementButton = new ImageTextButton(GameScreen.gameData.getPuRp() + "", imageTextButtonStyle);
        enhancementButton.clearChildren();
        enhancementButton.add(enhancementButton.getLabel()).padRight(15);
        enhancementButton.add(enhancementButton.getImage()).width(30).height(30);
        enhancementButton.setSize(40,40);

        pizzaPending = false;
        enhancementPending = false;

        pizzaAvailable = true;
        enhancementAvailable = true;

        wheelAngle = 0;

        popupBackground = manager.get("Fonds/popup_background.png", Texture.class);

        rouletteSprite = new Sprite(manager.get("hud/roulette.png", Texture.class));
        rouletteSprite.setBounds(viewport.getWorldWidth() / 2 - 150, viewport.getWorldHeight() / 2 - 50, 300, 300);
        rouletteSprite.setOriginCenter();
        rouletteSprite.setRotation(0);
        rouletteSprite.setCenter(viewport.getWorldWidth() / 2 - 150, viewport.getWorldHeight() / 2 - 150); // Center

        closeButtonTexture = manager.get("hud/close_button.png", Texture.class);

        pizzaButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Gold is only compared here; it is deducted when the spin finishes. Both buttons
                // are locked so a second tap cannot start another spin. Returning true keeps the
                // touch on this button even when the purchase is refused.
                if (pizzaAvailable && active && GameScreen.gameData.getGoldPizzas() >= GameScreen.gameData.getPpRp()) {
                    pizzaButton.setTouchable(Touchable.disabled);
                    enhancementButton.setTouchable(Touchable.disabled);
                    pizzaPending = true;
                    spinning = true;
                }
                return true;
            }
        });
        enhancementButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (enhancementAvailable && active && GameScreen.gameData.getGoldPizzas() >= GameScreen.gameData.getPuRp()) {
                    pizzaButton.setTouchable(Touchable.disabled);
                    enhancementButton.setTouchable(Touchable.disabled);
                    enhancementPending = true;
                    spinning = true;
                }
                return true;
            }
        });

        Table table = new Table();
        table.add(pizzaLabel).expandX().padTop(35);
        table.row();
        table.add(pizzaButton).pad(15).expandX();
        table.row();
        table.add(enhancementLabel).expandX();
        table.row();
        table.add(enhancementButton).pad(15).expandX();
        // The table spans the middle 80% of the width, starting one tenth in and one third up; a
        // 480-wide world gives a table 384 wide at x 48.
        table.setWidth(viewport.getWorldWidth() - (viewport.getWorldWidth() / 10 * 2));
        table.setPosition(0 + (viewport.getWorldWidth() / 10), viewport.getWorldHeight() / 3);
        stage.addActor(table);

        frameCounter = 0;
    }

    private void handleInput(Camera camera, ExtendViewport viewport) {
        if (Gdx.input.justTouched()) {
            // Reads the raw touch even though the stage is the input processor, then unprojects
            // screen pixels into world units.
            Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(touchPos);

            // The hit box matches the 60×60 close button drawn in render; on a 480×800 world x
            // runs from 392 to 452 and y from 680 to 740.
            if (touchPos.x >= viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40 && touchPos.x <= viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) + 20 && touchPos.y >= viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) - 40 && touchPos.y <= viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) + 20) {
                close();
            }
        }

        // The bounds are set again each frame so the 300×300 wheel follows the current world size,
        // with its centre at half the width and 100 above half the height. This replaces the
        // centring done in the constructor.
        rouletteSprite.setBounds(viewport.getWorldWidth() / 2 - 150, viewport.getWorldHeight() / 2 - 50, 300, 300);
        rouletteSprite.setOriginCenter();

        if (spinning) {
            animateSpin();
        }
    }

    public void render(ShapeRenderer shapeRenderer, SpriteBatch batch, ExtendViewport viewport, Camera camera) {

        // Blending is needed for the half-transparent overlay drawn below.
        Gdx.gl.glEnable(GL20.GL_BLEND); // Enable alpha blending
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); // Set blend function

        // Input and the spin step run before drawing, so this frame shows the new rotation.
        handleInput(camera, viewport);

        // The dimming overlay is drawn and ended before the batch begins, so the popup appears on
        // top of it.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0, 0, 0, 0.5f)); // Semi-transparent black overlay
        shapeRenderer.rect(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        shapeRenderer.end();

        batch.begin();

        batch.draw(popupBackground, 0 + (viewport.getWorldWidth() / 10), 0 + (viewport.getWorldHeight() / 10), viewport.getWorldWidth() - (viewport.getWorldWidth() / 10 * 2), viewport.getWorldHeight() - (viewport.getWorldHeight() / 10 * 2));
        batch.draw(closeButtonTexture, viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40, viewport.getWorldHeight() - (viewport.getWorldHeight() / 10) - 40, 60, 60);

        rouletteSprite.draw(batch);

        batch.end();

        stage.act();
        stage.draw();
    }

    private void animateSpin() {
        frameCounter++;
        wheelAngle += 15;
        rouletteSprite.setRotation(wheelAngle);

        // For example, a price of 100 charges 100 gold, and the next price becomes 150, then 225,
        // then 337 after truncation.
        if (frameCounter >= 120) {
            frameCounter = 0;
            wheelAngle = 0;
            spinning = false;

            // When enhancementPending is false the spin is treated as a pizza roll. Availability
            // is checked again before any gold is charged.
            if (enhancementPending) {
                enhancementPending = false;
                if (enhancementAvailable) {
                    GameScreen.gameData.rollUpgradeUnlock();
                    GameScreen.gameData.setGoldPizzas(GameScreen.gameData.getGoldPizzas() - GameScreen.gameData.getPuRp());
                    GameScreen.gameData.setPuRp((long) (1.5 * GameScreen.gameData.getPuRp()));
                    // After a roll, the button text changes to the name and price on two lines.
                    enhancementButton.setText("Amelioration" + "\n" + GameScreen.gameData.getPuRp() + " Pizzas d'Or");
                }
            } else {
                pizzaPending = false;
                if (pizzaAvailable) {
                    GameScreen.gameData.rollPizzaUnlock();
                    GameScreen.gameData.setGoldPizzas(GameScreen.gameData.getGoldPizzas() - GameScreen.gameData.getPpRp());
                    GameScreen.gameData.setPpRp((long)( 1.5 * GameScreen.gameData.getPpRp()));
                    pizzaButton.setText("Pizza" + "\n" + GameScreen.gameData.getPpRp() + " Pizzas d'Or");
                }
            }

            // The buttons are unlocked, the roll is counted in tirages and bonusReady is raised
            // whether or not a roll was applied.
            pizzaButton.setTouchable(Touchable.enabled);
            enhancementButton.setTouchable(Touchable.enabled);
            GameScreen.gameData.setTirages(GameScreen.gameData.getTirages() + 1);
            GameScreen.gameData.bonusReady = true;
            close();
        }
    }

    /**
     * A category stays available only while some entry has rarity 2 and is not yet unlocked.
     * Within this class the flags go back to true only in the constructor.
     */
    private void refreshAvailability(){
        // The candidates are collected only so they can be counted.
        Array<Upgrade> pizzas = new Array<>();
        for (Upgrade pizza : GameScreen.gameData.getPizzaList()) {
            if (pizza.getRarity() == 2 && !pizza.isUnlocked()) {
                pizzas.add(pizza);
            }
        }
        if (pizzas.size < 1) {
            pizzaAvailable = false;
            pizzaButton.setTouchable(Touchable.disabled);
            pizzaButton.setText("Toutes les pizzas\ndebloquee");
        }
        Array<ScoreRecord> enhancements = new Array<>();
        for (ScoreRecord enhancement : GameScreen.gameData.getUpgradeList()) {
            if (enhancement.getRarity() == 2 && !enhancement.isUnlocked()) {
                enhancements.add(enhancement);
            }
        }
        if (enhancements.size < 1) {
            enhancementAvailable = false;
            enhancementButton.setTouchable(Touchable.disabled);
            enhancementButton.setText("Toutes les ameliorations\ndebloquee");
        }
    }

    public void open() {
        refreshAvailability();
        // Routing input to this stage is what lets the buttons receive taps.
        Gdx.input.setInputProcessor(stage);
        active = true;
        GameScreen.gameData.popupOpen = true;
    }

    private void close() {
        // Input is not re-routed here; only the restoreInput flag in gameData is raised.
        GameScreen.gameData.restoreInput = true;
        active = false;
    }

    public void dispose() {
        popupBackground.dispose();
        stage.dispose();
        // The wheel texture is freed through the sprite that holds it.
        rouletteSprite.getTexture().dispose();
        closeButtonTexture.dispose();
    }
}
