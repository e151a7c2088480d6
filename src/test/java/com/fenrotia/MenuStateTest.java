/*
 * Drives the main menu with clicks at fixed points of the 480x800 view and checks what each button
 * does to the music, the saved preferences, the resolver calls and the top state. Each test starts
 * from the fresh menu and cleared preferences that GameTest sets up.
 */
package com.fenrotia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.fenrotia.states.MenuState;
import com.fenrotia.states.PlayState;
import com.fenrotia.utils.Button;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

class MenuStateTest extends GameTest {

    @Test
    void playPausesMenuMusicAndStartsARun() {
        click(240, 490);
        verify(Main.asset.menuMusic).pause();
        assertInstanceOf(PlayState.class, top());
    }

    @Test
    void musicFlipsTheSavedChoiceAndTheIcon() {
        // Taken before the clicks, to show that the menu changes this button's texture in place
        // instead of making a new button.
        Button musicButton = field(top(), "musicButton");
        click(240, 360);
        verify(Main.asset.menuMusic).play();
        verify(Main.asset.menuMusic).setLooping(true);
        // A new HeadlessPreferences reads the flushed file, so this checks the choice reached
        // disk, not just memory.
        assertTrue(new HeadlessPreferences("com.fenrotia", PREFS_DIRECTORY).getBoolean("music"));
        assertSame(Main.asset.musicButtonTexture, musicButton.getTexture());

        // Started again, the menu follows the saved choice.
        main.create();
        assertSame(Main.asset.musicButtonTexture, ((Button) field(top(), "musicButton")).getTexture());

        Main.asset.menuMusic = mock(Music.class);
        // isPlaying true makes the second click find the music on, so it is expected to pause it.
        when(Main.asset.menuMusic.isPlaying()).thenReturn(true);
        click(240, 360);
        verify(Main.asset.menuMusic).pause();
        assertFalse(new HeadlessPreferences("com.fenrotia", PREFS_DIRECTORY).getBoolean("music"));
        assertSame(Main.asset.noMusicButtonTexture, ((Button) field(top(), "musicButton")).getTexture());
    }

    @Test
    void leaderboardSignsInThenSubmitsTheBestScore() {
        Main.prefs.putInteger("highScore", 42);
        click(240, 230);
        InOrder order = inOrder(resolver);
        // Sign-in comes before the submit of the saved best score, 42.
        order.verify(resolver).connect(true);
        order.verify(resolver).googlePlaySubmit(42);

        // The second click, now signed in, is checked only for another submit of 42.
        click(240, 230);
        order.verify(resolver).googlePlaySubmit(42);
    }

    @Test
    void rateAsksTheStore() {
        click(240, 100);
        verify(resolver).rate();
    }

    @Test
    void aClickOnNoButtonDoesNothing() {
        // (20, 600) lies outside every button, so the banner from startup stays the only resolver
        // call.
        click(20, 600);
        assertInstanceOf(MenuState.class, top());
        verify(resolver).showAds(true);
        verifyNoMoreInteractions(resolver);
    }
}
