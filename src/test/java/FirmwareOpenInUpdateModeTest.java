/*
 * Checks that Open on the Firmware Update tab, given a box that an earlier run left in update
 * mode, shows the "Recovery mode" warning and leaves both Open buttons enabled for another try.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirmwareOpenInUpdateModeTest extends ControllerTestSupport
{

    @Test
    public void openOnABoxLeftInUpdateModeWarnsAndCanBeTriedAgain() throws Exception
    {
        // the program ends without its closing, and the box stays in update mode
        startProgram();
        open();
        closeEverything();

        startProgram();
        later(new Runnable()
        {
            public void run()
            {
                controller.jOpen2MouseClicked(null);
            }
        });
        assertTrue(closeDialog("Recovery mode").startsWith("Your nanoConnect is in update/ recovery mode."));
        // The buttons are checked only after the worker has finished, not just after the dialog
        // has closed.
        waitUntilIdle();
        assertTrue(controller.jOpen2.isEnabled());
        assertTrue(controller.jOpen.isEnabled());
    }
}
