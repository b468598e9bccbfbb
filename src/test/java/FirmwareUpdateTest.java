/*
 * Opens the box in update mode and runs Update, then checks the three progress bars, the success
 * status and the return to the Control tab. Two Reads afterwards show that the box now reports the
 * firmware file's version.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirmwareUpdateTest extends ControllerTestSupport
{

    @Test
    public void updateReprogramsTheBoxToTheFilesVersion() throws Exception
    {
        startProgram();
        open();
        click(new Runnable()
        {
            public void run()
            {
                controller.jUpdateMouseClicked(null);
            }
        });

        assertEquals(100, controller.jProgressBar1.getValue());
        assertEquals(100, controller.jProgressBar2.getValue());
        assertEquals(99, controller.jProgressBar3.getValue());
        assertTrue(controller.jStatusUpdate.getText().trim().startsWith("UPDATING SUCCESSFUL."));
        // Index 0 is the Control tab, as StartTest shows.
        assertEquals(0, controller.jTabbedPane1.getSelectedIndex());

        // the box is still in update mode: the first Read switches it back, the next one reads it
        read();
        read();
        assertEquals("1.3.0", controller.jVersion.getText());
    }
}
