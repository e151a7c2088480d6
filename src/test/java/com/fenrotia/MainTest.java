/*
 * Checks that startup puts the main menu on top and shows the banner through showAds(true), and
 * that two idle frames leave the menu there.
 */
package com.fenrotia;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.verify;

import com.fenrotia.states.MenuState;
import org.junit.jupiter.api.Test;

class MainTest extends GameTest {

    @Test
    void startOpensTheMainMenuWithTheBanner() {
        assertInstanceOf(MenuState.class, top());
        verify(resolver).showAds(true);
        frames(2);
        assertInstanceOf(MenuState.class, top());
    }
}
