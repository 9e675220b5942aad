/*
 * Builds a form holding the help text for the screen that opened it, then a titled item with the
 * abbreviation labels; each string array is joined one line per element. The title always uses
 * helpTitles[0]. Only command 0 acts, and it shows host again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import src.XDict;

/**
 * Help for one screen (index 0 main, 1 entry, 2 history, 3 bookmarks), then the abbreviation
 * table; back returns to the screen that opened it.
 */
public final class HelpScreen extends Form implements CommandListener {
    /**
     * An index outside 0 to 3 makes the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final String[][] helpTexts = {HelpText.helpIntro, HelpText.helpSearch, HelpText.helpBrowse, HelpText.helpBookmarkDelete};
    private Displayable host;

    public HelpScreen(Displayable host, int index) {
        super(UiStrings.helpTitles[0]);
        this.host = host;
        append(lines(helpTexts[index]));
        append(new StringItem(UiStrings.helpTitles[1], lines(HelpText.abbreviationLabels)));
        UiStrings.attachCommand(this, 0);
        setCommandListener(this);
    }

    /**
     * Every element gets a trailing newline, the last one included; an empty array gives "".
     */
    private static String lines(String[] text) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length; i++) {
            buffer.append(text[i]).append('\n');
        }
        return buffer.toString();
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == UiStrings.getCommand(0)) {
            XDict.showScreen(host);
        }
    }
}
