/*
 * Builds a scrollable list of generator rows from the shared game data's upgrade list and keeps
 * that list in step with the data. The constructor lays the rows out once inside a ScrollPane on
 * this screen's own Stage. update polls gameData.upgradesChanged and, when it is set, calls
 * rebuildItems to refill the same VerticalGroup, so the ScrollPane and its bounds are kept. A row
 * is revealed when its generator has rarity 1 or is unlocked; otherwise it gets the locked and
 * unknown textures. render, show and resize only drive the stage.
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
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.ui.items.UpgradeRow;

public class GeneratorScreen extends BaseScreen {

	public Stage stage;
	/**
	 * All three textures come from the asset manager and are shared with the other rows, not owned
	 * by this screen.
	 */
	private Texture itemBackground, unknownBackground, lockedBackground;
	/**
	 * The last list read from gameData; rebuildItems reads it again, so it always matches the rows
	 * currently shown.
	 */
	private Array<ScoreRecord> generators;
	/**
	 * Holds the same rows as itemGroup's children, in list order, so their widths can be set after
	 * they are created.
	 */
	private Array<UpgradeRow> items;
	private VerticalGroup itemGroup;
	
	public GeneratorScreen (ExtendViewport v, SpriteBatch batch, AssetManager as) {
		
		stage = new Stage (v, batch);
		
		itemBackground = as.get ("Fonds/item_background.png", Texture.class);
		unknownBackground = as.get ("Fonds/item_background_unknown.png", Texture.class);
		lockedBackground = as.get ("Fours/four_locked.png", Texture.class);
		
		generators = GameScreen.gameData.getUpgradeList ();
		items = new Array<UpgradeRow> ();
		
		itemGroup = new VerticalGroup ();
		
		// Counts every generator, hidden ones included, so the index given to a row matches its
		// position in the upgrade list: the first generator gets 0.
		int s = 0;
		for (ScoreRecord currentGen : generators) {
			
			// A generator of rarity 1 is always shown revealed. Others show their name and
			// rate only once unlocked.
			if (currentGen.getRarity () == 1) {
				
				UpgradeRow row = new UpgradeRow (
					new Label (currentGen.getName () + "\n+" + currentGen.getPizzaPerSecond () + " Pizzas/s", GameState.brownLabelStyle),
					GameScreen.gameData.formatNumber (currentGen.getPrice ()),
					currentGen.getIcon (),
					itemBackground,
					s,
					0
				);
				
				itemGroup.addActor (row);
				items.add (row);
				
			} else {
				
				if (currentGen.isUnlocked ()) {
					//Create unlocked object
					UpgradeRow row = new UpgradeRow (
						new Label (currentGen.getName () + "\n+" + currentGen.getPizzaPerSecond () + " Pizzas/s", GameState.brownLabelStyle),
						GameScreen.gameData.formatNumber (currentGen.getPrice ()),
						currentGen.getIcon (),
						itemBackground,
						s,
						0
					);
				
					itemGroup.addActor (row);
					items.add (row);
					
				} else {
					
					UpgradeRow notCollected = new UpgradeRow (
						new Label ("???\n \n??? Pizzas/s", GameState.brownLabelStyle),
						GameScreen.gameData.formatNumber (currentGen.getPrice ()),
						lockedBackground,
						unknownBackground,
						s,
						1
					);
					
					itemGroup.addActor (notCollected);
					items.add (notCollected);
					
				}
				
			}
			
			s ++;
			
		}
		
		ScrollPane scroll = new ScrollPane (itemGroup);
		// The pane spans the full width and leaves 220 world units free at the top; with a world
		// height of 800 it is 580 tall.
		scroll.setBounds (0, 0, v.getWorldWidth (), v.getWorldHeight () - 220);
		for (UpgradeRow r : items) {
			// Each row is 80% of the world width, a tenth margin per side: a width of 480 gives
			// 480 - 48 * 2 = 384.
			r.setWidth (v.getWorldWidth () - (v.getWorldWidth () / 10) * 2);
		}
		
		stage.addActor (scroll);
		
	}
	
	@Override
	public void update (ExtendViewport v) {
		
		// gameData is static and shared, so another screen can set this flag; clearing it after
		// the rebuild makes one change cost one rebuild rather than one per frame.
		if (GameScreen.gameData.upgradesChanged) {
			rebuildItems (v);
			GameScreen.gameData.upgradesChanged = false;
		}
		
	}
	
	@Override
	public void resize (int w, int h) {
		stage.getViewport ().update (w, h, true);
	}
	
	/**
	 * Same layout as the constructor, but the group is emptied first and the list re-read. Hidden
	 * rows show "???" in place of the formatted price.
	 */
	private void rebuildItems (ExtendViewport v) {
		
		// Only the rows are removed; the group itself stays inside the ScrollPane built by the
		// constructor, so nothing has to be added to the stage again.
		itemGroup.clear ();
		items.clear ();
		
		generators = GameScreen.gameData.getUpgradeList ();
		
		int s = 0;
		for (ScoreRecord currentGen : generators) {
			
			if (currentGen.getRarity () == 1) {
				
				UpgradeRow row = new UpgradeRow (
					new Label (currentGen.getName () + "\n+" + currentGen.getPizzaPerSecond () + " Pizzas/s", GameState.brownLabelStyle),
					GameScreen.gameData.formatNumber (currentGen.getPrice ()),
					currentGen.getIcon (),
					itemBackground,
					s,
					0
				);
				
				itemGroup.addActor (row);
				items.add (row);
				
			} else {
				
				if (currentGen.isUnlocked ()) {
					//Create unlocked object
					UpgradeRow row = new UpgradeRow (
						new Label (currentGen.getName () + "\n+" + currentGen.getPizzaPerSecond () + " Pizzas/s", GameState.brownLabelStyle),
						GameScreen.gameData.formatNumber (currentGen.getPrice ()),
						currentGen.getIcon (),
						itemBackground,
						s,
						0
					);
				
					itemGroup.addActor (row);
					items.add (row);
					
				} else {
					
					UpgradeRow notCollected = new UpgradeRow (
						new Label ("???\n \n??? Pizzas/s", GameState.brownLabelStyle),
						"???",
						lockedBackground,
						unknownBackground,
						s,
						1
					);
					
					itemGroup.addActor (notCollected);
					items.add (notCollected);
					
				}
				
			}
			
			s ++;
			
		}
		
		// The rows are new objects, so the width from the constructor must be applied again.
		for (UpgradeRow r : items) {
			r.setWidth (v.getWorldWidth () - (v.getWorldWidth () / 10) * 2);
		}
		
	}
	
	@Override
	public void dispose () {
		// The three backgrounds belong to the asset manager, which frees them; the Pizzas tab, the
		// shop and the boosts draw the same backgrounds.
		stage.dispose ();
	}
	
	@Override
	public void show () {
		Gdx.input.setInputProcessor (stage);
	}
	
	@Override
	public void render (ShapeRenderer r, float delta) {
		// Applying first makes the GL viewport match this stage's viewport before it draws.
		stage.getViewport ().apply ();
		stage.act (delta);
		stage.draw ();
	}
	
}
