package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletTest.alert;
import static unnamed.MidletTest.command;
import static unnamed.MidletTest.field;
import static unnamed.MidletTest.open;
import static unnamed.MidletTest.waitFor;

import java.io.File;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import src.XDict;

public class StorageFailureTest {

    @Test
    public void aStoreThatCannotBeOpenedWarnsAtStartAndWhenBookmarking() throws Exception {
        // the record store files go under user.home/.microemulator, a plain file here
        File home = File.createTempFile("home", "");
        // createTempFile only reserves a unique name; replacing it with a directory gives each run
        // a fresh home.
        home.delete();
        home.mkdir();
        new File(home, ".microemulator").createNewFile();
        // This must be set before start, because the store is first opened while the midlet
        // starts.
        System.setProperty("user.home", home.getPath());
        MidletTest.start("file");

        // MicroEmulator puts an alert up at once but queues the main screen that initialize showed
        // before it, so the warning may go under the main screen: read what startApp put up
        Alert warning = (Alert) field(XDict.class, "currentAlert");
        assertEquals(UiStrings.outOfMemoryMessage[0], warning.getString());
        assertEquals(Alert.FOREVER, warning.getTimeout());
        assertTrue(XDict.hasError);
        // The alert may sit under the main screen, so dismiss it only when shown.
        if (MidletTest.current() instanceof Alert) {
            command(Alert.DISMISS_COMMAND);
        }

        open(7, "big");
        command(10);
        alert(UiStrings.outOfMemoryMessage[0]);
        // The failed bookmark leaves both counts at zero.
        assertEquals(0, XDict.dictionary.count(0));
        assertEquals(0, XDict.dictionary.count(1));
    }
}
