package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import src.XDict;

/**
 * Starts src.XDict in MicroEmulator in this JVM, and drives its screens as the device does.
 */
public abstract class MidletTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Stores kept in memory start empty in each JVM.
        start("memory");
        waitFor(MainCanvas.class);
    }

    /** Starts the MIDlet with record stores kept in "memory" or in "file"s, and waits for startApp. */
    static void start(String rms) throws Exception {
        // --usesystemclassloader loads the MIDlet's classes in the same loader as the tests, so
        // static fields such as XDict.dictionary are shared.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "src.XDict"});
        // Waits up to 200 × 50 ms = 10 s for startApp to set a screen.
        for (int i = 0; i < 200 && field(XDict.class, "currentScreen") == null; i++) {
            Thread.sleep(50);
        }
        // The empty action returns only after the events queued before it have run.
        serially(() -> { });
    }

    static Displayable current() {
        return Display.getDisplay(XDict.getInstance()).getCurrent();
    }

    static <T> T waitFor(Class<T> type) throws InterruptedException {
        // Polls for up to 10 s, then fails with a message naming the screen shown.
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        assertTrue("showing " + current() + ", not a " + type.getSimpleName(), type.isInstance(current()));
        return type.cast(current());
    }

    /** Waits for an alert that says the message. */
    static Alert alert(String message) throws InterruptedException {
        // An earlier alert may still be showing, so the message has to match as well.
        for (int i = 0; i < 200 && !(current() instanceof Alert && message.equals(((Alert) current()).getString())); i++) {
            Thread.sleep(50);
        }
        assertEquals(message, waitFor(Alert.class).getString());
        return (Alert) current();
    }

    /**
     * Presses and releases each key as the device does, each event going to the screen current when
     * it is handled, and waits for them to be handled.
     */
    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            device().keyPressed(code);
            // Waiting after each press and release lets the handler finish, so the next event goes
            // to the screen it made current.
            serially(() -> { });
            device().keyReleased(code);
            serially(() -> { });
        }
    }

    /** Runs a command of the current screen, as its menu does; -1 is a list's select command. */
    static void command(int code) throws Exception {
        command(code == -1 ? List.SELECT_COMMAND : UiStrings.getCommand(code));
    }

    static void command(Command command) throws Exception {
        device().commandAction(command, current());
        // Once the MIDlet is destroyed, no event thread is left to wait for.
        if (MIDletBridge.getMIDletContext(XDict.getInstance()) != null) {
            serially(() -> { });
        }
    }

    /** The device side of the display, which hands key and command events to the current screen. */
    static DisplayAccess device() {
        return MIDletBridge.getMIDletAccess(XDict.getInstance()).getDisplayAccess();
    }

    /** The main screen's input box text, once it has become the expected one. */
    static String input(String expected) throws Exception {
        InputField box = (InputField) field(XDict.getMainScreen(), "inputBox");
        // Gives the input up to 60 × 50 ms = 3 s, then returns whatever text it holds so the
        // assertion can show it.
        for (int i = 0; i < 60 && !box.text.equals(expected); i++) {
            Thread.sleep(50);
        }
        return box.text;
    }

    /** Runs the action in the display's event thread and waits for it. */
    static void serially(Runnable action) throws Exception {
        Object done = new Object();
        // ran tells a finished action apart from the 5 s timeout of wait.
        boolean[] ran = {false};
        // The lock is held from before callSerially until wait releases it, so the notify cannot
        // come before the wait.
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

    /** From the main screen's start, opens the entry at that row and waits for its headword. */
    static DictCanvas open(int row, String headword) throws Exception {
        if (!(current() instanceof MainCanvas)) {
            command(0);
            waitFor(MainCanvas.class);
        }
        // Command 7 returns the list to its first entry, so row counts from able.
        command(7);
        for (int i = 0; i < row; i++) {
            keys(XDict.keyDown);
        }
        keys(XDict.keyFire);
        DictCanvas canvas = waitFor(DictCanvas.class);
        DictionaryEntryLayout list = (DictionaryEntryLayout) field(canvas, "list");
        // The header fills in after the canvas shows, so it is polled for up to 5 s.
        for (int i = 0; i < 100 && !headword.equals(list.getHeader().text); i++) {
            Thread.sleep(50);
        }
        assertEquals(headword, list.getHeader().text);
        return canvas;
    }

    /** A private field of one of the MIDlet's objects, or of a class. */
    static Object field(Object owner, String name) throws Exception {
        // For a Class owner the field is static, and get ignores the object passed to it.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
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
