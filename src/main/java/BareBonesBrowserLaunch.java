/*
 * Opens a URL in a web browser, using java.awt.Desktop where it supports browsing and otherwise
 * running the platform's opener command chosen from os.name: open on macOS, rundll32 on Windows,
 * xdg-open elsewhere. Any failure, including a malformed URI, becomes a warning dialog instead of
 * an exception.
 */
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

/**
 * Opens a URL in the user's web browser.
 */
public class BareBonesBrowserLaunch
{

    public static void openURL(String url)
    {
        try
        {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                Desktop.getDesktop().browse(new URI(url));
            }
            else
            {
                String os = System.getProperty("os.name").toLowerCase();
                String[] opener;
                if (os.startsWith("mac os")) opener = new String[] { "open", url };
                else if (os.startsWith("windows")) opener = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
                else opener = new String[] { "xdg-open", url };

                // an opener that gives up at once found no browser
                Process process = Runtime.getRuntime().exec(opener);
                // waitFor returns false while the opener is still running after 3 seconds, and
                // that counts as success; only an opener that exits within 3 seconds with a
                // nonzero status raises.
                if (process.waitFor(3, TimeUnit.SECONDS) && (process.exitValue() != 0))
                {
                    throw new IOException(opener[0] + " found no browser");
                }
            }
        }
        catch (Exception ex)
        {
            // The dialog title "No browser" is what LinksTest waits for, and the message includes
            // the URL.
            JOptionPane.showMessageDialog(null,"Could not open a web browser for:\n" + url + "\n" + ex.getMessage(),"No browser",JOptionPane.WARNING_MESSAGE);
        }
    }
}
