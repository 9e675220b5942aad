/*
 * Runs the MIDlet lifecycle. The constructor shows a LoadingCanvas, opens the Config and builds
 * the MainCanvas. The first startApp keeps the loading screen up for the rest of a three-second
 * splash, then initializes and shows the main screen. The static show methods switch the display
 * and record the current screen and alert, so a later startApp after a pause can put them back.
 * Static fields give other code the single instance, the main screen, the Config and key-code
 * constants.
 */
package src;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

import unnamed.Config;
import unnamed.LoadingCanvas;
import unnamed.MainCanvas;
import unnamed.UiStrings;

public class XDict extends MIDlet {
    private Alert alert;

    /**
     * Read once, by the first startApp, after mainScreen.initialize() returns; when true, the main
     * screen opens under a warning alert.
     */
    public static boolean hasError = false;
    public static int keyUp = -1;
    public static int keyDown = -2;
    public static int keyLeft = -3;
    public static int keyRight = -4;
    public static int keyFire = -5;
    public static int keyStar = (int)'*';
    public static int keyHash = (int)'#';
    public static int keyClear = -8;
    public static int keyBack = -11;

    /**
     * Minimum time in ms that the loading canvas stays up, counted from the constructor rather
     * than from startApp.
     */
    private static long splashMillis = 3000;

    /**
     * Static, so it separates the first startApp from resumes after pauseApp.
     */
    private static boolean started = false;
    private long startTime;
    private static Alert currentAlert;
    private static Displayable currentScreen;
    private static Item currentItem;
    public static Config dictionary = null;

    public static MainCanvas mainScreen;
    public static LoadingCanvas canvas;

    private static XDict instance;

    public XDict() {
        // Set first, because exitApp and the show methods reach Display through this static
        // reference.
        instance = this;
        canvas = new LoadingCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        // Taken after the loading canvas is made current, so the splash wait in startApp subtracts
        // the setup time that follows.
        this.startTime = System.currentTimeMillis();

        readEnvironment();

        dictionary = new Config();
        mainScreen = new MainCanvas(null);
    }

    public final void destroyApp(boolean un) {
        if (dictionary != null)
            dictionary.close();
    }

    public static final void exitApp() {
        if (dictionary != null)
            dictionary.close();
        // Unlike destroyApp, this also tells the platform that the MIDlet has ended.
        instance.notifyDestroyed();
    }

    public static final MainCanvas getMainScreen() {
        return mainScreen;
    }

    public static final MIDlet getInstance() {
        return instance;
    }

    public final void pauseApp() {
    }

    /**
     * Records the alert and the screen behind it so startApp can restore both; MIDP shows
     * nextScreen once the alert is dismissed. A non-Displayable argument throws
     * ClassCastException.
     */
    public static final void showAlert(Alert nextAlert, Object nextScreen) {
        currentScreen = (Displayable)nextScreen;
        currentAlert = nextAlert;
        currentItem = null;
        Display.getDisplay(instance).setCurrent(currentAlert, currentScreen);
    }

    public static final void showScreen(Object nextScreen) {
        currentScreen = (Displayable)nextScreen;
        currentAlert = null;
        currentItem = null;
        Display.getDisplay(instance).setCurrent((Displayable)nextScreen);
    }

    /**
     * Clears the recorded screen and alert, so a resume after this call reapplies no screen.
     */
    public static final void showScreenOnly(Object nextScreen) {
        currentScreen = null;
        currentAlert = null;
        Display.getDisplay(instance).setCurrent((Displayable)nextScreen);
    }

    private void readEnvironment() {
        String environment;
        if ((environment = getAppProperty("Environment")) != null) {
            if (environment.equals("PHONE"))
                ;
        }
    }

    public final void startApp() {
        // On resume, reapplies the screen, or the screen with its alert, last recorded by
        // showScreen or showAlert.
        if (started) {
            if (currentScreen != null) {
                if (currentAlert == null)
                    showScreen(currentScreen);
                else if (currentAlert != null)
                    showAlert(currentAlert, currentScreen);
            }
            else if (currentItem != null)
                showScreenOnly(currentItem);
        }

        if (!started) {
            started = true;

            try {
                long delta;
                // Sleeps only the remaining splash time. If construction began 1200 ms ago, delta
                // is 3000 - 1200 = 1800; after more than 3000 ms, no wait happens. An interrupt
                // just ends the wait early.
                if ((delta = splashMillis - (System.currentTimeMillis() - this.startTime)) > 0)
                    Thread.sleep(delta);
            }
            catch (InterruptedException ex) {
            }

            mainScreen.initialize();

            if (hasError) {
                this.alert = new Alert(UiStrings.warningTitle[0], UiStrings.outOfMemoryMessage[0], null, AlertType.WARNING);
                // Alert.FOREVER keeps the warning up until the user dismisses it; MIDP then shows
                // mainScreen.
                alert.setTimeout(Alert.FOREVER);
                showAlert(this.alert, mainScreen);
            }
            else
                showScreen(mainScreen);
        }
    }
}
