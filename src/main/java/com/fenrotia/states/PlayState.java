/*
 * A downward-scrolling play screen: the camera follows a Box2D-backed player down the level, two
 * copies of the background and wall textures leapfrog to keep the view covered, and obstacles
 * alternating between x 48 and x 384 are recycled as they pass above the view, each recycle
 * scoring a point. update handles input and, while in Play, advances the scene and detects death,
 * switching to GameOver where the high score, music and ads are handled. render steps the physics
 * world and draws either the play scene with the score stage or the game-over panel with three
 * buttons. The state field decides what each of these methods does.
 */
package com.fenrotia.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.fenrotia.Main;
import com.fenrotia.sprites.Obstacle;
import com.fenrotia.sprites.Player;
import com.fenrotia.utils.Button;

import java.util.Random;

public class PlayState extends State {

    /**
     * Two copies of each texture are kept; updateBackground moves whichever copy has gone fully
     * above the view down by twice its height, placing it below the other copy.
     */
    private Vector2 bgPos1, bgPos2, leftWallPos1, leftWallPos2, rightWallPos1, rightWallPos2;
    private World world;
    private Player player;
    /**
     * Ordered top to bottom: index 0 is the highest obstacle and new ones are appended at the
     * lowest end.
     */
    private Array<Obstacle> obstacles;
    private Button restartButton, menuButton, shareButton;
    private Stage stage;
    private int score;
    private BitmapFont font;
    private Label scoreLabel;
    private GameState state;

    public PlayState(GameStateManager gsm) {
        super(gsm);
        // A 480x800 virtual viewport; the obstacle x values, button positions and the 240 midline
        // in renewObstacle all assume this width.
        cam.setToOrtho(false, 480, 800);
        bgPos1 = new Vector2(0, cam.position.y);
        // The second copy starts one texture height below the first so the two stack seamlessly.
        bgPos2 = new Vector2(0, cam.position.y - Main.asset.playBackgroundTexture.getHeight());
        leftWallPos1 = new Vector2(0, cam.position.y);
        leftWallPos2 = new Vector2(0, cam.position.y - Main.asset.wallTexture.getHeight());
        // Right walls sit flush with the right edge, at 480 minus the wall width.
        rightWallPos1 = new Vector2(cam.viewportWidth - Main.asset.wallTexture.getWidth(), cam.position.y);
        rightWallPos2 = new Vector2(cam.viewportWidth - Main.asset.wallTexture.getWidth(),
                cam.position.y - Main.asset.wallTexture.getHeight());
        // No gravity; the player is registered as the world's contact listener.
        world = new World(new Vector2(0, 0), true);
        player = new Player(world);
        world.setContactListener(player);
        obstacles = new Array<Obstacle>();
        // Sizes come from 2 + nextInt(4), so 2 to 5 stacked copies. Each following obstacle's y is
        // the previous y minus size times sprite height minus 100, which leaves 100 units between
        // the previous bottom copy and the new top copy; e.g. with size 3 and a 50-high sprite,
        // -1000 gives -1250.
        obstacles.add(new Obstacle(48, -1000, 2 + new Random().nextInt(4), world));
        // Sides alternate: 48 and 384, so six obstacles exist from the start.
        obstacles.add(new Obstacle(384, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                2 + new Random().nextInt(4), world));
        obstacles.add(new Obstacle(48, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                2 + new Random().nextInt(4), world));
        obstacles.add(new Obstacle(384, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                2 + new Random().nextInt(4), world));
        obstacles.add(new Obstacle(48, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                2 + new Random().nextInt(4), world));
        obstacles.add(new Obstacle(384, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                2 + new Random().nextInt(4), world));
        restartButton = new Button(55, 200, Main.asset.restartButtonTexture);
        menuButton = new Button(190, 200, Main.asset.menuButtonTexture);
        shareButton = new Button(325, 200, Main.asset.shareButtonTexture);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Main.asset.fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        stage = new Stage();
        score = 0;
        Table table = new Table();
        table.top();
        table.setFillParent(true);
        // The same parameter object is reused, so size is set before each generateFont: 40
        // density-scaled units for the score label, 25 for the game-over text.
        parameter.size = (int) (40 * Gdx.graphics.getDensity());
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = generator.generateFont(parameter);
        parameter.size = (int) (25 * Gdx.graphics.getDensity());
        font = generator.generateFont(parameter);
        generator.dispose();
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        scoreLabel = new Label("" + score, textStyle);
        table.add(scoreLabel).expandX().padTop(60 * Gdx.graphics.getDensity());
        stage.addActor(table);
        // Music is rewound and started only when the preference is on and it is not already
        // playing.
        if (Main.prefs.getBoolean("music") && !Main.asset.playMusic.isPlaying()) {
            Main.asset.playMusic.setPosition(0f);
            Main.asset.playMusic.play();
            Main.asset.playMusic.setLooping(true);
        }
        state = GameState.Play;
        // Banner ads stay hidden during play and are shown again on game over.
        Main.actionResolver.showAds(false);
    }

