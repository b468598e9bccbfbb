/*
 * Checks Read on the Control tab. With the sample box.txt present, Read fills in the version and
 * the settings and enables the controls. With box.txt deleted, Read shows the "Can't find
 * nanoConnect" warning and leaves the settings disabled and the version empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

public class ControlReadTest extends ControllerTestSupport
{

    @Test
    public void readShowsTheBoxVersionAndSettings() throws Exception
    {
        startProgram();
        // read() returns only once controller.clicked is false, so the assertions see what the
        // worker left behind.
        read();

        // These expected values are those of the sample box copied in before each test.
        assertEquals("1.2.3", controller.jVersion.getText());
        assertEquals("Control settings successfully read from nanoConnect", controller.jStatus.getText());
        assertEquals(new Color(51, 51, 255), controller.jStatus.getForeground());
        assertEquals("1080i50 (HD)", controller.jColorBars.getSelectedItem());
        assertEquals("Src:  720p", controller.jInputFormat.getSelectedItem());
        assertTrue(controller.jColorBars.isEnabled());
        assertTrue(controller.jApply.isEnabled());
        assertTrue(controller.jRestoreDefaults.isEnabled());
        assertEquals("Close", controller.jOpen.getText());
        assertTrue(controller.jOpen2.isEnabled());
        assertFalse(controller.apply_err);
    }

    @Test
    public void readWithoutABoxWarnsAndKeepsTheSettingsDisabled() throws Exception
    {
        new File("box.txt").delete();
        startProgram();
        now(new Runnable()
        {
            public void run()
            {
                controller.jOpenMouseClicked(null);
            }
        });

        // closeDialog polls for up to 400 times 50 ms, disposes the dialog and lets the event
        // thread catch up before returning the message.
        assertTrue(closeDialog("Can't find nanoConnect").contains("could not be opened"));
        // The worker may still be running after its dialog closes, so the widgets are checked only
        // once it is idle.
        waitUntilIdle();
        assertFalse(controller.jColorBars.isEnabled());
        assertFalse(controller.jInputFormat.isEnabled());
        assertFalse(controller.jApply.isEnabled());
        assertEquals("", controller.jVersion.getText());
        assertTrue(controller.jOpen.isEnabled() && controller.jOpen2.isEnabled());
    }
}
