import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirmwareCloseTest extends ControllerTestSupport
{

    @Test
    public void closingAfterOpenPutsTheBoxBackInControlMode() throws Exception
    {
        startProgram();
        open();
        closeWindow();
        closeEverything();

        // started again, the first Read finds the box in control mode
        startProgram();
        read();
        assertEquals("1.2.3", controller.jVersion.getText());
    }
}
