/*
 * Runs the real game headless for the tests and plays the part of the platform. A mocked GL lets
 * shaders and batches build, MockGraphics reports a 500 by 900 window with a fixed frame time, and
 * a mocked Input answers from static touch fields. processor tracks whatever the game installs as
 * the input processor, so taps can reach stages as events while the same taps also show up in
 * polling. Helpers find labels, rows and buttons in the current stage and tap their centres in
 * world coordinates. All state is static and tied to the one game per JVM.
 */
package com.renlenor.idlepizzaclicker;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.renlenor.idlepizzaclicker.save.GameState;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;
import com.renlenor.idlepizzaclicker.screen2.LoadingScreen;
import com.renlenor.idlepizzaclicker.screen2.MainMenuScreen;
import com.renlenor.idlepizzaclicker.stubs.StandInAdNetwork;
import com.renlenor.idlepizzaclicker.stubs.StandInAppStore;

import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

/**
 * Starts the game headless as the desktop launcher does (the game class with the stand-in ads and
 * store), with a mocked GL, a 500 x 900 window and scripted taps; the test thread renders the
 * frames. Surefire gives each test class a fresh JVM, so each class starts one game.
 */
public final class Harness {
    /**
     * The same size as the desktop window and the screens' ExtendViewport, so world and screen
     * units line up one to one.
     */
    public static final float W = 500, H = 900;
    public static IdlePizzaClicker game;
    public static StandInAdNetwork ads;
    public static StandInAppStore store;
    public static LoadingScreen loading;
    /**
     * How many frames the splash took before the main menu appeared, capped at 1000.
     */
    public static int splashFrames;
    /**
     * Set through the mocked setInputProcessor, so it always holds what the game last installed.
     */
    public static InputProcessor processor;
    /**
     * What the mocked justTouched and isTouched report; tap raises them for exactly one frame.
     */
    private static boolean justTouched, touched;
    /**
     * Screen coordinates, with y measured down from the top, as a real backend reports them.
     */
    private static int touchX, touchY;

    private Harness() {
    }

    /**
     * The game's static GameState; it is null until the game screen has created it.
     */
    public static GameState data() {
        return GameScreen.gameData;
    }

    /** Starts the game once per JVM and plays it to the game screen; the tutorial is still on. */
    public static synchronized void start() {
        // Later calls return at once, so every test class can call start without worrying about
        // order.
        if (game != null) {
            return;
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate stops the headless backend from rendering on its own, so frames come
        // only from frame().
        config.updatesPerSecond = -1;
        // The empty listener only sets up Gdx.app, Gdx.files and the rest; the game itself is
        // driven by hand below.
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        Gdx.gl = Gdx.gl20 = mockGl();
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return (int) W; }
            @Override public int getHeight() { return (int) H; }
            @Override public int getBackBufferWidth() { return (int) W; }
            @Override public int getBackBufferHeight() { return (int) H; }
            @Override public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.input = scriptedInput();
        // Removing the save file means every run starts as a first launch.
        Gdx.files.local("z6e54fz6e.xml").delete();
        ads = spy(new StandInAdNetwork());
        store = new StandInAppStore();
        game = new IdlePizzaClicker(ads, store);
        // create is called directly because the headless application is running a different
        // listener.
        game.create();
        while (!(game.getScreen() instanceof MainMenuScreen) && splashFrames < 1000) {
            frame();
            splashFrames++;
        }
        // After this touchDown the screen is a LoadingScreen, which is captured before it hands
        // over.
        tapButton("Jouer");
        loading = (LoadingScreen) game.getScreen();
        framesUntil(() -> game.getScreen() instanceof GameScreen);
    }

    /** Starts the game and taps through the first-launch tutorial. */
    public static void startPastTutorial() {
        start();
        // At most 8 centre taps, stopping as soon as the tutorial reports it has finished.
        for (int i = 0; i < 8 && data().isFirstTimeLaunch(); i++) {
            tap(W / 2, H / 2);
        }
    }

    /** One frame as the backends run it: the runnables posted to the render thread, then render. */
    public static void frame() {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        game.render();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    public static void framesUntil(java.util.function.BooleanSupplier done) {
        // Stops after 2000 frames and fails rather than looping forever.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            frame();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the game never got there");
        }
    }

    /** Waits in real time, rendering frames, for the game's timer threads. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // Real time, not frames, because the game's timers run on their own threads. The result is
        // the last check, so a timeout returns false instead of throwing.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            frame();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** A mouse tap at a world point (y up), delivered as the backend delivers it. */
    public static void tap(float x, float y) {
        touchX = Math.round(x);
        // Flips world y to screen y. tap(40, 730) becomes touchY 170, and tap(250, 450) stays at
        // 450.
        touchY = Math.round(H - y);
        // The flags are raised before the frame so polling code sees the press; they are lowered
        // after it so it sees the press only once.
        justTouched = touched = true;
        if (processor != null) {
            // Event-driven stages receive the same touch that polling code sees.
            processor.touchDown(touchX, touchY, 0, Input.Buttons.LEFT);
        }
        frame();
        justTouched = touched = false;
        if (processor != null) {
            processor.touchUp(touchX, touchY, 0, Input.Buttons.LEFT);
        }
        frame();
    }

