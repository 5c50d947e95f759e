/*
 * Lays out one boost entry as a table row: an icon, a label and a "Pub" button, over an item
 * background. BoostPopup gets the button through getPubButton to attach its listener and to change
 * the button's text and touchability.
 */
package com.renlenor.idlepizzaclicker.ui.boost;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renlenor.idlepizzaclicker.save.GameState;

public class BoostRow extends Table {
    private TextButton pubButton;

    public BoostRow(Image icon, String text, AssetManager assetManager) {
        add(icon).pad(10).left().width(50).height(50);
        add(new Label(text, GameState.brownLabelStyle)).left().expandX();
         // Uses the static GameState skin and label style, so these must be set before any row is
         // built.
         pubButton = new TextButton("Pub", GameState.skin, "small");
        add(pubButton).right().padRight(10);
        setBackground(new TextureRegionDrawable(new TextureRegion(assetManager.get("Fonds/item_background.png", Texture.class))));
    }

    public TextButton getPubButton() {
        return pubButton;
    }
}
