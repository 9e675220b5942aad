package unnamed;

import java.util.TimerTask;

import src.XDict;

/**
 * Ends key pad input, waits a second, then removes pressCount chars from the main input.
 */
public final class FlushTask extends TimerTask
{
    private KeyPad owner;
    
    public FlushTask(final KeyPad owner) {
        this.owner = owner;
    }
    
    public final void run() {
        this.owner.commit();
        try {
            Thread.sleep(1000L);
        }
        catch (Exception ex) {}
        for (int i = 0; i < this.owner.pressCount; ++i) {
            XDict.getMainScreen().clearInput();
        }
        this.owner.pressCount = 0;
    }
}
