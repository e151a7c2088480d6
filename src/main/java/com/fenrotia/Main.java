package com.fenrotia;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenrotia.states.GameStateManager;
import com.fenrotia.states.MenuState;
import com.fenrotia.utils.ActionResolver;
import com.fenrotia.utils.Asset;

/**
 * The application listener: holds what every state shares and runs the state on top each frame.
 */
public class Main extends ApplicationAdapter {

    public static Asset asset;
    public static Preferences prefs;
    public static ActionResolver actionResolver;
    // Counts game overs for the interstitial, from 1 to the ad frequency.
    public static int adCount = 1;

    GameStateManager gsm;
    private SpriteBatch batch;

    public Main(ActionResolver actionResolver) {
        Main.actionResolver = actionResolver;
    }

    @Override
    public void create() {
        asset = new Asset();
        prefs = Gdx.app.getPreferences("com.fenrotia");
        batch = new SpriteBatch();
        gsm = new GameStateManager();
        gsm.push(new MenuState(gsm));
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gsm.peek().update(Gdx.graphics.getDeltaTime());
        gsm.peek().render(batch);
    }
}
