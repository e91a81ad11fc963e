package com.dorsario.tmall;

import android.app.Application;

import com.dorsario.tmall.console.Console;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/**
 * Boots the app as the phone does and drives it through the console, as JavaScript and the other
 * programs would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected Console console;
    protected Application app;

    @Before
    public void boot() {
        app = RuntimeEnvironment.getApplication();
        console = new Console().boot(new PrintStream(output, true));
    }

    /** Runs the console lines and returns what they printed. */
    protected String run(String... lines) {
        output.reset();
        for (String line : lines) {
            console.run(line);
        }
        return output.toString();
    }

    protected static void assertHas(String printed, String... expected) {
        for (String text : expected) {
            assertTrue("expected <" + text + "> in:\n" + printed, printed.contains(text));
        }
    }
}
