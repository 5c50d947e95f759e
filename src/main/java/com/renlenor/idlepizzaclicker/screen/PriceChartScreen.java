/*
 * Shows a sell screen where the held pizzas are sold at a price that rerolls over time, beside a
 * line chart of recent multipliers. The constructor rolls a multiplier and a one-decimal price
 * from the selected pizza's sell range, puts the sell button and price label on a Stage, starts a
 * timer that posts price rerolls to the render thread, and seeds the chart. update() counts
 * frames, rerolling the price partway through each cycle and both multiplier and price at its end,
 * when the new multiplier is pushed onto the chart. render() draws grid, chart, pizza icon and
 * stage in that order. sell() pays out from and resets the pizza count in the shared
 * GameScreen.gameData.
 */
package com.renlenor.idlepizzaclicker.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.ui.Hud;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PriceChartScreen extends BaseScreen {

    BitmapFont font;
    SpriteBatch batch;
    public Stage stage;
    private TextButton sellButton;
    private Label priceLabel;
    private String priceText;
    private ExtendViewport viewport;
    /**
     * Either 1.0 or 2.0 after rounding; it scales the income and sets the height of each new chart
     * point.
     */
    private double multiplier;
    private double income;
    /**
     * Price of one pizza, kept to one decimal place.
     */
    private double priceBase;
    private Skin skin;
    private Timer priceTimer;
    private Hud hud;
    /**
     * Eleven chart vertices; x is fixed at tenths of the world width and only y moves, as a
     * sliding window of the last multipliers.
     */
    private Vector2 chartPoint0, chartPoint1, chartPoint2, chartPoint3, chartPoint4, chartPoint5, chartPoint6, chartPoint7, chartPoint8, chartPoint9, chartPoint10;
    /**
     * Frames since the last multiplier reroll; update() acts on it at 350 and at 540 or more.
     */
    int frameCounter = 1;

    /**
     * Reads the selected pizza from GameScreen.gameData, so one must be set before this screen is
     * built.
     */
    public PriceChartScreen(ExtendViewport w, SpriteBatch b, Hud g) {
        hud = g;
        multiplier = 1;
        viewport = w;
        stage = new Stage(w, b);
        skin = new Skin(Gdx.files.internal("skin/glassy-ui.json"));
        skin.getFont("font");

        // Math.random() gives [0, 1), so the sum lies in [1, 2) and rounds to 1 below 1.5 and to 2
        // from 1.5 up: each about half the time.
        multiplier = Math.round(Math.random() * (2.0f - 1.0f) + 1.0f);
        priceBase = Math.round(((Math.random() * ((GameScreen.gameData.getSelectedPizza().getSellValueMax() - GameScreen.gameData.getSelectedPizza().getSellValue()) + 1.0f))
                + GameScreen.gameData.getSelectedPizza().getSellValue()) * 10.0);
        priceBase /= 10.0;
        // Example: price 3.5 with 20 pizzas held and multiplier 2 gives 140, shown on the button
        // as a rounded whole number.
        income = priceBase * GameScreen.gameData.getPizzas() * multiplier;
        priceText = GameScreen.gameData.getSelectedPizza().getName() + ": " + priceBase + " $";

        sellButton = new TextButton(multiplier + " $", skin, "small");
        sellButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press only sells while menuOpen is set. It returns true either way, so the
                // button consumes every touch.
                if (GameScreen.gameData.menuOpen) {
                    sell();
                }
                return true;
            }
        });
        sellButton.setText(GameScreen.gameData.formatNumber(Math.round(income)) + "$");

        priceLabel = new Label(priceText, GameState.brownLabelStyle);

        Table menuTable = new Table();
        // A 150-high strip spanning the width, placed 550 below the top of the world so it sits
        // below the chart.
        menuTable.setBounds(0, w.getWorldHeight() - 550, w.getWorldWidth(), 150);
        menuTable.add(sellButton).expandX();
        menuTable.row();
        menuTable.add(priceLabel).center().expandX();
        stage.addActor(menuTable);

        // The java.util.Timer thread hands the reroll to the render thread, which owns the labels
        // and the income. It rerolls the price immediately and then every 10 000 ms, keeping the
        // current multiplier.
        priceTimer = new Timer();
        priceTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshPrice();
                    }
                });
            }
        }, 0, 1000 * 10);
        // Needs viewport and multiplier already set, since the first chart point height comes from
        // the constructor's multiplier.
        initChart();

        priceText = "";
        font = GameState.font;
        // This batch is owned here and disposed in dispose(); the batch passed in belongs to the
        // stage.
        batch = new SpriteBatch();
    }

    /**
     * Called once per frame. A cycle runs from 0 to 540, so the price is rerolled at 350 and both
     * values at 540, when the chart advances by one point.
     */
    @Override
    public void update(ExtendViewport w) {
        frameCounter++;
        // Only the price changes here; the multiplier and chart keep their values until the end of
        // the cycle.
        if(frameCounter == 350) {
            refreshPrice();
        }
        if (frameCounter >= 540) {
            frameCounter = 0;

            // Same rolls as in the constructor: a new multiplier of 1 or 2, then a price computed
            // from it.
            multiplier = Math.round(Math.random() * (2.0f - 1.0f) + 1.0f);
            priceBase = Math.round(((Math.random() * ((GameScreen.gameData.getSelectedPizza().getSellValueMax() - GameScreen.gameData.getSelectedPizza().getSellValue()) + 1.0f))
                    + GameScreen.gameData.getSelectedPizza().getSellValue()) * 10.0);
            priceBase /= 10.0;
            income = priceBase * GameScreen.gameData.getPizzas() * multiplier;
            priceText = GameScreen.gameData.getSelectedPizza().getName() + ": " + priceBase + " $";
            priceLabel.setText(priceText);
            sellButton.setText(GameScreen.gameData.formatNumber(Math.round(income)) + "$");

            // shift the chart one step to the left and append the new multiplier
            chartPoint0.y = chartPoint1.y;
            chartPoint1.y = chartPoint2.y;
            chartPoint2.y = chartPoint3.y;
            chartPoint3.y = chartPoint4.y;
            chartPoint4.y = chartPoint5.y;
            chartPoint5.y = chartPoint6.y;
            chartPoint6.y = chartPoint7.y;
            chartPoint7.y = chartPoint8.y;
            chartPoint8.y = chartPoint9.y;
            chartPoint9.y = chartPoint10.y;
            // The chart box runs from 420 to 270 below the top. Multiplier 1 puts the point at 410
            // - 65 = 345 below the top, on the middle grid line; multiplier 2 puts it at 280
            // below, near the top edge.
            chartPoint10.y = (w.getWorldHeight() - 410) + (float)multiplier * 65.0f;
        }
    }

    /**
     * Rerolls only the price and recomputes income with the current multiplier and pizza count. It
     * runs from the timer through postRunnable, from update() and from sell(), all on the render
     * thread.
     */
    public void refreshPrice() {
        priceBase = Math.round(((Math.random() * ((GameScreen.gameData.getSelectedPizza().getSellValueMax() - GameScreen.gameData.getSelectedPizza().getSellValue()) + 1.0f))
                + GameScreen.gameData.getSelectedPizza().getSellValue()) * 10.0);
        priceBase /= 10.0;
        income = priceBase * GameScreen.gameData.getPizzas() * multiplier;
        priceText = GameScreen.gameData.getSelectedPizza().getName() + ": " + priceBase + " $";
        priceLabel.setText(priceText);
        sellButton.setText(GameScreen.gameData.formatNumber(Math.round(income)) + "$");
    }

    /**
     * Cancelling the timer stops further reroll posts; the stage, the owned batch and the skin are
     * released.
     */
    @Override
    public void dispose() {
        stage.dispose();
        priceTimer.cancel();
        batch.dispose();
        skin.dispose();
    }

    @Override
    public void show() {
        // Routes input to this stage so the sell button receives touches.
        Gdx.input.setInputProcessor(stage);
    }


    @Override
    public void resize(int width, int height) {
        // Passing true recenters the stage camera on the new size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(ShapeRenderer s, float delta) {
        // The batch draws in GameScreen.camera's coordinates, not in the stage viewport's.
        batch.setProjectionMatrix(GameScreen.camera.combined);

        s.begin(ShapeRenderer.ShapeType.Line);
        s.setColor(Color.BLACK);
        // Chart frame 150 high; starting at -1 with width + 2 pushes the side edges just
        // off-screen.
        s.rect(-1, viewport.getWorldHeight() - 420, viewport.getWorldWidth() + 2, 150);
        // Three horizontal lines split the 150 height into quarters of 37.5.
        s.line(0, viewport.getWorldHeight() - 382.5f, viewport.getWorldWidth(), viewport.getWorldHeight() - 382.5f);
        s.line(0, viewport.getWorldHeight() - 345, viewport.getWorldWidth(), viewport.getWorldHeight() - 345);
        s.line(0, viewport.getWorldHeight() - 307.5f, viewport.getWorldWidth(), viewport.getWorldHeight() - 307.5f);
        // Nine vertical lines at tenths of the width line up with the x of chartPoint1 to
        // chartPoint9.
        s.line(viewport.getWorldWidth() / 10.0f, viewport.getWorldHeight() - 420, viewport.getWorldWidth() / 10.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 2.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 2.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 3.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 3.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 4.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 4.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 5.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 5.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 6.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 6.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 7.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 7.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 8.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 8.0f, viewport.getWorldHeight() - 270);
        s.line((viewport.getWorldWidth() / 10.0f) * 9.0f, viewport.getWorldHeight() - 420, (viewport.getWorldWidth() / 10.0f) * 9.0f, viewport.getWorldHeight() - 270);
        s.end();

        s.begin(ShapeRenderer.ShapeType.Filled);
        s.setColor(Color.FIREBRICK);
        // Ten filled segments, 5 wide, joining consecutive points from left to right.
        s.rectLine(chartPoint0, chartPoint1, 5);
        s.rectLine(chartPoint1, chartPoint2, 5);
        s.rectLine(chartPoint2, chartPoint3, 5);
        s.rectLine(chartPoint3, chartPoint4, 5);
        s.rectLine(chartPoint4, chartPoint5, 5);
        s.rectLine(chartPoint5, chartPoint6, 5);
        s.rectLine(chartPoint6, chartPoint7, 5);
        s.rectLine(chartPoint7, chartPoint8, 5);
        s.rectLine(chartPoint8, chartPoint9, 5);
        s.rectLine(chartPoint9, chartPoint10, 5);
        s.end();

        batch.begin();
        font.setColor(Color.BROWN);
        font.draw(batch, "Votre pizza actuelle:", (viewport.getWorldWidth() / 2.0f) - 75, (viewport.getWorldHeight() / 2.0f) - 90);
        // Pizza icon drawn at 200 by 250, offset from the world center.
        batch.draw(GameScreen.gameData.getSelectedPizza().getIcon(),(viewport.getWorldWidth()/2.0f)-90,(viewport.getWorldHeight()/2.0f)-375,200,250);
        batch.end();

        // The stage is drawn last, so the button and label are on top of the chart and icon.
        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
    }

    public void sell() {
        // The pizzas held now are paid at the price and multiplier shown, then cleared. The
        // refresh below then recomputes the income with 0 pizzas, so the button reads 0$ until
        // more are held.
        income = priceBase * GameScreen.gameData.getPizzas() * multiplier;
        GameScreen.gameData.setDollars(GameScreen.gameData.getDollars() + Math.round(income));
        GameScreen.gameData.setPizzas(0);
        GameState.sellSound.play(GameScreen.gameData.getSoundVolume());
        refreshPrice();

        // nextInt(100) + 1 gives 1 to 100, so the check passes for 10 of 100 values: a 10% chance
        // per sale to set bonusReady.
        Random r = new Random();
        int randomInt = r.nextInt(100) + 1;
        if (randomInt >= 0 && randomInt <= 10) {
            GameScreen.gameData.bonusReady = true;
        }
    }

    /**
     * Lays out the eleven points across the full width at the chart baseline, 410 below the top of
     * the world.
     */
    private void initChart() {
        chartPoint0 = new Vector2();
        chartPoint1 = new Vector2();
        chartPoint2 = new Vector2();
        chartPoint3 = new Vector2();
        chartPoint4 = new Vector2();
        chartPoint5 = new Vector2();
        chartPoint6 = new Vector2();
        chartPoint7 = new Vector2();
        chartPoint8 = new Vector2();
        chartPoint9 = new Vector2();
        chartPoint10 = new Vector2();
        chartPoint0.x = 0;
        chartPoint0.y = (viewport.getWorldHeight() - 410);
        chartPoint1.x = viewport.getWorldWidth() / 10.0f;
        chartPoint1.y = (viewport.getWorldHeight() - 410);
        chartPoint2.x = (viewport.getWorldWidth() / 10.0f) * 2.0f;
        chartPoint2.y = (viewport.getWorldHeight() - 410);
        chartPoint3.x = (viewport.getWorldWidth() / 10.0f) * 3.0f;
        chartPoint3.y = (viewport.getWorldHeight() - 410);
        chartPoint4.x = (viewport.getWorldWidth() / 10.0f) * 4.0f;
        chartPoint4.y = (viewport.getWorldHeight() - 410);
        chartPoint5.x = (viewport.getWorldWidth() / 10.0f) * 5.0f;
        chartPoint5.y = (viewport.getWorldHeight() - 410);
        chartPoint6.x = (viewport.getWorldWidth() / 10.0f) * 6.0f;
        chartPoint6.y = (viewport.getWorldHeight() - 410);
        chartPoint7.x = (viewport.getWorldWidth() / 10.0f) * 7.0f;
        chartPoint7.y = (viewport.getWorldHeight() - 410);
        chartPoint8.x = (viewport.getWorldWidth() / 10.0f) * 8.0f;
        chartPoint8.y = (viewport.getWorldHeight() - 410);
        chartPoint9.x = (viewport.getWorldWidth() / 10.0f) * 9.0f;
        chartPoint9.y = (viewport.getWorldHeight() - 410);
        chartPoint10.x = viewport.getWorldWidth();
        chartPoint10.y = (viewport.getWorldHeight() - 410);
        // After this shift every point stays at the baseline except chartPoint10, so the first
        // chart is flat with one last segment rising to the starting multiplier.
        chartPoint0.y = chartPoint1.y;
        chartPoint1.y = chartPoint2.y;
        chartPoint2.y = chartPoint3.y;
        chartPoint3.y = chartPoint4.y;
        chartPoint4.y = chartPoint5.y;
        chartPoint5.y = chartPoint6.y;
        chartPoint6.y = chartPoint7.y;
        chartPoint7.y = chartPoint8.y;
        chartPoint8.y = chartPoint9.y;
        chartPoint9.y = chartPoint10.y;
        chartPoint10.y = (viewport.getWorldHeight() - 410) + (float)multiplier * 65.0f;
    }

}
