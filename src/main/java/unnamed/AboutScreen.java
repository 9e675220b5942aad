package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import src.XDict;

/**
 * Product, version, dictionary and copyright lines; back returns to the screen that opened it.
 */
public final class AboutScreen extends Form implements CommandListener {
    private Displayable host;

    public AboutScreen(Displayable host) {
        // Title and text use the language current at construction; an open screen is not updated
        // later.
        super(UiStrings.productName[UiStrings.currentIndex]);
        this.host = host;
        int i = UiStrings.currentIndex;
        append(UiStrings.subtitle[i] + "\n" + UiStrings.versionText[i] + "\n" + UiStrings.dictionaryName[i] + "\n"
                + UiStrings.copyrightLine1[i] + UiStrings.copyrightLine2[i] + "\n" + UiStrings.copyrightText[i] + "\n"
                + UiStrings.websiteUrl[i]);
        UiStrings.attachCommand(this, 0);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only back is handled, and it returns to the screen passed in.
        if (command == UiStrings.getCommand(0)) {
            XDict.showScreen(host);
        }
    }
}
