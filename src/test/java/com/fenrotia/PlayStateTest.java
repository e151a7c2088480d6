/*
 * Plays runs through real frames and checks the play state: scrolling and scoring, the hero's
 * jumps between walls, game-over music and ads, the best score, the game-over buttons, the
 * interstitial rhythm and score formatting. A run starts with a click on the menu at (240, 490).
 * play steers the hero by jumping when an obstacle on its wall comes close, while
 * playUntilGameOver only idles until the state leaves Play. Private fields and formatScore are
 * reached by reflection.
 */
package com.fenrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.fenrotia.sprites.Obstacle;
import com.fenrotia.sprites.Player;
import com.fenrotia.states.MenuState;
import com.fenrotia.states.PlayState;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

class PlayStateTest extends GameTest {

    private PlayState startRun() {
        click(240, 490);
        return (PlayState) top();
    }

    /** Plays as a player would: jumps once the next obstacle on the hero's wall is under 245 below. */
    private void play(int frameCount) {
        for (int i = 0; i < frameCount; i++) {
            // Read again every frame, because obstacles are taken out and replaced as the run goes
            // on.
            Player player = field(top(), "player");
            boolean near = false;
            for (Obstacle obstacle : this.<Array<Obstacle>>field(top(), "obstacles")) {
                // The hero's height above the obstacle less 48: hero y 1000 and obstacle y 800
                // give 152, inside the 0 to 245 window.
                float gap = player.getPosition().y - obstacle.getPosition().y - 48;
                // Same wall means both x on the same side of 240; with |= any one near obstacle is
                // enough to jump.
                near |= (obstacle.getPosition().x < 240) == (player.getPosition().x < 240) && gap > 0 && gap < 245;
            }
            if (near) {
                // A tap at mid-screen serves as the jump input.
                click(240, 400);
            } else {
                main.render();
            }
        }
    }

    private void playUntilGameOver() {
        // Capped at 2000 frames so a run that never ends fails the later asserts instead of
        // hanging; the state is compared by reference.
        for (int i = 0; i < 2000 && field(top(), "state") == PlayState.GameState.Play; i++) {
            main.render();
        }
    }

    @Test
    void runScrollsAndScoresEachObstacleLeftBehind() {
        PlayState play = startRun();
        Array<Obstacle> first = new Array<Obstacle>(this.<Array<Obstacle>>field(play, "obstacles"));
        play(300);

        Player player = field(play, "player");
        assertFalse(player.isDead());
        OrthographicCamera cam = field(play, "cam");
        // The camera is expected to trail the hero by 180 on y.
        assertEquals(player.getPosition().y - 180, cam.position.y);
        Vector2 bgPos1 = field(play, "bgPos1"), bgPos2 = field(play, "bgPos2");
        // Together the two 800-high backgrounds must cover the whole view, from cam.y - 400 up to
        // cam.y + 400.
        assertTrue(Math.min(bgPos1.y, bgPos2.y) <= cam.position.y - 400);
        assertTrue(Math.max(bgPos1.y, bgPos2.y) + 800 >= cam.position.y + 400);

        // The obstacles left behind above the view are the ones taken out, one point each.
        Array<Obstacle> obstacles = field(play, "obstacles");
        int score = field(play, "score");
        assertTrue(score > 0 && score < first.size);
        // score counts the obstacles taken out, so first.get(score) is the one now at the front.
        assertSame(first.get(score), obstacles.first());
        // Even with 48 per size unit taken from its y, the last obstacle taken out still lies
        // above the view's top edge, cam.y + 400.
        assertTrue(first.get(score - 1).getPosition().y - 48 * first.get(score - 1).getSize() > cam.position.y + 400);
        // Each obstacle taken out has been replaced, so the count matches the start.
        assertEquals(first.size, obstacles.size);
        // No two neighbours sit at the same x.
        for (int i = 1; i < obstacles.size; i++) {
            assertNotEquals(obstacles.get(i - 1).getPosition().x, obstacles.get(i).getPosition().x);
        }
        assertEquals("" + score, ((Label) field(play, "scoreLabel")).getText().toString());
    }

