/*
 * Builds a static Box2D body for a wall obstacle at a given point and keeps its sprite, position
 * and size for drawing. The body's height comes from the obstacle texture times a size multiplier.
 * The constructor calls defineBody itself, so the world must already exist.
 */
package com.fenrotia.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.fenrotia.Main;

public class Obstacle {

	private Vector2 position;
	private Sprite sprite;
	private int size;
	private World world;

	public Obstacle(int x, int y, int size, World world) {
		this.position = new Vector2(x, y);
		this.sprite = new Sprite(Main.asset.obstacleTexture);

		// Obstacles on the right half face the other way
		if (x >= 240) {
			this.sprite.flip(true, false);
		}

		this.size = size;
		this.world = world;

		defineBody();
	}

	public void defineBody() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position);
		bodyDef.type = BodyDef.BodyType.StaticBody;

		Body body = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		// The box is one texture wide and size textures tall, with its top one texture height
		// above the body origin: with height 40 and size 3 it spans y from -80 to 40.
		shape.setAsBox(sprite.getTexture().getWidth() / 2, sprite.getTexture().getHeight() * size / 2,
				new Vector2(sprite.getTexture().getWidth() / 2, sprite.getTexture().getHeight()
						- sprite.getTexture().getHeight() * size / 2), 0);
		body.createFixture(shape, 0);
		shape.dispose();
	}

	public Vector2 getPosition() {
		return position;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public int getSize() {
		return size;
	}
}
