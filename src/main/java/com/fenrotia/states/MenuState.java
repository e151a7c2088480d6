/*
 * Shows the main menu on a 480 by 800 camera, with buttons for play, leaderboard, rating and
 * music. The constructor starts or pauses the menu music from the saved music preference and picks
 * the matching music button texture. update maps each tap to camera space and acts on the first
 * button hit; render draws the background, then the buttons over it.
 */
package com.fenrotia.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenrotia.Main;
import com.fenrotia.utils.Button;

public class MenuState extends State {
	private Button playButton;
	private Button musicButton;
	private Button leaderBoardButton;
	private Button rateButton;

	public MenuState(GameStateManager gsm) {
		super(gsm);

		cam.setToOrtho(false, 480.0f, 800.0f);

		// Buttons share x 90 and step down by 130 units from y 440.
		playButton = new Button(90, 440, Main.asset.playButtonTexture);

		if (Main.prefs.getBoolean("music")) {
			if (!Main.asset.menuMusic.isPlaying()) {
				Main.asset.menuMusic.setPosition(0);
				Main.asset.menuMusic.play();
				Main.asset.menuMusic.setLooping(true);
			}

			musicButton = new Button(90, 310, Main.asset.musicButtonTexture);

		} else {

			if (Main.asset.menuMusic.isPlaying())
				Main.asset.menuMusic.pause();

			musicButton = new Button(90, 310, Main.asset.noMusicButtonTexture);
		}

		leaderBoardButton = new Button(90, 180, Main.asset.leaderBoardButtonTexture);

		rateButton = new Button(90, 50, Main.asset.rateButtonTexture);

		// Ads are requested each time a menu is built.
		Main.actionResolver.showAds(true);

	}

	@Override
	public void update(float dt) {
		if (Gdx.input.justTouched()) {
			// Convert screen coordinates to camera coordinates
			int x = (int) (Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
			// Screen y grows downward, so it is flipped: on a 960 by 1600 screen a tap at (480,
			// 400) becomes (240, 600).
			int y = (int) (cam.viewportHeight - Gdx.input.getY() / (Gdx.graphics.getHeight() / cam.viewportHeight));

			// The else-if chain means one tap triggers at most one button.
			if (playButton.isClicked(x, y)) {

				Main.asset.menuMusic.pause();
				gsm.push(new PlayState(gsm));

			}

			else if (leaderBoardButton.isClicked(x, y)) {

				// When not yet connected, connect is called first and the connection checked again
				// before the stored high score is submitted.
				if (Main.actionResolver.isConnect()) {

					Main.actionResolver.googlePlaySubmit(Main.prefs.getInteger("highScore"));
					Main.actionResolver.connect(true);

				} else {

					Main.actionResolver.connect(true);

					if (Main.actionResolver.isConnect()) {

						Main.actionResolver.googlePlaySubmit(Main.prefs.getInteger("highScore"));
						Main.actionResolver.connect(true);

					}

				}

			}

			else if (rateButton.isClicked(x, y)) {
				Main.actionResolver.rate();

			}

			else if (musicButton.isClicked(x, y)) {

				// The preference is written and flushed only when playback actually changes, but
				// the button texture is set either way.
				if (Main.prefs.getBoolean("music")) {
					if (Main.asset.menuMusic.isPlaying()) {
						Main.asset.menuMusic.pause();
						Main.prefs.putBoolean("music", false);
						Main.prefs.flush();
					}

					musicButton.setTexture(Main.asset.noMusicButtonTexture);

				}

				else {

					if (!Main.asset.menuMusic.isPlaying()) {
						Main.asset.menuMusic.setPosition(0);
						Main.asset.menuMusic.play();
						Main.asset.menuMusic.setLooping(true);
						Main.prefs.putBoolean("music", true);
						Main.prefs.flush();
					}

					musicButton.setTexture(Main.asset.musicButtonTexture);
				}

			}
		}

		cam.update();
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();

		sb.draw(Main.asset.mainMenuBackgroundTexture, 0, 0);
		sb.draw(playButton.getTexture(), playButton.getPosition().x, playButton.getPosition().y);
		sb.draw(leaderBoardButton.getTexture(), leaderBoardButton.getPosition().x, leaderBoardButton.getPosition().y);
		sb.draw(rateButton.getTexture(), rateButton.getPosition().x, rateButton.getPosition().y);
		sb.draw(musicButton.getTexture(), musicButton.getPosition().x, musicButton.getPosition().y);

		sb.end();
	}

	@Override
	public void dispose() {

		Main.asset.mainMenuBackgroundTexture.dispose();

		playButton.dispose();

		leaderBoardButton.dispose();
		rateButton.dispose();
		musicButton.dispose();

		if (Main.prefs.getBoolean("music")) {

			// The menu music is disposed only while the music preference is on.
			Main.asset.menuMusic.dispose();
		}

	}

}
