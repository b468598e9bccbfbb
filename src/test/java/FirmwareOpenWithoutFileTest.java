/*
 * With firmware.txt deleted, Open still puts the box in update mode and shows its current version,
 * but it shows no new version and leaves Update disabled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

public class FirmwareOpenWithoutFileTest extends ControllerTestSupport
{

    @Test
    public void updateStaysDisabledWithoutAFirmwareFile() throws Exception
    {
        new File("firmware.txt").delete();
        startProgram();
        open();

        assertEquals("Now in update mode.  If updating, do not change anything.", controller.jStatusUpdate.getText());
        assertEquals("1.2.3", controller.jCurrentVersion.getText());
        // trim() lets a label that holds only spaces count as empty.
        assertEquals("", controller.jNewVersion.getText().trim());
        assertFalse(controller.jUpdate.isEnabled());
    }
}
