import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program as its main does, in the test working folder, against fresh copies of
 * the sample box (box.txt), the sample firmware file (firmware.txt) and the shipped settings
 * file; the device stand-in reads the first two through FWLIB_BOX and FWLIB_FIRMWARE.
 * Each test class runs in a JVM of its own, and so with a newly powered box.
 */
public abstract class ControllerTestSupport
{
    static final String BASEDIR = System.getProperty("basedir");
    static final File SETTINGS = new File("JExpress/update.control");

    HdConnectLeController controller;
    Process updateServer;

    @Before
    public void copyStandInFiles() throws IOException
    {
        copy("stubs/box.txt", "box.txt");
        copy("stubs/firmware.txt", "firmware.txt");
        SETTINGS.getParentFile().mkdirs();
        copy("src/main/resources/JExpress/update.control", SETTINGS.getPath());
    }

    @After
    public void closeEverything() throws Exception
    {
        if (updateServer != null) updateServer.destroy();
        for (final Window window : Window.getWindows())
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    window.dispose();
                }
            });
        }
    }

    static void copy(String from, String to) throws IOException
    {
        Files.copy(new File(BASEDIR, from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Starts the program and waits for its window. */
    HdConnectLeController startProgram() throws Exception
    {
        HdConnectLeController.main(new String[0]);
        return waitForWindow();
    }

    HdConnectLeController waitForWindow() throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Frame frame : Frame.getFrames())
            {
                if ((frame instanceof HdConnectLeController) && frame.isShowing())
                {
                    controller = (HdConnectLeController) frame;
                    return controller;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the program's window did not show");
    }

    /** Runs a handler on the event thread without waiting: it may show a modal dialog. */
    static void later(Runnable handler)
    {
        SwingUtilities.invokeLater(handler);
    }

    /** Runs a handler on the event thread and waits for it. */
    static void now(Runnable handler) throws Exception
    {
        SwingUtilities.invokeAndWait(handler);
    }

    /** Runs a handler on the event thread and waits for the worker it starts. */
    void click(Runnable handler) throws Exception
    {
        now(handler);
        waitUntilIdle();
    }

    /** Read, on the Control tab. */
    void read() throws Exception
    {
        click(new Runnable()
        {
            public void run()
            {
                controller.jOpenMouseClicked(null);
            }
        });
    }

    /** Open, on the Firmware Update tab. */
    void open() throws Exception
    {
        click(new Runnable()
        {
            public void run()
            {
                controller.jOpen2MouseClicked(null);
            }
        });
    }

    /** Closing the window, without waiting: it may show a dialog. */
    void closeWindow()
    {
        later(new Runnable()
        {
            public void run()
            {
                controller.formWindowClosing(null);
            }
        });
    }

    /** Waits until the event thread has caught up and no worker of the program is running. */
    void waitUntilIdle() throws Exception
    {
        final boolean[] busy = new boolean[1];
        for (int i = 0; i < 600; i++)
        {
            now(new Runnable()
            {
                public void run()
                {
                    busy[0] = controller.clicked;
                }
            });
            if (!busy[0]) return;
            Thread.sleep(50);
        }
        fail("the program stayed busy");
    }

    /** Waits until the event thread has handled everything posted so far. */
    static void catchUp() throws Exception
    {
        now(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /** The message dialog with this title, or null when none shows once the event thread has caught up. */
    static JDialog showingDialog(String title) throws Exception
    {
        catchUp();
        for (Window window : Window.getWindows())
        {
            if ((window instanceof JDialog) && window.isShowing() && title.equals(((JDialog) window).getTitle())) return (JDialog) window;
        }
        return null;
    }

    /** Waits for the message dialog with this title, closes it, lets the handler that showed it go on, and returns its message. */
    static String closeDialog(String title) throws Exception
    {
        for (int i = 0; i < 400; i++)
        {
            final JDialog dialog = showingDialog(title);
            if (dialog != null)
            {
                String message = String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
                now(new Runnable()
                {
                    public void run()
                    {
                        dialog.dispose();
                    }
                });
                catchUp();
                return message;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog \"" + title + "\"");
    }

    /** One of the program's own widgets, by its field name. */
    @SuppressWarnings("unchecked")
    <T> T widget(String name) throws Exception
    {
        Field field = HdConnectLeController.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(controller);
    }

    static Properties settings() throws IOException
    {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(SETTINGS);
        props.load(in);
        in.close();
        return props;
    }

    /** Starts the update-server stand-in on the proxy port, as the README's start does. */
    void startUpdateServer() throws Exception
    {
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        updateServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", BASEDIR + "/stubs/UpdateServer.java", "" + port, BASEDIR + "/stubs/updates").inheritIO().start();
        for (int i = 0; i < 300; i++)
        {
            try
            {
                new Socket("localhost", port).close();
                return;
            }
            catch (IOException ex)
            {
                Thread.sleep(100);
            }
        }
        fail("the update server stand-in did not start");
    }
}