    /** Opens the menu with the bottom arrow and waits until it is open. */
    public static void openMenu() {
        // (250, 45) is the arrow at the bottom. menuOpen is only set once the menu's intro has
        // finished.
        tap(W / 2, 45);
        framesUntil(() -> data().menuOpen);
    }

    /** Taps a tab's name in the open menu: 0 ovens, 1 pizzas, 2 shop, 3 market. */
    public static void tab(int index) {
        // The y of 715 is inside MenuScreen's bar at 680 to 750, and each tab is 125 wide. For
        // example, tab(2) taps x 290.
        tap(index * W / 4 + 40, H - 185);
    }

    /** Closes the open menu with a tap at the top. */
    public static void closeMenu() {
        // y 800 falls in the top strip above 750 that closes the menu.
        tap(W / 2, H - 100);
    }

    public static void key(int keycode) {
        // There must already be a processor, or this throws.
        processor.keyDown(keycode);
        processor.keyUp(keycode);
        frame();
    }

    /** The stage that holds the input now, as a player's taps reach it. */
    public static Stage stage() {
        // Throws ClassCastException when the game screen, not a Stage, holds input.
        return (Stage) processor;
    }

    /** A label in the stage holding the input whose text starts with the prefix, or null. */
    public static Label label(String prefix) {
        // Returns the first match in a depth-first search from the root.
        return find(stage().getRoot(), Label.class, l -> l.getText().toString().startsWith(prefix));
    }

    /** The row (the nearest Table) holding a label that starts with the prefix. */
    public static Table row(String labelPrefix) {
        Label label = label(labelPrefix);
        if (label == null) {
            throw new AssertionError("no row " + labelPrefix);
        }
        Actor row = label;
        // Button is itself a Table, so buttons are skipped to reach the row that contains them.
        while (!(row instanceof Table) || row instanceof Button) {
            row = row.getParent();
        }
        return (Table) row;
    }

    /** The button of the row holding a label that starts with the prefix. */
    public static Button rowButton(String labelPrefix) {
        return find(row(labelPrefix), Button.class, b -> true);
    }

    /** Every button in the stage holding the input, in the order they were added. */
    public static java.util.List<Button> buttons() {
        java.util.List<Button> found = new java.util.ArrayList<>();
        // add returns true, so the predicate never matches; the search visits every button and
        // returns null.
        find(stage().getRoot(), Button.class, b -> !found.add(b));
        return found;
    }

    public static void tapRow(String labelPrefix) {
        tapActor(rowButton(labelPrefix));
    }

    /** Taps the button that shows this text. */
    public static void tapButton(String text) {
        Label label = label(text);
        if (label == null) {
            throw new AssertionError("no button " + text);
        }
        Actor button = label;
        while (!(button instanceof Button)) {
            button = button.getParent();
        }
        tapActor(button);
    }

    /** Scrolls the actor into view, as a player's drag would, and taps its centre. */
    public static void tapActor(Actor actor) {
        // Every enclosing ScrollPane scrolls, from the innermost outward.
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) a;
                // The actor's corner in the coordinates of the pane's content, which is what
                // scrollTo expects.
                Vector2 inPane = actor.localToActorCoordinates(pane.getActor(), new Vector2(0, 0));
                pane.scrollTo(inPane.x, inPane.y, actor.getWidth(), actor.getHeight(), true, true);
                // Jumps to the target at once instead of animating the scroll.
                pane.updateVisualScroll();
                // the pane moves its content when it is next drawn
                frame();
            }
        }
        // Stage coordinates equal world coordinates here, which is what tap takes.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /**
     * Depth-first and pre-order: a parent is tested before its children, and the first match is
     * returned. Returns null when nothing matches.
     */
    public static <T extends Actor> T find(Group group, Class<T> type, java.util.function.Predicate<T> match) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each shader and program gets id 1, and compile status and link status report success, so
     * ShaderProgram construction succeeds. Any other program query, such as attribute or uniform
     * counts, reads 0.
     */
    private static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(call -> {
            if ((int) call.getArgument(1) == GL20.GL_LINK_STATUS) {
                ((IntBuffer) call.getArgument(2)).put(0, 1);
            }
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        return gl;
    }

    /**
     * Every answer reads the static fields at the moment of the call, so a tap's changes show up
     * immediately.
     */
    private static Input scriptedInput() {
        Input input = mock(Input.class);
        when(input.justTouched()).thenAnswer(call -> justTouched);
        when(input.isTouched()).thenAnswer(call -> touched);
        when(input.getX()).thenAnswer(call -> touchX);
        when(input.getY()).thenAnswer(call -> touchY);
        when(input.getInputProcessor()).thenAnswer(call -> processor);
        // Records whatever the game installs, which is how processor keeps up with screen and
        // popup changes.
        doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
        return input;
    }
}
