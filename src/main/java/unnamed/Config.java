/*
 * Keeps two lists as parallel vectors of words and Cursor pairs, and mirrors each list into record
 * 1 of its own record store. The constructor opens or creates both stores and loads any saved
 * record. Each change through addRecord, remove or clear rewrites the whole list through save, and
 * lastSaveOk tells whether that last write reached the store. After close, saves return early and
 * leave lastSaveOk false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import src.XDict;

/**
 * The bookmarks (list 0) and the history (list 1), newest first, each kept in its own record store
 * as one record. A store that cannot be opened sets XDict.hasError.
 */
public final class Config {
    private static final String[] storeNames = {"bookmarks", "history"};
    private static final int capacity = 15;
    /**
     * This flag is static, so it is shared by every Config and reflects only the most recent save
     * of any list.
     */
    public static boolean lastSaveOk;
    /**
     * An entry stays null when opening fails; since one try covers the loop, a failure on list 0
     * also leaves list 1 unopened and empty.
     */
    private RecordStore[] stores = new RecordStore[storeNames.length];
    /**
     * Index i of words always pairs with index i of cursors; every change below edits both vectors
     * at the same position.
     */
    private Vector[] words = {new Vector(), new Vector()};
    private Vector[] cursors = {new Vector(), new Vector()};

    public Config() {
        try {
            for (int list = 0; list < storeNames.length; list++) {
                stores[list] = RecordStore.openRecordStore(storeNames[list], true);
                if (stores[list].getNumRecords() > 0) {
                    // The store only ever gets the one record that save adds, so record 1 holds
                    // the list. The layout is an int count, then per entry two shorts and a UTF
                    // string, read in the same order save writes them.
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(stores[list].getRecord(1)));
                    for (int n = in.readInt(); n > 0; n--) {
                        cursors[list].addElement(new Cursor(in.readShort(), in.readShort()));
                        words[list].addElement(in.readUTF());
                    }
                }
            }
        } catch (Exception e) {
            XDict.hasError = true;
        }
    }

    public final int count(int list) {
        return words[list].size();
    }

    public final String getWord(int list, int i) {
        return (String) words[list].elementAt(i);
    }

    public final int getEntryId(int list, int i) {
        return ((Cursor) cursors[list].elementAt(i)).page;
    }

    public final int getEntryInfo(int list, int i) {
        return ((Cursor) cursors[list].elementAt(i)).index;
    }

    public final boolean isFull(int list) {
        return count(list) >= capacity;
    }

    /**
     * Puts the word first; an earlier record of the same word goes, and so does the oldest one when
     * the list is full.
     */
    public final void addRecord(int list, Cursor cursor, String word) {
        // Example: in a full list of 15, a new word gives i = 14, so the oldest entry goes and the
        // count stays 15. A word already at index 3 is taken out there and takes its new cursor to
        // the front.
        int i = words[list].indexOf(word);
        if (i == -1 && isFull(list)) {
            i = count(list) - 1;
        }
        if (i != -1) {
            words[list].removeElementAt(i);
            cursors[list].removeElementAt(i);
        }
        words[list].insertElementAt(word, 0);
        cursors[list].insertElementAt(cursor, 0);
        save(list);
    }

    /**
     * An index outside the list makes Vector throw ArrayIndexOutOfBoundsException before anything
     * is saved.
     */
    public final void remove(int list, int i) {
        words[list].removeElementAt(i);
        cursors[list].removeElementAt(i);
        save(list);
    }

    public final void clear(int list) {
        words[list].removeAllElements();
        cursors[list].removeAllElements();
        save(list);
    }

    public final void close() {
        for (int list = 0; list < stores.length; list++) {
            try {
                if (stores[list] != null) {
                    stores[list].closeRecordStore();
                }
            } catch (Exception e) {
            }
            // The slot is cleared even when closing throws, so later saves skip this store.
            stores[list] = null;
        }
    }

    private void save(int list) {
        // Cleared first, so an early return or any exception leaves it false.
        lastSaveOk = false;
        if (stores[list] == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(count(list));
            for (int i = 0; i < count(list); i++) {
                // Values are written as shorts, so only -32768 to 32767 come back intact after a
                // restart.
                out.writeShort(getEntryId(list, i));
                out.writeShort(getEntryInfo(list, i));
                out.writeUTF(getWord(list, i));
            }
            byte[] data = bytes.toByteArray();
            // An empty store gets its first record here, which is id 1; every later save
            // overwrites that record.
            if (stores[list].getNumRecords() == 0) {
                stores[list].addRecord(data, 0, data.length);
            } else {
                stores[list].setRecord(1, data, 0, data.length);
            }
            lastSaveOk = true;
        } catch (Exception e) {
        }
    }
}
