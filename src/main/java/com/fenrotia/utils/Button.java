package com.fenrotia.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * A texture at a place in the 480x800 view that tells whether a point falls on it.
 */
public class Button {

    private Texture texture;
    private Vector2 position;

    public Button(int x, int y, Texture texture) {
        this.position = new Vector2(x, y);
        this.texture = texture;
    }

    public boolean isClicked(int x, int y) {
        return x >= position.x && x <= position.x + texture.getWidth()
                && y >= position.y && y <= position.y + texture.getHeight();
    }

    public Texture getTexture() {
        return texture;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void dispose() {
        texture.dispose();
    }
}
