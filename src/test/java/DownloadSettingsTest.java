import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

public class DownloadSettingsTest extends ControllerTestSupport
{

    /**
     * Posted without waiting, because a failed refresh shows a modal dialog.
     */
    void refreshList()
    {
        later(new Runnable()
        {
            public void run()
            {
                controller.jRefreshListMouseClicked(null);
            }
        });
    }

    void refreshListFromTheServer() throws Exception
    {
        // startUpdateServer returns only once the proxy port accepts connections, so the refresh
        // does not race its startup.
        startUpdateServer();
        startProgram();
        refreshList();
        // showingDialog catches up the event thread first, so null here means no failure dialog
        // was posted.
        assertNull(showingDialog("Could not refresh"));
    }

    String status() throws Exception
    {
        return ((JLabel) widget("jStatusUpdate")).getText();
    }

    @Test
    public void refreshListFillsTheListFromTheServer() throws Exception
    {
        refreshListFromTheServer();

        assertEquals("Version list refreshed.", status());
        JComboBox<?> versions = widget("jVersionSelect");
        assertEquals(3, versions.getItemCount());
        assertEquals("current_1.3.0", versions.getItemAt(0).toString());
        assertEquals("1.2.3", versions.getItemAt(1).toString());
        assertEquals("1.1.0", versions.getItemAt(2).toString());
        assertEquals("current", settings().getProperty("getVersion"));
    }

    @Test
    public void refreshListWithTheServerDownWarns() throws Exception
    {
        startProgram();
        refreshList();

        assertTrue(closeDialog("Could not refresh").startsWith("Problem refreshing version list"));
        assertEquals("Could not refresh version list.", status());
    }

    @Test
    public void choosingAnotherVersionStoresItAndAsksForARestart() throws Exception
    {
        refreshListFromTheServer();
        final JComboBox<?> versions = widget("jVersionSelect");
        // The selection shows the modal "Please restart" dialog, so it is posted without waiting.
        later(new Runnable()
        {
            public void run()
            {
                // Index 1 is 1.2.3, as the list check in the first test shows.
                versions.setSelectedIndex(1);
            }
        });

        assertTrue(closeDialog("Please restart").contains("download 1.2.3 software"));
        Properties props = settings();
        assertEquals("1.2.3", props.getProperty("getVersion"));
        // downloadUrl is WEB_PATH_NANO_C_PC followed by the chosen version name.
        assertEquals(HdConnectLeController.WEB_PATH_NANO_C_PC + "1.2.3", props.getProperty("downloadUrl"));
    }

    /**
     * Calling the mouse handler directly does not toggle the box, so its state is set first.
     */
    void clickAutoDownload(final boolean ticked) throws Exception
    {
        final JCheckBox autoDownload = widget("jStartup");
        now(new Runnable()
        {
            public void run()
            {
                autoDownload.setSelected(ticked);
                controller.jStartupMouseClicked(null);
            }
        });
    }

    @Test
    public void autoDownloadKeepsTheChoiceForTheNextStart() throws Exception
    {
        startProgram();
        clickAutoDownload(false);
        assertEquals("false", settings().getProperty("doAutoCheck"));
        assertFalse(((JButton) widget("jRefreshList")).isEnabled());
        assertFalse(((JComboBox<?>) widget("jVersionSelect")).isEnabled());

        // Disposing the windows lets waitForWindow find the new frame, since it accepts only a
        // showing one.
        closeEverything();
        startProgram();
        // @Before runs once per test, so this second start reads the settings file written by the
        // first.
        assertFalse(((JCheckBox) widget("jStartup")).isSelected());
        assertFalse(((JButton) widget("jRefreshList")).isEnabled());

        clickAutoDownload(true);
        assertEquals("true", settings().getProperty("doAutoCheck"));
        assertTrue(((JButton) widget("jRefreshList")).isEnabled());
        assertTrue(((JComboBox<?>) widget("jVersionSelect")).isEnabled());
    }
}
