/*
 * Builds one table row for a pizza: an icon, a label and a button, laid out by type. With type 0
 * the button selects the pizza, sets pizzasChanged so ItemsScreen rebuilds its rows, and plays a
 * sound when the volume is above zero. With type 1 the button ignores touches. Any other type adds
 * nothing to the table and leaves the fields unset.
 */
package com.renlenor.idlepizzaclicker.ui.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

/**
 * Row used in Items screen
 */
public class ItemRow extends Table {
    private Label label;
    private Image image;
    private TextButton button;

    /**
     * This is set only for type 0 and stays null for locked rows.
     */
    private Upgrade item;

    public ItemRow(Label label, TextButton button, Texture icon, Texture background, Upgrade item, int type) {

        switch(type) {
            // Active
            case 0:
                this.label = label;
                image = new Image(icon);
                this.button = button;
                this.button.setSize(40, 40);
                this.button.setTouchable(Touchable.enabled);
                add(image).left().pad(10).height(70).width(70);
                // The test compares references, so the badge appears only when the selected pizza
                // is this same object.
                if (GameScreen.gameData.getSelectedPizza() == item) {
                    add(this.label).left().padLeft(10).expandX();
                    // The badge sits between the label and the button and is sized 40 by 40.
                    add(new Image(new Texture("hud/selected_badge.png"))).right().padRight(10).height(40).width(40).expandX();
                } else {
                    add(this.label).left().padLeft(10).expandX();
                }
                add(this.button).right().pad(10);
                setBackground(new TextureRegionDrawable(new TextureRegion(background)));

                this.item = item;

                this.button.addListener(new InputListener() {
                    // Selection happens on touch down, not on release, and returning true consumes
                    // the touch.
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameScreen.gameData.setSelectedPizza(item);
                        if (GameScreen.gameData.getSoundVolume() > 0.0f) {
                            GameState.plopSound.play(GameScreen.gameData.getSoundVolume());
                        }
                        // This is the flag ItemsScreen.update polls. The rebuild it triggers
                        // replaces this row, so the badge moves to the new pick.
                        GameScreen.gameData.pizzasChanged = true;
                        return true;
                    }
                });
                break;
            // Locked
            case 1:
                this.label = label;
                image = new Image(icon);
                this.button = button;
                this.button.setSize(40, 40);
                add(image).left().pad(10).height(70).width(70);
                add(this.label).left().padLeft(10).expandX();
                add(this.button).right().pad(10);
                // A disabled button gets no touches, and no listener is attached in this case
                // anyway.
                this.button.setTouchable(Touchable.disabled);
                setBackground(new TextureRegionDrawable(new TextureRegion(background)));
                break;
        }
    }
}
