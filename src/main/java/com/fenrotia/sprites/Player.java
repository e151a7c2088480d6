/*
 * Runs a player that slides down one wall and jumps across to the other. It moves by hand-set
 * speeds, and its Box2D body follows the position; as a contact listener it marks itself dead.
 * Each update rebuilds the fixture to fit the current frame, moves the position, advances the
 * active animation, then moves the body there. jump acts only while sliding, and reaching the far
 * wall returns the player to sliding.
 */
package com.fenrotia.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.fenrotia.Main;

public class Player implements ContactListener {
	public enum PlayerState {
		Slide, Jump, Dead
	}

	private Body body;
	private World world;

	private int verticalSpeed;
	private int horizontalSpeed;

	private Animation jumpAnimation;
	private Animation slideAnimation;
	private Vector2 position;
	private int direction;

	private PlayerState state;

	public Player(World world) {
		this.world = world;

		// Speeds are world units per update call and are not scaled by dt: each update moves 7
		// down and, while jumping, 10 sideways.
		this.verticalSpeed = -7;
		this.horizontalSpeed = 10;

		Sprite[] jumpTextures = new Sprite[2];
		Sprite[] slideTextures = new Sprite[2];

		jumpTextures[0] = new Sprite(Main.asset.jumpAnimation1Texture);
		jumpTextures[1] = new Sprite(Main.asset.jumpAnimation2Texture);

		slideTextures[0] = new Sprite(Main.asset.slideAnimation1Texture);
		slideTextures[1] = new Sprite(Main.asset.slideAnimation2Texture);

		this.jumpAnimation = new Animation(jumpTextures, 2, 0.5f);
		this.slideAnimation = new Animation(slideTextures, 2, 0.5f);

		// state is still null at this point, so getTexture returns the jump frame; the start x
		// sits just right of the left wall.
		this.position = new Vector2(Main.asset.wallTexture.getWidth(), 650.0f - getTexture().getHeight());

		// Starts at -1, so the first jump turns it to +1 and heads right.
		this.direction = -1;

		defineBody();

		this.state = PlayerState.Slide;
	}

	public void jump() {
		if (state == PlayerState.Slide) {
			state = PlayerState.Jump;
			direction *= -1;
		}
	}

	public void update(float dt) {
		resize();

		position.add(0, verticalSpeed);

		if (state == PlayerState.Slide) {
			slideAnimation.update(dt);
		} else if (state == PlayerState.Jump) {
			jumpAnimation.update(dt);
			position.add(horizontalSpeed * direction, 0);

			// Landing on the opposite wall ends the jump
			if (direction < 0) {
				if (position.x <= Main.asset.wallTexture.getWidth()) {
					state = PlayerState.Slide;
					// Both animations flip together at each landing so they stay mirrored the same
					// way.
					jumpAnimation.flip();
					slideAnimation.flip();

				}
			} else if (direction > 0) {
				// The right landing point keeps the whole frame left of the right wall: with a
				// wall width of 40 and a frame width of 60, the jump ends once x reaches 380.
				if (position.x >= 480 - Main.asset.wallTexture.getWidth() - getTexture().getWidth()) {
					state = PlayerState.Slide;
					jumpAnimation.flip();
					slideAnimation.flip();
				}
			}

		}

		// position is the source of truth; the body is moved to it only after all of this update's
		// changes.
		body.setTransform(position.x, position.y, 0);

	}

	public Vector2 getPosition() {
		return position;

	}

	public Sprite getTexture() {
		return state == PlayerState.Slide ? slideAnimation.getFrame() : jumpAnimation.getFrame();

	}

	public void defineBody() {
		BodyDef bDef = new BodyDef();
		bDef.type = BodyDef.BodyType.DynamicBody;

		bDef.position.set(position.x, position.y);
		body = world.createBody(bDef);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getTexture().getWidth() / 2.0f, getTexture().getHeight() / 2.0f,
				new Vector2(getTexture().getWidth() / 2.0f, getTexture().getHeight() / 2.0f), 0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0.4f;
		body.createFixture(shape, 0);
		shape.dispose();
	}

	// Rebuilds the fixture to match the current animation frame
	public void resize() {
		// Expects exactly one fixture, the one from defineBody or the previous resize; the box is
		// centred on the frame, so it covers the frame from the body origin.
		body.destroyFixture(body.getFixtureList().first());
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getTexture().getWidth() / 2.0f, getTexture().getHeight() / 2.0f,
				new Vector2(getTexture().getWidth() / 2.0f, getTexture().getHeight() / 2.0f), 0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0.4f;
		body.createFixture(shape, 0);
		shape.dispose();

	}

	public boolean isDead() {
		return state == PlayerState.Dead;
	}

	/**
	 * Any contact reported to this listener kills the player; which fixtures touched is not
	 * checked.
	 */
	@Override
	public void beginContact(Contact contact) {
		state = PlayerState.Dead;

	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}
}
