package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletTest.alert;
import static unnamed.MidletTest.command;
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
        home.delete();
        home.mkdir();
        new File(home, ".microemulator").createNewFile();
        System.setProperty("user.home", home.getPath());
        MidletTest.start("file");

        assertEquals(Alert.FOREVER, alert(UiStrings.outOfMemoryMessage[0]).getTimeout());
        assertTrue(XDict.hasError);
        command(Alert.DISMISS_COMMAND);

        open(7, "big");
        command(10);
        alert(UiStrings.outOfMemoryMessage[0]);
        assertEquals(0, XDict.dictionary.count(0));
        assertEquals(0, XDict.dictionary.count(1));
    }
}
