/*
 * Checks Read on the Diagnostics tab. With the sample box, it shows the last unsupported input's
 * code and format and enables Clear. With box.txt deleted, it warns that the box could not be
 * opened and shows "unknown".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class DiagnosticsTest extends ControllerTestSupport
{

    @Test
    public void readShowsTheLastUnsupportedInput() throws Exception
    {
        startProgram();
        final JButton read = widget("jDiagButt");
        now(new Runnable()
        {
            public void run()
            {
                read.doClick();
            }
        });

        assertEquals("17", ((JLabel) widget("jLastCode")).getText());
        assertEquals("720x576p 50", ((JLabel) widget("jLastFormat")).getText());
        assertEquals("Successful read.", ((JLabel) widget("jStatusDiag")).getText());
        assertTrue(((JButton) widget("jClear")).isEnabled());
    }

    @Test
    public void readWithoutABoxWarnsItCouldNotBeOpened() throws Exception
    {
        new File("box.txt").delete();
        startProgram();
        final JButton read = widget("jDiagButt");
        // later() is used because the warning is a modal dialog, which would block invokeAndWait
        // until something closes it.
        later(new Runnable()
        {
            public void run()
            {
                read.doClick();
            }
        });

        // closeDialog returns only after the dialog is gone and the event thread has caught up, so
        // the labels set after the dialog are already in place.
        assertTrue(closeDialog("Can't find nanoConnect").contains("could not be opened"));
        assertEquals("Unsuccessful read.", ((JLabel) widget("jStatusDiag")).getText());
        assertEquals("unknown", ((JLabel) widget("jLastCode")).getText());
    }
}
