package com.renlenor.idlepizzaclicker.screen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Contract shared by the screens. update gets the viewport so a screen can size rebuilt rows.
 */
public abstract class BaseScreen {

	public abstract void dispose ();
	public abstract void show ();
	public abstract void resize (int width, int height);
	public abstract void render (ShapeRenderer r, float delta);
	public abstract void update (ExtendViewport v);
	
}
