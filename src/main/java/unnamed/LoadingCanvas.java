/*
 * Full-screen splash canvas: each paint clears the background, loads the splash image from the
 * resources and draws it centered. The only command it acts on is exit.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.XDict;

/** 載入畫面 */
public final class LoadingCanvas extends ElementCanvas
implements CommandListener {

  public LoadingCanvas() {
    super(null);

    setFullScreenMode(true);
  }

  public final void commandAction(Command command, Displayable
  displayable) {
    if (command == UiStrings.getCommand(6)) {
      XDict.exitApp();
    }
  }

  public final void paint(Graphics g) {
    clearBackground(g);

    Image splashImage = null;
    try {
      splashImage = Image.createImage("/res/ui/splash.png");
    } catch (IOException e) {
      System.out.println("Error: can not read splash png");
    } catch (java.lang.OutOfMemoryError er) {
      System.out.println(er.getMessage());
    }

    // Without a splash image only the cleared background is shown.
    if (splashImage == null) {
      return;
    }
    // Centers the image, clamped at 0 when the image is larger than the screen. Example: screen
    // width 240 and image width 200 give x 20.
    int screenWidth = (getWidth() - splashImage.getWidth()) / 2;
    int screenHeight = (getHeight() - splashImage.getHeight()) / 2;
    if (screenWidth < 0) { screenWidth = 0; }
    if (screenHeight < 0) { screenHeight = 0; }
    // MIDP treats anchor 0 as TOP|LEFT.
    g.drawImage(splashImage, screenWidth, screenHeight, 0);
  }

}
