package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import src.XDict;

/**
 * Starts src.XDict in MicroEmulator in this JVM, and drives its screens as the device does.
 */
public abstract class MidletTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "src.XDict"});
        waitFor(MainCanvas.class);
    }

    static Displayable current() {
        return Display.getDisplay(XDict.getInstance()).getCurrent();
    }

    static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        assertTrue("showing " + current() + ", not a " + type.getSimpleName(), type.isInstance(current()));
        return type.cast(current());
    }

    /** Presses and releases each key on the current screen, in the display's event thread. */
    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            ElementCanvas canvas = (ElementCanvas) current();
            serially(() -> {
                canvas.keyPressed(code);
                canvas.keyReleased(code);
            });
        }
    }

    /** Runs a command of the current screen, as its menu does. */
    static void command(int code) throws Exception {
        Displayable screen = current();
        serially(() -> ((javax.microedition.lcdui.CommandListener) screen).commandAction(UiStrings.getCommand(code), screen));
    }

    /** The main screen's input box text, once it has become the expected one. */
    static String input(String expected) throws Exception {
        InputField box = (InputField) field(XDict.getMainScreen(), "inputBox");
        for (int i = 0; i < 60 && !box.text.equals(expected); i++) {
            Thread.sleep(50);
        }
        return box.text;
    }

    /** Runs the action in the display's event thread and waits for it. */
    static void serially(Runnable action) throws Exception {
        Object done = new Object();
        boolean[] ran = {false};
        synchronized (done) {
            Display.getDisplay(XDict.getInstance()).callSerially(() -> {
                action.run();
                synchronized (done) {
                    ran[0] = true;
                    done.notify();
                }
            });
            done.wait(5000);
        }
        assertTrue("the event thread did not run the action", ran[0]);
    }

    /** A private field of one of the MIDlet's objects. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The texts of the word list's rows on the main screen. */
    static String[] rows() throws Exception {
        WordListView grid = (WordListView) field(field(XDict.getMainScreen(), "editor"), "grid");
        String[] texts = new String[grid.items.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = grid.items[i].text;
        }
        return texts;
    }
}
