/*
 * Presents a settings panel with two toggle buttons on a scene2d Stage: one switches music and
 * ambience on or off, the other switches sound effects. The toggles read and write volumes on the
 * shared GameScreen.gameData, start or stop playback through GameScreen's static methods, and swap
 * each button's icon by editing its style in place. render() draws a dimmed backdrop, a
 * 500-unit-high panel centred vertically and a close icon, then hands input to the stage and draws
 * it. A tap on the close icon, polled at the start of render(), calls hide(); the open flag is
 * private and read through isOpen().
 */
package com.renlenor.idlepizzaclicker.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

public class SettingsPopup {
    private boolean open = false;
    private Stage stage;
    final AssetManager assets;
    private ImageButton soundButton;
    private ImageButton volumeButton;
    private Table root;
    private Texture backgroundTexture;
    private Texture closeButtonTexture;
    public SettingsPopup(ExtendViewport viewport, final AssetManager assets, SpriteBatch spriteBatch) {
        this.stage = new Stage(viewport, spriteBatch);
        this.assets = assets;
        //Button Style
        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        buttonStyle.up = GameState.skin.getDrawable("button-small");
        buttonStyle.down= GameState.skin.getDrawable("button-small-down");
        // The icon is chosen from the saved music volume so the button starts in the matching
        // state; exactly 0 counts as muted.
        if(GameScreen.gameData.getMusicVolume() == 0){
            buttonStyle.imageUp= new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/sounds_muted.png",Texture.class)));
            buttonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/sounds_muted.png",Texture.class)));
        }else{
            buttonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/sounds.png",Texture.class)));
            buttonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/sounds.png",Texture.class)));
        }
        //Button Style
        ImageButton.ImageButtonStyle buttonStyle2 = new ImageButton.ImageButtonStyle();
        buttonStyle2.up = GameState.skin.getDrawable("button-small");
        buttonStyle2.down= GameState.skin.getDrawable("button-small-down");
        // Same scheme for the effects button, keyed on the sound volume instead of the music
        // volume.
        if(GameScreen.gameData.getSoundVolume() == 0){
            buttonStyle2.imageUp= new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/volume_muted.png",Texture.class)));
            buttonStyle2.imageDown = new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/volume_muted.png",Texture.class)));
        }else{
            buttonStyle2.imageUp = new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/volume.png",Texture.class)));
            buttonStyle2.imageDown = new TextureRegionDrawable(new TextureRegion(this.assets.get("hud/volume.png",Texture.class)));
        }
        soundButton = new ImageButton(buttonStyle);
        volumeButton=new ImageButton(buttonStyle2);
        // The ImageButton's default content is replaced so the icon is laid out at a fixed 55x50
        // rather than at its texture size.
        soundButton.clearChildren();
        soundButton.add(soundButton.getImage()).width(55).height(50);
        volumeButton.clearChildren();
        volumeButton.add(volumeButton.getImage()).width(55).height(50);
        Label titelLabel=new Label("Parametres", GameState.brownLabelStyle);
        titelLabel.setFontScale(1.5f);
        root=new Table();
        root.add(titelLabel).expandX().top().padTop(50).padBottom(100);
        root.row();
        root.add(soundButton).expandX().padBottom(25);
        root.row();
        root.add(volumeButton).expandX();
        // Bounds are set once from the construction-time world size: a box 500 high centred
        // vertically and inset by a tenth at the sides; for 480x800 that is x 48, y 150, width
        // 384.
        root.setBounds((viewport.getWorldWidth()/ 10)+0, (viewport.getWorldHeight()/2)-250, viewport.getWorldWidth()-2*(viewport.getWorldWidth()/ 10), 500);
        stage.addActor(root);
        this.backgroundTexture = assets.get("Fonds/popup_background.png", Texture.class);
        this.closeButtonTexture = assets.get("hud/close_button.png", Texture.class);


        // Effects toggle between exactly 0 and 0.3; any other nonzero volume also counts as on,
        // and the next tap mutes it.
        volumeButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(GameScreen.gameData.getSoundVolume() == 0){
                    GameScreen.gameData.setSoundVolume(0.3f);
                    // The style object captured from the constructor is edited in place, so the
                    // button's icon follows the new state without the button being rebuilt.
                    buttonStyle2.imageUp= new TextureRegionDrawable(new TextureRegion(assets.get("hud/volume.png",Texture.class)));
                    buttonStyle2.imageDown = new TextureRegionDrawable(new TextureRegion(assets.get("hud/volume.png",Texture.class)));
                }else{
                    GameScreen.gameData.setSoundVolume(0f);
                    buttonStyle2.imageUp= new TextureRegionDrawable(new TextureRegion(assets.get("hud/volume_muted.png",Texture.class)));
                    buttonStyle2.imageDown = new TextureRegionDrawable(new TextureRegion(assets.get("hud/volume_muted.png",Texture.class)));
                }
                return true;
            }
        });
        soundButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A music volume of 0 means off: switching on sets 0.3 and starts both ambience
                // and music, and switching off sets 0 and stops both.
                if(GameScreen.gameData.getMusicVolume() == 0){
                    GameScreen.gameData.setMusicVolume(0.3f);
                    GameScreen.playAmbience();
                    GameScreen.playMusic();
                    buttonStyle.imageUp=new TextureRegionDrawable(new TextureRegion(assets.get("hud/sounds.png",Texture.class)));
                    buttonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(assets.get("hud/sounds.png",Texture.class)));
                }else{
                    GameScreen.gameData.setMusicVolume(0f);
                    GameScreen.stopAmbience();
                    GameScreen.stopMusic();
                    buttonStyle.imageUp=new TextureRegionDrawable(new TextureRegion(assets.get("hud/sounds_muted.png",Texture.class)));
                    buttonStyle.imageDown = new TextureRegionDrawable(new TextureRegion(assets.get("hud/sounds_muted.png",Texture.class)));
                }
                return  true;
            }
        });
    }

    public void render(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch, ExtendViewport viewport) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Polling happens before drawing and uses the viewport's own camera, whereas the oven and
        // recipe popups take a camera argument.
        checkCloseClick(viewport);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
        shapeRenderer.rect(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        shapeRenderer.end();

        spriteBatch.begin();
        // Drawn over the same rectangle as root's bounds, so the stage's buttons sit on this
        // background.
        spriteBatch.draw(backgroundTexture, 0 + (viewport.getWorldWidth() / 10), (viewport.getWorldHeight()/2)-250, viewport.getWorldWidth() - 2* (viewport.getWorldWidth() / 10), 500);
        // The icon starts 220 above the centre, so it overhangs the panel's top edge (centre +
        // 250) by 30 units.
        spriteBatch.draw(closeButtonTexture, viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40, viewport.getWorldHeight()/2 + 220, 60, 60);
        spriteBatch.end();


        // Input goes to the stage only after the close check, which reads Gdx.input directly.
        Gdx.input.setInputProcessor(stage);
        stage.act();
        stage.draw();
    }
    public void checkCloseClick(ExtendViewport viewport) {
        if (Gdx.input.justTouched()) {
            Vector3 touchPoint = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
            viewport.getCamera().unproject(touchPoint);
            // Vérifier si le clic est sur l'icône de fermeture
            if (touchPoint.x >= viewport.getWorldWidth() - (viewport.getWorldWidth() / 10) - 40 && touchPoint.x <= (viewport.getWorldWidth() - (viewport.getWorldWidth() / 10)) + 20 && touchPoint.y >= viewport.getWorldHeight()/2 + 220 && touchPoint.y <= (viewport.getWorldHeight()/2 + 280)) {
                hide();
            }
        }
    }

    public void show(){
        open=true;
        GameScreen.gameData.popupOpen = true;
        // Plays at whatever the sound volume currently is, including 0.
        GameState.plopSound.play(GameScreen.gameData.getSoundVolume());
    }
    /**
     * Clears only the local flag; gameData.popupOpen stays as show() left it.
     */
    public void hide(){open=false;}

    public boolean isOpen(){
        return open;
    }

}
