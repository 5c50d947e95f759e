/*
 * Shows the shop as a scrollable list of purchase rows built from gameData's power-up list, and
 * attaches a touch handler to each row by its fixed position. Rows 0 to 4 hand a product id to the
 * purchase manager. The other rows spend diamonds already held on gold pizzas, hours of pizza
 * income, dollars or a timed power. All state lives in the static GameScreen.gameData: handlers
 * read menuOpen and the balances, and power rows set their active flags. update reads those flags
 * on each call to re-enable rows, and reattaches handlers when powerupActivated is set.
 */
package com.renlenor.idlepizzaclicker.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.objects.Item;
import com.renlenor.idlepizzaclicker.ui.items.PurchaseRow;

public class ShopScreen extends BaseScreen {

	public Stage stage;
	private Texture background;
	private Array<PurchaseRow> items;
	
	public ShopScreen (ExtendViewport v, SpriteBatch batch, AssetManager as) {
		
		// The stage draws through the viewport and batch it is given.
		stage = new Stage (v, batch);

		background = as.get("Fonds/item_background.png", Texture.class);
		// One PurchaseRow per power-up, in list order; these positions are what addButtonListeners
		// looks rows up by.
		items = new Array<PurchaseRow> ();
		
		VerticalGroup itemGroup = new VerticalGroup ();
		
		// The list needs at least 20 entries, because addButtonListeners reads rows 0 to 19 and
		// Array.get throws IndexOutOfBoundsException past the end.
		for (Item item : GameScreen.gameData.getPowerupList()) {
			
			// Price, type and id go to the row for display; the handlers below take their costs
			// from literals or getAutoClickPrice, not from the row.
			PurchaseRow p = new PurchaseRow (
				new Label (item.getName () + "\n \n" + item.getDesc (), GameState.brownLabelStyle),
				item.getPrice (),
				item.getType (),
				item.getId (),
				item.getIcon (),
				background
			);
			
			itemGroup.addActor (p);
			items.add (p);
			
		}
		
		ScrollPane scroll = new ScrollPane (itemGroup);
		scroll.setBounds (0, 0, v.getWorldWidth (), v.getWorldHeight () - 220);
		for (PurchaseRow r : items) {
			// Same sizing as the generator list: 80% of the world width, so 480 gives 384.
			r.setWidth (v.getWorldWidth () - (v.getWorldWidth () / 10) * 2);
		}
		
		stage.addActor (scroll);
		// Must run after the rows exist, since every handler is attached by looking its row up by
		// index.
		addButtonListeners ();
	
	}
	
	/**
	 * The flag is cleared right after, so one change to gameData.powerupActivated triggers one pass of
	 * addButtonListeners. The listeners of the last pass are removed first, leaving each button only
	 * its own click listener, so a tap still buys once.
	 */
	private void rebuildListenersIfNeeded () {
		
		if (GameScreen.gameData.powerupActivated) {
			for (PurchaseRow row : items) {
				// clearListeners also drops the button's own ClickListener, which drives its
				// pressed state and change events, so that listener is put back before the shop
				// handlers.
				row.getButton ().clearListeners ();
				row.getButton ().addListener (row.getButton ().getClickListener ());
			}
			addButtonListeners ();
			GameScreen.gameData.powerupActivated = false;
		}
		
	}
	
	/**
	 * Only re-enables rows: row 10 once autoClicActive is off, row 5 once doubleClicActive is off,
	 * row 6 once doubleFourActive is off. The power listeners disable those same rows.
	 */
	@Override
	public void update (ExtendViewport v) {
		
		// Runs on every call while a flag is off; setting enabled again on a row that is already
		// enabled changes nothing.
		if (!GameScreen.gameData.autoClicActive) items.get (10).getButton ().setTouchable (Touchable.enabled);
		if (!GameScreen.gameData.doubleClicActive) items.get (5).getButton ().setTouchable (Touchable.enabled);
		if (!GameScreen.gameData.doubleFourActive) items.get (6).getButton ().setTouchable (Touchable.enabled);
		
		// Done after re-enabling, so both steps see the same flags within one call.
		rebuildListenersIfNeeded ();
		
	}
	
	@Override
	public void dispose () {
		// The background texture belongs to the asset manager, which frees it.
		stage.dispose ();
	}
	
	@Override
	public void render (ShapeRenderer r, float delta) {
		// act advances actions and scrolling by delta before draw, so each frame shows the updated
		// state.
		stage.act (delta);
		stage.draw ();
	}
	
	@Override
	public void resize (int w, int h) {
		// The true argument centres the camera on the world after the resize.
		stage.getViewport ().update (w, h, true);
	}
	
	@Override
	public void show () {
		// Only one input processor is active, so touches reach this shop only after show has been
		// called.
		Gdx.input.setInputProcessor (stage);
	}
	
