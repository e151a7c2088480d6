/*
 * Boots a headless libGDX application once, when the class loads, then puts in a GL proxy, a
 * 480x800 graphics mock that steps 1/60 second per frame, and an input mock fed by static touch
 * fields. Before each test it wipes the saved preferences, resets the ad counter, builds Main
 * around a spied DesktopActionResolver and swaps the three music tracks for mocks. Subclasses then
 * drive the game one frame at a time through click and frames. They read the top state with top
 * and private fields by reflection with field.
 */
package com.fenrotia;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.fenrotia.desktop.DesktopActionResolver;
import com.fenrotia.states.State;
import com.fenrotia.utils.ActionResolver;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the game as the launcher does, on the headless backend with a 480x800 screen, a GL that
 * accepts every call, and touches the test gives.
 */
public abstract class GameTest {

    // Apart from the game's own, so that tests leave a player's saved choices alone.
    static final String PREFS_DIRECTORY = ".prefs-test/";

    /**
     * Read by the input mock; click sets them for exactly one frame.
     */
    static boolean touched;
    static int touchX, touchY;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // Tests read the saved file back from this same directory through HeadlessPreferences.
        config.preferencesDirectory = PREFS_DIRECTORY;
        // The listener is empty, so the headless loop drives none of the game; its frames run only
        // when a test calls main.render.
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Shaders compile and link; every other call does nothing and returns zero.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    // args[1] is the queried parameter and args[2] the buffer the answer goes
                    // into, at index 0; any other parameter reads 0.
                    if (method.getName().matches("glGet(Shader|Program)iv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    }
                    // glCreate calls return handle 1 so shaders and programs look created; every
                    // other int result is 0.
                    if (method.getReturnType() == int.class) return method.getName().startsWith("glCreate") ? 1 : 0;
                    if (method.getReturnType() == boolean.class) return false;
                    return method.getReturnType() == String.class ? "" : null;
                });
        // A fixed size, density and frame time make each render advance the game by exactly 1/60
        // second, whatever the wall clock does.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 480; }
            public int getHeight() { return 800; }
            public float getDensity() { return 1; }
            public float getDeltaTime() { return 1 / 60f; }
        };
        // The touch is in screen coordinates, whose y grows downward.
        Gdx.input = new MockInput() {
            public boolean justTouched() { return touched; }
            public int getX() { return touchX; }
            public int getY() { return touchY; }
        };
    }

    protected ActionResolver resolver;
    protected Main main;

    @BeforeEach
    void startGame() {
        // Cleared and flushed before each test, so no best score or music choice carries over from
        // an earlier test.
        Gdx.app.getPreferences("com.fenrotia").clear();
        Gdx.app.getPreferences("com.fenrotia").flush();
        // adCount is static, so without this it would keep counting across tests.
        Main.adCount = 1;
        // The spy keeps the resolver's real behaviour, such as connect setting the connected flag,
        // while recording each call for verify.
        resolver = spy(new DesktopActionResolver());
        main = new Main(resolver);
        main.create();
        // Set after create, so calls made while create builds the menu reach the real tracks; only
        // later calls are recorded on these mocks.
        Main.asset.menuMusic = mock(Music.class);
        Main.asset.playMusic = mock(Music.class);
        Main.asset.gameOverMusic = mock(Music.class);
    }

    /** One frame with a touch at (x, y) of the 480x800 view, whose y grows upward. */
    protected void click(int x, int y) {
        touched = true;
        touchX = x;
        // Turns view y into screen y: a view point at y 490 becomes touch y 310 on the 800-high
        // screen.
        touchY = 800 - y;
        main.render();
        // Cleared so the next frame sees no touch.
        touched = false;
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            main.render();
        }
    }

    protected State top() {
        return main.gsm.peek();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        // Walks up from the runtime class, so fields declared in a superclass, such as State's
        // cam, are found too; the declaration nearest the runtime class wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                // The cast to T is unchecked, so a wrong type shows up as a ClassCastException at
                // the caller, not here.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }
}
