/*
 * Builds a table row for the upgrade at itemIndex in GameScreen.gameData.upgrades, with a price
 * button that shows a money icon after its text. Type 0 stacks the label over a progress bar from
 * 0 to 25, which has a total-purchase count on top. Its button runs the purchase on touch. Any
 * other type shows only the icon, the label and a disabled button. Each purchase changes the
 * shared game data, then calls updateProgress and setButtonText so the row's display matches the
 * new values.
 */
package com.renlenor.idlepizzaclicker.ui.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

/**
 * Row showing an upgrade with its price button, either buyable with a progress bar or display only
 */
public class UpgradeRow extends Table {
    private Label label;
    private Image image;
    private ImageTextButton button;
    private ProgressBar progressBar;
    /**
     * Like progressBar, this exists only for type 0 rows.
     */
    private Label countLabel;

    /**
     * This index into the shared upgrades list is read on every touch, so it must stay valid for
     * that list while the row exists.
     */
    private int itemIndex;

    public UpgradeRow(Label label, String buttonText, Texture icon, Texture background, int itemIndex, int type) {
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = GameState.skin.getDrawable("button-small");
        buttonStyle.down = GameState.skin.getDrawable("button-small-down");
        buttonStyle.font = GameState.font;
        buttonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(new Texture("hud/money.png")));
        buttonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(new Texture("hud/money.png")));

        this.itemIndex = itemIndex;

        this.label = label;
        image = new Image(icon);
        button = new ImageTextButton(buttonText, buttonStyle);
        // Clearing the children and adding them back puts the text before the icon, with the icon
        // forced to 30 by 30.
        button.clearChildren();
        button.add(button.getLabel()).padRight(5);
        button.add(button.getImage()).width(30).height(30);
        button.setSize(40, 40);

        switch(type) {
            // Upgrade
            case 0:
                VerticalGroup group = new VerticalGroup();
                group.setHeight(getHeight());
                group.addActor(this.label);

                // The range runs from 0 to 25 in steps of 1, which matches the 25 purchases
                // counted before timesBuyed wraps to zero.
                progressBar = new ProgressBar(0, 25, 1, false, GameState.skin);
                countLabel = new Label(GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyedTotal() + "", GameState.whiteLabelStyle);

                // The bar starts from the saved timesBuyed, so a rebuilt row resumes part way
                // through a cycle.
                updateProgress(GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyed());

                // The Stack overlays the count label centred on the bar, rather than placing it
                // beside the bar.
                Stack stack = new Stack();
                stack.add(progressBar);
                Table stackTable = new Table();
                stackTable.add(countLabel).expandX();
                stack.add(stackTable);
                countLabel.setX(progressBar.getWidth() / 2);
                group.addActor(stack);

                add(image).left().pad(10).height(70).width(70);
                add(group).left().expandX();
                add(button).right().pad(10);
                button.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
                        // A purchase needs dollars of at least the current price.
                        // Otherwise the touch is still consumed, but nothing changes.
                        if (GameScreen.gameData.getDollars() >= GameScreen.gameData.upgrades.get(itemIndex).getPrice()) {
                            // The money is taken first and added to the upgrade spending total,
                            // both at the price before this purchase changes it.
                            GameScreen.gameData.setDollars(GameScreen.gameData.getDollars() - GameScreen.gameData.upgrades.get(itemIndex).getPrice());
                            GameScreen.gameData.setUpgradeSpent(GameScreen.gameData.getUpgradeSpent() + GameScreen.gameData.upgrades.get(itemIndex).getPrice());
                            // Each purchase adds the oven's yield to pizzas per second.
                            GameScreen.gameData.setPizzasPerSec(GameScreen.gameData.getPizzasPerSec() + GameScreen.gameData.upgrades.get(itemIndex).getPizzaPerSecond());
                            GameScreen.gameData.upgrades.get(itemIndex).setTimesBuyed(GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyed()+1);
                            // The total counts all purchases and is never reset, while
                            // timesBuyed wraps at 25.
                            GameScreen.gameData.upgrades.get(itemIndex).setTimesBuyedTotal(GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyedTotal()+1);
                            updateProgress(GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyed());
                            // This is called with this row's index after every successful
                            // purchase.
                            GameScreen.background.selectBackground(itemIndex);
                            // On the 25th purchase the price is not raised. Instead the yield
                            // grows by half, so 10 becomes 10 + 10/2 = 15, and the cycle counter
                            // and the bar return to zero.
                            if (GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyed() == 25) {
                                GameScreen.gameData.upgrades.get(itemIndex).setPizzaPerSecond(GameScreen.gameData.upgrades.get(itemIndex).getPizzaPerSecond()+GameScreen.gameData.upgrades.get(itemIndex).getPizzaPerSecond()/2);
                                GameScreen.gameData.upgrades.get(itemIndex).setTimesBuyed(0);
                                updateProgress(0);
                                // This shared flag is set only on the milestone path, not on
                                // ordinary purchases.
                                GameScreen.gameData.upgradesChanged = true;
                            } else {
                                // The price rises by a quarter using long division. For example,
                                // 100 becomes 125, while a price of 3 stays 3 because 3/4 is 0.
                                GameScreen.gameData.upgrades.get(itemIndex).setPrice(GameScreen.gameData.upgrades.get(itemIndex).getPrice()+GameScreen.gameData.upgrades.get(itemIndex).getPrice()/4L);
                            }
                            // The button now shows the price of the next purchase, formatted by
                            // the game data.
                            setButtonText(GameScreen.gameData.formatNumber(GameScreen.gameData.upgrades.get(itemIndex).getPrice()));
                        }
                        return true;
                    }
                });
                break;
            // Display only
            default:
                add(image).left().pad(10).height(70).width(70);
                add(this.label).left().expandX();
                add(button).right().pad(10);
                // Display-only rows get no listener, and disabling the button also blocks its
                // presses.
                button.setTouchable(Touchable.disabled);
                break;
        }
        // Both types share this background, applied once the cells are added.
        setBackground(new TextureRegionDrawable(new TextureRegion(background)));
    }

    private void setButtonText(String text) {
        // This is called only after a purchase, to show the new price.
        this.button.setText(text);
    }

    /**
     * The label always shows the total purchases, whatever value is passed. Only type 0 rows may
     * call this, because countLabel and progressBar are null otherwise.
     */
    private void updateProgress(float value) {
        countLabel.setText(GameScreen.gameData.upgrades.get(itemIndex).getTimesBuyedTotal()+"");
        progressBar.setValue(value);
    }
}
