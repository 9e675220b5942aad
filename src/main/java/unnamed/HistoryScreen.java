/*
 * An implicit list filled once, at construction, from list 1 of XDict.dictionary, so row i is
 * history entry i. Choosing a row gives host.setText that entry's stored cursor fields and word,
 * then shows host. Commands 0, 4, 5 and 6 go back, open help page 2, open the about screen and
 * exit.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import src.XDict;

/**
 * The history list, newest first; choosing a word opens it on the main screen.
 */
public final class HistoryScreen extends List implements CommandListener {
    private PageHost host;

    public HistoryScreen(PageHost host) {
        super(UiStrings.historyLabel[UiStrings.currentIndex], List.IMPLICIT);
        this.host = host;
        for (int i = 0; i < XDict.dictionary.count(1); i++) {
            append(XDict.dictionary.getWord(1, i), null);
        }
        UiStrings.attachCommand(this, 0);
        UiStrings.attachCommand(this, 4);
        UiStrings.attachCommand(this, 5);
        UiStrings.attachCommand(this, 6);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The index is -1 when the list is empty, and SELECT then does nothing.
        int i = getSelectedIndex();
        if (command == List.SELECT_COMMAND && i != -1) {
            host.setText(XDict.dictionary.getEntryId(1, i), XDict.dictionary.getEntryInfo(1, i), XDict.dictionary.getWord(1, i));
            XDict.showScreen(host);
        }
        else if (command == UiStrings.getCommand(0)) {
            XDict.showScreen(host);
        }
        else if (command == UiStrings.getCommand(4)) {
            XDict.showScreen(new HelpScreen(this, 2));
        }
        else if (command == UiStrings.getCommand(5)) {
            XDict.showScreen(new AboutScreen(this));
        }
        else if (command == UiStrings.getCommand(6)) {
            XDict.exitApp();
        }
    }
}
