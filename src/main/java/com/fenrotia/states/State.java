/*
 * Base of each screen on the manager's stack: every state keeps that manager, gets an orthographic
 * camera of its own, and must supply update, render and dispose.
 */
package com.fenrotia.states;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class State {

    protected OrthographicCamera cam;
    protected GameStateManager gsm;

    protected State(GameStateManager gsm) {
        this.gsm = gsm;
        this.cam = new OrthographicCamera();
    }

    public abstract void update(float dt);

    public abstract void render(SpriteBatch sb);

    public abstract void dispose();
}