    @Override
    public void update(float dt) {
        // Input runs in both states; only the rest of the frame logic is limited to Play.
        handleInput();
        if (state == GameState.Play) {
            renewObstacle();
            updateBackground();
            player.update(dt);
            // Keeps the player 180 units below the view centre.
            cam.position.y = player.getPosition().y - 180;
            scoreLabel.setText("" + score);
            // This block runs once per death, because state becomes GameOver and the Play branch
            // stops executing.
            if (player.isDead()) {
                if (Main.prefs.getBoolean("music")) {
                    if (Main.asset.playMusic.isPlaying()) {
                        Main.asset.playMusic.pause();
                    }
                    Main.asset.gameOverMusic.setPosition(0f);
                    Main.asset.gameOverMusic.play();
                    Main.asset.gameOverMusic.setLooping(true);
                }
                state = GameState.GameOver;
                // Resets the camera to its starting position so the game-over panel and buttons
                // use fixed coordinates.
                cam.setToOrtho(false, 480, 800);
                // An absent highScore reads as 0 in libGDX Preferences, so the first positive
                // score is saved.
                if (score > Main.prefs.getInteger("highScore")) {
                    Main.prefs.putInteger("highScore", score);
                    Main.prefs.flush();
                    if (Main.actionResolver.isConnect()) {
                        Main.actionResolver.googlePlaySubmit(score);
                    }
                }
                // The ad counter is advanced before checking whether an interstitial should be
                // shown.
                handleInterAd();
                if (!Main.actionResolver.wasInterClosed()) {
                    Main.actionResolver.showInterAds ();
                }
                Main.actionResolver.showAds(true);
            }
        }
        cam.update();
    }

    @Override
    public void render(SpriteBatch sb) {
        // Physics advances a fixed 1/60 s per render call, with 6 velocity and 2 position
        // iterations, in either state.
        world.step(1 / 60f, 6, 2);
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(Main.asset.playBackgroundTexture, bgPos1.x, bgPos1.y);
        sb.draw(Main.asset.playBackgroundTexture, bgPos2.x, bgPos2.y);
        sb.draw(Main.asset.wallTexture, leftWallPos1.x, leftWallPos1.y);
        sb.draw(Main.asset.wallTexture, rightWallPos1.x, rightWallPos1.y);
        sb.draw(Main.asset.wallTexture, leftWallPos2.x, leftWallPos2.y);
        sb.draw(Main.asset.wallTexture, rightWallPos2.x, rightWallPos2.y);
        if (state == GameState.Play) {
            sb.draw(player.getTexture(), player.getPosition().x, player.getPosition().y);
            for (int i = 0; i < obstacles.size; i++) {
                // An obstacle is drawn as getSize() copies stacked downward, one sprite height apart.
                for (int j = 0; j < obstacles.get(i).getSize(); j++) {
                    sb.draw(obstacles.get(i).getSprite(), obstacles.get(i).getPosition().x,
                            obstacles.get(i).getPosition().y - j * obstacles.get(i).getSprite().getHeight());
                }
            }
        } else if (state == GameState.GameOver) {
            // Covers the scrolled scene with a background drawn at the reset camera's origin.
            sb.draw(Main.asset.playBackgroundTexture, 0, 0);
            sb.draw(Main.asset.gameOverPanelTexture, 20, 225);
            font.draw(sb, "Best: ", 60, 430);
            font.draw(sb, formatScore(Main.prefs.getInteger("highScore")), 250, 430);
            font.draw(sb, "Score: ", 60, 370);
            font.draw(sb, formatScore(score), 250, 370);
            sb.draw(restartButton.getTexture(), restartButton.getPosition().x, restartButton.getPosition().y);
            sb.draw(menuButton.getTexture(), menuButton.getPosition().x, menuButton.getPosition().y);
            sb.draw(shareButton.getTexture(), shareButton.getPosition().x, shareButton.getPosition().y);
        }
        sb.end();
        if (state == GameState.Play) {
            // Drawn after sb.end because the Stage renders with its own batch.
            stage.draw();
        }
    }