    @Test
    void heroJumpsOnlyWhileSlidingAndLandsOnEachWall() {
        // Built directly on a zero-gravity world, outside any state.
        Player player = new Player(new World(new Vector2(0, 0), true));
        player.jump();
        player.update(1 / 60f);
        // A second jump while in the air, expected to be ignored by the test name.
        player.jump();
        for (int i = 0; i < 40; i++) {
            player.update(1 / 60f);
        }
        // After 40 frames the hero rests on the right wall at x 388, flipped to face the other
        // way.
        assertEquals(388, player.getPosition().x);
        assertTrue(player.getTexture().isFlipX());

        player.jump();
        for (int i = 0; i < 40; i++) {
            player.update(1 / 60f);
        }
        // Jumping back lands on the left wall at x 48, no longer flipped.
        assertEquals(48, player.getPosition().x);
        assertFalse(player.getTexture().isFlipX());
    }

    @Test
    void gameOverSwapsTheMusicAndRunsTheAds() {
        // Music on, so game over has a track to pause and one to start.
        Main.prefs.putBoolean("music", true);
        startRun();
        // isPlaying true makes the play track look active, so game over is expected to pause it.
        when(Main.asset.playMusic.isPlaying()).thenReturn(true);
        playUntilGameOver();

        verify(Main.asset.playMusic).pause();
        verify(Main.asset.gameOverMusic).play();
        verify(Main.asset.gameOverMusic).setLooping(true);
        InOrder order = inOrder(resolver);
        // Banner hidden, interstitial reset and shown, banner back, in that order; this is the
        // first game over, with adCount still 1.
        order.verify(resolver).showAds(false);
        order.verify(resolver).resetInterClosed();
        order.verify(resolver).showInterAds();
        order.verify(resolver).showAds(true);
    }

    @Test
    void bestScoreIsSavedAndSubmittedOnlyWhenBeaten() {
        // Signed in first, so a beaten best score can be submitted at game over.
        resolver.connect(true);
        startRun();
        play(300);
        playUntilGameOver();
        int score = field(top(), "score");
        // Read from disk, so the new best must have been flushed.
        assertEquals(score, new HeadlessPreferences("com.fenrotia", PREFS_DIRECTORY).getInteger("highScore"));
        verify(resolver).googlePlaySubmit(score);

        // (105, 250) restarts; the new run gets no jumps and ends at 0.
        click(105, 250);
        playUntilGameOver();
        assertEquals(0, (int) field(top(), "score"));
        assertEquals(score, Main.prefs.getInteger("highScore"));
        // A 0 does not beat the saved best, so it is neither saved nor submitted.
        verify(resolver, never()).googlePlaySubmit(0);
    }

    @Test
    void gameOverButtonsRestartShareAndReturnToTheMenu() {
        PlayState first = startRun();
        play(300);
        playUntilGameOver();
        int score = field(first, "score");
        // Share at (375, 250) passes the finished run's score.
        click(375, 250);
        verify(resolver).share(score);

        click(105, 250);
        assertNotSame(first, top());
        assertEquals(0, (int) field(top(), "score"));
        playUntilGameOver();
        click(240, 250);
        // (240, 250) returns to the menu; by now the game-over track is expected to have been
        // paused twice, after the restart and this return.
        verify(Main.asset.gameOverMusic, times(2)).pause();
        assertInstanceOf(MenuState.class, top());
    }

    @Test
    void interstitialShowsOnceEveryThreeGameOvers() {
        startRun();
        playUntilGameOver();
        for (int i = 0; i < 3; i++) {
            click(105, 250);
            playUntilGameOver();
        }
        // With frequency 3 and adCount starting at 1, four game overs give two interstitials, the
        // first and the fourth, leaving adCount at 2.
        verify(resolver, times(2)).resetInterClosed();
        verify(resolver, times(2)).showInterAds();
        assertEquals(2, Main.adCount);
    }

    @Test
    void scoresArePaddedToFiveDigits() throws Exception {
        // formatScore is private, so it is called by reflection on a live run.
        Method formatScore = PlayState.class.getDeclaredMethod("formatScore", int.class);
        formatScore.setAccessible(true);
        PlayState play = startRun();
        // Zeros pad the left to five digits: 7 becomes 00007, and 42000 is already full width.
        assertEquals("00007", formatScore.invoke(play, 7));
        assertEquals("00042", formatScore.invoke(play, 42));
        assertEquals("00420", formatScore.invoke(play, 420));
        assertEquals("04200", formatScore.invoke(play, 4200));
        assertEquals("42000", formatScore.invoke(play, 42000));
    }
}
