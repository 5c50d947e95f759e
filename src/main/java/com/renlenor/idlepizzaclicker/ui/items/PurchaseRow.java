package com.renlenor.idlepizzaclicker.ui.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

/**
 * Row offering a purchase priced in local currency or in diamonds
 */
public class PurchaseRow extends Table {
    private Label label;
    private Image image;
    private ImageTextButton button;

    /**
     * Type 0 shows the store's local price for productId, and type 1 shows price as a diamond
     * price. Any other type leaves button null, so setSize below throws a NullPointerException.
     */
    public PurchaseRow(Label label, float price, int type, String productId, Texture icon, Texture background) {
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = GameState.skin.getDrawable("button-small");
        buttonStyle.down = GameState.skin.getDrawable("button-small-down");
        buttonStyle.font = GameState.font;

        this.label = label;
        image = new Image(icon);
        switch(type) {
            case 0:
                // The text is the local price followed by the currency code, for example "1.99
                // USD".
                button = new ImageTextButton(GameScreen.getPurchaseManager().getInformation(productId).getLocalPricing() + " " + GameScreen.getPurchaseManager().getInformation(productId).getPriceCurrencyCode(), buttonStyle);
                break;
            case 1: // Diamond
                buttonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(new Texture("hud/diamond.png")));
                buttonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(new Texture("hud/diamond.png")));

                // Because price is a float, 5 is shown as "5.0".
                button = new ImageTextButton(price+"", buttonStyle);
                // The children are re-added so the price text sits left of a 30x30 diamond,
                // instead of the default image-first order.
                button.clearChildren();
                button.add(button.getLabel()).padRight(5);
                button.add(button.getImage()).width(30).height(30);
                break;
        }
        button.setSize(40, 40);

        add(image).left().pad(5).height(60).width(60);
        add(this.label).left().padLeft(10).expandX();
        add(button).right().pad(10);

        setBackground(new TextureRegionDrawable(new TextureRegion(background)));
    }

    public ImageTextButton getButton() {
        return button;
    }
}
