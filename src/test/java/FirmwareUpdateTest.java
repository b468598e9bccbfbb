import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirmwareUpdateTest extends ControllerTestSupport
{

    void click(final Runnable handler) throws Exception
    {
        now(handler);
        waitUntilIdle();
    }

    @Test
    public void updateReprogramsTheBoxToTheFilesVersion() throws Exception
    {
        startProgram();
        click(new Runnable()
        {
            public void run()
            {
                controller.jOpen2MouseClicked(null);
            }
        });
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
        assertEquals(0, controller.jTabbedPane1.getSelectedIndex());

        // the box is still in update mode: the first Read switches it back, the next one reads it
        Runnable read = new Runnable()
        {
            public void run()
            {
                controller.jOpenMouseClicked(null);
            }
        };
        click(read);
        click(read);
        assertEquals("1.3.0", controller.jVersion.getText());
    }
}
