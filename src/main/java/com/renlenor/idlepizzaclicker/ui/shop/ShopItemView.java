/*
 * Builds one table row for an achievement: a cover icon, then a label with the title, a blank line
 * and the description, then either a badge when the achievement is accepted or a reward button
 * when it is unlocked but not yet accepted. A locked achievement gets neither. The button's look
 * and effect are chosen by the achievement's id or title. Each button handler changes the shared
 * GameScreen.gameData, accepts the achievement at the row's index and sets achievementsChanged.
 * ShopScreen reads that flag and rebuilds every row, so the accepted row then shows the badge in
 * place of the button.
 */
package com.renlenor.idlepizzaclicker.ui.shop;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;

public class ShopItemView extends Table {

    /**
     * Every handler reads its reward amount from this object, but acceptance goes through the list
     * entry at the row's index instead.
     */
    private final Achievement item;
    private String subtitle;
    private ImageTextButton actionButton;

    /**
     * index must be this item's position in GameScreen.gameData.getAchievements(), as
     * ShopScreen.populateRows passes it, because each handler accepts that list entry.
     */
    public ShopItemView(Achievement item, AssetManager assets, final int index) {
        this.item = item;

        Image coverImage = new Image(assets.get("hud/succes.png", Texture.class));

        Label subtitleLabel = new Label(item.getTitle() + "\n" + " \n" + item.getDesc(), GameState.brownLabelStyle);

        subtitle = item.getDesc();


        add(coverImage).pad(10).width(50).height(50).left();
        add(subtitleLabel).left().expandX();

        // This test and the next one exclude each other, so a row gets at most one of badge or
        // button.
        if (item.isAccepted()) {
            Image badge = new Image(assets.get("hud/selected_badge.png", Texture.class));
            add(badge).right().width(50).height(50).padRight(10);
        }

        if (item.isUnlocked() && !item.isAccepted()) {
            ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
            style.up = GameState.skin.getDrawable("button-small"); // your background image when not pressed
            style.down = GameState.skin.getDrawable("button-small-down"); // your background image when pressed
            style.font = GameState.font;
            style.imageUp = new TextureRegionDrawable(new TextureRegion(assets.get("hud/diamond.png", Texture.class)));
            style.imageDown = new TextureRegionDrawable(new TextureRegion(assets.get("hud/diamond.png", Texture.class)));
            // The text starts as the reward value, which only the Diamants branch and the last
            // branch show unchanged.
            actionButton = new ImageTextButton(item.getReward() + "", style);
            // ImageTextButton lays out its own image and label as children; clearing them lets
            // each branch re-add the label first and then an image of its choice with its own size
            // and padding.
            actionButton.clearChildren();
            Label buttonLabel = actionButton.getLabel();

            // The id test runs before the title tests, so an item with id 2 always takes this
            // branch whatever its title; other items are matched by exact title, and any unmatched
            // item falls to the last branch.
            if (item.getId() == 2) { // adds to pizzas per second
                buttonLabel.setText(item.getReward()  + "p/s");
                actionButton.add(buttonLabel).padRight(5);
                actionButton.add(new Image(assets.get("Pizzas/pizzanue.png", Texture.class))).width(30).height(30);

                actionButton.addListener(new InputListener() {
                    // Returning true claims the touch, so here and in every handler below the
                    // reward is granted on press, not on release.
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Adds the reward to the rate, e.g. 10 p/s with a reward of 3 becomes 13
                        // p/s.
                        GameScreen.gameData.setPizzasPerSec(GameScreen.gameData.getPizzasPerSec() + item.getReward());

                        GameScreen.gameData.getAchievements().get(index).accept();
                        // Makes ShopScreen.update rebuild all rows on its next call, which swaps
                        // this row's button for the badge.
                        GameScreen.gameData.achievementsChanged = true;

                        GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
                        return true;
                    }
                });
            } else if (item.getTitle().equals("Clics V")) { // auto click
                buttonLabel.setText("5mins");
                actionButton.add(buttonLabel).padRight(5);
                actionButton.add(new Image(assets.get("hud/autoClick.png", Texture.class))).width(30).height(30);

                actionButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameScreen.gameData.autoClicActive = true;
                        GameScreen.gameData.startAutoClickTimer();
                        // This is assigned after startAutoClickTimer(), so it overwrites anything
                        // that call put in this field. item.getReward() becomes the remaining time.
                        GameScreen.gameData.autoClicTimeRemaining = item.getReward();
                        GameScreen.gameData.achievementsChanged = true;

                        GameScreen.gameData.getAchievements().get(index).accept();

                        GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
                        return true;
                    }
                });
            } else if (item.getTitle().equals("Tirage V")) { // 12h free
                buttonLabel.setText("+12H");
                actionButton.add(buttonLabel).padRight(5);
                actionButton.add(new Image(assets.get("hud/clock.png", Texture.class))).width(30).height(30);

                actionButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // Grants twelve hours of production at the current rate: 3600 × 12 = 43200
                        // seconds, so at 5 p/s this adds 216000 pizzas.
                        GameScreen.gameData.setPizzas(GameScreen.gameData.getPizzas() + GameScreen.gameData.getPizzasPerSec() * 3600L * 12L);

                        GameScreen.gameData.getAchievements().get(index).accept();

                        GameScreen.gameData.achievementsChanged = true;

                        GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
                        return true;
                    }
                });
            } else if (item.getTitle().equals("Diamants")) {
                // Shows the reward beside a pizza image; the handler adds it to gold pizzas, not
                // to diamonds.
                buttonLabel.setText(item.getReward() + "");
                actionButton.add(buttonLabel).padRight(5);
                actionButton.add(new Image(assets.get("hud/pizza.png", Texture.class))).width(30).height(30);

                actionButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    GameScreen.gameData.setGoldPizzas(GameScreen.gameData.getGoldPizzas() + item.getReward());

                    GameScreen.gameData.getAchievements().get(index).accept();

                    GameScreen.gameData.achievementsChanged = true;

                    GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
                    return true;
                    }
                });
            } else if (item.getTitle().equals("Bonus V")) {
                // This reward ignores item.getReward(). It only starts the double-four timer.
                buttonLabel.setText("Gratuit");
                actionButton.add(buttonLabel).padRight(5);
                actionButton.add(new Image(assets.get("hud/fourX2.png", Texture.class))).width(30).height(30);

                actionButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameScreen.gameData.doubleFourActive = true;
                        GameScreen.gameData.startDoubleFourTimer();

                        GameScreen.gameData.getAchievements().get(index).accept();

                        GameScreen.gameData.achievementsChanged = true;

                        GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
                        return true;
                    }
                });
            } else { // diamond package item
                // Reuses the label and diamond image that the style created, so the reward appears
                // beside the diamond icon, and the handler adds it to diamonds.
                actionButton.add(actionButton.getLabel()).padRight(5);
                actionButton.add(actionButton.getImage()).width(30).height(30);

                actionButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameScreen.gameData.setDiamonds(GameScreen.gameData.getDiamonds() + item.getReward());

                        GameScreen.gameData.getAchievements().get(index).accept();

                        GameScreen.gameData.achievementsChanged = true;

                        GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
                        return true;
                    }
                });
            }

            actionButton.setSize(40, 40); // adjust as needed
            add(actionButton).right().padRight(10);
        }

        // Drawn behind all cells of the row, whichever of badge or button was added.
        setBackground(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(
                assets.get("Fonds/item_background.png", Texture.class)
        )));

    }
}
