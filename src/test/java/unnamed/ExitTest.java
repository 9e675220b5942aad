/*
 * Checks that the exit command, 6, closes every record store and destroys the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

import src.XDict;

public class ExitTest extends MidletTest {

    @Test
    public void exitClosesTheRecordStoresAndDestroysTheMidlet() throws Exception {
        // The array is copied before exiting, so the store references can still be checked after
        // exit.
        RecordStore[] stores = ((RecordStore[]) field(XDict.dictionary, "stores")).clone();
        open(7, "big");
        assertNotNull(MIDletBridge.getMIDletContext(XDict.getInstance()));
        command(6);
        // Once the context is gone, command skips waiting on the event thread.
        assertNull(MIDletBridge.getMIDletContext(XDict.getInstance()));
        for (RecordStore store : stores) {
            try {
                // A closed store throws RecordStoreNotOpenException here, so reaching fail means
                // the store is still open.
                store.getNumRecords();
                fail("record store " + store.getName() + " is still open");
            } catch (RecordStoreNotOpenException closed) {
            }
        }
    }
}
