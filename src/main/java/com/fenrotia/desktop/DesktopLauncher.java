package com.fenrotia.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenrotia.Main;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Game");
        config.setWindowedMode(480, 800);
        // Speeds are per frame, so the game runs at a fixed frame rate.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Main(new DesktopActionResolver()), config);
    }
}
