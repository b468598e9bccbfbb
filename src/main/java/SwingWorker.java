import javax.swing.SwingUtilities;

/**
 * Runs construct() on a background thread, then finished() on the Swing event thread.
 */
public abstract class SwingWorker
{

    /** The work done on the background thread. */
    public abstract Object construct();

    /** Called on the Swing event thread once construct() has returned. */
    public void finished()
    {
    }

    /** Starts the background thread. */
    public void start()
    {
        Thread worker = new Thread()
        {
            public void run()
            {
                construct();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        finished();
                    }
                });
            }
        };
        worker.start();
    }
}
