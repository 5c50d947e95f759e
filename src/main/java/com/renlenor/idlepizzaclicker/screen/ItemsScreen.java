/*
 * Builds a scrollable list with one ItemRow per pizza returned by
 * GameScreen.gameData.getPizzaList, keeping the list's order. The constructor takes its textures
 * from the AssetManager, stacks the rows in a VerticalGroup inside a ScrollPane, and puts that
 * pane on its own Stage. After each pizza choice, ItemRow sets the shared pizzasChanged flag.
 * update polls that flag and rebuilds every row, so the selected badge and the unlock states show
 * the current data. show gives input to this stage, and render applies the stage's viewport,
 * advances it and draws it.
 */
package com.renlenor.idlepizzaclicker.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.ui.items.ItemRow;

public class ItemsScreen extends BaseScreen {
    /**
     * The stage owns the scroll pane and every row, and dispose releases it.
     */
    public Stage stage;

    /**
     * The three backgrounds mark a usable, a locked and an unknown pizza, and lockedPizzaTexture
     * replaces the icon of any pizza that is not unlocked.
     */
    private Texture backgroundTexture;
    private Texture lockedBackgroundTexture;
    private Texture unknownBackgroundTexture;
    private Texture lockedPizzaTexture;

    /**
     * This is reread from the game data on each rebuild, so it always reflects the latest pizza
     * list.
     */
    private Array<Upgrade> items;
    /**
     * This mirrors the children of list, so the width loop can reach each row without casting the
     * group's children.
     */
    private Array<ItemRow> rows;

    private VerticalGroup list;

    public ItemsScreen (ExtendViewport gamePort, SpriteBatch batch, AssetManager manager) {
        super();

        stage = new Stage(gamePort, batch);

        // AssetManager.get throws if the asset was not loaded first, so these four files must
        // finish loading before this screen is built.
        backgroundTexture = manager.get("Fonds/item_background.png", Texture.class);
        lockedBackgroundTexture = manager.get("Fonds/item_background_locked.png", Texture.class);
        unknownBackgroundTexture = manager.get("Fonds/item_background_unknown.png", Texture.class);
        lockedPizzaTexture = manager.get("Pizzas/pizza_locked.png", Texture.class);

        // Because the static GameScreen.gameData is read here, the game data must exist before
        // construction.
        items = GameScreen.gameData.getPizzaList();
        rows = new Array<>();

        list = new VerticalGroup();

        // Active pizzas get their own icon and a usable button at any rarity. Inactive rarity-1
        // pizzas show their name and bonus but stay locked. Other inactive pizzas hide both behind
        // "???". Both inactive cases use type 1, so their buttons ignore touches.
        for (Upgrade n : items) {
            // The rarity split only matters for locked pizzas, since both unlocked branches build
            // the same row.
            if (n.getRarity() == 1) {
                if (n.isUnlocked()) {
                    // The per-click bonus shown in the label is taken from getPizzaPerClic.
                    ItemRow row = new ItemRow(
                            new Label(n.getName() + "\n \n+" + n.getPizzaPerClic() + " Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("Utiliser", GameState.skin, "small"),
                            n.getIcon(),
                            backgroundTexture, n, 0
                    );
                    list.addActor(row);
                    rows.add(row);
                } else {
                    ItemRow row = new ItemRow(
                            new Label(n.getName() + "\n \n+" + n.getPizzaPerClic() + " Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("Utiliser", GameState.skin, "small"),
                            lockedPizzaTexture,
                            lockedBackgroundTexture, n, 1
                    );
                    list.addActor(row);
                    rows.add(row);
                }
            } else {
                if (n.isUnlocked()) {
                    ItemRow row = new ItemRow(
                            new Label(n.getName() + "\n \n+" + n.getPizzaPerClic() + " Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("Utiliser", GameState.skin, "small"),
                            n.getIcon(),
                            backgroundTexture, n, 0
                    );
                    list.addActor(row);
                    rows.add(row);
                } else {
                    ItemRow row = new ItemRow(
                            new Label("???\n \n??? Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("???", GameState.skin, "small"),
                            lockedPizzaTexture,
                            unknownBackgroundTexture, n, 1
                    );
                    list.addActor(row);
                    rows.add(row);
                }
            }
        }

        ScrollPane scrollPane = new ScrollPane(list);
        // The pane starts at the bottom and stops 220 world units below the top. For example, a
        // world 800 high gives a pane 580 high.
        scrollPane.setBounds(0, 0, gamePort.getWorldWidth(), gamePort.getWorldHeight() - 220);

        for (ItemRow row : rows) {
            // Each row gets 80 percent of the world width. For example, 480 - 480/10 * 2 = 384.
            row.setWidth(gamePort.getWorldWidth() - gamePort.getWorldWidth() /10.f * 2);
        }

        stage.addActor(scrollPane);
    }

    @Override
    public void update(ExtendViewport gamePort) {
        // The flag is cleared only after the rebuild, so one change causes exactly one rebuild,
        // and no work is done while the flag stays false.
        if (GameScreen.gameData.pizzasChanged) {
            rebuildItems(gamePort);
            GameScreen.gameData.pizzasChanged = false;
        }
    }

    private void rebuildItems(ExtendViewport gamePort) {
        // Both collections are emptied first, so the old rows leave the scroll pane and the width
        // loop only touches new rows.
        list.clear();
        rows.clear();

        // The list is fetched again so that newly unlocked pizzas get their own icon and button.
        items = GameScreen.gameData.getPizzaList();

        for (Upgrade n : items) {
            if (n.getRarity() == 1) {
                if (n.isUnlocked()) {
                    ItemRow row = new ItemRow(
                            new Label(n.getName() + "\n \n+" + n.getPizzaPerClic() + " Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("Utiliser", GameState.skin, "small"),
                            n.getIcon(),
                            backgroundTexture, n, 0
                    );
                    list.addActor(row);
                    rows.add(row);
                } else {
                    ItemRow row = new ItemRow(
                            new Label(n.getName() + "\n \n+" + n.getPizzaPerClic() + " Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("Utiliser", GameState.skin, "small"),
                            lockedPizzaTexture,
                            lockedBackgroundTexture, n, 1
                    );
                    list.addActor(row);
                    rows.add(row);
                }
            } else {
                if (n.isUnlocked()) {
                    ItemRow row = new ItemRow(
                            new Label(n.getName() + "\n \n+" + n.getPizzaPerClic() + " Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("Utiliser", GameState.skin, "small"),
                            n.getIcon(),
                            backgroundTexture, n, 0
                    );
                    list.addActor(row);
                    rows.add(row);
                } else {
                    ItemRow row = new ItemRow(
                            new Label("???\n \n??? Pizzas/clic", GameState.brownLabelStyle),
                            new TextButton("???", GameState.skin, "small"),
                            lockedPizzaTexture,
                            unknownBackgroundTexture, n, 1
                    );
                    list.addActor(row);
                    rows.add(row);
                }
            }
        }

        // New rows start with no preset width, so they must be sized again the same way as in the
        // constructor.
        for (ItemRow row : rows) {
            row.setWidth(gamePort.getWorldWidth() - gamePort.getWorldWidth() /10.f * 2);
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void show () {
        // Without this, the stage gets no touches, and no row's button listener would ever fire.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render (ShapeRenderer shapeRenderer, float delta) {
        // This sets the GL viewport and the camera for this stage before drawing, so the stage
        // draws in its own world coordinates.
        stage.getViewport().apply();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize (int width, int height) {
        stage.getViewport().update(width, height, true); // true centers the camera
    }
}
