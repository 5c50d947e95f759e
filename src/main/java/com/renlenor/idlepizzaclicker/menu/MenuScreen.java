/*
 * Draws the slide-up menu and routes taps and input among its four tab screens. playIntro is
 * called on successive frames until it sets introDone. render is then called each frame: it polls
 * taps on the tab bar, draws the background and tab names, and lets the current tab render. The
 * tab index shared by render, selectShopTab and activateTab decides which tab's show() takes
 * input. The menu also raises the shared gameData.menuOpen flag.
 */
package com.renlenor.idlepizzaclicker.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen.BaseScreen;
import com.renlenor.idlepizzaclicker.screen.GeneratorScreen;
import com.renlenor.idlepizzaclicker.screen.ItemsScreen;
import com.renlenor.idlepizzaclicker.screen.PriceChartScreen;
import com.renlenor.idlepizzaclicker.screen.ShopScreen;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.ui.Hud;

/**
 * In-game menu with four tabs: ovens, pizzas, shop and market. It slides up over the game, and a
 * bar of tab names sits between the top of the tabs' lists (220 below the top) and the top strip
 * of 150 that GameScreen keeps for closing it.
 */
public class MenuScreen {
    /**
     * Indices line up with the tabs array built in the constructor.
     */
    private static final String[] TAB_NAMES = {"Fours", "Pizzas", "Boutique", "Bourse"};
    /**
     * Index of ShopScreen in tabs.
     */
    private static final int SHOP_TAB = 2;

    /**
     * Set only by playIntro; this class never clears it.
     */
    public boolean introDone = false;
    private final BaseScreen[] tabs;
    private int currentTab = 0;
    /**
     * Counts intro frames from 0 to 10 and is reset to 0 once the menu opens.
     */
    private int slideStep = 0;
    private final Texture background;

    /**
     * All four tabs are built up front, so switching tabs never reloads them. The menu background
     * must already be loaded in assets, because AssetManager.get does not load on demand.
     */
    public MenuScreen(Hud hud, ExtendViewport viewport, SpriteBatch batch, AssetManager assets) {
        tabs = new BaseScreen[] {
                new GeneratorScreen(viewport, batch, assets),
                new ItemsScreen(viewport, batch, assets),
                new ShopScreen(viewport, batch, assets),
                new PriceChartScreen(viewport, batch, hud)
        };
        background = assets.get("Fonds/menu_background.png", Texture.class);
    }

    /**
     * Draws for slideStep 0 to 10, the background rising from below the screen. The next call
     * opens the menu and hands input to the current tab.
     */
    public void playIntro(SpriteBatch batch, ExtendViewport viewport) {
        // The menu covers everything except the top 150-unit strip.
        float height = viewport.getWorldHeight() - 150f;
        if (slideStep <= 10) {
            batch.begin();
            // y rises from -height at step 0 to 0 at step 10. With a 900-high world, height is
            // 750, so step 5 draws at y -375. That makes 11 drawn frames, and the 12th call opens
            // the menu.
            batch.draw(background, 0, -height + (slideStep * height) / 10, viewport.getWorldWidth(), height);
            batch.end();
            slideStep++;
        } else {
            slideStep = 0;
            introDone = true;
            // Every Boutique and Bourse button checks this flag; GameScreen clears it on close.
            GameScreen.gameData.menuOpen = true;
            // show() is what hands input to the tab, so the tab gets no input until the intro has
            // finished.
            tabs[currentTab].show();
        }
    }

    public void render(SpriteBatch batch, ShapeRenderer shapeRenderer, ExtendViewport viewport, float delta) {
        // With a 900-high world the bar spans y 680 to 750 and each tab is 125 wide.
        float barTop = viewport.getWorldHeight() - 150f;
        float barBottom = viewport.getWorldHeight() - 220f;
        float tabWidth = viewport.getWorldWidth() / TAB_NAMES.length;
        // The tab's stage holds the input processor, so taps on the bar are polled.
        if (Gdx.input.justTouched()) {
            // Turns the y-down screen position into world coordinates so it can be compared with
            // the bar.
            Vector3 touch = viewport.getCamera().unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));
            // The upper bound on x keeps the index at 3 or below even for a tap on the right edge.
            if (touch.y >= barBottom && touch.y < barTop && touch.x >= 0 && touch.x < viewport.getWorldWidth()) {
                // For example, touch.x 290 divided by 125 gives 2.32, which truncates to tab 2,
                // the shop.
                currentTab = (int) (touch.x / tabWidth);
                tabs[currentTab].show();
            }
        }

        batch.begin();
        // Drawn up to barTop, so the 150 strip above it stays showing the game.
        batch.draw(background, 0, 0, viewport.getWorldWidth(), barTop);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // The font is shared through GameState, so its colour stays set after this loop for
            // whoever draws with it next.
            GameState.font.setColor(i == currentTab ? Color.WHITE : Color.BROWN);
            GameState.font.draw(batch, TAB_NAMES[i], i * tabWidth + 10, barTop - 25);
        }
        batch.end();

        // The tab draws after the batch has ended, so its content lies over the background and tab
        // names.
        tabs[currentTab].render(shapeRenderer, delta);
    }

    /**
     * Every tab, each frame: they rebuild their rows when gameData says a list changed.
     */
    public void updateViewport(ExtendViewport viewport) {
        // Every tab is updated, not only the one shown.
        for (BaseScreen tab : tabs) {
            tab.update(viewport);
        }
    }

    public void selectShopTab() {
        // Only moves the index; input reaches the shop on the next show(), which comes from
        // playIntro or activateTab.
        currentTab = SHOP_TAB;
    }

    /**
     * Gives input back to the current tab, after a popup over the open menu took it.
     */
    public void activateTab() {
        tabs[currentTab].show();
    }

    public void resize(int width, int height) {
        // All tabs are resized, so a hidden tab is already sized correctly when it is shown.
        for (BaseScreen tab : tabs) {
            tab.resize(width, height);
        }
    }

    public void dispose() {
        for (BaseScreen tab : tabs) {
            tab.dispose();
        }
    }
}
