package com.fenrotia.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Cycles through its frames, each shown for an equal share of the cycle time.
 */
public class Animation {

	private Sprite[] frames;
	private int frameCount;
	private float frameTime;
	private float currentFrameTime;
	private int frame;

	public Animation(Sprite[] frames, int frameCount, float cycleTime) {
		this.frames = frames;
		this.frameCount = frameCount;
		this.frameTime = cycleTime / frameCount;
		this.frame = 0;
	}

	public void update(float dt) {
		currentFrameTime += dt;
		if (currentFrameTime > frameTime) {
			frame = (frame + 1) % frameCount;
			currentFrameTime = 0;
		}
	}

	public Sprite getFrame() {
		return frames[frame];
	}

	// Turns every frame to face the other way
	public void flip() {
		for (Sprite sprite : frames) {
			sprite.flip(true, false);
		}
	}
}
