import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * Checks that Clear on the Diagnostics tab replaces the last unsupported-input record with
 * "cleared", and that a later Read shows "cleared" too.
 */
public class DiagnosticsClearTest extends ControllerTestSupport
{

    @Test
    public void clearShowsClearedAndSoDoesTheNextRead() throws Exception
    {
        startProgram();
        final JButton read = widget("jDiagButt");
        final JButton clear = widget("jClear");
        // No waitUntilIdle follows, so the test relies on these buttons setting the labels before
        // doClick returns.
        now(new Runnable()
        {
            public void run()
            {
                read.doClick();
                clear.doClick();
            }
        });
        assertEquals("cleared", ((JLabel) widget("jLastCode")).getText());
        assertEquals("Successful clear.", ((JLabel) widget("jStatusDiag")).getText());

        now(new Runnable()
        {
            public void run()
            {
                read.doClick();
            }
        });
        assertEquals("cleared", ((JLabel) widget("jLastCode")).getText());
        assertEquals("cleared", ((JLabel) widget("jLastFormat")).getText());
    }
}
