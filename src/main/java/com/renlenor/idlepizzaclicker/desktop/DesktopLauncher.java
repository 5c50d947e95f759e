package com.renlenor.idlepizzaclicker.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renlenor.idlepizzaclicker.IdlePizzaClicker;
import com.renlenor.idlepizzaclicker.stubs.StandInAdNetwork;
import com.renlenor.idlepizzaclicker.stubs.StandInAppStore;

/**
 * Starts the game in a desktop window, with the stand-in ad network and app store.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Idle Pizza Clicker");
        // 500 by 900 matches the ExtendViewport world size used by the screens and by the test
        // Harness.
        config.setWindowedMode(500, 900);
        config.setForegroundFPS(60);
        // The Lwjgl3Application constructor runs the game loop and returns only once the window
        // has closed.
        new Lwjgl3Application(new IdlePizzaClicker(new StandInAdNetwork(), new StandInAppStore()), config);
        // The game's java.util.Timer threads are not daemons, so the process is ended here.
        System.exit(0);
    }
}
