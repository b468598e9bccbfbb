/*
 * Checks that Apply and Restore Defaults store settings on the box by selecting other values and
 * then reading them back. The close test shows that the "Check control settings" warning appears
 * after an unapplied selection and no longer appears after Apply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Apply, Restore Defaults and closing the window; each reads the box first and checks only what it changed. */
public class ControlSettingsTest extends ControllerTestSupport
{

    /**
     * Sets both combo boxes on the event thread and waits. The arguments are list positions, so
     * choose(3, 1) selects the fourth colour-bars item and the second format item.
     */
    void choose(final int colorBars, final int outputFormat) throws Exception
    {
        now(new Runnable()
        {
            public void run()
            {
                controller.jColorBars.setSelectedIndex(colorBars);
                controller.jInputFormat.setSelectedIndex(outputFormat);
            }
        });
    }

    /**
     * Goes through click() so that the stored result is awaited before the status is checked.
     */
    void apply() throws Exception
    {
        click(new Runnable()
        {
            public void run()
            {
                controller.jApplyMouseClicked(null);
            }
        });
    }

    @Test
    public void applyStoresTheChangedSettingsOnTheBox() throws Exception
    {
        startProgram();
        read();
        choose(3, 1);
        apply();
        assertEquals("New controller settings stored.", controller.jStatus.getText());
        assertTrue(controller.jOpen.isEnabled() && controller.jOpen2.isEnabled() && controller.jRestoreDefaults.isEnabled());

        // Resetting the widgets to 0 before the Read means that indexes 3 and 1 afterwards can
        // only come from the box.
        choose(0, 0);
        read();
        assertEquals(3, controller.jColorBars.getSelectedIndex());
        assertEquals(1, controller.jInputFormat.getSelectedIndex());
    }

    @Test
    public void restoreDefaultsPutsTheDefaultsBack() throws Exception
    {
        startProgram();
        read();
        choose(4, 3);
        apply();
        read();
        click(new Runnable()
        {
            public void run()
            {
                controller.jRestoreDefaults.doClick();
            }
        });
        assertEquals("Defaults restored.", controller.jStatus.getText());
        assertTrue(controller.jOpen.isEnabled() && controller.jOpen2.isEnabled() && controller.jRestoreDefaults.isEnabled());

        read();
        // The defaults are at position 0 in both lists.
        assertEquals(0, controller.jColorBars.getSelectedIndex());
        assertEquals(0, controller.jInputFormat.getSelectedIndex());
    }

    @Test
    public void closingWarnsOnlyWhileAChangeIsNotApplied() throws Exception
    {
        startProgram();
        read();
        choose(5, 2);
        closeWindow();
        // closeWindow posts the handler without waiting, so closeDialog has to wait for the
        // warning.
        assertTrue(closeDialog("Check control settings").startsWith("New controller settings may not have been applied."));

        apply();
        closeWindow();
        // showingDialog catches up the event thread first, so null means the close posted no
        // warning.
        assertNull(showingDialog("Check control settings"));
    }
}
