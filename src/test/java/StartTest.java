/*
 * Checks the window at start: the three tabs in order and the connect instructions in blue. A
 * second test starts with serverErr set to 2 in the settings file and expects the "Lost
 * connection" warning, the same message in red on the firmware status, and serverErr written back
 * as 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;

public class StartTest extends ControllerTestSupport
{

    @Test
    public void startShowsTheThreeTabsAndHowToConnect() throws Exception
    {
        startProgram();

        assertEquals(3, controller.jTabbedPane1.getTabCount());
        assertEquals("Control", controller.jTabbedPane1.getTitleAt(0));
        assertEquals("Firmware Update", controller.jTabbedPane1.getTitleAt(1));
        assertEquals("Diagnostics", controller.jTabbedPane1.getTitleAt(2));
        assertEquals("To open nanoConnect:  connect Firewire and power, disconnect HDMI cable.", controller.jStatus.getText());
        assertEquals(new Color(51, 51, 255), controller.jStatus.getForeground());
    }

    @Test
    public void startAfterALostDownloadWarnsAndShowsItInRed() throws Exception
    {
        // The settings copy is edited before main runs, so the start reads serverErr 2.
        Properties props = settings();
        props.setProperty("serverErr", "2");
        FileOutputStream out = new FileOutputStream(SETTINGS);
        props.store(out, null);
        out.close();

        // main is called directly because the "Lost connection" dialog has to be closed before the
        // window is waited for, which startProgram would do first.
        HdConnectLeController.main(new String[0]);
        assertTrue(closeDialog("Lost connection").startsWith("Lost connection to server downloading new software."));
        waitForWindow();

        assertEquals("Lost connection to server downloading new software/firmware.", controller.jStatusFirmware.getText());
        assertEquals(new Color(204, 0, 0), controller.jStatusFirmware.getForeground());
        // The saved value shows the warning is cleared for the next start.
        assertEquals("0", settings().getProperty("serverErr"));
    }
}