	/**
	 * Every handler first requires gameData.menuOpen. touchDown returns true even when nothing is
	 * bought, so the stage still routes the rest of that touch to this listener.
	 */
	private void addButtonListeners () {
		
		//Diamond pack 1
		items.get (0).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen) {
					// No gameData value changes here; any reward depends on what the purchase
					// manager does with the product id.
					GameScreen.getPurchaseManager ().purchase ("diamondpack_01");
				}
				return true;
			}
		});
		
		//Diamond pack 2
		items.get (1).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen) {
					GameScreen.getPurchaseManager ().purchase ("diamondpack_02");
				}
				return true;
			}
		});
		
		//Diamond pack 3
		items.get (2).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen) {
					GameScreen.getPurchaseManager ().purchase ("diamondpack_03");
				}
				return true;
			}
		});
		
		//Diamond pack 4
		items.get (3).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen) {
					GameScreen.getPurchaseManager ().purchase ("diamondpack_04");
				}
				return true;
			}
		});
		
		//Diamond pack 5
		items.get (4).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen) {
					GameScreen.getPurchaseManager ().purchase ("diamondpack_05");
				}
				return true;
			}
		});
		
		//100 to 500
		items.get (11).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Rows 11 to 15 follow one pattern: the balance is tested before it is lowered, so
				// diamonds never go below zero here. With 250 diamonds this row leaves 150 and
				// adds 500 gold pizzas.
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 100) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 100);
					GameScreen.gameData.setGoldPizzas (GameScreen.gameData.getGoldPizzas () + 500);
				}
				return true;
			}
		});
		
		//200 to 1500
		items.get (12).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 200) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 200);
					GameScreen.gameData.setGoldPizzas (GameScreen.gameData.getGoldPizzas () + 1500);
				}
				return true;
			}
		});
		
		//600 to 5000
		items.get (13).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// With 599 diamonds this test fails and nothing changes; with exactly 600 it
				// passes and leaves 0.
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 600) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 600);
					GameScreen.gameData.setGoldPizzas (GameScreen.gameData.getGoldPizzas () + 5000);
				}
				return true;
			}
		});
		
		//1300 to 10000
		items.get (14).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 1300) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 1300);
					GameScreen.gameData.setGoldPizzas (GameScreen.gameData.getGoldPizzas () + 10000);
				}
				return true;
			}
		});
		
		//3100 to 25000
		items.get (15).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 3100) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 3100);
					GameScreen.gameData.setGoldPizzas (GameScreen.gameData.getGoldPizzas () + 25000);
				}
				return true;
			}
		});
		
		//50 to 6h of profit
		items.get (7).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 50) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 50);
					// The reward is six hours of the current rate: at 10 pizzas/s it adds 10 *
					// 3600 * 6 = 216000.
					GameScreen.gameData.setPizzas (GameScreen.gameData.getPizzas () + GameScreen.gameData.getPizzasPerSec () * 3600L * 6L);
				}
				return true;
			}
		});
		
		//150 to 12h of profit
		items.get (8).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 150) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 150);
					// Twelve hours of income: 43200 times the current rate.
					GameScreen.gameData.setPizzas (GameScreen.gameData.getPizzas () + GameScreen.gameData.getPizzasPerSec () * 3600L * 12L);
				}
				return true;
			}
		});
		
		//250 to 24h of profit
		items.get (9).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 250) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 250);
					// A full day of income: 86400 times the current rate.
					GameScreen.gameData.setPizzas (GameScreen.gameData.getPizzas () + GameScreen.gameData.getPizzasPerSec () * 3600L * 24L);
				}
				return true;
			}
		});
		
		//100 to 1M dollars
		items.get (16).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 100) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 100);
					// Rows 16 to 19 add fixed dollar amounts written as long literals.
					GameScreen.gameData.setDollars (GameScreen.gameData.getDollars () + 1_000_000L);
				}
				return true;
			}
		});
		
		//300 to 300M dollars
		items.get (17).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 300) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 300);
					GameScreen.gameData.setDollars (GameScreen.gameData.getDollars () + 300_000_000L);
				}
				return true;
			}
		});
		
		//800 to 1T dollars
		items.get (18).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 800) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 800);
					GameScreen.gameData.setDollars (GameScreen.gameData.getDollars () + 1_000_000_000_000L);
				}
				return true;
			}
		});
		
		//1300 to 1 quadrillion dollars
		items.get (19).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 1300) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 1300);
					// 1_000_000_000_000_000L is 10^15, well within the range of a long.
					GameScreen.gameData.setDollars (GameScreen.gameData.getDollars () + 1_000_000_000_000_000L);
				}
				return true;
			}
		});
		
		//100 diamond double clic power
		items.get (5).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// The active flag blocks a second charge while the power runs. Row 5 stays
				// untouchable until update sees doubleClicActive off again.
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 100 && !GameScreen.gameData.doubleClicActive) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 100);
					items.get (5).getButton ().setTouchable (Touchable.disabled);
					GameScreen.gameData.doubleClicActive = true;
					// The timer is started only after the flag is set and the diamonds are taken.
					GameScreen.gameData.startDoubleClicTimer ();
				}
				return true;
			}
		});
		
		//100 diamond double four power
		items.get (6).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= 100 && !GameScreen.gameData.doubleFourActive) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - 100);
					// Row 6 stays untouchable until update sees doubleFourActive off again.
					GameScreen.gameData.doubleFourActive = true;
					items.get (6).getButton ().setTouchable (Touchable.disabled);
					// The flag is set before the button is disabled, the reverse of row 5.
					GameScreen.gameData.startDoubleFourTimer ();
				}
				return true;
			}
		});
		
		
		//Auto click power
		items.get (10).getButton ().addListener (new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Unlike the other rows, the cost is read from gameData, and the same getter
				// supplies both the test and the amount taken.
				if (GameScreen.gameData.menuOpen && GameScreen.gameData.getDiamonds () >= GameScreen.gameData.getAutoClickPrice () && !GameScreen.gameData.autoClicActive) {
					GameScreen.gameData.setDiamonds (GameScreen.gameData.getDiamonds () - GameScreen.gameData.getAutoClickPrice ());
					// Row 10 stays untouchable until update sees autoClicActive off again.
					GameScreen.gameData.autoClicActive = true;
					items.get (10).getButton ().setTouchable (Touchable.disabled);
					GameScreen.gameData.startAutoClickTimer ();
				}
				return true;
			}
		});
		
	}
	
}
