/*
 * Checks that the main screen is current at start, with its input box empty and the nine listed
 * English headwords as its rows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import src.XDict;

public class StartTest extends MidletTest {

    @Test
    public void mainScreenOpensOnTheFirstEnglishEntries() throws Exception {
        assertEquals(XDict.getMainScreen(), current());
        assertArrayEquals(new String[] {"able", "answer", "apple", "ask", "baby", "bad", "bank", "big", "bird"}, rows());
        assertEquals("", ((InputField) field(XDict.getMainScreen(), "inputBox")).text);
    }
}
