import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Test;

/** The test configuration puts a recording xdg-open (src/test/bin) first on PATH. */
public class LinksTest extends ControllerTestSupport
{
    /**
     * The recording opener writes one opened URL per line to this file.
     */
    static final File OPENED = new File("opened-urls.txt");
    static final File NO_BROWSER = new File("no-browser");

    @Test
    public void eachLinkOpensItsOwnPage() throws Exception
    {
        // Deleted first so that lines from an earlier run do not join the list.
        OPENED.delete();
        startProgram();
        final JButton helpDiagnostic = widget("jHelpDiagnostic");
        final JButton userManual = widget("jUserManual");
        // openURL waits up to 3 seconds for each opener process, so an opener that exits within
        // that time has written its line before this task returns.
        now(new Runnable()
        {
            public void run()
            {
                controller.jHelpControl.doClick();
                controller.jHelpUpdate.doClick();
                helpDiagnostic.doClick();
                userManual.doClick();
                controller.jReleaseNotesMouseClicked(null);
            }
        });

        // The lines must be in click order, each one the URL constant for the button clicked.
        assertEquals(Arrays.asList(HdConnectLeController.HELP_CONTROL_NANO_C, HdConnectLeController.HELP_UPDATE_NANO_C,
            HdConnectLeController.HELP_DIAGNOSTIC_NANO_C, HdConnectLeController.USER_MANUAL_NANO_C,
            HdConnectLeController.RELEASE_NOTES_NANO_C), Files.readAllLines(OPENED.toPath()));
    }

    @Test
    public void aLinkWithNoBrowserSaysSo() throws Exception
    {
        // The marker file makes the recording opener report that it found no browser.
        NO_BROWSER.createNewFile();
        try
        {
            startProgram();
            // The warning is a modal dialog, so the click is posted without waiting.
            later(new Runnable()
            {
                public void run()
                {
                    controller.jHelpControl.doClick();
                }
            });
            assertTrue(closeDialog("No browser").contains(HdConnectLeController.HELP_CONTROL_NANO_C));
        }
        finally
        {
            // Deleted in finally so that a failure here does not leave later link tests without a
            // browser.
            NO_BROWSER.delete();
        }
    }
}