    @Override
    public void dispose() {
        Main.asset.playBackgroundTexture.dispose();
        Main.asset.wallTexture.dispose();
        world.dispose();
        stage.dispose();
        font.dispose();
        // The label font was generated separately and is reached only through the label's style.
        scoreLabel.getStyle().font.dispose();
        // Which further assets are released depends on the state at the moment of disposal.
        if (state == GameState.Play) {
            Main.asset.obstacleTexture.dispose();
        } else if (state == GameState.GameOver) {
            Main.asset.gameOverPanelTexture.dispose();
            restartButton.dispose();
            menuButton.dispose();
            shareButton.dispose();
        }
    }

    private void handleInput() {
        if (state == GameState.Play) {
            if (Gdx.input.justTouched()) {
                player.jump();
            }
        } else if (state == GameState.GameOver) {
            // Converts screen pixels to the 480x800 space, flipping y because input starts at the
            // top; on a 960x1600 screen, a touch at (480, 1200) becomes (240, 200).
            int x = (int) (Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
            int y = (int) (cam.viewportHeight - Gdx.input.getY() / (Gdx.graphics.getHeight() / cam.viewportHeight));
            if (Gdx.input.justTouched()) {
                if (restartButton.isClicked(x, y)) {
                    Main.asset.gameOverMusic.pause();
                    // Restart builds a fresh PlayState with a new world, obstacles and score.
                    gsm.push(new PlayState(gsm));
                } else if (menuButton.isClicked(x, y)) {
                    Main.asset.gameOverMusic.pause();
                    gsm.push(new MenuState(gsm));
                } else if (shareButton.isClicked(x, y)) {
                    Main.actionResolver.share(score);
                }
            }
        }
    }

    private void updateBackground() {
        if (cam.position.y + cam.viewportHeight / 2 < bgPos1.y) {
            bgPos1.add(0, Main.asset.playBackgroundTexture.getHeight() * -2);
            leftWallPos1.add(0, Main.asset.wallTexture.getHeight() * -2);
            rightWallPos1.add(0, Main.asset.wallTexture.getHeight() * -2);
        }
        if (cam.position.y + cam.viewportHeight / 2 < bgPos2.y) {
            bgPos2.add(0, Main.asset.playBackgroundTexture.getHeight() * -2);
            leftWallPos2.add(0, Main.asset.wallTexture.getHeight() * -2);
            rightWallPos2.add(0, Main.asset.wallTexture.getHeight() * -2);
        }
    }

    private void renewObstacle() {
        // The threshold is one sprite height below obstacle 0's lowest copy, so it fires only once
        // that obstacle is well above the view; at most one obstacle is recycled per frame.
        if (cam.position.y + cam.viewportHeight / 2 <
                obstacles.get(0).getPosition().y - obstacles.get(0).getSize() * obstacles.get(0).getSprite().getHeight()) {
            // The new obstacle goes on the side opposite the current lowest one, with the same
            // 100-unit spacing as in the constructor.
            if (obstacles.get(obstacles.size - 1).getPosition().x <= 240) {
                obstacles.add(new Obstacle(384, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                        obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                        2 + new Random().nextInt(4), world));
            } else if (obstacles.get(obstacles.size - 1).getPosition().x > 240) {
                obstacles.add(new Obstacle(48, (int) (obstacles.get(obstacles.size - 1).getPosition().y -
                        obstacles.get(obstacles.size - 1).getSize() * obstacles.get(obstacles.size - 1).getSprite().getHeight() - 100),
                        2 + new Random().nextInt(4), world));
            }
            // One add and one removal per recycle keep the list at six obstacles.
            obstacles.removeIndex(0);
            score++;
        }
    }

    /**
     * Pads to five digits: 42 becomes "00042", while 12345 and larger are left unchanged.
     */
    private String formatScore(int value) {
        String stringScore;
        if (value < 10) {
            stringScore = "0000" + value;
        } else if (value < 100) {
            stringScore = "000" + value;
        } else if (value < 1000) {
            stringScore = "00" + value;
        } else if (value < 10000) {
            stringScore = "0" + value;
        } else {
            stringScore = "" + value;
        }
        return stringScore;
    }

    private void handleInterAd() {
        // adCount cycles from 1 to getInterAdFrequency: at 1 it resets the interstitial flag and
        // advances, and at the frequency it wraps back to 1. With a frequency of 3, successive
        // deaths see 1, 2, 3, 1, so the reset happens every third game over.
        if (Main.adCount == 1) {
            Main.actionResolver.resetInterClosed();
            Main.adCount++;
        } else if (Main.adCount == Main.actionResolver.getInterAdFrequency()) {
            Main.adCount = 1;
        } else {
            Main.adCount++;
        }
    }

    public enum GameState {Play, GameOver}
}
