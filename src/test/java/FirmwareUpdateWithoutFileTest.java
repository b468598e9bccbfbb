import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FirmwareUpdateWithoutFileTest extends ControllerTestSupport
{

    @Test
    public void updateWarnsWhenTheFirmwareFileIsGone() throws Exception
    {
        startProgram();
        open();
        // The file is deleted only after open(): without it at Open, Update stays disabled, so its
        // missing-file path could not be reached.
        new File("firmware.txt").delete();
        later(new Runnable()
        {
            public void run()
            {
                controller.jUpdateMouseClicked(null);
            }
        });

        // closeDialog compares the whole message text, not just its start.
        assertEquals("Can't find local firmware files for updating!", closeDialog("Missing files"));
        waitUntilIdle();
        assertEquals("Now in update mode.  If updating, do not change anything.", controller.jStatusUpdate.getText());
    }
}
