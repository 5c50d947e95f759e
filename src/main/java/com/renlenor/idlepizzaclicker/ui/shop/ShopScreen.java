/*
 * Lists every achievement as a ShopItemView row in a VerticalGroup inside a ScrollPane, on a Stage
 * that shares the caller's viewport and sprite batch. slideIn draws the background rising into
 * place over successive calls, then sets animationDone and gives input to the stage. render calls
 * update, which rebuilds the rows once after a button sets achievementsChanged and closes the shop
 * on a touch near the top, then draws the background and the stage.
 */
package com.renlenor.idlepizzaclicker.ui.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;

    public class ShopScreen {

        private Stage stage;
        private ScrollPane scrollPane;
        private Array<ShopItemView> rows;
        private VerticalGroup itemList;
        private AssetManager assets;
        /**
         * Counts slideIn frames from 0 to 10 and goes back to 0 when the slide ends, so it can run
         * again.
         */
        private int slideStep = 0;
        public boolean animationDone = false;

        Texture background;

        public ShopScreen(ExtendViewport viewport, SpriteBatch spriteBatch, AssetManager assets) {
            this.assets = assets;

            itemList = new VerticalGroup();

            rows = new Array<>();
            populateRows(GameScreen.gameData.getAchievements());
            for (ShopItemView row : rows) {
                itemList.addActor(row);
            }

            // ScrollPane sized to the viewport, leaving room at the top
            scrollPane = new ScrollPane(itemList);
            // World units kept clear above the list; with a world height of 1280 the pane is 1060
            // tall.
            float reservedTopWorldPx = 220f;
            scrollPane.setBounds(
                0f, 0f,
                viewport.getWorldWidth(),
                viewport.getWorldHeight() - reservedTopWorldPx
            );

            // Stage on the same viewport
            stage = new Stage(viewport, spriteBatch);
            stage.addActor(scrollPane);

            background = assets.get("Fonds/menu_background.png", Texture.class);
        }

    public void update(ExtendViewport viewport, Camera camera) {
        // refresh only the row widgets
        if (GameScreen.gameData.achievementsChanged) {
            // Rows are rebuilt rather than patched, so each button and badge reflects current
            // acceptance; clearing the flag afterwards limits this to once per change.
            refreshRows();
            GameScreen.gameData.achievementsChanged = false;
        }

        if (Gdx.input.justTouched()) {
            Vector3 worldTouch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0f);
            // Turns the screen position, whose y grows downward, into world coordinates whose y
            // grows upward, so the strip test below measures from the top.
            camera.unproject(worldTouch);
            float stripH = 150f;
            float topY = viewport.getWorldHeight() - stripH;
            // A touch in the top 150 world units closes the shop, e.g. y ≥ 1130 when the world is
            // 1280 tall.
            if (worldTouch.y >= topY) {
                closeScreen();
            }
        }

        // While popupOpen is set, the stage does not take input back.
        if(!GameScreen.gameData.popupOpen) Gdx.input.setInputProcessor(stage);
    }



    private void refreshRows() {
            rows.clear();
            populateRows(GameScreen.gameData.getAchievements());
            itemList.clear();

            for (ShopItemView row : rows) {
                itemList.addActor(row);
            }
        }

        public void render(ExtendViewport viewport, Camera camera, SpriteBatch spriteBatch, float delta) {
            update(viewport, camera);

            spriteBatch.begin();
            // Leaves 80 world units uncovered at the top; the stage is drawn afterwards, so the
            // rows sit over this background.
            spriteBatch.draw(background,
                0,
                0,
                viewport.getWorldWidth(),
                viewport.getWorldHeight() - 80f
            );

            spriteBatch.end();

            stage.act(delta);
            stage.draw();
        }

    public void slideIn(SpriteBatch spriteBatch, ExtendViewport viewport) {
        // Steps 0 through 10 each draw one frame, so the slide takes 11 calls and the 12th call
        // ends it without drawing.
        if (slideStep <= 10) {
            float worldWidth = viewport.getWorldWidth();
            float worldHeight = viewport.getWorldHeight();
            int steps = 10;
            // Height of the sliding background; its bottom starts at -750 and rises by u/10 per
            // step, e.g. a world height of 1280 gives u = 1130, y = -185 at step 5 and y = 380 at
            // step 10.
            float u = worldHeight - 150f;

            spriteBatch.begin();
            spriteBatch.draw(background,
                0,
                -750f + (slideStep * u) / steps,
                worldWidth,
                u
            );
            spriteBatch.end();

            slideStep++;
        } else {
            slideStep = 0;
            animationDone = true;
            Gdx.input.setInputProcessor(stage);
        }
    }

    private void closeScreen() {
        // Clearing animationDone undoes what slideIn set; restoreInput is left for other code to
        // act on.
        animationDone = false;
        GameScreen.gameData.restoreInput = true;
    }



    private void populateRows(Array<Achievement> items) {
        int i = 0;
        for (Achievement item : items) {
            // i is the item's position in the list, which this row's handlers use to accept the
            // right achievement.
            rows.add(new ShopItemView(item, assets, i));
            i++;
        }
    }
}
