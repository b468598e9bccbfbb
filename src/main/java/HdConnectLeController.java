/*
 * Drives a video box over FireWire from a three-tab Swing window, sending every device request
 * through native methods from the fwlib library. The Control tab reads settings into
 * controlValues, and Apply writes edited values back. The Firmware Update tab opens update mode,
 * compares boxVersions with newVersions and sends prepared firmware while a one-second Timer polls
 * progress. The Diagnostics tab reads or clears the last unsupported input code. Long operations
 * set the clicked flag, run an hourglass cursor thread until stopHourGlass is set, and do their
 * native work in a SwingWorker whose finished() releases both.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class HdConnectLeController extends JFrame
{

    /**
     * Product codes compared with PRODUCT throughout the constructor and handlers. They choose
     * which widgets show, which help and download URLs open, and which properties file is read.
     * PRODUCT itself is also passed to fwRestoreDefaults as its second argument.
     */
    public final static byte LE = 1;
    public final static byte SI = 2;
    public final static byte MI = 3;
    public final static byte NANO_C = 4;

    /**
     * PRODUCT is a compile-time constant, so each "if (PRODUCT == ...)" test is fixed when the
     * class is built. With NANO_C selected, only the NANO_C branches take effect. In the
     * constructor that hides the SD style, RGB, timecode offset, drop-frame and device-control
     * widgets. Changing this one value switches the whole window to another product's layout, URLs
     * and properties path.
     */
    public final static byte PRODUCT = NANO_C;      // SET TO DESIRED PRODUCT
    /**
     * When true, this flag's assignments come last in each URL and path chain. They then overwrite
     * what the PRODUCT test chose for the web path, properties file, ReadMe page and
     * version-listing URL. The user manual and release notes do not consult it.
     */
    public final static boolean HARRIS = false;

    // info fields
    public final static byte NOT_IN_USE = 100;
    /**
     * Indexes into boxVersions, which the caller reads back after fwGetDeviceInterfaceAndVersion.
     * MAJOR, MINOR and BUILD form the "a.b.c" version text, and CMAJOR to CBUILD are compared with
     * newVersions. The first six also index newVersions, which has exactly six slots.
     */
    public final static byte MAJOR = 0;
    public final static byte MINOR = 1;
    public final static byte BUILD = 2;
    public final static byte CMAJOR = 3;
    public final static byte CMINOR = 4;
    public final static byte CBUILD = 5;
    public final static byte PRODUCT_ID = 6;

    /**
     * REQ_MODE takes CONTROL_MODE or UPDATE_MODE before a version query. MODE_SWITCHED is cleared
     * to 0 before the query, and a positive value afterwards is treated as the box having changed
     * mode. DIAGNOSTIC is set to 1 to ask for the diagnostic code and is reset to 0 afterwards.
     */
    public final static byte REQ_MODE = 7;
    public final static byte NAKED_ERR_VAL = 8;
    public final static byte MODE_SWITCHED = 9;
    public final static byte DIAGNOSTIC = 10;

    // controller modes
    public final static byte NLE = 0;
    public final static byte TIMECODE = 1;
    public final static byte AUDIO_INPUT = 2;
    public final static byte DROP_FRAME = 3;
    public final static byte INPUT_FORMAT = 4;
    public final static byte RGB = 5;
    public final static byte COLORBARS = 6;
    public final static byte COLORBAREXPAND = 7;
    public final static byte PMAJOR = 8;
    public final static byte PMINOR = 9;
    public final static byte PBUILD = 10;
    public final static byte TOTAL_CONTROL_VALS = 11;

    // controller "modes"
    public final static int CONTROL_MODE = 0; // controller mode
    public final static int UPDATE_MODE = 1; // update mode

    // dll error and status definitions
    public final static byte SUCCESS = 0;
    public final static byte NORMAL_STATE = -31;
    public final static byte UPDATE_STATE = -30;
    public final static byte ERR_CANT_FIND = -29;
    public final static byte ERR_VERSION = -28;
    public final static byte ERR_TIMED_OUT = -27;
    public final static byte ERR_UNSUPPORTED = -26;
    public final static byte INQUIRY_RETURNS_NO = -25;
    public final static byte ERR_BUSY = -24;
    public final static byte ERR_CANT_FIND_FILE = -23;
    public final static byte ERR_CANT_READ_FILE = -22;
    public final static byte ERR_NO_MEMORY = -21;
    public final static byte ERR_HEADER = -20;
    public final static byte ERR_DATA = -19;
    public final static byte ERR_FILE_START = -18;
    public final static byte ERR_FILE_END = -17;
    public final static byte RECOVERY_MODE = -16;
    public final static byte DEFAULTS_RESTORED = -15;
    public final static byte ERR_DEFAULTS_CORRUPTED = -14;
    public final static byte ERR_WRONG_DEVICE = -13;
    public final static byte ERR_NAKED_EMB_CRC = -12;
    public final static byte ERR_NAKED_TIMED_OUT = -11;
    public final static byte ERR_NAKED_POLL = -10;
    public final static byte ERR_GETMODE_TIMED_OUT = -9;
    public final static byte ERR_SETMODE_TIMED_OUT = -8;
    public final static byte ERR_SETMODE2_TIMED_OUT = -7;
    public final static byte ERR_HDMI_CABLE = -6;
    public final static byte ERR_EDID = -5;
    public final static byte ERR_UPDATE_STUCK = -2;

    /**
     * Positive error codes 1 to 13 from the update library, so they cannot clash with the negative
     * status codes above. A new code must differ from every existing value, because process_error
     * uses them all as case labels of one switch, where a duplicate label does not compile.
     */
    public final static byte errFileByteCount=1;
    public final static byte errFileCrc=2;
    public final static byte errTbin2ByteCount=3;
    public final static byte errTbin2Crc=4;
    public final static byte errFlashErase=5;
    public final static byte errFlashPgm=6;
    public final static byte errTargetId=7;
    public final static byte errUnexpected=8;
    public final static byte errUpdatesDisabled=9;
    public final static byte errTooManyBytes=10;
    public final static byte errBusy=11;
    public final static byte errFlashBusy=12;
    public final static byte errUnsupported=13;

    /**
     * Re-entry guard for the Read, Open, Apply, Update and Restore Defaults handlers. Each returns
     * at once if it is already set, and otherwise sets it on entry. It is cleared in the worker's
     * finished(), or on an early return before a worker starts. These five handlers therefore do
     * not start a second device operation while one is running.
     */
    boolean clicked;
    /**
     * Status colours: blue for instructions and results, green while an operation is in progress,
     * red for failures. Purple marks the diagnostic Help button after a failed read.
     */
    Color blueColor;
    Color greenColor;
    Color redColor;
    Color purpleColor;

    /**
     * Set true only once the update-tab Open has reached update mode with no errors.
     * formWindowClosing then asks the box to return to control mode, unless update_failed is also
     * set.
     */
    boolean update_state;
    /**
     * Polled every 100 ms by each hourglass thread, which restores the default cursor and ends
     * once it becomes true. Each long handler sets it false just before starting its thread, and
     * the worker's finished() sets it true.
     */
    boolean stopHourGlass;
    /**
     * True while widget changes are waiting for Apply. A successful Apply and fixControlWidgets
     * clear it. The close handler checks it to warn that settings may not have been stored.
     */
    boolean apply_err;
    /**
     * When true, process_error words the three settings errors as "update succeeded but settings
     * were not restored"; otherwise it uses the plain retry wording. It starts false in the
     * constructor.
     */
    boolean updating;
    /**
     * Taken from the lower-cased os.name property in the constructor. MAC_OS_X chooses between the
     * Mac and PC URLs, properties path and progress labels.
     */
    boolean MAC_OS_X;
    boolean WIN_2000;
    /**
     * Set when fwSendUpdate fails. The close handler then shows the firmware warning and skips the
     * switch back to control mode.
     */
    boolean update_failed;

    /**
     * True only when the properties file was opened and loaded in the constructor. Every later
     * read or write of props is skipped while it is false.
     */
    boolean prop_access;
    /**
     * props is loaded once from propsFile and then written out in full by each handler that
     * changes a setting. The input and output streams are opened fresh for each load or store.
     */
    Properties props;
    File propsFile;
    FileInputStream propsFileIn;
    FileOutputStream propsFileOut;

    // global props values
    public final static String PROPS_FILE_PATH_LE_MAC = "/Applications/HdConnectLeControllerFiles/JExpress/update.control";
    public final static String PROPS_FILE_PATH_SI_MAC = "/Applications/HdConnectSiControllerFiles/JExpress/update.control";
    public final static String PROPS_FILE_PATH_HARRIS_MAC = "/Applications/OemX25-DC-1ControllerFiles/JExpress/update.control";
    public final static String PROPS_FILE_PATH_MI_MAC = "/Applications/HdConnectMiControllerFiles/JExpress/update.control";
    public final static String PROPS_FILE_PATH_NANO_C_MAC = "/Applications/nanoConnectControllerFiles/JExpress/update.control";
    public final static String PROPS_FILE_PATH_PC = "JExpress/update.control";

    /**
     * Download prefix for Mac, set in the constructor only when MAC_OS_X is true. A version folder
     * name is appended to make the stored downloadUrl, so the default is this prefix followed by
     * "current".
     */
    String WEB_PATH_MAC;
    public final static String WEB_PATH_LE_MAC = "http://www.devicemaker.example/HdConnectLeUpdates/mac/versions/";
    public final static String WEB_PATH_SI_MAC = "http://www.devicemaker.example/HdConnectSiUpdates/mac/versions/";
    public final static String WEB_PATH_HARRIS_MAC = "http://www.devicemaker.example/OemX25-DC-1Updates/mac/versions/";
    public final static String WEB_PATH_MI_MAC = "http://www.devicemaker.example/HdConnectMiUpdates/mac/versions/";
    public final static String WEB_PATH_NANO_C_MAC = "http://www.devicemaker.example/nanoConnectUpdates/mac/versions/";

    /**
     * Same role as WEB_PATH_MAC for systems other than Mac; assigned only when MAC_OS_X is false.
     */
    String WEB_PATH_PC;
    public final static String WEB_PATH_LE_PC = "http://www.devicemaker.example/HdConnectLeUpdates/pc/versions/";
    public final static String WEB_PATH_SI_PC = "http://www.devicemaker.example/HdConnectSiUpdates/pc/versions/";
    public final static String WEB_PATH_HARRIS_PC = "http://www.devicemaker.example/OemX25-DC-1Updates/pc/versions/";
    public final static String WEB_PATH_MI_PC = "http://www.devicemaker.example/HdConnectMiUpdates/pc/versions/";
    public final static String WEB_PATH_NANO_C_PC = "http://www.devicemaker.example/nanoConnectUpdates/pc/versions/";
    /**
     * Opened by the switches info button, which the constructor hides.
     */
    public final static String SWITCHES_INFO = "http://www.devicemaker.example/HdConnectLeUpdates/switches.txt";

    /**
     * Document URLs for release notes, ReadMe, manuals and help. The buttons hand these strings to
     * BareBonesBrowserLaunch.openURL, choosing by PRODUCT and, for ReadMe, also by OS.
     */
    public final static String RELEASE_NOTES_LE = "http://www.devicemaker.example/HdConnectLeUpdates/ReleaseNotesLe.pdf";
    public final static String RELEASE_NOTES_SI = "http://www.devicemaker.example/HdConnectSiUpdates/ReleaseNotesSi.pdf";
    public final static String RELEASE_NOTES_MI = "http://www.devicemaker.example/HdConnectMiUpdates/ReleaseNotesMi.pdf";
    public final static String RELEASE_NOTES_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/ReleaseNotesNanoC.pdf";

    public final static String READ_ME_MAC_LE = "http://www.devicemaker.example/HdConnectLeUpdates/mac/ReadMeMacLe.txt";
    public final static String READ_ME_MAC_SI = "http://www.devicemaker.example/HdConnectSiUpdates/mac/ReadMeMacSi.txt";
    public final static String READ_ME_MAC_HARRIS = "http://www.devicemaker.example/OemX25-DC-1Updates/mac/ReadMeMacOem.txt";
    public final static String READ_ME_MAC_MI = "http://www.devicemaker.example/HdConnectMiUpdates/mac/ReadMeMacMi.txt";
    public final static String READ_ME_MAC_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/mac/ReadMeMacNanoC.txt";
    public final static String READ_ME_PC_LE = "http://www.devicemaker.example/HdConnectLeUpdates/pc/ReadMePcLe.txt";
    public final static String READ_ME_PC_SI = "http://www.devicemaker.example/HdConnectSiUpdates/pc/ReadMePcSi.txt";
    public final static String READ_ME_PC_HARRIS = "http://www.devicemaker.example/OemX25-DC-1Updates/pc/ReadMePcOem.txt";
    public final static String READ_ME_PC_MI = "http://www.devicemaker.example/HdConnectMiUpdates/pc/ReadMePcMi.txt";
    public final static String READ_ME_PC_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/pc/ReadMePcNanoC.txt";

    public final static String USER_MANUAL_LE = "http://www.devicemaker.example/HdConnectLeUpdates/UserManualLe.pdf";
    public final static String USER_MANUAL_SI = "http://www.devicemaker.example/HdConnectSiUpdates/UserManualSi.pdf";
    public final static String USER_MANUAL_MI = "http://www.devicemaker.example/HdConnectMiUpdates/UserManualMi.pdf";
    public final static String USER_MANUAL_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/UserManualNanoC.pdf";

    public final static String HELP_CONTROL_MI = "http://www.devicemaker.example/HdConnectMiUpdates/helpControlMi.pdf";
    public final static String HELP_UPDATE_MI = "http://www.devicemaker.example/HdConnectMiUpdates/helpUpdateMi.pdf";
    public final static String HELP_DIAGNOSTIC_MI = "http://www.devicemaker.example/HdConnectMiUpdates/helpDiagnosticMi.pdf";

    public final static String HELP_CONTROL_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/helpControlNanoC.pdf";
    public final static String HELP_UPDATE_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/helpUpdateNanoC.pdf";
    public final static String HELP_DIAGNOSTIC_NANO_C = "http://www.devicemaker.example/nanoConnectUpdates/helpDiagnosticNanoC.pdf";

    /**
     * Runs when the class is initialised, before any constructor, so the native methods below are
     * bound before first use. If the library cannot be found, System.loadLibrary throws
     * UnsatisfiedLinkError and no window is created.
     */
    static
    {
         System.loadLibrary("fwlib");
    }
	/**
	 * Shared buffers for native calls. boxVersions and controlValues are passed as arrays and read
	 * back after each call. newVersions is filled by fwGetNewVersions with the version of the
	 * firmware ready to send.
	 */
	public int[] boxVersions;
	public int[] newVersions;
	public int[] controlValues;
    /**
     * One-byte buffer reused to send a single selection index to fwSendSdFormatSelect or
     * fwSendTcSrcHdvSelect.
     */
    public byte[] indexer;
    /**
     * Percent complete per stage, filled by fwSendProgressStatus. Slots 0 to 2 are erase, program
     * and verify of the first file, and slots 3 to 5 of the second. current_bar is the slot the
     * timer is polling.
     */
    public int[] progress_percent;
    public int current_bar;
    /**
     * Selects the six-stage walk in the timer instead of the three-stage one. jUpdateMouseClicked
     * computes it but sets it to false before the send starts.
     */
    boolean doBothFiles;

	/**
	 * Items of the device-control combo. The selected index goes straight into controlValues[NLE],
	 * so reordering this list changes the value sent to the box.
	 */
	public static final String controller_names[] =
	{
		"Generic",
		"Avid Generic",
		"Final Cut Pro",
		"Adobe Premiere",
		"Media 100",
		"Digital Rapids",
	};

	/**
	 * Display text for diagnostic input codes, indexed by the code itself. jDiagButt looks up only
	 * codes 1 to 59, all inside these 60 entries, so entry 0 is not shown by that path. For
	 * example, a code of 4 is displayed as "1280x720p 59.94/60".
	 */
	public static final String videoCodes[] =
	{
		"encrypted",
		"640x480p 60",
  		"720x480p 59.94/60",
  		"720x480p 59.94/60",
  		"1280x720p 59.94/60",
  		"1920x1080i 59.94/60",
  		"720(1440)x480i 59.94/60",
  		"720(1440)x480i 59.94/60",
  		"720(1440)x240p 59.94/60",
  		"720(1440)x240p 59.94/60",
  		"2880x480i 59.94/60",
  		"2880x480i 59.94/60",
  		"2880x240p 59.94/60",
  		"2880x240p 59.94/60",
  		"1440x480p 59.94/60",
  		"1440x480p 59.94/60",
  		"1920x1080p 59.94/60",
  		"720x576p 50",
  		"720x576p 50",
  		"1280x720p 50",
  		"1920x1080i 50",
  		"720(1440)x576i 50",
  		"720(1440)x576i 50",
  		"720(1440)x288p 50",
  		"720(1440)x288p 50",
  		"2880x576i 50",
  		"2880x576i 50",
  		"2880x288 50",
  		"2880x288 50",
  		"1440x576p 50",
  		"1440x576p 50",
  		"1920x1080p 50",
  		"1920x1080p 23.97/24",
  		"1920x1080p 25",
  		"1920x1080p 29.97/30",
  		"2880x480p 59.94/60",
  		"2880x480p 59.94/60",
  		"2880x576p 50",
  		"2880x576p 50",
  		"1920x1080i(1250 total) 50",
  		"1920x1080i 100",
  		"1280x720p 100",
  		"720x576p 100",
  		"720x576p 100",
  		"720(1440)x576i 100",
  		"720(1440)x576i 100",
  		"1920x1080i 119.88/120",
  		"1280x720p 119.88/120",
  		"720x480p 119.88/120",
  		"720x480p 119.88/120",
  		"720(1440)x480i 119.88/120",
  		"720(1440)x480i 119.88/120",
  		"720x576p 200",
  		"720x576p 200",
  		"720(1440)x576i 200",
  		"720(1440)x576i 200",
  		"720x480p 239.76/240",
  		"720x480p 239.76/240",
  		"720(1440)x480i 239.76/240",
  		"720(1440)x480i 239.76/240",
	};

    public static final String mac_updater = "/Applications/HdConnectLeControllerFiles/HD_Connect_LE.app/Contents/MacOS/HD_Connect_LE";
    public static final String pc_updater = "HDLE.exe";

    native int native_method(String in);
    native int native_method2(int[] i);
    native int native_method3(int[] i);

    /**
     * Native entry points. Each returns an int status that callers compare with SUCCESS and the
     * error constants. Array arguments act as output buffers that the caller reads after the call
     * returns.
     */
    native int fwGetDeviceInterfaceAndVersion(int[] i);
    native int fwGetNewVersions(int[] i);
    native int fwSendControllerSelect(byte[] b);
    native int fwSendControllerStatus(byte[] b);
    native int fwSendControllerInquiry(byte b);
    native int fwSendCorrectionSelect(byte[] b);
    native int fwSendCorrectionStatus(byte[] b);
    native int fwSendTcOffsetSelect(byte[] b);
    native int fwSendTcOffsetStatus(byte[] b);
    native int fwSendTcSrcHdvSelect(byte[] b);
    native int fwSendTcSrcHdvStatus(byte[] b);
    native int fwSendSdFormatSelect(byte[] b);
    native int fwSendSdFormatStatus(byte[] b);
    native int fwSendSwitchStatus(byte[] b);
    /**
     * Update order: fwPrepareUpdate runs on the click itself and fwSendUpdate runs in the worker.
     * Meanwhile the timer polls fwSendProgressStatus, passing the stage index as its second
     * argument.
     */
    native int fwPrepareUpdate(boolean b);
    native int fwSendUpdate(int[] i);
    native int fwSendProgressStatus(int[] i, int j);
    /**
     * Called last in formWindowClosing, after any mode-reset query.
     */
    native void fwCleanup();
    /**
     * Called only from switchModes.
     */
    native int fwSetMode(int i);

    native int fwGetControlValues(int[] i);
    native int fwSetControlValues(int[] i);
    native int fwRestoreDefaults(boolean b, int i);
    native int fwProgramEdId(boolean b);
    native int fwNakedErase(boolean b);

    /**
     * Three control values saved after a rejected Apply, chosen per product (for NANO_C: NLE,
     * TIMECODE and DROP_FRAME).
     */
    public int[] previous_values;
    /**
     * Progress timer built in the constructor. jUpdateMouseClicked starts it. It stops itself when
     * the last stage completes or a poll fails, and the update worker's finished() also stops it.
     */
    Timer timer;

        /** Creates new form HdConnectLeController */
    public HdConnectLeController()
    {
    	// Builds the widgets first, because every line below dereferences the widget fields that
    	// initComponents assigns. Running any of this earlier would throw NullPointerException.
    	initComponents();
        jReadMe.setVisible(false);
        jClear.setEnabled(false);

        rebuild_new_colorbars = false;
        clicked = false;
        blueColor = new Color(51,51,255);
        greenColor = new Color(0,102,0);
        redColor = new Color(204,0,0);
        purpleColor = new Color(51,0,153);
        // These are hidden for every product; the product blocks below can show some of them
        // again.
        jSwitch2.setVisible(false);
        apply_err = false;
        updating = false;
        update_state = false;

        MAC_OS_X = System.getProperty("os.name").toLowerCase().startsWith("mac os x");
        WIN_2000 = System.getProperty("os.name").toLowerCase().startsWith("windows 2000");

        update_failed = false;

        jDoBoth.setVisible(false);
        jLabel2.setVisible(false);
        jSdFormat.setVisible(false);
        jSwitchesInfo.setVisible(false);

        // Apply starts disabled with the command "ignore", so its mouse handler returns at once. A
        // settings change or a successful Read sets it to "ok".
        jApply.setEnabled(false);
        jApply.setActionCommand("ignore");
        jRestoreDefaults.setEnabled(false);
        // Replaces the title that initComponents set.
        this.setTitle("nanoConnect Controller");

        // The product blocks are independent ifs and run in order. For MI, both the SI/MI block
        // and the MI block apply, the later one adjusting what differs. For LE, the timecode
        // offset is shown and then hidden again further down.
        if (PRODUCT == LE)
        {
            w_rs422_combo.setVisible(true);
            w_rs422_label.setVisible(true);
            jTcOffset.setVisible(true);
            jTcLabel.setVisible(true);
            jJvcCorrection.setVisible(false);

            jLabel2.setVisible(false);
            jSdFormat.setVisible(false);
            jSDOut.setVisible(false);
            jRGB.setVisible(false);
            jTcOffset.setVisible(false);
            jTcLabel.setVisible(false);
            jDropframe.setVisible(false);
        }
        if ((PRODUCT == SI) || (PRODUCT == MI))
        {
            w_rs422_combo.setVisible(false);
            w_rs422_label.setVisible(false);
            jTcOffset.setVisible(true);
            jTcLabel.setVisible(true);
            jDropframe.setVisible(false);
            jJvcCorrection.setVisible(false);

            jLabel2.setVisible(true);
            jSdFormat.setVisible(true);
        }
        // MI shows RGB and colour bars and hides the auto-download controls and the document
        // buttons of the update tab.
        if (PRODUCT == MI)
        {
            jJvcCorrection.setVisible(false);
            jRGB.setVisible(true);
            jLabel4.setVisible(true);
            jColorBars.setVisible(true);
            jStartup.setVisible(false);
            jVersionSelect.setVisible(false);
            jLabel3.setVisible(false);
            jRefreshList.setVisible(false);

            jLabel8.setVisible(false);
            jReleaseNotes.setVisible(false);
            jUserManual.setVisible(false);
            jSwitchesInfo.setVisible(false);
            jReadMe.setVisible(false);
        }
        // For NANO_C, colour bars and input format are the only settings widgets left visible on
        // the Control tab.
        if (PRODUCT == NANO_C)
        {
            jJvcCorrection.setVisible(false);

            jLabel2.setVisible(false);
            jSdFormat.setVisible(false);
            jSDOut.setVisible(false);
            jRGB.setVisible(false);
            jTcLabel.setVisible(false);
            jTcOffset.setVisible(false);
            jDropframe.setVisible(false);
            w_rs422_combo.setVisible(false);
            w_rs422_label.setVisible(false);
        }


        // Download prefix chosen by OS, then by product. The build-flag test comes last, so it
        // wins when set.
        if (MAC_OS_X)
        {
            if (PRODUCT == LE) WEB_PATH_MAC = WEB_PATH_LE_MAC;
            if (PRODUCT == SI) WEB_PATH_MAC = WEB_PATH_SI_MAC;
            if (PRODUCT == MI) WEB_PATH_MAC = WEB_PATH_MI_MAC;
            if (PRODUCT == NANO_C) WEB_PATH_MAC = WEB_PATH_NANO_C_MAC;
            if (HARRIS) WEB_PATH_MAC = WEB_PATH_HARRIS_MAC;
        }
        else
        {

           if (PRODUCT == LE) WEB_PATH_PC = WEB_PATH_LE_PC;
           if (PRODUCT == SI) WEB_PATH_PC = WEB_PATH_SI_PC;
           if (PRODUCT == MI) WEB_PATH_PC = WEB_PATH_MI_PC;
           if (PRODUCT == NANO_C) WEB_PATH_PC = WEB_PATH_NANO_C_PC;
           if (HARRIS) WEB_PATH_PC = WEB_PATH_HARRIS_PC;
        }
        // Any exception while opening or loading the file, including a missing file, is caught and
        // leaves prop_access false. The window still opens, but the auto-download checkbox keeps
        // its built-in default, and no stored version or server error is used.
        props = new Properties();
        try
        {
            if (MAC_OS_X)
            {
                if (PRODUCT == LE)
                {
                    propsFile = new File(PROPS_FILE_PATH_LE_MAC);
                }
                if (PRODUCT == SI)
                {
                    propsFile = new File(PROPS_FILE_PATH_SI_MAC);
                }
                if (PRODUCT == MI)
                {
                    propsFile = new File(PROPS_FILE_PATH_MI_MAC);
                }
                if (PRODUCT == NANO_C)
                {
                    propsFile = new File(PROPS_FILE_PATH_NANO_C_MAC);
                }
                if (HARRIS)
                {
                    propsFile = new File(PROPS_FILE_PATH_HARRIS_MAC);
                }
            }
            else propsFile = new File(PROPS_FILE_PATH_PC);

            propsFileIn = new FileInputStream(propsFile);
            // Properties.load reads the key=value lines that the handlers later write back with
            // store().
            props.load(propsFileIn);
            propsFileIn.close();
            prop_access = true;

            System.out.println("properties file in and out opened");
        }
       	catch (Exception ex)
       	{
		  	System.out.println("Exception: "+ ex.getMessage());
		  	prop_access = false;
        }

        // A missing doAutoCheck key counts as "true". Any other stored text, not only "false",
        // turns the check off and disables the version list and the Refresh button.
        if (prop_access)
        {
            System.out.println("startup check: " + props.getProperty("doAutoCheck","true"));
            if (props.getProperty("doAutoCheck","true").equals("true"))
            {
                jStartup.setSelected(true);
                jRefreshList.setEnabled(true);
                jVersionSelect.setEnabled(true);
                System.out.println("turning on startup check");
            }
            else
            {
                jStartup.setSelected(false);
                jRefreshList.setEnabled(false);
                jVersionSelect.setEnabled(false);
                System.out.println("turning off startup check");
            }
        }
        int server_err = 0;
        boolean update_url = true;

        if (prop_access)
        {
            try
            {
                if (MAC_OS_X)
                {
                    // If the stored downloadUrl does not contain this build's prefix, for example
                    // one saved by a different product or OS, it is reset to the prefix plus
                    // "current" and getVersion to "current".
                    if (props.getProperty("downloadUrl","" + WEB_PATH_MAC + "current").indexOf(WEB_PATH_MAC) < 0)
                    {
                        props.setProperty("downloadUrl","" + WEB_PATH_MAC + "current");
                        props.setProperty("getVersion","current");
                        update_url = false;
                    }
                }
                else
                {
                    if (props.getProperty("downloadUrl","" + WEB_PATH_PC + "current").indexOf(WEB_PATH_PC) < 0)
                    {
                        props.setProperty("downloadUrl","" + WEB_PATH_PC + "current");
                        props.setProperty("getVersion","current");
                        update_url = false;
                    }
                }
                // The stored server error is read only while auto-download is on. It is then reset
                // to 0 and the file rewritten, so each stored code is reported on one startup
                // only. Codes 2 and 3 produce the messages at the end of the constructor.
                if (props.getProperty("doAutoCheck","true").equals("true"))
                {
                    server_err = Integer.parseInt(props.getProperty("serverErr","0"));
                }
                props.setProperty("serverErr", "" + 0);
                propsFileOut = new FileOutputStream(propsFile);
                props.store(propsFileOut,"JExpress Update Properties");
                propsFileOut.close();

                // The version combo is rebuilt with just the stored choice, wrapped by makeObj.
                // The "ignore" command stops jVersionSelectItemStateChanged from treating the
                // insertion as a user choice, which would rewrite the file and ask for a restart.
                String recent = props.getProperty("getVersion","current");
                jVersionSelect.setActionCommand("ignore");
                jVersionSelect.removeAllItems();
                jVersionSelect.addItem(makeObj(recent));
                jVersionSelect.setActionCommand("ok");

                // The single item sits at index 0, which is what a failed version save reverts to.
                current_version_value = 0;
            }
           	catch (IOException ex)
           	{
    			System.out.println("IOException: "+ ex.getMessage());
           	}
        }

    	// Initial update-tab state: Open is available, while Update, the stage labels and the
    	// progress bars stay off until an update-mode open finds a newer version.
    	jStatusUpdate.setForeground(blueColor);
        jStatusUpdate.setText("To open nanoConnect:  connect Firewire and power, disconnect HDMI cable.");

        jOpen2.setText("Open");
        jCurrentVersion.setText("      ");
        jNewVersion.setText("      ");
        jErase.setText("erase:");
        jProgram.setText("program:");
        jVerify.setText("verify:");
        jUpdate.setEnabled(false);
        jUpdate.setActionCommand("ignore");
        jErase.setEnabled(false);
        jProgram.setEnabled(false);
        jVerify.setEnabled(false);
        jProgressBar1.setEnabled(false);
        jProgressBar2.setEnabled(false);
        jProgressBar3.setEnabled(false);
        jDoBoth.setEnabled(false);
        // Bars run from 0 to 100, matching the percentages that the timer compares with 99.
        jProgressBar1.setMinimum(0);
        jProgressBar1.setMaximum(100);
        jProgressBar1.setValue(0);
        jProgressBar2.setMinimum(0);
        jProgressBar2.setMaximum(100);
        jProgressBar2.setValue(0);
        jProgressBar3.setMinimum(0);
        jProgressBar3.setMaximum(100);
        jProgressBar3.setValue(0);
        jProgressBar1.setStringPainted(false);
        jProgressBar2.setStringPainted(false);
        jProgressBar3.setStringPainted(false);

        jOpen.requestFocusInWindow();
        jOpen.setText("Read");
        w_rs422_label.setEnabled(false);
        w_rs422_combo.setEnabled(false);
        jJvcCorrection.setEnabled(false);
        jTcOffset.setEnabled(false);
        jTcLabel.setEnabled(false);
        jTcSrcHdv.setEnabled(false);
        jSdFormat.setEnabled(false);
        jLabel2.setEnabled(false);
        jDropframe.setEnabled(false);
        jColorBars.setEnabled(false);
        jInputFormat.setEnabled(false);
        jLabel5.setEnabled(false);
        jLabel4.setEnabled(false);
        jSDOut.setEnabled(false);
        jRGB.setEnabled(false);
        jStatus.setForeground(blueColor);
        jStatus.setText("To open nanoConnect:  connect Firewire and power, disconnect HDMI cable.");
        jLabel1.setVisible(false);
        jTcSrcHdv.setVisible(false);

        // Every version field starts at zero, so expand_mi_colorbars returns false until a version
        // has been read from the box.
        boxVersions = new int[TOTAL_CONTROL_VALS];
        boxVersions[MAJOR] = 0;
        boxVersions[MINOR] = 0;
        boxVersions[BUILD] = 0;
        boxVersions[CMAJOR] = 0;
        boxVersions[CMINOR] = 0;
        boxVersions[CBUILD] = 0;
        boxVersions[PRODUCT_ID] = 0;
        boxVersions[REQ_MODE] = 0;
        boxVersions[NAKED_ERR_VAL] = 0;
        boxVersions[MODE_SWITCHED] = 0;
        boxVersions[DIAGNOSTIC] = 0;

        // Six slots cover MAJOR through CBUILD, the only newVersions entries the code reads.
        newVersions = new int[6];
        newVersions[MAJOR] = 0;
        newVersions[MINOR] = 0;
        newVersions[BUILD] = 0;
        newVersions[CMAJOR] = 0;
        newVersions[CMINOR] = 0;
        newVersions[CBUILD] = 0;

        // RGB is not listed, but Java zero-fills new int arrays, so every slot starts at 0 anyway.
        controlValues = new int[TOTAL_CONTROL_VALS];
        controlValues[NLE] = 0;
        controlValues[TIMECODE] = 0;
        controlValues[AUDIO_INPUT] = 0;
        controlValues[DROP_FRAME] = 0;
        controlValues[INPUT_FORMAT] = 0;
        controlValues[COLORBARS] = 0;
        controlValues[COLORBAREXPAND] = 0;
        controlValues[PMAJOR] = 0;
        controlValues[PMINOR] = 0;
        controlValues[PBUILD] = 0;

        indexer = new byte[1];
        progress_percent = new int[6];
        for (byte i=0; i<6; i++) progress_percent[i]=0;
        current_bar = 0;
        indexer[0] = 0;

        // Slot 0 holds 0 and slots 1 to 7 hold NOT_IN_USE (100).
        controller_mapping = new int[8];
        controller_mapping[0] = 0;
        for (byte i=1; i<8; i++) controller_mapping[i] = NOT_IN_USE;
        current_controller_value = 0;
        // 9 is the index of "0" in the timecode offset list, which runs from -9 at index 0 to 9 at
        // index 18.
        current_offset_value = 9;
        current_format_value = 0;
        current_version_value = 0;
        current_colorbar_value = 0;
        current_inputformat_value = 0;
        doBothFiles = false;

        // Fires once a second while an update is sent. Each tick asks fwSendProgressStatus for
        // stage current_bar's percentage and shows it on bar current_bar modulo 3, so stages 3 to
        // 5 reuse the same three bars. Any result other than SUCCESS stops the timer.
        timer = new Timer(1000,  new ActionListener()
        {
    	    public void actionPerformed(ActionEvent ev)
    	    {
                if (fwSendProgressStatus(progress_percent, current_bar) == SUCCESS)
                {
                    switch (current_bar)
                    {
                        case 0:
                        {
                            jProgressBar1.setValue(progress_percent[current_bar]);
                            break;
                        }
                        case 1:
                        {
                            jProgressBar2.setValue(progress_percent[current_bar]);
                            break;
                        }
                        case 2:
                        {
                            // hold at 99 until the box has finished
                            if (progress_percent[current_bar] > 99)
                            {
                                jProgressBar3.setValue(99);
                                jStatusUpdate.setForeground(greenColor);
                                jStatusUpdate.setText("Finishing up, about 30 more seconds....");
                            }
                            else jProgressBar3.setValue(progress_percent[current_bar]);
                            break;
                        }
                        case 3:
                        {
                            jProgressBar1.setValue(progress_percent[current_bar]);
                            break;
                        }
                        case 4:
                        {
                            jProgressBar2.setValue(progress_percent[current_bar]);
                            break;
                        }
                        case 5:
                        {
                            jProgressBar3.setValue(progress_percent[current_bar]);
                            break;
                        }
                    }
                    // A stage at 100 moves on. A one-file run walks stages 0, 1, 2 and then stops
                    // the timer. A two-file run walks 0 to 5, and when stage 2 completes it zeroes
                    // the bars and relabels them "2 of 2" before stage 3. For example, with
                    // doBothFiles false, stage 2 reaching 100 shows 99 with the finishing text,
                    // then stops.
                    if (progress_percent[current_bar] > 99)
                    {
                        if (doBothFiles)
                        {
                            if (current_bar==2)
                            {
                                jProgressBar1.setValue(0);
                                jProgressBar2.setValue(0);
                                jProgressBar3.setValue(0);
			                    jErase.setText("erase 2 of 2:");
			                    jProgram.setText("program 2 of 2:");
			                    jVerify.setText("verify 2 of 2:");
                            }
                            if (current_bar < 5)
                            {
                                current_bar++;
                            }
                            else timer.stop();
                        }
                        else
                        {
                            if (current_bar < 2)
                            {
                                current_bar++;
                            }
                            else timer.stop();
                        }
                    }
                }
                else timer.stop();
             }
        } );

        // Start values 0, 1, 2 until a rejected Apply replaces them with values read from the box.
        previous_values = new int[3];
        previous_values[0] = 0;
        previous_values[1] = 1;
        previous_values[2] = 2;

        // Code 2 gets both the status line and a modal dialog, and code 3 only the status line.
        // Any other stored code shows nothing.
        if (server_err == 2)
        {
        	jStatusFirmware.setForeground(redColor);
       		jStatusFirmware.setText("Lost connection to server downloading new software/firmware.");
 	        w_popup_window.showMessageDialog(null,"Lost connection to server downloading new software.\nPlease restart software to try again.","Lost connection",JOptionPane.WARNING_MESSAGE);
        }
        if (server_err == 3)
        {
        	jStatusFirmware.setForeground(redColor);
       		jStatusFirmware.setText("Lost connection to server looking for new software/firmware.  Please restart software to try again.");
        }
    }

    /**
     * Creates every widget, attaches each listener to its handler method, and lays out the
     * Control, Firmware Update and Diagnostics tabs with GroupLayout before pack() sizes the
     * frame. It only builds and wires, so the constructor must call it before touching any widget.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jTabbedPane1 = new javax.swing.JTabbedPane();
        w_control_panel = new javax.swing.JPanel();
        jOpen = new javax.swing.JButton();
        w_rs422_combo = new javax.swing.JComboBox();
        w_email_label = new javax.swing.JLabel();
        w_rs422_label = new javax.swing.JLabel();
        jVersion = new javax.swing.JLabel();
        jStatus = new javax.swing.JLabel();
        jTcOffset = new javax.swing.JComboBox();
        jTcLabel = new javax.swing.JLabel();
        jJvcCorrection = new javax.swing.JCheckBox();
        jTcSrcHdv = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jStatusFirmware = new javax.swing.JLabel();
        jSdFormat = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jApply = new javax.swing.JButton();
        jSwitch1 = new javax.swing.JLabel();
        jRestoreDefaults = new javax.swing.JButton();
        jDropframe = new javax.swing.JCheckBox();
        jSDOut = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        jColorBars = new javax.swing.JComboBox();
        jRGB = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jInputFormat = new javax.swing.JComboBox();
        jPhone = new javax.swing.JLabel();
        jHelpControl = new javax.swing.JButton();
        w_update_panel = new javax.swing.JPanel();
        jOpen2 = new javax.swing.JButton();
        jStatusUpdate = new javax.swing.JLabel();
        jUpdate = new javax.swing.JButton();
        jCurrentVersion = new javax.swing.JLabel();
        jNewVersion = new javax.swing.JLabel();
        jErase = new javax.swing.JLabel();
        jProgram = new javax.swing.JLabel();
        jVerify = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        jProgressBar2 = new javax.swing.JProgressBar();
        jProgressBar3 = new javax.swing.JProgressBar();
        jDoBoth = new javax.swing.JCheckBox();
        jSwitch2 = new javax.swing.JLabel();
        jReleaseNotes = new javax.swing.JButton();
        jReadMe = new javax.swing.JButton();
        jStartup = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jVersionSelect = new javax.swing.JComboBox();
        jRefreshList = new javax.swing.JButton();
        jUserManual = new javax.swing.JButton();
        jSwitchesInfo = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        jHelpUpdate = new javax.swing.JButton();
        jDiagnostics = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLastFormat = new javax.swing.JLabel();
        jLastCode = new javax.swing.JLabel();
        jDiagButt = new javax.swing.JButton();
        jStatusDiag = new javax.swing.JLabel();
        jClear = new javax.swing.JButton();
        jHelpDiagnostic = new javax.swing.JButton();
        w_popup_window = new javax.swing.JOptionPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("HD-Connect LE Controller");
        // Window listeners are notified before JFrame applies EXIT_ON_CLOSE, so
        // formWindowClosing's warnings and native cleanup run before the process exits.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jTabbedPane1.setName("");
        w_control_panel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                w_control_panelFocusGained(evt);
            }
        });

        jOpen.setText("Read");
        jOpen.setToolTipText("Read in current control settings over Firewire");
        // Several buttons use mouse listeners rather than action listeners, so they react only to
        // mouse clicks, and a click can still arrive while the button is disabled. That is why
        // their handlers check isEnabled() or an "ignore" action command first.
        jOpen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jOpenMouseClicked(evt);
            }
        });

        // The model is built from controller_names, so the selected index equals the NLE value
        // stored for Apply.
        w_rs422_combo.setModel(new DefaultComboBoxModel(controller_names));
        w_rs422_combo.setToolTipText("Choose an nle for rs422->1394 deck control");
        w_rs422_combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                w_rs422_comboItemStateChanged(evt);
            }
        });

        w_email_label.setText("email:  support@devicemaker.example");

        w_rs422_label.setText("Device Control:");
        w_rs422_label.setToolTipText("Choose an nle for rs422->1394 deck control");

        jVersion.setText("               ");

        jStatus.setFont(new Font("Lucida Grande", 1, 13));
        jStatus.setForeground(new Color(51, 51, 255));
        jStatus.setText("         ");
        jStatus.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jStatus.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(51, 51, 255)));

        // Nineteen offsets from -9 to 9. The handler stores the index minus 9, so index 9 means 0
        // and index 12 means 3.
        jTcOffset.setModel(new DefaultComboBoxModel(new String[] { "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }));
        jTcOffset.setSelectedIndex(9);
        jTcOffset.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jTcOffsetItemStateChanged(evt);
            }
        });

        jTcLabel.setText("Timecode Offset:");

        jJvcCorrection.setText("Audio Input Present");
        jJvcCorrection.setToolTipText("select this option if audio input is continuously present with video");
        jJvcCorrection.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jJvcCorrection.setMargin(new Insets(0, 0, 0, 0));
        jJvcCorrection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jJvcCorrectionMouseClicked(evt);
            }
        });

        // Only two choices, which lets the failure path in jTcSrcHdvItemStateChanged flip back to
        // the other item.
        jTcSrcHdv.setModel(new DefaultComboBoxModel(new String[] { "queried", "embedded" }));
        jTcSrcHdv.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jTcSrcHdvItemStateChanged(evt);
            }
        });

        jLabel1.setText("1394 timecode:");

        jStatusFirmware.setForeground(new Color(51, 51, 255));
        jStatusFirmware.setText("                    ");

        // Sent to the box as soon as the selection changes, not through Apply.
        jSdFormat.setModel(new DefaultComboBoxModel(new String[] { "letter box", "edge crop", "anamorphic" }));
        jSdFormat.setToolTipText("for SD output:  output style");
        jSdFormat.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jSdFormatItemStateChanged(evt);
            }
        });

        jLabel2.setText("SD Style:");

        jApply.setFont(new Font("Lucida Grande", 1, 13));
        jApply.setForeground(new Color(0, 102, 0));
        jApply.setText("Apply");
        jApply.setToolTipText("Store selected settings to non-volatile flash memory over Firewire");
        jApply.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jApplyMouseClicked(evt);
            }
        });

        jSwitch1.setText("          ");

        jRestoreDefaults.setText("Restore Defaults");
        jRestoreDefaults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRestoreDefaultsActionPerformed(evt);
            }
        });

        jDropframe.setSelected(true);
        jDropframe.setText("Drop Frame");
        jDropframe.setToolTipText("ntsc drop frame/ non drop frame");
        jDropframe.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jDropframe.setMargin(new Insets(0, 0, 0, 0));
        jDropframe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDropframeActionPerformed(evt);
            }
        });

        jSDOut.setText("force SD input");
        jSDOut.setToolTipText("force downscale to SD input from your hdmi source");
        jSDOut.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jSDOut.setMargin(new Insets(0, 0, 0, 0));
        jSDOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSDOutActionPerformed(evt);
            }
        });

        jLabel4.setText("Color Bars Format:");
        jLabel4.setToolTipText("Default color bar output when no hdmi input detected");

        // Thirteen formats. The index goes to controlValues[COLORBARS], raised by 128 when
        // expand_mi_colorbars() is true.
        jColorBars.setModel(new DefaultComboBoxModel(new String[] { "486i59.94 (SD)", "576i50 (SD)", "720p59.94 (HD)", "720p60 (HD)", "720p50 (HD)", "1080i59.94 (HD)", "1080i60 (HD)", "1080i50 (HD)", "1080p23.98 (HD)", "1080p24 (HD)", "1080p25 (HD)", "1080p29.97 (HD)", "1080p30 (HD)" }));
        jColorBars.setToolTipText("Default color bar output when no hdmi input detected");
        jColorBars.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jColorBarsItemStateChanged(evt);
            }
        });

        jRGB.setText("allow full range video");
        jRGB.setToolTipText("select this option if you do not want to clip (legalize) ycbcr color space values");
        jRGB.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRGB.setMargin(new Insets(0, 0, 0, 0));
        jRGB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRGBActionPerformed(evt);
            }
        });

        jLabel5.setText("Output Format:");
        jLabel5.setToolTipText("Programs video source to specified output format - not supported by all video sources");

        // Four formats; the index goes to controlValues[INPUT_FORMAT] and is sent on Apply.
        jInputFormat.setModel(new DefaultComboBoxModel(new String[] { "Native", "Src:  SD", "Src:  720p", "Src:  1080i" }));
        jInputFormat.setToolTipText("Programs video source to specified output format - not supported by all video sources");
        jInputFormat.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jInputFormatItemStateChanged(evt);
            }
        });

        jPhone.setText("++555-555-0100");

        jHelpControl.setText("Help");
        jHelpControl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jHelpControlActionPerformed(evt);
            }
        });

        GroupLayout controlLayout = new GroupLayout(w_control_panel);
        w_control_panel.setLayout(controlLayout);
        controlLayout.setHorizontalGroup(
            controlLayout.createParallelGroup(GroupLayout.LEADING)
            .add(controlLayout.createSequentialGroup()
                .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(controlLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jStatus, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE))
                    .add(controlLayout.createSequentialGroup()
                        .add(30, 30, 30)
                        .add(controlLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(controlLayout.createSequentialGroup()
                                .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(controlLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(jTcLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(w_rs422_label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(jLabel5))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(w_rs422_combo, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                                    .add(GroupLayout.TRAILING, controlLayout.createSequentialGroup()
                                        .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(controlLayout.createSequentialGroup()
                                                .add(jTcOffset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED, 167, Short.MAX_VALUE))
                                            .add(GroupLayout.TRAILING, controlLayout.createSequentialGroup()
                                                .add(jHelpControl)
                                                .add(31, 31, 31))
                                            .add(controlLayout.createSequentialGroup()
                                                .add(jInputFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)))
                                        .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(controlLayout.createSequentialGroup()
                                                .add(jLabel4)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jColorBars, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE))
                                            .add(jPhone)
                                            .add(controlLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                                .add(GroupLayout.LEADING, w_email_label)
                                                .add(controlLayout.createSequentialGroup()
                                                    .add(jDropframe)
                                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(controlLayout.createParallelGroup(GroupLayout.TRAILING)
                                                            .add(jLabel1)
                                                            .add(jJvcCorrection))
                                                        .add(controlLayout.createSequentialGroup()
                                                            .add(jLabel2)
                                                            .addPreferredGap(LayoutStyle.RELATED)
                                                            .add(jSdFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))))))
                            .add(controlLayout.createSequentialGroup()
                                .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(controlLayout.createSequentialGroup()
                                        .add(jOpen)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jVersion, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
                                    .add(jRestoreDefaults))
                                .add(63, 63, 63)
                                .add(jApply)
                                .add(41, 41, 41))
                            .add(controlLayout.createSequentialGroup()
                                .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(controlLayout.createSequentialGroup()
                                        .add(jSDOut)
                                        .add(58, 58, 58)
                                        .add(jSwitch1))
                                    .add(jRGB))
                                .add(166, 166, 166)
                                .add(jTcSrcHdv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .add(controlLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jStatusFirmware, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)))
                .addContainerGap())
        );
        controlLayout.setVerticalGroup(
            controlLayout.createParallelGroup(GroupLayout.LEADING)
            .add(controlLayout.createSequentialGroup()
                .addContainerGap()
                .add(jStatus)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jStatusFirmware)
                .add(11, 11, 11)
                .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jOpen)
                    .add(jApply)
                    .add(jVersion))
                .add(31, 31, 31)
                .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(w_rs422_label)
                    .add(w_rs422_combo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(jSdFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTcLabel)
                    .add(jTcOffset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jDropframe)
                    .add(jJvcCorrection))
                .add(20, 20, 20)
                .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jLabel4)
                    .add(jColorBars, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jInputFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(controlLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(controlLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jRGB)
                        .add(5, 5, 5)
                        .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jSwitch1)
                            .add(jSDOut))
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(GroupLayout.TRAILING, controlLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                        .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jTcSrcHdv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .add(20, 20, 20)))
                .add(w_email_label)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(controlLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jRestoreDefaults)
                    .add(jPhone)
                    .add(jHelpControl))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        // Tab order is Control, Firmware Update, Diagnostics. Handlers switch tabs with
        // setSelectedComponent on the panels, not by index.
        jTabbedPane1.addTab("Control", w_control_panel);

        w_update_panel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                w_update_panelFocusGained(evt);
            }
        });

        jOpen2.setText("Open");
        jOpen2.setToolTipText("Open a connection via Firewire to prepare for firmware update");
        jOpen2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jOpen2MouseClicked(evt);
            }
        });

        jStatusUpdate.setFont(new Font("Lucida Grande", 1, 13));
        jStatusUpdate.setForeground(new Color(51, 51, 255));
        jStatusUpdate.setText("      ");

        jUpdate.setText("Update");
        jUpdate.setToolTipText("Firmware update via Firewire with firmware file presently on your computer");
        jUpdate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jUpdateMouseClicked(evt);
            }
        });

        jCurrentVersion.setText("           ");

        jNewVersion.setText("           ");

        jErase.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jErase.setText("erase:");

        jProgram.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jProgram.setText("program 1 of 1:");

        jVerify.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jVerify.setText("verify:");

        jDoBoth.setText("restore all firmware files (for recovery)");
        jDoBoth.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jDoBoth.setMargin(new Insets(0, 0, 0, 0));

        jSwitch2.setText("         ");

        jReleaseNotes.setText("Release Notes");
        jReleaseNotes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jReleaseNotesMouseClicked(evt);
            }
        });

        jReadMe.setText("ReadMe");
        jReadMe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jReadMeActionPerformed(evt);
            }
        });

        jStartup.setSelected(true);
        jStartup.setText("Auto Download");
        jStartup.setToolTipText("Look for new software/firmware from server to download at software startup");
        jStartup.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jStartup.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jStartup.setMargin(new Insets(0, 0, 0, 0));
        jStartup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jStartupMouseClicked(evt);
            }
        });

        jLabel3.setText("Download Version:");
        jLabel3.setToolTipText("Select version from server to download at software startup");

        jVersionSelect.setModel(new DefaultComboBoxModel(new String[] { "current" }));
        jVersionSelect.setToolTipText("Select version from server to download at software startup");
        jVersionSelect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jVersionSelectItemStateChanged(evt);
            }
        });

        jRefreshList.setText("Refresh List");
        jRefreshList.setToolTipText("Update list of available software/firmware versions from server");
        jRefreshList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRefreshListMouseClicked(evt);
            }
        });

        jUserManual.setText("User Manual");
        jUserManual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jUserManualActionPerformed(evt);
            }
        });

        jSwitchesInfo.setText("switches info");
        jSwitchesInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSwitchesInfoActionPerformed(evt);
            }
        });

        jLabel8.setText("    ");
        jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(51, 51, 255)));

        jHelpUpdate.setText("Help");
        jHelpUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jHelpUpdateActionPerformed(evt);
            }
        });

        GroupLayout updateLayout = new GroupLayout(w_update_panel);
        w_update_panel.setLayout(updateLayout);
        updateLayout.setHorizontalGroup(
            updateLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, updateLayout.createSequentialGroup()
                .add(updateLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, updateLayout.createSequentialGroup()
                        .add(93, 93, 93)
                        .add(jDoBoth))
                    .add(GroupLayout.LEADING, updateLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(GroupLayout.LEADING, updateLayout.createSequentialGroup()
                            .add(37, 37, 37)
                            .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(updateLayout.createSequentialGroup()
                                    .add(118, 118, 118)
                                    .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jStartup)
                                        .add(updateLayout.createSequentialGroup()
                                            .add(updateLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                                .add(updateLayout.createSequentialGroup()
                                                    .add(jLabel3)
                                                    .add(14, 14, 14)
                                                    .add(jVersionSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .add(updateLayout.createSequentialGroup()
                                                    .add(jHelpUpdate)
                                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(jReleaseNotes)))
                                            .add(15, 15, 15)
                                            .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(GroupLayout.TRAILING, updateLayout.createSequentialGroup()
                                                    .add(jUserManual)
                                                    .addPreferredGap(LayoutStyle.RELATED, 44, Short.MAX_VALUE)
                                                    .add(jSwitchesInfo))
                                                .add(updateLayout.createSequentialGroup()
                                                    .add(jRefreshList)
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(jReadMe))))))
                                .add(updateLayout.createSequentialGroup()
                                    .add(updateLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(GroupLayout.LEADING, jErase, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, jProgram, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, jVerify, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                        .add(jSwitch2))
                                    .add(20, 20, 20)
                                    .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(updateLayout.createSequentialGroup()
                                            .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jProgressBar3, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                                                .add(jProgressBar2, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                                                .add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE))
                                            .addPreferredGap(LayoutStyle.RELATED))
                                        .add(updateLayout.createSequentialGroup()
                                            .add(28, 28, 28)
                                            .add(jOpen2)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(jCurrentVersion)
                                            .addPreferredGap(LayoutStyle.RELATED, 145, Short.MAX_VALUE)
                                            .add(jUpdate)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(jNewVersion)
                                            .add(19, 19, 19)))
                                    .add(44, 44, 44))
                                .add(jLabel8, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)))
                        .add(GroupLayout.LEADING, updateLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jStatusUpdate, GroupLayout.PREFERRED_SIZE, 628, GroupLayout.PREFERRED_SIZE))))
                .add(294, 294, 294))
        );
        updateLayout.setVerticalGroup(
            updateLayout.createParallelGroup(GroupLayout.LEADING)
            .add(updateLayout.createSequentialGroup()
                .addContainerGap()
                .add(jStatusUpdate)
                .add(18, 18, 18)
                .add(updateLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCurrentVersion)
                    .add(jUpdate)
                    .add(jOpen2)
                    .add(jNewVersion))
                .add(30, 30, 30)
                .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jErase)
                    .add(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(17, 17, 17)
                .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jProgram)
                    .add(jProgressBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(17, 17, 17)
                .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jVerify)
                    .add(jProgressBar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21)
                .add(jDoBoth)
                .add(13, 13, 13)
                .add(jLabel8, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jStartup)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(updateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, updateLayout.createSequentialGroup()
                        .add(jSwitch2)
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(GroupLayout.TRAILING, updateLayout.createSequentialGroup()
                        .add(updateLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(jVersionSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jRefreshList)
                            .add(jReadMe))
                        .add(21, 21, 21)))
                .add(updateLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jSwitchesInfo)
                    .add(jReleaseNotes)
                    .add(jHelpUpdate)
                    .add(jUserManual))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Firmware Update", w_update_panel);

        jLabel6.setText("Last unsupported video input format: ");

        jLabel7.setText("Last unsupported video input code: ");

        jLastFormat.setText("                            ");

        jLastCode.setText("                           ");

        jDiagButt.setText("Read");
        jDiagButt.setToolTipText("Read in diagnostic values over Firewire");
        jDiagButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDiagButtActionPerformed(evt);
            }
        });

        jStatusDiag.setFont(new Font("Lucida Grande", 1, 13));
        jStatusDiag.setForeground(new Color(51, 51, 255));
        jStatusDiag.setText("To read diagnostic values:  connect Firewire and power, disconnect HDMI cable.");

        jClear.setText("Clear");
        jClear.setToolTipText("Clear diagnostic values (not required)");
        jClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jClearActionPerformed(evt);
            }
        });

        jHelpDiagnostic.setText("Help");
        jHelpDiagnostic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jHelpDiagnosticActionPerformed(evt);
            }
        });

        GroupLayout diagLayout = new GroupLayout(jDiagnostics);
        jDiagnostics.setLayout(diagLayout);
        diagLayout.setHorizontalGroup(
            diagLayout.createParallelGroup(GroupLayout.LEADING)
            .add(diagLayout.createSequentialGroup()
                .add(diagLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(diagLayout.createSequentialGroup()
                        .add(83, 83, 83)
                        .add(diagLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, diagLayout.createSequentialGroup()
                                .add(jLabel7)
                                .add(51, 51, 51)
                                .add(jLastCode))
                            .add(diagLayout.createSequentialGroup()
                                .add(diagLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel6)
                                    .add(jDiagButt))
                                .addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
                                .add(diagLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jClear)
                                    .add(jLastFormat)))
                            .add(GroupLayout.LEADING, jHelpDiagnostic)))
                    .add(diagLayout.createSequentialGroup()
                        .add(33, 33, 33)
                        .add(jStatusDiag, GroupLayout.PREFERRED_SIZE, 545, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(183, Short.MAX_VALUE))
        );
        diagLayout.setVerticalGroup(
            diagLayout.createParallelGroup(GroupLayout.LEADING)
            .add(diagLayout.createSequentialGroup()
                .addContainerGap()
                .add(jStatusDiag)
                .add(36, 36, 36)
                .add(diagLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jDiagButt)
                    .add(jClear))
                .add(49, 49, 49)
                .add(diagLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jLastFormat))
                .add(28, 28, 28)
                .add(diagLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(jLastCode))
                .addPreferredGap(LayoutStyle.RELATED, 130, Short.MAX_VALUE)
                .add(jHelpDiagnostic)
                .add(25, 25, 25))
        );

        jTabbedPane1.addTab("Diagnostics", jDiagnostics);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(w_popup_window, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 782, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(w_popup_window, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
            .add(layout.createSequentialGroup()
                .add(9, 9, 9)
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
                .addContainerGap())
        );
        // pack() sizes the frame from these preferred sizes; main centres it afterwards.
        pack();
    }//GEN-END:initComponents

    private void jHelpDiagnosticActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jHelpDiagnosticActionPerformed
    {//GEN-HEADEREND:event_jHelpDiagnosticActionPerformed
        // The three Help buttons open the NANO_C documents whatever PRODUCT is set to.
        BareBonesBrowserLaunch.openURL(HELP_DIAGNOSTIC_NANO_C);
    }//GEN-LAST:event_jHelpDiagnosticActionPerformed

    private void jHelpUpdateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jHelpUpdateActionPerformed
    {//GEN-HEADEREND:event_jHelpUpdateActionPerformed
        BareBonesBrowserLaunch.openURL(HELP_UPDATE_NANO_C);
    }//GEN-LAST:event_jHelpUpdateActionPerformed

    private void jHelpControlActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jHelpControlActionPerformed
    {//GEN-HEADEREND:event_jHelpControlActionPerformed
        BareBonesBrowserLaunch.openURL(HELP_CONTROL_NANO_C);
    }//GEN-LAST:event_jHelpControlActionPerformed

    /**
     * Asks the box to erase the stored diagnostic values with fwNakedErase(true). Success marks
     * both fields "cleared". Failure shows the process_error dialog and marks them "unknown". The
     * Clear button stays disabled until a diagnostic read succeeds.
     */
    private void jClearActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jClearActionPerformed
    {//GEN-HEADEREND:event_jClearActionPerformed
        int err_val;
        err_val = fwNakedErase(true);
        if (err_val == SUCCESS)
        {
            jLastCode.setText("cleared");
            jLastFormat.setText("cleared");
            jStatusDiag.setForeground(blueColor);
            jStatusDiag.setText("Successful clear.");
        }
        else
        {
            process_error(err_val);
        	jLastCode.setText("unknown");
        	jLastFormat.setText("unknown");
        	jStatusDiag.setForeground(redColor);
        	jStatusDiag.setText("Unsuccessful clear.");
        }
    }//GEN-LAST:event_jClearActionPerformed

    /**
     * Reads the last unsupported input code. DIAGNOSTIC is set to 1 as the request, and the query
     * writes the code back into the same slot. The slot is reset to 0 at the end, so later version
     * queries from other handlers do not ask for diagnostics.
     */
    private void jDiagButtActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jDiagButtActionPerformed
    {//GEN-HEADEREND:event_jDiagButtActionPerformed
        int err_val;
        boxVersions[DIAGNOSTIC] = 1;
        err_val = fwGetDeviceInterfaceAndVersion(boxVersions);
        // All three accepted results count as a successful read, and the DIAGNOSTIC slot is
        // interpreted in each.
        if ((err_val == NORMAL_STATE)||(err_val == SUCCESS)||(err_val == UPDATE_STATE))
        {
            // Codes 1 to 59 are looked up in videoCodes, and 255 is shown as cleared. Anything
            // else, such as 0 or 60, is shown as a number with the format "unknown". For example,
            // a returned 20 shows "1920x1080i 50".
            if ((boxVersions[DIAGNOSTIC] < 60)&&(boxVersions[DIAGNOSTIC] >0))
            {
                jLastFormat.setText(videoCodes[boxVersions[DIAGNOSTIC]]);
                jLastCode.setText(Integer.toString(boxVersions[DIAGNOSTIC]));
            }
            else
            {
                //Perform check for clear diagnostics values
                if (boxVersions[DIAGNOSTIC] == 255)
                {
                    jLastCode.setText("cleared");
                    jLastFormat.setText("cleared");
                }
                else
                {
                    jLastCode.setText(Integer.toString(boxVersions[DIAGNOSTIC]));
                    jLastFormat.setText("unknown");
                }
            }
            jClear.setEnabled(true);
        	jStatusDiag.setForeground(blueColor);
        	jStatusDiag.setText("Successful read.");
        }
        else
        {
            // A failed read also turns the diagnostic Help button purple and bold, as well as
            // showing the error dialog.
            process_error(err_val);
            jHelpDiagnostic.setForeground(purpleColor);
            jHelpDiagnostic.setFont(new java.awt.Font("Lucida Grande", 1, 13));
            // Check for clear diagnostics values
            if (boxVersions[DIAGNOSTIC] == 255)
            {
                jLastCode.setText("cleared");
                jLastFormat.setText("cleared");
            }
            else
            {
                jLastCode.setText("unknown");
                jLastFormat.setText("unknown");
            }
        	jStatusDiag.setForeground(redColor);
        	jStatusDiag.setText("Unsuccessful read.");
        }
        boxVersions[DIAGNOSTIC] = 0;

    }//GEN-LAST:event_jDiagButtActionPerformed

    /**
     * A combo selection change fires DESELECTED for the old item and SELECTED for the new one, so
     * only SELECTED is handled. The index is stored for Apply and nothing is sent to the box yet.
     */
    private void jInputFormatItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jInputFormatItemStateChanged
    {//GEN-HEADEREND:event_jInputFormatItemStateChanged
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (jInputFormat.getActionCommand().equals("ignore")) return;
        int idx = jInputFormat.getSelectedIndex();
        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        controlValues[INPUT_FORMAT] = idx;
        apply_err = true;
    }//GEN-LAST:event_jInputFormatItemStateChanged

    private void jRGBActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRGBActionPerformed
    {//GEN-HEADEREND:event_jRGBActionPerformed
        // Stores 1 or 0 in controlValues[RGB] and arms Apply; the value reaches the box only
        // through Apply.
        if (!jRGB.isEnabled()) return;
        if (jRGB.getActionCommand().equals("ignore")) return;

        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        apply_err = true;
        if (jRGB.isSelected()) controlValues[RGB] = 1;
        else controlValues[RGB] = 0;
    }//GEN-LAST:event_jRGBActionPerformed

    /**
     * When expand_mi_colorbars() is true, the index is stored plus 128 with COLORBAREXPAND set to
     * 1; for example, index 2 is stored as 130. Otherwise the plain index is stored with
     * COLORBAREXPAND 0.
     */
    private void jColorBarsItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jColorBarsItemStateChanged
    {//GEN-HEADEREND:event_jColorBarsItemStateChanged
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (jColorBars.getActionCommand().equals("ignore")) return;
        int idx = jColorBars.getSelectedIndex();
        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        if (expand_mi_colorbars())
        {
            idx+=128;
            controlValues[COLORBARS] = idx;
            controlValues[COLORBAREXPAND] = 1;
        }
        else
        {
            controlValues[COLORBARS] = idx;
            controlValues[COLORBAREXPAND] = 0;
        }
        apply_err = true;
    }//GEN-LAST:event_jColorBarsItemStateChanged

    private void jSDOutActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jSDOutActionPerformed
    {//GEN-HEADEREND:event_jSDOutActionPerformed
    }//GEN-LAST:event_jSDOutActionPerformed

    private void jSwitchesInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jSwitchesInfoActionPerformed
    {//GEN-HEADEREND:event_jSwitchesInfoActionPerformed
        BareBonesBrowserLaunch.openURL(SWITCHES_INFO);
    }//GEN-LAST:event_jSwitchesInfoActionPerformed

    private void jUserManualActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jUserManualActionPerformed
    {//GEN-HEADEREND:event_jUserManualActionPerformed
        // The manual is chosen by PRODUCT alone; the build flag is not consulted here.
        if (PRODUCT == LE) BareBonesBrowserLaunch.openURL(USER_MANUAL_LE);
        if (PRODUCT == SI) BareBonesBrowserLaunch.openURL(USER_MANUAL_SI);
        if (PRODUCT == MI) BareBonesBrowserLaunch.openURL(USER_MANUAL_MI);
        if (PRODUCT == NANO_C) BareBonesBrowserLaunch.openURL(USER_MANUAL_NANO_C);
    }//GEN-LAST:event_jUserManualActionPerformed

    private void jReadMeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jReadMeActionPerformed
    {//GEN-HEADEREND:event_jReadMeActionPerformed
        // ReadMe is chosen by OS and PRODUCT. The tests are independent ifs, so when the build
        // flag is set its page opens in addition to the product's page.
        if (MAC_OS_X)
        {
            if (PRODUCT == LE) BareBonesBrowserLaunch.openURL(READ_ME_MAC_LE);
            if (PRODUCT == SI) BareBonesBrowserLaunch.openURL(READ_ME_MAC_SI);
            if (PRODUCT == MI) BareBonesBrowserLaunch.openURL(READ_ME_MAC_MI);
            if (PRODUCT == NANO_C) BareBonesBrowserLaunch.openURL(READ_ME_MAC_NANO_C);
            if (HARRIS) BareBonesBrowserLaunch.openURL(READ_ME_MAC_HARRIS);
        }
        else
        {
            if (PRODUCT == LE) BareBonesBrowserLaunch.openURL(READ_ME_PC_LE);
            if (PRODUCT == SI) BareBonesBrowserLaunch.openURL(READ_ME_PC_SI);
            if (PRODUCT == MI) BareBonesBrowserLaunch.openURL(READ_ME_PC_MI);
            if (PRODUCT == NANO_C) BareBonesBrowserLaunch.openURL(READ_ME_PC_NANO_C);
            if (HARRIS) BareBonesBrowserLaunch.openURL(READ_ME_PC_HARRIS);
        }
    }//GEN-LAST:event_jReadMeActionPerformed

    private void jDropframeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jDropframeActionPerformed
    {//GEN-HEADEREND:event_jDropframeActionPerformed
        // Stores 1 for drop frame and 0 for non-drop in controlValues[DROP_FRAME], arming Apply.
        if (!jDropframe.isEnabled()) return;
        if (jDropframe.getActionCommand().equals("ignore")) return;

        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        apply_err = true;
        if (jDropframe.isSelected()) controlValues[DROP_FRAME] = 1;
        else controlValues[DROP_FRAME] = 0;
    }//GEN-LAST:event_jDropframeActionPerformed

    /**
     * Restores the box's default settings. The guard, the hourglass thread and the disabled Read,
     * Open and Restore buttons cover the worker's run. Every branch of construct() re-enables
     * those buttons, and finished() releases the guard and the cursor.
     */
    private void jRestoreDefaultsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRestoreDefaultsActionPerformed
    {//GEN-HEADEREND:event_jRestoreDefaultsActionPerformed

        if (clicked) return;
        clicked = true;

        SwingWorker worker;
        Thread hourglass;

        stopHourGlass = false;
        // Hourglass pattern shared by the long handlers: show the wait cursor, sleep in 100 ms
        // steps until stopHourGlass turns true, then restore the default cursor. Interrupts are
        // swallowed, so only the flag ends the loop.
        hourglass = new Thread()
        {
    	    public void run()
    	    {
    	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    	while	(!stopHourGlass)
    	    	{
    		    	try
    		    	{
         		     	Thread.sleep(100);
        		    }
     		     	catch (InterruptedException ex) { }
         			Thread.yield();
    			}
    	    	setCursor(Cursor.getDefaultCursor());
    		}
        };

      	jOpen.setEnabled(false);
      	jOpen2.setEnabled(false);
      	jRestoreDefaults.setEnabled(false);

        hourglass.start();
      	worker = new SwingWorker()
      	{
      		public Object construct()
      		{
                int err_val;
                boolean keep_settings = true;

                // Only LE asks whether to keep its communication settings; other products pass
                // keep_settings as true. Choosing "no" or closing the dialog gives a response
                // other than YES_OPTION, which passes false.
                if (PRODUCT == LE)
                {
                    Object[] options = { "yes", "no" };
                    int response =
                        w_popup_window.showOptionDialog
                        (   null,
                            "Would you like to save your communication settings?\n(Communication settings are rs422->1394 deck control\nand 1394 timecode source.)\nPressing \"No\" will also reset any 1394 packet emission\n device IDs stored in your nanoConnect LE (GUIDs).",
                            "Keep communication settings",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            options,
                            options[0]
                        );

                    keep_settings = (response == JOptionPane.YES_OPTION);
                }

                err_val = fwRestoreDefaults(keep_settings, PRODUCT);
                if (PRODUCT == LE)
                {
                    if (err_val == SUCCESS)
                    {
                        // After a successful LE restore, fixControlWidgets puts the widgets on
                        // fixed defaults. The mapping and the current_* trackers are then reset to
                        // the constructor's starting values.
                        fixControlWidgets();
                        controller_mapping[0] = 0;
                        for (byte i=1; i<8; i++)
                            controller_mapping[i] = NOT_IN_USE;
                        current_controller_value = 0;
                        current_offset_value = 9;
                        current_format_value = 0;

                        w_rs422_label.setEnabled(true);
                        w_rs422_combo.setEnabled(true);

                        jApply.setEnabled(false);
                        jApply.setActionCommand("ignore");
                        jStatus.setForeground(blueColor);
                        jStatus.setText("Defaults balance, hue sat, luma restored and communication settings saved.\nPlease re-query settings.");
                        jRestoreDefaults.setEnabled(true);
                        jOpen.setEnabled(true);
                        jOpen2.setEnabled(true);

                    }
                    else
                    {
                        process_error(err_val);
            	        jRestoreDefaults.setEnabled(true);
            	        jOpen.setEnabled(true);
            	        jOpen2.setEnabled(true);
            	        jStatus.setForeground(blueColor);
                        jStatus.setText("Defaults not restored.");
                    }
                }
                // This test and the NANO_C test form an if/else-if, so the NANO_C branch runs only
                // when the product is neither SI nor MI.
                if ((PRODUCT == SI)||(PRODUCT == MI))
                {
                    if (err_val == SUCCESS)
                    {
                        // SD style returns to index 0 with its listener silenced; otherwise
                        // jSdFormatItemStateChanged would send the selection to the box again.
                        int idx = 0;
                        jApply.setEnabled(false);
                        jApply.setActionCommand("ignore");
                        jSdFormat.setActionCommand("ignore");
                        jSdFormat.setSelectedIndex(idx);
                        current_format_value = idx;
                        jSdFormat.setActionCommand("ok");
                        jStatus.setForeground(blueColor);
                        jStatus.setText("Defaults restored.");
                        jRestoreDefaults.setEnabled(true);
                        jOpen.setEnabled(true);
                        jOpen2.setEnabled(true);
                    }
                    else
                    {
                        process_error(err_val);
            	        jRestoreDefaults.setEnabled(true);
            	        jOpen.setEnabled(true);
            	        jOpen2.setEnabled(true);
            	        jStatus.setForeground(blueColor);
                        jStatus.setText("Defaults not restored.");
                    }
                }
                else if (PRODUCT == NANO_C)
                {
                    if (err_val == SUCCESS)
                    {
                        jApply.setEnabled(false);
                        jApply.setActionCommand("ignore");
                        jStatus.setForeground(blueColor);
                        jStatus.setText("Defaults restored.");
                        jRestoreDefaults.setEnabled(true);
                        jOpen.setEnabled(true);
                        jOpen2.setEnabled(true);
                    }
                    else
                    {
                        process_error(err_val);
            	        jRestoreDefaults.setEnabled(true);
            	        jOpen.setEnabled(true);
            	        jOpen2.setEnabled(true);
            	        jStatus.setForeground(blueColor);
                        jStatus.setText("Defaults not restored.");
                    }
                }
                return "junk";
            }
            public void finished()
            {
                clicked = false;
                stopHourGlass = true;
            }
        };
        // The wait text is set before the worker starts, so it is visible while the box works.
        jStatus.setForeground(greenColor);
        jStatus.setText("Restoring defaults, please wait...");
        worker.start();
    }//GEN-LAST:event_jRestoreDefaultsActionPerformed

    /**
     * Sends the whole controlValues array with fwSetControlValues. On rejection it reads the box's
     * current values back. If that read works, three of them go into previous_values and the
     * widgets are reset through fixControlWidgets. If the read also fails, LE tries a full default
     * restore while the other products only report the failure.
     */
    final void jApplyMouseClicked(java.awt.event.MouseEvent evt)
    {

        // "ignore" is the disarmed state, set at startup, after Restore Defaults and when Open
        // resets the tabs. A pending widget change or a successful Read sets "ok".
        if (jApply.getActionCommand().equals("ignore")) return;
        if (clicked) return;
        clicked = true;

        SwingWorker worker;
        Thread hourglass;

        stopHourGlass = false;

        hourglass = new Thread()
        {
    	    public void run()
    	    {
    	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    	while	(!stopHourGlass)
    	    	{
    		    	try
    		    	{
         		     	Thread.sleep(100);
        		    }
     		     	catch (InterruptedException ex) { }
         			Thread.yield();
    			}
    	    	setCursor(Cursor.getDefaultCursor());
    		}
        };
        hourglass.start();

      	jOpen.setEnabled(false);
      	jOpen2.setEnabled(false);
      	jApply.setEnabled(false);
      	jRestoreDefaults.setEnabled(false);

      	worker = new SwingWorker()
      	{
      		public Object construct()
      		{
                int err_val;
                err_val = fwSetControlValues(controlValues);
                if (err_val == SUCCESS)
                {
                    // Only a successful store clears apply_err here. On the failure paths it stays
                    // set unless fixControlWidgets runs.
                    apply_err = false;
                    jStatus.setForeground(blueColor);
                    jStatus.setText("New controller settings stored.");
                }
                else
                {
                    process_error(err_val);
                    // attempt to ask for current settings
            	    err_val = fwGetControlValues(controlValues);
            	    if (err_val == SUCCESS)
            	    {
                        if (PRODUCT == LE)
                        {
                	        previous_values[0] = controlValues[NLE];
                	        previous_values[1] = controlValues[TIMECODE];
                	        previous_values[2] = controlValues[AUDIO_INPUT];
                        }
                        if (PRODUCT == MI)
                        {
                            previous_values[0] = controlValues[NLE];
                            previous_values[1] = controlValues[RGB];
                            previous_values[2] = controlValues[DROP_FRAME];
                        }
                        if (PRODUCT == NANO_C)
                        {
                            previous_values[0] = controlValues[NLE];
                            previous_values[1] = controlValues[TIMECODE];
                            previous_values[2] = controlValues[DROP_FRAME];
                        }
                	    // fixControlWidgets puts the widgets on fixed defaults and clears
                	    // apply_err. The values just read stay in controlValues and are what the
                	    // next Apply sends unless a widget changes them.
                	    fixControlWidgets();

                        // turn on correct widgets
                        if (PRODUCT == LE)
                        {
                            w_rs422_label.setEnabled(true);
                            w_rs422_combo.setEnabled(true);
                            jStatus.setForeground(redColor);
                            jStatus.setText("New controller settings rejected, previous values restored.  (If changing NLE, check cable connections before attempting another NLE selection.)");
                        }
                        if ((PRODUCT == SI)||(PRODUCT == MI))
                        {
                            jTcOffset.setEnabled(true);
                            jTcLabel.setEnabled(true);
                        	jSdFormat.setEnabled(true);
                        	jLabel2.setEnabled(true);
                            jStatus.setForeground(redColor);
                            jStatus.setText("New controller settings rejected, previous values restored");
                        }
                        if (PRODUCT == MI) jSwitch1.setVisible(true);
            	    }
            	    else
                    {
                        // For LE, an unreadable box first has its widgets reset, then gets
                        // fwRestoreDefaults(false), which does not keep the communication
                        // settings. On success the widgets are reset once more.
                        if (PRODUCT == LE)
                        {
                            // put widgets in a disabled state and set defaults
                	        fixControlWidgets();

                            // attempt to store defaults
                            err_val = fwRestoreDefaults(false, PRODUCT);
                            if (err_val == SUCCESS)
                            {
                                // turn on correct widgets
                                w_rs422_label.setEnabled(true);
                                w_rs422_combo.setEnabled(true);

                	            fixControlWidgets();
                                jStatus.setForeground(redColor);
                                jStatus.setText("Controller settings not received, defaults restored.");
                            }
                            else
                            {
                                process_error(err_val);
                                jStatus.setForeground(redColor);
                                jStatus.setText("Controller settings unreadable, neither Apply nor Restore Defaults worked.  Please verify physical connection.  If problem persists, power off the LE box.");
                            }
                        }
                        if ((PRODUCT == SI)||(PRODUCT == MI))
                        {
                            // SI and MI silently reset SD style to index 0 and re-enable their own
                            // widgets.
                            int idx = 0;

            	            fixControlWidgets();
                            jSdFormat.setActionCommand("ignore");
                            jSdFormat.setSelectedIndex(idx);
                            jSdFormat.setActionCommand("ok");
                            current_format_value = idx;

                            jTcOffset.setEnabled(true);
                            jTcLabel.setEnabled(true);
                        	jSdFormat.setEnabled(true);
                        	jLabel2.setEnabled(true);
                            if (PRODUCT == MI) jSwitch1.setVisible(true);

                            jStatus.setForeground(redColor);
                            jStatus.setText("Controller settings unreadable, and changes were not stored, please try again");
                        }
                        else if (PRODUCT == MI)
                        {
                            jStatus.setForeground(redColor);
                            jStatus.setText("Controller settings unreadable, and changes were not stored, please try again");
                        }
                        else if (PRODUCT==NANO_C)
                        {
                            jStatus.setForeground(redColor);
                            jStatus.setText("Controller settings unreadable, and changes were not stored, please try again");
                        }

                    }
                }
                // Every path through construct() reaches these lines, so Read, Open and Restore
                // Defaults come back on whatever the outcome.
                jRestoreDefaults.setEnabled(true);
                jOpen.setEnabled(true);
                jOpen2.setEnabled(true);
                return "junk";
            }
            public void finished()
            {
                clicked = false;
                stopHourGlass = true;
            }
        };
        jStatus.setForeground(greenColor);
        jStatus.setText("Applying new settings, please wait...");
        worker.start();

    }

    final void w_update_panelFocusGained(java.awt.event.FocusEvent evt)
    {
        System.out.println("update panel opened");
    }

    final void w_control_panelFocusGained(java.awt.event.FocusEvent evt)
    {
        System.out.println("control panel opened");
    }

    final void jReleaseNotesMouseClicked(java.awt.event.MouseEvent evt)
    {
        // A click on a disabled button still reaches this mouse listener, hence the check.
        if (!jReleaseNotes.isEnabled()) return;
        if (PRODUCT == LE) BareBonesBrowserLaunch.openURL(RELEASE_NOTES_LE);
        if (PRODUCT == SI) BareBonesBrowserLaunch.openURL(RELEASE_NOTES_SI);
        if (PRODUCT == MI) BareBonesBrowserLaunch.openURL(RELEASE_NOTES_MI);
        if (PRODUCT == NANO_C) BareBonesBrowserLaunch.openURL(RELEASE_NOTES_NANO_C);
    }

    /**
     * Saves a newly chosen download version. The downloadUrl becomes the OS prefix plus the
     * version name, and serverErr is set to 3 before the user is asked to restart. On an
     * IOException the combo returns silently to current_version_value. Without prop_access nothing
     * is saved, and the new selection simply stays shown.
     */
    private void jVersionSelectItemStateChanged(java.awt.event.ItemEvent evt)
    {
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (jVersionSelect.getActionCommand().equals("ignore")) return;
        String new_version = jVersionSelect.getSelectedItem().toString();
        // For example, an item "current_x" is stored as "current", so every current entry maps to
        // the prefix plus "current".
        if (new_version.indexOf("current") >= 0) new_version="current";
        System.out.println("Chose " + new_version);

        if (prop_access)
        {
            try
            {
                if (MAC_OS_X)
                {
                    props.setProperty("downloadUrl","" + WEB_PATH_MAC + new_version);
                }
                else
                {
                    props.setProperty("downloadUrl","" + WEB_PATH_PC + new_version);
                }
                props.setProperty("getVersion",new_version);
                // Code 3 is read at the next startup, which shows its status message if it is
                // still 3 and then resets it to 0.
                props.setProperty("serverErr", "" + 3);
                // store() writes the whole property set with this header, replacing the file's
                // previous contents.
                propsFileOut = new FileOutputStream(propsFile);
                props.store(propsFileOut,"JExpress Update Properties");
                propsFileOut.close();

                current_version_value = jVersionSelect.getSelectedIndex();
                jStatusUpdate.setText("new setting stored");
                w_popup_window.showMessageDialog(null,"Please restart software to download " + new_version + " software/firmware.","Please restart",JOptionPane.WARNING_MESSAGE);
            }
           	catch (IOException ex)
           	{
    			System.out.println("IOException: "+ ex.getMessage());
                w_popup_window.showMessageDialog(null,"Setting failed to load: \n" + ex.getMessage(),"Failed to load",JOptionPane.WARNING_MESSAGE);
                jStatusUpdate.setText("Setting failed to load.  There was a problem accessing properties file.");
                jVersionSelect.setActionCommand("ignore");
                jVersionSelect.setSelectedIndex(current_version_value);
                jVersionSelect.setActionCommand("ok");
            }
        }
    }

    /**
     * Replaces the version list with the server's list. get_available_versions returns the first
     * reply line, with names joined by "+", or a string starting "Exception" on failure. The
     * request runs on the click itself, so the window waits for the reply.
     */
    final void jRefreshListMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (!jRefreshList.isEnabled()) return;
        String old_selection = jVersionSelect.getSelectedItem().toString();
        System.out.println("old selection:" + old_selection);

        String other_versions = get_available_versions();
        System.out.println("from server:" + other_versions);

        if (other_versions.startsWith("Exc"))
        {
            w_popup_window.showMessageDialog(null,"Problem refreshing version list: \n" + other_versions,"Could not refresh",JOptionPane.WARNING_MESSAGE);
            jStatusUpdate.setText("Could not refresh version list.");
        }
        else
        {
            int count = 0;
            StringTokenizer st = new StringTokenizer(other_versions, "+");
            int tokens = st.countTokens();
            // An empty reply, which get_available_versions returns as "", has no tokens and leaves
            // the old list in place with a "no other versions" message.
            if (tokens > 0)
            {
                String token = null;
                boolean replaced_str = true;
                jVersionSelect.setActionCommand("ignore");
                jVersionSelect.removeAllItems();
                boolean found_last_one = false;
                while (st.hasMoreTokens())
                {
                    token = st.nextToken();
                    // Names starting "updates" are dropped, and so are names ending in "current"
                    // once a "current_" name has been seen. Trace for
                    // "old+current_new+current+updates": "old" is added, "current_new" sets the
                    // flag and is added, "current" is dropped, "updates" is dropped. A plain
                    // "current" before any "current_" name is kept.
                    if (token.startsWith("current_")) found_last_one = true;

                    // dont add "current" or "updates" folder
                    if (!(((token.endsWith("current"))&&(found_last_one))||
                          (token.startsWith("updates"))))
                    {
                        jVersionSelect.addItem(makeObj(token));
                        // Matching is by text, since every item is a new makeObj wrapper. The old
                        // choice keeps its position if it is still listed; otherwise index 0 is
                        // selected.
                        if (token.equals(old_selection))
                        {
                            count = (jVersionSelect.getItemCount() -1);
                            replaced_str = false;
                        }
                    }
                }

                current_version_value = count;
                jVersionSelect.setSelectedIndex(current_version_value);
                jVersionSelect.setActionCommand("ok");
                jStatusUpdate.setText("Version list refreshed.");

                // When the old choice is gone, the new first item becomes the stored download
                // version, with "current" names reduced to "current" as in
                // jVersionSelectItemStateChanged.
                if (replaced_str)
                {
                    if (prop_access)
                    {
                        String new_version = jVersionSelect.getSelectedItem().toString();
                        if (new_version.indexOf("current") >= 0) new_version="current";
                        try
                        {
                            if (MAC_OS_X)
                            {
                                props.setProperty("downloadUrl","" + WEB_PATH_MAC + new_version);
                            }
                            else
                            {
                                props.setProperty("downloadUrl","" + WEB_PATH_PC + new_version);
                            }
                            props.setProperty("getVersion",new_version);
                            propsFileOut = new FileOutputStream(propsFile);
                            props.store(propsFileOut,"JExpress Update Properties");
                            propsFileOut.close();
                            jStatusUpdate.setText("Version list refreshed.");
                        }
                       	catch (IOException ex)
                       	{
                			System.out.println("IOException: "+ ex.getMessage());
                            w_popup_window.showMessageDialog(null,"Error in accessing properties file: \n" + ex.getMessage(),"Error",JOptionPane.WARNING_MESSAGE);
                            jStatusUpdate.setText("Could not refresh version list.");
                        }
                    }
                }

                // Each refresh that found tokens stores serverErr 3, whether or not the selection
                // changed.
                if (prop_access)
                {
                    try
                    {
                        props.setProperty("serverErr", "" + 3);
                        propsFileOut = new FileOutputStream(propsFile);
                        props.store(propsFileOut,"JExpress Update Properties");
                        propsFileOut.close();
                    }
                   	catch (IOException ex)
                   	{
            			System.out.println("IOException: "+ ex.getMessage());
                    }
                }
            }
            else jStatusUpdate.setText("No other versions available at this time.");
        }
    }

    /**
     * Stores the auto-download choice as doAutoCheck "true" or "false" and enables or disables the
     * version list and Refresh to match. The checkbox toggles on mouse release, before
     * mouseClicked fires, so isSelected() already shows the new state. If writing the file fails,
     * the checkbox is flipped back.
     */
    final void jStartupMouseClicked(java.awt.event.MouseEvent evt)
    {
        System.out.println("startup button");
        if (!jStartup.isEnabled()) return;
        boolean success = false;
        if (prop_access)
        {
            try
            {
                if (jStartup.isSelected())
                {
                    props.setProperty("doAutoCheck","true");
                    jRefreshList.setEnabled(true);
                    jRefreshList.setActionCommand("ok");
                    jVersionSelect.setEnabled(true);
                }
                else
                {
                    props.setProperty("doAutoCheck","false");
                    jRefreshList.setEnabled(false);
                    jRefreshList.setActionCommand("ignore");
                    jVersionSelect.setEnabled(false);
                }
                propsFileOut = new FileOutputStream(propsFile);
                props.store(propsFileOut,"JExpress Update Properties");
                propsFileOut.close();
                jStatusUpdate.setText("new setting stored");
                System.out.println("new setting");

            }
           	catch (IOException ex)
           	{
    			System.out.println("IOException: "+ ex.getMessage());
                jStartup.setSelected(!jStartup.isSelected());
            }
           	catch (Exception ex)
           	{
    			System.out.println("Exception: "+ ex.getMessage());
                jStartup.setSelected(!jStartup.isSelected());
            }
        }
    }

    /**
     * Starts a firmware update. fwPrepareUpdate runs on the click itself, so a preparation error
     * returns before any widget is locked. After that the tabs and buttons are disabled, and the
     * progress timer and the worker start together. finished() stops the timer and releases the
     * guard whatever the result.
     */
    final void jUpdateMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (jUpdate.getActionCommand().equals("ignore")) return;
        if (clicked) return;
        clicked = true;

        SwingWorker worker;
        Thread hourglass;

        doBothFiles = false;
        // prepare the firmware files for sending
        int err_val = fwPrepareUpdate(doBothFiles);
        if (err_val != SUCCESS)
        {
            process_error(err_val);
            // The guard is released here because no worker will run to clear it.
            clicked = false;
            return;
        }

        stopHourGlass = false;
        hourglass = new Thread()
        {
    	    public void run()
    	    {
    	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    	while	(!stopHourGlass)
    	    	{
    		    	try
    		    	{
         		     	Thread.sleep(100);
        		    }
     		     	catch (InterruptedException ex) { }
         			Thread.yield();
    			}
    	    	setCursor(Cursor.getDefaultCursor());
    		}
        };
        hourglass.start();
        jTabbedPane1.setEnabled(false);

        System.out.println("update\n");
      	// Open and Update also get "ignore", since their mouse listeners still fire while the
      	// buttons are disabled.
      	jOpen.setActionCommand("ignore");
      	jOpen.setEnabled(false);
      	jOpen2.setActionCommand("ignore");
      	jOpen2.setEnabled(false);
      	jUpdate.setActionCommand("ignore");
      	jUpdate.setEnabled(false);
      	jDoBoth.setEnabled(false);
        jProgressBar1.setValue(0);
        jProgressBar2.setValue(0);
        jProgressBar3.setValue(0);

        jStatusUpdate.setForeground(greenColor);
        // Shows the target version from newVersions, filled when update mode was opened.
        jStatusUpdate.setText("****Reprogramming in progress to " + newVersions[MAJOR] + "." + newVersions[MINOR] + "." + newVersions[BUILD] + " ****" + " Please wait.");

            if (jDoBoth.isSelected()) doBothFiles = true;
            else
            {
                if ((boxVersions[CMAJOR] != newVersions[CMAJOR])||
                    (boxVersions[CMINOR] != newVersions[CMINOR])||
                    (boxVersions[CBUILD] != newVersions[CBUILD])) doBothFiles = true;
            }
            // the two-file update is forced off
            doBothFiles = false;
            if (doBothFiles)
            {
			    jErase.setText("erase 1 of 2:");
			    jProgram.setText("program 1 of 2:");
			    jVerify.setText("verify 1 of 2:");
            }
            else
            {
				jErase.setText("Erase:");
				jProgram.setText("Program:");
				jVerify.setText("Verify:");
            }

            // All six stage slots and the stage index are reset, so the timer starts polling stage
            // 0.
            for (byte i=0; i<6; i++) progress_percent[i]=0;
            current_bar = 0;

      	worker = new SwingWorker()
      	{
      		public Object construct()
      		{
                // send the previously prepared files to the box
                int err_val = fwSendUpdate(boxVersions);
                // On success the tab pane, Update and both Open buttons stay disabled, because
                // only the failure branch re-enables them. The message asks the user to quit and
                // power-cycle the box.
                if (err_val == SUCCESS)
                {
                	jStatusUpdate.setForeground(blueColor);
        			jStatusUpdate.setText("        UPDATING SUCCESSFUL.  To complete installation:\n        1) Quit software.\n        2) Power off the nanoConnect box.\n        3) Power on the nanoConnect box.\n        You may now relaunch the software to use.");
        			if ((PRODUCT == LE)||(PRODUCT==NANO_C))
        			{
        			    jStatus.setForeground(redColor);
        			    jStatus.setText("        If you have problems communicating with the box after this update:");
        			    // Two more instruction lines are added to the control panel, each with a
        			    // fixed location and size.
        			    JLabel line2 = new JLabel();
        			    line2.setForeground(blueColor);
        			    line2.setText("        1) Power off the nanoConnect box.");
        			    JLabel line3 = new JLabel();
        			    line3.setForeground(blueColor);
        			    line3.setText("        2) Power on the nanoConnect box.");
                        line2.setName("line2");
                        line2.setOpaque(true);
                        line2.setLocation(0,17);
                        line2.setSize(720,17);
            	    	line3.setName("line3");
                        line3.setOpaque(true);
                        line3.setLocation(0,34);
                        line3.setSize(720,17);
                        w_control_panel.add("line2",line2);
                        w_control_panel.add("line3",line3);
        			}
        			else jStatus.setText("If you have problems communicating with the box, power off and on the box\nand relaunch the software.");
                    jUpdate.setEnabled(false);
       	        	jOpen.setEnabled(false);
       	        	jOpen2.setEnabled(false);
       		 	    jTabbedPane1.setSelectedComponent(w_control_panel);
                }
                else
                {
                    // update_failed makes the close handler warn and stops it from switching the
                    // box back to control mode.
                    update_failed = true;
                    boolean setup_done = false;
                    // Only these five codes show a dialog here. ERR_NAKED_EMB_CRC and
                    // ERR_NAKED_POLL keep the update tab as it is. Every other code, including
                    // ones with no dialog, resets both tabs to the unopened state.
                    if (err_val == ERR_UPDATE_STUCK)
                    {
                        process_error(err_val);
                        setup_done = false;
                    }
                    if (err_val == ERR_NAKED_TIMED_OUT)
                    {
                        process_error(err_val);
                        setup_done = false;
                    }
                    if (err_val == ERR_NAKED_EMB_CRC)
                    {
                        process_error(err_val);
                        setup_done = true;
                    }
                    if (err_val == ERR_NAKED_POLL)
                    {
                        process_error(err_val);
                        setup_done = true;
                    }
                    if (err_val == ERR_VERSION)
                    {
                        process_error(err_val);
                        setup_done = false;

                        jStatusUpdate.setForeground(redColor);
        			    jStatusUpdate.setText("        UPDATE FAILED");
                    }
                    // The reset repeats the constructor's starting widget state, disables the
                    // control settings, renames the user manual button and moves to the update
                    // tab.
                    if (!setup_done)
                    {
                        // return setup to prompt again
                        jOpen2.setText("Open");
                        jCurrentVersion.setText("      ");
                        jNewVersion.setText("      ");
                        jErase.setText("erase:");
                        jProgram.setText("program:");
                        jVerify.setText("verify:");
                        jUpdate.setEnabled(false);
                        jUpdate.setActionCommand("ignore");
                        jErase.setEnabled(false);
                        jProgram.setEnabled(false);
                        jVerify.setEnabled(false);
                        jProgressBar1.setEnabled(false);
                        jProgressBar2.setEnabled(false);
                        jProgressBar3.setEnabled(false);
                        jDoBoth.setEnabled(false);
                        jProgressBar1.setValue(0);
                        jProgressBar2.setValue(0);
                        jProgressBar3.setValue(0);
                        jProgressBar1.setStringPainted(false);
                        jProgressBar2.setStringPainted(false);
                        jProgressBar3.setStringPainted(false);
                        jOpen.setText("Open");
                        jVersion.setText("");
                        w_rs422_label.setEnabled(false);
                        w_rs422_combo.setEnabled(false);
                        jTcSrcHdv.setEnabled(false);
                        jJvcCorrection.setEnabled(false);
                        jDropframe.setEnabled(false);
                        jColorBars.setEnabled(false);
                        jInputFormat.setEnabled(false);
                        jSdFormat.setEnabled(false);
                        jLabel2.setEnabled(false);
                        jLabel5.setEnabled(false);
                        jLabel4.setEnabled(false);
                        jSDOut.setEnabled(false);
                        jRGB.setEnabled(false);
                        jTcOffset.setEnabled(false);
                        jTcLabel.setEnabled(false);
                        jApply.setEnabled(false);
                        jApply.setActionCommand("ignore");
                        jUserManual.setText("receive update");
                	    jTabbedPane1.setSelectedComponent(w_update_panel);

                        jStatusUpdate.setForeground(blueColor);
                        jStatusUpdate.setText("To open nanoConnect:  connect Firewire and power, disconnect HDMI input cable.");
                        jOpen2.setEnabled(true);
                    }

        			// Whatever the failure, the tab pane, Update and both Open buttons are
        			// re-enabled and re-armed with "ok".
        			jTabbedPane1.setEnabled(true);
        			jUpdate.setEnabled(true);
        			jUpdate.setActionCommand("ok");
        			jOpen.setEnabled(true);
        			jOpen.setActionCommand("ok");
        			jOpen2.setEnabled(true);
        			jOpen2.setActionCommand("ok");

                }
                return "junk";
            }
            public void finished()
            {
                // The timer is stopped here as well, since it keeps polling for as long as
                // progress calls return SUCCESS.
                timer.stop();
  		        clicked = false;
  		        stopHourGlass = true;
            }
        };
        // The timer starts just before the worker, so polling covers the whole send.
        timer.start();
        worker.start();
    }

    /**
     * Opens the box in update mode. The click disables every control setting, resets the update
     * tab, and sets REQ_MODE to UPDATE_MODE with MODE_SWITCHED cleared. The worker then queries
     * the box twice before fetching the new firmware version.
     */
    final void jOpen2MouseClicked(java.awt.event.MouseEvent evt)
    {
        if (jOpen2.getActionCommand().equals("ignore")) return;

      	System.out.println("open update\n");
        if (clicked) return;
        clicked = true;

        SwingWorker worker;
        Thread hourglass;

        // turn off control widgets
        jOpen.setText("Read");
        jOpen.setEnabled(false);
        jVersion.setText("");
        w_rs422_label.setEnabled(false);
        w_rs422_combo.setEnabled(false);
        jJvcCorrection.setEnabled(false);
        jTcOffset.setEnabled(false);
        jTcLabel.setEnabled(false);
        jTcSrcHdv.setEnabled(false);
        jSdFormat.setEnabled(false);
        jLabel2.setEnabled(false);
        jDropframe.setEnabled(false);
        jColorBars.setEnabled(false);
        jInputFormat.setEnabled(false);
        jLabel5.setEnabled(false);
        jLabel4.setEnabled(false);
        jSDOut.setEnabled(false);
        jRGB.setEnabled(false);
        jStatus.setForeground(blueColor);
        jStatus.setText("To open: connect Firewire and power, disconnect HDMI cable.");
        jLabel1.setVisible(false);
        jTcSrcHdv.setVisible(false);

        jApply.setEnabled(false);
        jApply.setActionCommand("ignore");
        jRestoreDefaults.setEnabled(false);

        jStatusUpdate.setForeground(blueColor);
        jStatusUpdate.setText("To open: connect Firewire and power, disconnect HDMI input cable.");
        jOpen2.setEnabled(false);
        jCurrentVersion.setText("      ");
        jNewVersion.setText("      ");
        jErase.setText("erase:");
        jProgram.setText("program:");
        jVerify.setText("verify:");
        jUpdate.setEnabled(false);
        jUpdate.setActionCommand("ignore");
        jErase.setEnabled(false);
        jProgram.setEnabled(false);
        jVerify.setEnabled(false);
        jProgressBar1.setEnabled(false);
        jProgressBar2.setEnabled(false);
        jProgressBar3.setEnabled(false);
        jDoBoth.setEnabled(false);
        jProgressBar1.setValue(0);
        jProgressBar2.setValue(0);
        jProgressBar3.setValue(0);
        jProgressBar1.setStringPainted(false);
        jProgressBar2.setStringPainted(false);
        jProgressBar3.setStringPainted(false);

        // The mode request travels in the array passed to the first query, so it must be set
        // before the worker starts.
        boxVersions[REQ_MODE]=UPDATE_MODE;
        boxVersions[MODE_SWITCHED] = 0;

        stopHourGlass = false;

        hourglass = new Thread()
        {
    	    public void run()
    	    {
    	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    	while	(!stopHourGlass)
    	    	{
    		    	try
    		    	{
         		     	Thread.sleep(100);
        		    }
     		     	catch (InterruptedException ex) { }
         			Thread.yield();
    			}
    	    	setCursor(Cursor.getDefaultCursor());
    		}
        };
        hourglass.start();

        System.out.println("system: " + System.getProperty("os.name"));

      	worker = new SwingWorker()
      	{
      		public Object construct()
      		{
                boolean no_errors = true;
                // choose to open update mode
                int err_val = fwGetDeviceInterfaceAndVersion(boxVersions);
                // The first query continues only when it returns NORMAL_STATE with MODE_SWITCHED
                // above 0. NORMAL_STATE without a switch, UPDATE_STATE and SUCCESS each show a
                // dialog and return; SUCCESS is reported as RECOVERY_MODE. The early returns
                // re-enable both Open buttons, and finished() clears the guard.
                if ((err_val == NORMAL_STATE)||(err_val == SUCCESS)||(err_val == UPDATE_STATE))
                {
                    if (err_val == NORMAL_STATE)
                    {
                    	if (boxVersions[MODE_SWITCHED] > 0)
                    	{
                    	}
                    	else
                    	{
                        	process_error(err_val);
                        	jOpen.setEnabled(true);
                        	jOpen2.setEnabled(true);
                        	return "junk";	// if not in update mode, return with error
                    	}
                    }
                    else if (err_val == UPDATE_STATE)
                    {
                    	process_error(err_val);
                        jOpen.setEnabled(true);
                        jOpen2.setEnabled(true);
                        return "junk";
                    }
                    else
                    {
                        process_error(RECOVERY_MODE);
                        jOpen.setEnabled(true);
                        jOpen2.setEnabled(true);
                    	return "junk";
                    }
                }
                else
                {
                    // Other results are errors. ERR_NAKED_EMB_CRC and ERR_NAKED_POLL leave
                    // no_errors true. Every other code re-arms Open and sets no_errors false, but
                    // the second query below still runs.
                    boolean setup_done = false;
                    if (err_val == ERR_UPDATE_STUCK)
                    {
                        process_error(err_val);
                        setup_done = false;
                        // On Mac, a stuck-update error also stacks four instruction labels
                        // vertically inside the firmware status label.
                        if (MAC_OS_X)
                        {
        		            JLabel line2 = new JLabel();
    					    line2.setText("        1) Power off the nanoConnect box.");
    					    JLabel line3 = new JLabel();
    					    line3.setText("        2) Power on the nanoConnect box.");
    					    JLabel line4 = new JLabel();
    					    line4.setText("    If still unsuccessful, delete ModuleCache ROM file at:");
    					    JLabel line5 = new JLabel();
    					    line5.setText("        /Library/Caches and repeat power cycle");
                            line2.setName("line2");
                            line2.setOpaque(true);
                            line2.setLocation(0,0);
                            line2.setSize(720,16);
                            line3.setName("line3");
                            line3.setOpaque(true);
                            line3.setLocation(0,16);
                            line3.setSize(720,17);
            	    	    line4.setName("line4");
                            line4.setOpaque(true);
                            line4.setLocation(0,33);
                            line4.setSize(720,17);
            	    	    line5.setName("line5");
                            line5.setOpaque(true);
                            line5.setLocation(0,50);
                            line5.setSize(720,17);
                            jStatusFirmware.setLayout(new javax.swing.BoxLayout(jStatusFirmware,javax.swing.BoxLayout.Y_AXIS));
                            jStatusFirmware.add("line2",line2);

                            jStatusFirmware.add("line3",line3);

                            jStatusFirmware.add("line4",line4);

                            jStatusFirmware.add("line5",line5);

                        }
                    }
                    if (err_val == ERR_NAKED_TIMED_OUT)
                    {
                        process_error(err_val);
                        setup_done = false;
                    }
                    if (err_val == ERR_NAKED_EMB_CRC)
                    {
                        process_error(err_val);
                        setup_done = true;
                    }
                    if (err_val == ERR_NAKED_POLL)
                    {
                        process_error(err_val);
                        setup_done = true;
                    }
                    if (err_val == ERR_VERSION)
                    {
                        process_error(err_val);
                        setup_done = false;

                        jStatusUpdate.setForeground(redColor);
        			    jStatusUpdate.setText("        UPDATE FAILED, No update performed.  To update:");
        			    JLabel line2 = new JLabel();
    					line2.setText("        1) Power off the nanoConnect box.");
    					JLabel line3 = new JLabel();
    					line3.setText("        2) Power on the nanoConnect box.");
                        line2.setName("line2");
                        line2.setOpaque(true);
                        line2.setLocation(0,17);
                        line2.setSize(720,17);
                        line3.setName("line3");
                        line3.setOpaque(true);
                        line3.setLocation(0,34);
                        line3.setSize(720,17);
                        w_update_panel.add("line2",line2);
                        w_update_panel.add("line3",line3);
                    }
                    if (!setup_done)
                    {
                	    jStatusUpdate.setForeground(redColor);
                	    jStatusUpdate.setText("To open: connect Firewire and power, disconnect HDMI input cable.");
                	    jOpen2.setText("Open");
                        jOpen2.setEnabled(true);
                    	jOpen2.setActionCommand("ok");
                        no_errors = false;
                    }
                }

                // get current version of updated software
                boxVersions[REQ_MODE] = UPDATE_MODE;
                // The second query asks for update mode again. NORMAL_STATE or UPDATE_STATE here
                // shows its dialog and resets the update tab. SUCCESS or any other code leaves the
                // state set by the first query.
                err_val = fwGetDeviceInterfaceAndVersion(boxVersions);
                if ((err_val == NORMAL_STATE)||(err_val == UPDATE_STATE))
                {
                    if (err_val == NORMAL_STATE)
                    {
                        process_error(err_val);
                    }
                    else process_error(err_val);

                    jOpen2.setText("Open");
                    jCurrentVersion.setText("      ");
                    jNewVersion.setText("      ");
                    jErase.setText("erase:");
                    jProgram.setText("program:");
                    jVerify.setText("verify:");
                    jUpdate.setEnabled(false);
                    jUpdate.setActionCommand("ignore");
                    jErase.setEnabled(false);
                    jProgram.setEnabled(false);
                    jVerify.setEnabled(false);
                    jProgressBar1.setEnabled(false);
                    jProgressBar2.setEnabled(false);
                    jProgressBar3.setEnabled(false);
                    jDoBoth.setEnabled(false);
                    jProgressBar1.setValue(0);
                    jProgressBar2.setValue(0);
                    jProgressBar3.setValue(0);
                    jProgressBar1.setStringPainted(false);
                    jProgressBar2.setStringPainted(false);
                    jProgressBar3.setStringPainted(false);
                    jTabbedPane1.setSelectedComponent(w_update_panel);

                    jStatusUpdate.setForeground(blueColor);
                    jStatusUpdate.setText("To open nanoConnect:  connect Firewire and power, disconnect HDMI input cable.");
                    jOpen2.setEnabled(true);
                    jOpen2.setActionCommand("ok");
                    no_errors = false;
                }

                // The new firmware version is fetched whatever happened above, but shown only if
                // no_errors is still true.
                fwGetNewVersions(newVersions);
                if (no_errors)
                {
	                jStatusUpdate.setForeground(blueColor);
                    // A MAJOR of 0 is treated as no version and leaves the label blank.
                    if (boxVersions[MAJOR] > 0)
                    {
                        jCurrentVersion.setText(boxVersions[MAJOR] + "." + boxVersions[MINOR] + "." + boxVersions[BUILD]);
                    }

                    if (newVersions[MAJOR] > 0)
                    {
    				    jNewVersion.setText(newVersions[MAJOR] + "." + newVersions[MINOR] + "." + newVersions[BUILD]);
                    }
                    if (MAC_OS_X)
                    {
					    jErase.setText("erase 1 of 2:");
					    jProgram.setText("program 1 of 2:");
					    jVerify.setText("verify 1 of 2:");
                    }
                    else
                    {
					    jErase.setText("Erase:");
					    jProgram.setText("Program:");
					    jVerify.setText("Verify:");
                    }

                    // Update stays off when the new MAJOR is negative or when all three parts
                    // equal the box's version. For example, box 1.1.16 against new 1.1.16 gives
                    // "No new version found", while new 1.1.17 enables Update and the bars. The
                    // recovery checkbox is enabled either way.
                    if ((newVersions[MAJOR] < 0)||((newVersions[MAJOR] == boxVersions[MAJOR])&&(newVersions[MINOR] == boxVersions[MINOR])&&(newVersions[BUILD] == boxVersions[BUILD])))
                    {
				        jStatusUpdate.setText("      No new version found.");
				        jUpdate.setEnabled(false);
                        jUpdate.setActionCommand("ignore");
                        jErase.setEnabled(false);
                        jProgram.setEnabled(false);
                        jVerify.setEnabled(false);
                        jDoBoth.setEnabled(true);
                        jProgressBar1.setValue(0);
                        jProgressBar2.setValue(0);
                        jProgressBar3.setValue(0);
                    }
                    else
                    {
				        jStatusUpdate.setText("");
				        jUpdate.setEnabled(true);
                        jUpdate.setActionCommand("ok");
                        jErase.setEnabled(true);
                        jProgram.setEnabled(true);
                        jVerify.setEnabled(true);
                        jDoBoth.setEnabled(true);
                        jDoBoth.setSelected(false);
                        jProgressBar1.setEnabled(true);
                        jProgressBar2.setEnabled(true);
                        jProgressBar3.setEnabled(true);
                        jProgressBar1.setStringPainted(true);
                        jProgressBar2.setStringPainted(true);
                        jProgressBar3.setStringPainted(true);
                        jProgressBar1.setValue(0);
                        jProgressBar2.setValue(0);
                        jProgressBar3.setValue(0);
                    }
                    // This text replaces the one set just above, so the user always sees the
                    // update-mode notice.
                    jStatusUpdate.setForeground(greenColor);
                    jStatusUpdate.setText("Now in update mode.  If updating, do not change anything.");
                    // From here on, closing the window sends the box back to control mode unless
                    // an update fails.
                    update_state = true;
              	    jTabbedPane1.setSelectedComponent(w_update_panel);
                }
                return "junk";
            }
            public void finished()
            {
                clicked = false;
                stopHourGlass = true;
            }
        };
        // Set before the worker starts, so it shows while the worker waits on the box.
        jStatusUpdate.setForeground(greenColor);
        jStatusUpdate.setText("Opening in update mode, please wait (up to 20 seconds)...");
        worker.start();
    }

    /**
     * SD style is sent at once through the one-byte indexer buffer. On success the index becomes
     * current_format_value. On failure the combo is set back to that value with its listener
     * silenced.
     */
    private void jSdFormatItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jSdFormatItemStateChanged
    {//GEN-HEADEREND:event_jSdFormatItemStateChanged
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (jSdFormat.getActionCommand().equals("ignore")) return;

        int idx = jSdFormat.getSelectedIndex();
        int err_val;

        indexer[0] = (byte)idx;
        err_val = fwSendSdFormatSelect(indexer);
        if (err_val == SUCCESS)
        {
        	    jStatus.setForeground(blueColor);
        	    jStatus.setText("SD style selection successfully loaded to HD-Connect LE");
                current_format_value = idx;
        }
        else
        {
            process_error(err_val);
            jStatus.setForeground(blueColor);
            jStatus.setText("SD style selection failed to load.  Please try again.");
            jSdFormat.setActionCommand("ignore");
            jSdFormat.setSelectedIndex(current_format_value);
            jSdFormat.setActionCommand("ok");
        }
    }//GEN-LAST:event_jSdFormatItemStateChanged

    /**
     * The timecode source is sent at once. There are only two items, so on failure the other one,
     * which was shown before the change, is selected again.
     */
    private void jTcSrcHdvItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jTcSrcHdvItemStateChanged
    {//GEN-HEADEREND:event_jTcSrcHdvItemStateChanged
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (jTcSrcHdv.getActionCommand().equals("ignore")) return;

        int idx = jTcSrcHdv.getSelectedIndex();
        int err_val;

        indexer[0] = (byte)idx;      // zero for queried use
        err_val = fwSendTcSrcHdvSelect(indexer);
        if (err_val == SUCCESS)
        {
        	    jStatus.setForeground(blueColor);
        	    jStatus.setText("1394 timecode selection successfully loaded to HD-Connect LE");
        }
        else
        {
            process_error(err_val);
            jStatus.setForeground(blueColor);
            jStatus.setText("1394 timecode selection failed to load.  Please try again.");
            jTcSrcHdv.setActionCommand("ignore");
            if (idx==0)
            {
                jTcSrcHdv.setSelectedIndex(1);
            }
            else jTcSrcHdv.setSelectedIndex(0);
            jTcSrcHdv.setActionCommand("ok");
        }
    }//GEN-LAST:event_jTcSrcHdvItemStateChanged

    final void formWindowClosed(java.awt.event.WindowEvent evt)
    {
    }

    /**
     * Stores the chosen offset for Apply as the index minus 9, so index 12 ("3") becomes 3 and
     * index 0 becomes -9.
     */
    private void jTcOffsetItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jTcOffsetItemStateChanged
    {//GEN-HEADEREND:event_jTcOffsetItemStateChanged
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (jTcOffset.getActionCommand().equals("ignore")) return;

        int idx = jTcOffset.getSelectedIndex();
        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        controlValues[TIMECODE] = idx;
        controlValues[TIMECODE] -= 9;
        apply_err = true;
    }//GEN-LAST:event_jTcOffsetItemStateChanged

    /**
     * Runs when the window is closing. It warns about a failed update or unapplied settings, and
     * sends the box back to control mode if this session opened update mode successfully.
     * fwCleanup is always called last.
     */
    final void formWindowClosing(java.awt.event.WindowEvent evt)
    {
        if (update_failed)
        {
            w_popup_window.showMessageDialog(null,"Apparently you had an unsuccessful firmware update attempt.\nYour unit may not be in a working state.\n It is highly recommended that you update your firmware to successful completion.\n(See \"Help\" link in \"Firmware Update\" tab.","firmware notice!",JOptionPane.WARNING_MESSAGE);
        }

        if (apply_err)
        {
            w_popup_window.showMessageDialog(null,"New controller settings may not have been applied.\nPlease re-open and check your settings","Check control settings",JOptionPane.WARNING_MESSAGE);
        }

        if ((update_state)&&(!update_failed))
        {
            // reset box to control mode before exiting
            boxVersions[REQ_MODE] = CONTROL_MODE;
            // The mode request goes through the version query with REQ_MODE set, and its result is
            // not checked.
            fwGetDeviceInterfaceAndVersion(boxVersions);
        }
        fwCleanup();
    }

    private void w_rs422_comboItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_w_rs422_comboItemStateChanged
    {//GEN-HEADEREND:event_w_rs422_comboItemStateChanged
        // Stores the selected device-control index in controlValues[NLE] for Apply.
        if (evt.getStateChange() == ItemEvent.DESELECTED) return;
        if (w_rs422_combo.getActionCommand().equals("ignore")) return;

        int idx = w_rs422_combo.getSelectedIndex();
        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        controlValues[NLE] = idx;
        apply_err = true;
    }//GEN-LAST:event_w_rs422_comboItemStateChanged

    final void jJvcCorrectionMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Mouse listener: the checkbox has already toggled when this runs, so isSelected() is the
        // new state, stored as 1 or 0 in AUDIO_INPUT.
        if (!jJvcCorrection.isEnabled()) return;
        if (jJvcCorrection.getActionCommand().equals("ignore")) return;

        jApply.setActionCommand("ok");
        jApply.setEnabled(true);
        apply_err = true;
        if (jJvcCorrection.isSelected()) controlValues[AUDIO_INPUT] = 1;
        else controlValues[AUDIO_INPUT] = 0;
    }

    /**
     * Reads the control settings. The click resets the update tab, disables every setting, clears
     * the firmware status line and asks for CONTROL_MODE. The worker queries the box, then either
     * waits for it to come back after a mode switch or reads controlValues and fills the widgets,
     * and finally arms Apply.
     */
    final void jOpenMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (clicked) return;
        clicked = true;

        SwingWorker worker;
        Thread hourglass;

 	// reset status field on update sheet
      	    jStatusUpdate.setForeground(blueColor);
                jStatusUpdate.setText("To open: connect Firewire and power, disconnect HDMI input cable.");
                jOpen2.setText("Open");
                jCurrentVersion.setText("      ");
                jNewVersion.setText("      ");
                jErase.setText("erase:");
                jProgram.setText("program:");
                jVerify.setText("verify:");
                jUpdate.setEnabled(false);
                jUpdate.setActionCommand("ignore");
                jErase.setEnabled(false);
                jProgram.setEnabled(false);
                jVerify.setEnabled(false);
                jProgressBar1.setEnabled(false);
                jProgressBar2.setEnabled(false);
                jProgressBar3.setEnabled(false);
                jDoBoth.setEnabled(false);
                jProgressBar1.setValue(0);
                jProgressBar2.setValue(0);
                jProgressBar3.setValue(0);
                jProgressBar1.setStringPainted(false);
                jProgressBar2.setStringPainted(false);
                jProgressBar3.setStringPainted(false);
                jOpen2.setEnabled(false);
                jOpen.setText("Read");
                jVersion.setText("");
                w_rs422_label.setEnabled(false);
                w_rs422_combo.setEnabled(false);
                jJvcCorrection.setEnabled(false);
                jDropframe.setEnabled(false);
                jColorBars.setEnabled(false);
                jInputFormat.setEnabled(false);
                jLabel5.setEnabled(false);
                jLabel4.setEnabled(false);
                jSDOut.setEnabled(false);
                jRGB.setEnabled(false);
                jTcOffset.setEnabled(false);
                jTcLabel.setEnabled(false);
                jTcSrcHdv.setEnabled(false);
                jSdFormat.setEnabled(false);
                jLabel2.setEnabled(false);
                jStatus.setForeground(blueColor);
                jStatus.setText("To open: connect Firewire and power, disconnect HDMI input cable.");
                jLabel1.setVisible(false);
                jTcSrcHdv.setVisible(false);
                jApply.setEnabled(false);
                jApply.setActionCommand("ignore");
                jRestoreDefaults.setEnabled(false);
                jOpen.setEnabled(false);

// clear the status line and request control mode
        jStatusFirmware.setText(" ");
        // MODE_SWITCHED is cleared so that a positive value afterwards can only come from this
        // query.
        boxVersions[REQ_MODE] = CONTROL_MODE;
        boxVersions[MODE_SWITCHED] = 0;

        stopHourGlass = false;

        hourglass = new Thread()
        {
    	    public void run()
    	    {
    	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    	while	(!stopHourGlass)
    	    	{
    		    	try
    		    	{
         		     	Thread.sleep(100);
        		    }
     		     	catch (InterruptedException ex) { }
         			Thread.yield();
    			}
    	    	setCursor(Cursor.getDefaultCursor());
    		}
        };
        hourglass.start();

        worker = new SwingWorker()
      	{
      		public Object construct()
      		{
                // query device for software revisions
                int err_val = fwGetDeviceInterfaceAndVersion(boxVersions);
                if ((err_val == NORMAL_STATE)||(err_val == SUCCESS)||(err_val == UPDATE_STATE))
                {
                	// A positive MODE_SWITCHED means the box changed mode. The update tab is reset
                	// and the query is retried up to 25 times, one second apart.
                	if (boxVersions[MODE_SWITCHED] > 0)
                	{
                        jStatusUpdate.setForeground(blueColor);
                        jStatusUpdate.setText("To open nanoConnect:  connect Firewire and power, disconnect HDMI input cable.");
                        jOpen2.setText("Open");
                        jCurrentVersion.setText("      ");
                        jNewVersion.setText("      ");
                        jErase.setText("erase:");
                        jProgram.setText("program:");
                        jVerify.setText("verify:");
                        jUpdate.setEnabled(false);
                        jUpdate.setActionCommand("ignore");
                        jErase.setEnabled(false);
                        jProgram.setEnabled(false);
                        jVerify.setEnabled(false);
                        jProgressBar1.setEnabled(false);
                        jProgressBar2.setEnabled(false);
                        jProgressBar3.setEnabled(false);
                        jDoBoth.setEnabled(false);
                        jProgressBar1.setValue(0);
                        jProgressBar2.setValue(0);
                        jProgressBar3.setValue(0);
                        jProgressBar1.setStringPainted(false);
                        jProgressBar2.setStringPainted(false);
                        jProgressBar3.setStringPainted(false);

			int retries = 25;
                        for (int i=0; i<retries; i++)
                        {
                            err_val = fwGetDeviceInterfaceAndVersion(boxVersions);
                            if (err_val == SUCCESS)
                            {
                                // Success sets i to retries, which ends the loop and skips the
                                // sleep. The sleep is also skipped on the last attempt, so a box
                                // that never answers costs at least 24 seconds. A box still
                                // reported as switched returns "retry" without reading settings,
                                // so another Read click is needed.
                                i = retries;
				        stopHourGlass = true;
                            }
                            if (i < (retries-1))
                            {
                                System.out.println("RETRY TO GET INTERFACE: " + i);
                                try
                                {
                                    Thread.sleep(1000);
                                }
                                catch (InterruptedException ex) { }
                            }
                        }
                        if (boxVersions[MODE_SWITCHED] == 1) return "retry";
                	}
                	else
                	{
                            // Settings are read only after a plain SUCCESS. NORMAL_STATE or
                            // UPDATE_STATE skip the read and reach process_error with that code.
                            if (err_val == SUCCESS) err_val = fwGetControlValues(controlValues);
                            if (err_val == SUCCESS)
                            {
                                // Widgets go to fixed defaults first. Colour bars and input format
                                // are then set from the values read, with their listeners silenced
                                // so the read does not arm Apply.
                                fixControlWidgets();
                                jColorBars.setActionCommand("ignore");
                                jColorBars.setSelectedIndex(controlValues[COLORBARS]);
                                jColorBars.setActionCommand("ok");
                                jInputFormat.setActionCommand("ignore");
                                jInputFormat.setSelectedIndex(controlValues[INPUT_FORMAT]);
                                jInputFormat.setActionCommand("ok");

                                if (PRODUCT == LE)
                                {
                                    // verify tc offset is valid
                                    if ((controlValues[TIMECODE]<9)||(controlValues[TIMECODE]>18))
                                    {
                                        // For LE, a TIMECODE outside 9 to 18 is replaced by 9 and
                                        // apply_err is set, so closing without Apply warns.
                                        controlValues[TIMECODE] = 9;
                                        jTcOffset.setActionCommand("ignore");
                                        jTcOffset.setSelectedIndex(9);
                                        jTcOffset.setActionCommand("ok");
                                        current_offset_value = 9;
                                        apply_err = true;
                                    }
                                }

                                // get current version of software
                                jVersion.setText(boxVersions[MAJOR] + "." + boxVersions[MINOR] + "." + boxVersions[BUILD]);
                                jStatus.setForeground(blueColor);
                                jStatus.setText("Control settings successfully read from nanoConnect");
                                jStatusFirmware.setText("");

                                if (PRODUCT == LE)
                                {
                                    w_rs422_label.setEnabled(true);
                                    w_rs422_combo.setEnabled(true);
                                }
                                if ((PRODUCT == SI)||(PRODUCT == MI))
                                {
                                    jTcOffset.setEnabled(true);
                                    jTcLabel.setEnabled(true);
                                    jSdFormat.setEnabled(true);
                                    jLabel2.setEnabled(true);
                                }
                                if (PRODUCT==NANO_C)
                                {
                                    jDropframe.setEnabled(true);
                                }

                                // split functionality for mi
                                if (PRODUCT==MI)
                                {
                                    jJvcCorrection.setVisible(false);
                                    // MI checkbox states come from the values read. jSwitch1 gets
                                    // PMAJOR in parentheses but is hidden a few lines later.
                                    jRGB.setSelected(controlValues[RGB]!=0);
                                    jRGB.setEnabled(true);
                                    jDropframe.setVisible(false);
                                    jColorBars.setVisible(true);
                                    jInputFormat.setVisible(true);
                                    jLabel5.setVisible(true);
                                    jLabel4.setVisible(true);
                                    jSDOut.setSelected(controlValues[PMAJOR]!=0);
                                    jSwitch1.setText(" (" + controlValues[PMAJOR] + ")");
                                    jStatus.setText("Control settings successfully read from nanoConnect");

                                    // do they want to expand colorbars terminology?
                                    if (expand_mi_colorbars()) jRGB.setVisible(true);
                                    else jRGB.setVisible(false);

                                    jSwitch1.setVisible(false);

                                    if (MAC_OS_X)
                                    {
                                        // On Mac, MI enables colour bars and input format only
                                        // when controlValues[RGB] is below 8.
                                        if (controlValues[RGB] < 8)
                                        {
                                            jColorBars.setEnabled(true);
                                            jInputFormat.setEnabled(true);
                                            jColorBars.setSelectedIndex(controlValues[COLORBARS]);
                                            jInputFormat.setSelectedIndex(controlValues[INPUT_FORMAT]);
                                        }
                                        else
                                        {
                                            jColorBars.setEnabled(false);
                                            jInputFormat.setEnabled(false);
                                            jColorBars.setSelectedIndex(controlValues[COLORBARS]);
                                            jInputFormat.setSelectedIndex(controlValues[INPUT_FORMAT]);
                                        }
                                    }

                                }
                                else if (PRODUCT == LE)
                                {
                                    // For LE, a slot 7 value equal to UPDATE_STATE (-30) shows the
                                    // not-altered notice in red.
                                    if (controlValues[REQ_MODE] == UPDATE_STATE)
                                    {

                                    	jStatus.setForeground(redColor);
                                        jStatus.setText("Controller settings not altered from default. No video source detected 10s prior to power on of box.");
                                    }
                                }
                            }
                            else
                            {
                                // get out with error message
                                process_error(err_val);
                                jOpen.setEnabled(true);
                                jOpen2.setEnabled(true);
                                return "junk";
                            }

                            // Apply is armed after any successful read. The button is relabelled
                            // "Close" but still runs this same handler.
                            jRestoreDefaults.setEnabled(true);
                            jApply.setEnabled(true);
                            jApply.setActionCommand("ok");

                            jOpen.setText("Close");
                            jOpen.setEnabled(true);
                            jOpen2.setEnabled(true);
				jOpen2.setActionCommand("ok");

                            // switch tabs to control
                            jTabbedPane1.setSelectedComponent(w_control_panel);
                        }
                }
                else
                {
                        // Query errors show their dialog. The three timeout codes also fill the
                        // firmware status line, and ERR_UNSUPPORTED and ERR_BUSY add their own
                        // line.
                        process_error(err_val);
                        if (err_val == ERR_GETMODE_TIMED_OUT)
                        {
                            jStatusFirmware.setForeground(redColor);
                            jStatusFirmware.setText("Failed to read from device and/ or enter update mode.  If failures recur, turn power off and back on box and try again.");
                        }
                        if (err_val == ERR_SETMODE_TIMED_OUT)
                        {
                            jStatusFirmware.setForeground(redColor);
                            jStatusFirmware.setText("Failed to read from device and/ or enter update mode.  If failures recur, turn power off and back on box and try again.");
                        }
                        if (err_val == ERR_SETMODE2_TIMED_OUT)
                        {
                            jStatusFirmware.setForeground(redColor);
                            jStatusFirmware.setText("Failed to read from device and/ or enter update mode.  If failures recur, turn power off and back on box and try again.");
                        }
                        if (err_val == ERR_UNSUPPORTED)
                        {
                            process_error(err_val);
                            jStatusFirmware.setForeground(redColor);
                            jStatusFirmware.setText("The selection is not currently supported.  You may need to update your box.");
                        }
                        if (err_val == ERR_BUSY)
                        {
                            process_error(err_val);
                            jStatusFirmware.setForeground(redColor);
                            jStatusFirmware.setText("The box is busy.  Please try again.");
                        }
                        jOpen.setEnabled(true);
                        jOpen2.setEnabled(true);
                }
                return "junk";
            }
            public void finished()
            {
                clicked = false;
                stopHourGlass = true;
            }
        };
        jStatus.setForeground(greenColor);
        jStatus.setText("Opening in control mode, please wait (up to 20 seconds)...");
        worker.start();
    }


    /**
     * Wraps a string so a combo box displays it through toString(). Each call makes a distinct
     * object, so items are matched by their text, not by equality.
     */
    final Object makeObj(final String item)  { return new Object() { public String toString() { return item; } }; }

	public boolean rebuild_new_colorbars;
	private JLabel w_email_label;
	JComboBox w_rs422_combo;
	JLabel w_rs422_label;
	JCheckBox jJvcCorrection;
	JCheckBox jRGB;
	JCheckBox jDropframe;
	JCheckBox jSDOut;
	JLabel jTcLabel;
    private JLabel jLabel1;
    JLabel jLabel2;
    private JLabel jLabel3;
    JLabel jLabel4;
    JLabel jLabel5;
    private JCheckBox jStartup;
    private JLabel jSwitch1;
    private JLabel jSwitch2;
    private JLabel jPhone;
    private JComboBox jVersionSelect;
    private JLabel jLabel8;
    private JButton jRefreshList;
    private JButton jReadMe;
    private JButton jUserManual;
    private JButton jSwitchesInfo;
    private JButton jReleaseNotes;

    private JButton jClear;
    JComboBox jInputFormat;
    private JPanel jDiagnostics;
    private JComboBox jTcSrcHdv;
    private JLabel jLabel7;
    private JLabel jLabel6;
    private JButton jDiagButt;
    private JLabel jLastFormat;
    private JLabel jLastCode;
    private JLabel jStatusDiag;
    private JButton jHelpDiagnostic;
    JButton jHelpUpdate;
    JButton jHelpControl;
    JOptionPane w_popup_window;
    /**
     * controller_mapping and the current_* fields hold the last accepted selections.
     * current_format_value and current_version_value are what combos return to after a failed send
     * or save.
     */
    public int[] controller_mapping;
    public int current_controller_value;
    private JPanel w_control_panel;
    public int current_offset_value;
    public int current_format_value;
    public int current_version_value;
    public int current_colorbar_value;
    public int current_inputformat_value;
    private JPanel w_update_panel;
    JLabel jErase;
    JComboBox jTcOffset;
    JButton jOpen;
    JLabel jStatus;
    JComboBox jSdFormat;
    JLabel jVerify;
    JLabel jVersion;
    JTabbedPane jTabbedPane1;
    JLabel jStatusFirmware;
    JComboBox jColorBars;
    JButton jOpen2;
    JLabel jStatusUpdate;
    JLabel jProgram;
    JButton jRestoreDefaults;
    JLabel jCurrentVersion;
    JLabel jNewVersion;
    JProgressBar jProgressBar2;
    JProgressBar jProgressBar1;
    JProgressBar jProgressBar3;
    JCheckBox jDoBoth;
    JButton jUpdate;
    JButton jApply;

    /**
     * Decides whether colour bars use the 128-offset values, based on the version last read. It is
     * true when MAJOR is above 1, when MINOR is above 1 whatever MAJOR is, or at exactly 1.1 with
     * BUILD above 15. So 1.1.16 and 0.2.0 give true, while 1.1.15, 1.0.40 and all zeros give
     * false.
     */
    final boolean expand_mi_colorbars()
    {
        if ((boxVersions[MAJOR] > 1) ||
            (boxVersions[MINOR] > 1) ||
           ((boxVersions[MAJOR] == 1) &&
            (boxVersions[MINOR] == 1) &&
            (boxVersions[BUILD] > 15)))
        {
            return true;
        }
        else return false;
    }

    /**
     * Logs the code to standard output and then shows one modal warning per status or library
     * code. Codes without a case, including SUCCESS, fall to the generic undefined-error dialog.
     * Several workers call this from construct(), and the modal dialog holds that work until the
     * user dismisses it.
     */
    final void process_error(int err_val)
    {
        System.out.println("err val: " + err_val);
        switch (err_val)
        {
//==== general errors
            case ERR_CANT_FIND:
            {
               w_popup_window.showMessageDialog(null,"Your nanoConnect Mi could not be opened.\nPlease check Firewire connection and power cable.\nYour system may initially require up to 1 minute to locate the device.","Can't find nanoConnect",JOptionPane.WARNING_MESSAGE);
               break;
            }
            case NORMAL_STATE:
            {
                // NORMAL_STATE and UPDATE_STATE use the SI wording for SI and the other wording
                // for every other product.
                if (PRODUCT == SI)
                {
                    w_popup_window.showMessageDialog(null,"Your HD-Connect SI is not in \"Update Enable\" mode.\nPlease change switch 8 (underside of box) to \"Update Enable\".","HD-Connect SI: wrong mode",JOptionPane.WARNING_MESSAGE);
                }
                else w_popup_window.showMessageDialog(null,"Your HD-Connect LE is not in \"Update Enable\" mode.\nPlease change switch 8 (underside of box) to \"Update Enable\".","HD-Connect LE: wrong mode",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case UPDATE_STATE:
            {
                if (PRODUCT == SI)
                {
                    w_popup_window.showMessageDialog(null,"Your HD-Connect SI is not in \"Normal Operation\" mode.\nPlease change switch 8 (underside of box) to \"Normal\".","HD-Connect SI: wrong mode",JOptionPane.WARNING_MESSAGE);
                }
                else w_popup_window.showMessageDialog(null,"Your HD-Connect LE is not in \"Normal Operation\" mode.\nPlease change switch 8 (underside of box) to \"Normal\".","HD-Connect LE: wrong mode",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_VERSION:
            {
                w_popup_window.showMessageDialog(null,"There was a problem with final verification of update.\n(Unsuccessful version request)  Please try again.","Update failed",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_TIMED_OUT:
            {
                w_popup_window.showMessageDialog(null,"Lost communication.\nPlease try again.","Lost contact",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_UNSUPPORTED:
            {
                w_popup_window.showMessageDialog(null,"The selection is not currently supported.\nYou may need to update your box.","unsupported ",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_BUSY:
            {
                w_popup_window.showMessageDialog(null,"Busy,  Please try again.","busy",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_CANT_FIND_FILE:
            {
                w_popup_window.showMessageDialog(null,"Can't find local firmware files for updating!","Missing files",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_CANT_READ_FILE:
            {
                w_popup_window.showMessageDialog(null,"Can't read local firmware files for updating!","Error reading files",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_NO_MEMORY:
            {
                w_popup_window.showMessageDialog(null,"Insufficient memory!","Error: memory ",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_HEADER:
            {
                w_popup_window.showMessageDialog(null,"Communication error (sending header).  Please try again.","Communication error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_DATA:
            {
                w_popup_window.showMessageDialog(null,"Communication error (sending data).  Please try again.","Communication error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_FILE_START:
            {
                w_popup_window.showMessageDialog(null,"Communication error (sending file start).  Please try again.","Communication error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_FILE_END:
            {
                w_popup_window.showMessageDialog(null,"Verification did not succeed or communication error (sending file end).  Please try again.","Communication error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case RECOVERY_MODE:
            {
                w_popup_window.showMessageDialog(null,"Your nanoConnect is in update/ recovery mode.\nPlease unplug and replug power on your nanoConnect.","Recovery mode",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_DEFAULTS_CORRUPTED:
            {
                w_popup_window.showMessageDialog(null,"Verification did not succeed or communication error (attempting to restore defaults).  Please try again or try updating the firmware again.","Communication error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_WRONG_DEVICE:
            {
                w_popup_window.showMessageDialog(null,"You have another device connected via Firewire which is not the nanoConnect.\nYou will need to run the software specific to your device.","Device/software mismatch",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_NAKED_EMB_CRC:
            {
                // The three settings errors have two wordings each, chosen by the updating flag.
                if (updating)
                {
                    w_popup_window.showMessageDialog(null,"Update succeeded but controller settings were not restored (embedded crc mismatch).\nPlease check your controller settings, they have reverted to default.","Defaults restored",JOptionPane.WARNING_MESSAGE);
                }
                else w_popup_window.showMessageDialog(null,"Could not get/ store controller settings (embedded crc mismatch).\nPlease try again.","Error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_NAKED_TIMED_OUT:
            {
                if (updating)
                {
                    w_popup_window.showMessageDialog(null,"Update succeeded but controller settings were not restored (timed out).\nPlease check your controller settings, they have reverted to default.","Defaults restored",JOptionPane.WARNING_MESSAGE);
                }
                else w_popup_window.showMessageDialog(null,"Could not get/ store controller settings (timed out).\nPlease try again.","Error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_NAKED_POLL:
            {
                if (updating)
                {
                    w_popup_window.showMessageDialog(null,"Update succeeded but controller settings were not restored (polling ).\nPlease check your controller settings, they have reverted to default.","Defaults restored",JOptionPane.WARNING_MESSAGE);
                }
                else w_popup_window.showMessageDialog(null,"Could not get/ store controller settings (polling error).\nPlease try again.","Error",JOptionPane.WARNING_MESSAGE);
                break;
            }
//====  mode errors
            case ERR_GETMODE_TIMED_OUT:
            {
                w_popup_window.showMessageDialog(null,"Lost communication (getting mode).\nPlease try again.","Lost contact",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_SETMODE_TIMED_OUT:
            {
                w_popup_window.showMessageDialog(null,"Lost communication (setting mode).\nPlease try again.","Lost contact",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_SETMODE2_TIMED_OUT:
            {
                w_popup_window.showMessageDialog(null,"Lost communication (setting mode 2).\nPlease try again.","Lost contact",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_HDMI_CABLE:
            {
                w_popup_window.showMessageDialog(null,"Operation could not be completed.  Is your hdmi cable input connected?\n Please disconnect and try again.","hdmi cable error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_EDID:
            {
                w_popup_window.showMessageDialog(null,"Could not program edid. Please unplug, replug and try again.","edid error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case ERR_UPDATE_STUCK:
            {
                w_popup_window.showMessageDialog(null,"Your unit appears to be stuck in update mode.  Please unplug, replug and try again.","Update mode",JOptionPane.WARNING_MESSAGE);
                break;
            }
//====  Update library errors
            case     errFileByteCount:
            {
                // Library codes 1 to 13 share this switch with the negative codes because their
                // values do not overlap.
                w_popup_window.showMessageDialog(null,"Error in file: byte count PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errFileCrc:
            {
                w_popup_window.showMessageDialog(null,"Error in file: crc PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errTbin2ByteCount:
            {
                w_popup_window.showMessageDialog(null,"Error in file: tbin2 record byte count PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errTbin2Crc:
            {
                w_popup_window.showMessageDialog(null,"Error in file: tbin2 record crc PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errFlashErase:
            {
                w_popup_window.showMessageDialog(null,"Error erasing flash PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errFlashPgm:
            {
                w_popup_window.showMessageDialog(null,"Error programming flash PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errTargetId:
            {
                w_popup_window.showMessageDialog(null,"Error : bad target id PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errUnexpected:
            {
                w_popup_window.showMessageDialog(null,"Error : command out of order (unexpected) PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errUpdatesDisabled:
            {
                w_popup_window.showMessageDialog(null,"Error : box is not in update state.  Place switch 8 (underside of box) in \"Update Enabled\" mode.","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errTooManyBytes:
            {
                w_popup_window.showMessageDialog(null,"Error : box received too many bytes PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errBusy:
            {
                w_popup_window.showMessageDialog(null,"Error : box is busy (unexpected) PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errFlashBusy:
            {
                w_popup_window.showMessageDialog(null,"Error : box is busy (writing to flash memory) PLEASE TRY AGAIN. ","error",JOptionPane.WARNING_MESSAGE);
                break;
            }
            case     errUnsupported:
            {
                w_popup_window.showMessageDialog(null,"Error : You have chosen a currently unsupported command.  \nYou may need to update your box.","unsupported command",JOptionPane.WARNING_MESSAGE);
                break;
            }
//====
            default:
            {
                w_popup_window.showMessageDialog(null,"Error : undefined error code PLEASE TRY AGAIN. ","undefined error",JOptionPane.WARNING_MESSAGE);
                break;
            }

        }
    }

    /**
     * Puts every control widget on a fixed default and enables it, silencing each listener with
     * "ignore" during the change so nothing arms Apply. The defaults are device control index 1,
     * offset index 9 (0), colour bars and input format index 0, audio and drop frame checked, and
     * forced SD off. controlValues and widget visibility are left unchanged.
     */
    final void fixControlWidgets()
    {
        apply_err = false;
        w_rs422_combo.setActionCommand("ignore");
        w_rs422_combo.setSelectedIndex(1);
        w_rs422_combo.setActionCommand("ok");
        current_controller_value = 1;
        jTcOffset.setActionCommand("ignore");
    	jTcOffset.setSelectedIndex(9);
    	jTcOffset.setActionCommand("ok");
        current_offset_value = 9;
        jColorBars.setActionCommand("ignore");
    	jColorBars.setSelectedIndex(0);
    	jColorBars.setActionCommand("ok");
        current_colorbar_value = 0;
        jInputFormat.setActionCommand("ignore");
    	jInputFormat.setSelectedIndex(0);
    	jInputFormat.setActionCommand("ok");
        current_inputformat_value = 0;
        jJvcCorrection.setActionCommand("ignore");
        jJvcCorrection.setSelected(true);
        jJvcCorrection.setActionCommand("ok");
        jDropframe.setActionCommand("ignore");
        jDropframe.setSelected(true);
        jDropframe.setActionCommand("ok");
        jSDOut.setActionCommand("ignore");
        jSDOut.setSelected(false);
        jSDOut.setActionCommand("ok");
        w_rs422_label.setEnabled(true);
        w_rs422_combo.setEnabled(true);
        jJvcCorrection.setEnabled(true);
        jDropframe.setEnabled(true);
        jColorBars.setEnabled(true);
        jInputFormat.setEnabled(true);
        jLabel5.setEnabled(true);
        jLabel4.setEnabled(true);
        jSDOut.setEnabled(true);
        jRGB.setEnabled(true);
        jLabel2.setEnabled(true);
        jSdFormat.setEnabled(true);
        jTcOffset.setEnabled(true);
        jTcLabel.setEnabled(true);

    }

    /**
     * Asks the box to change mode with fwSetMode and waits 15 seconds whatever the OS. It then
     * repeats the version query up to 25 times, one second apart, until SUCCESS. If MODE_SWITCHED
     * is 1 afterwards, the result becomes ERR_UPDATE_STUCK. Otherwise the last query result, or
     * the fwSetMode failure, is returned.
     */
    final int switchModes(int mode)
    {
        int err_val = fwSetMode(mode);
	    if (err_val==SUCCESS)
        {
            // wait for the box to reconnect in the new mode
            if (MAC_OS_X)
            {
                try{Thread.sleep(15000);} catch (InterruptedException ex) { }
            }
            else if (WIN_2000)
            {
                try{Thread.sleep(15000);} catch (InterruptedException ex) { }
            }
            else
            {
                try{Thread.sleep(15000);} catch (InterruptedException ex) { }
            }

            boxVersions[REQ_MODE] = mode;
            boxVersions[MODE_SWITCHED] = 0;
            // Each failed attempt logs the remaining count and sleeps one second. SUCCESS sets
            // retries to 0, which leaves the loop without sleeping.
            int retries = 25;
            while (retries > 0)
            {
                err_val = fwGetDeviceInterfaceAndVersion(boxVersions);
                if (err_val == SUCCESS) retries = 0;
                else
                {
                    System.out.println("RETRY TO GET INTERFACE: " + retries);
                    retries--;
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex) { }
                }
            }

            if (boxVersions[MODE_SWITCHED] == 1) err_val = ERR_UPDATE_STUCK;
        }
    	return err_val;
    }

    /**
     * Fetches the server's version list. The listing URL is chosen by OS and PRODUCT, with the
     * build flag last. The request sends the form body "boo" and returns the first reply line, ""
     * for an empty reply, or "Exception: " plus the message on a malformed URL or I/O failure;
     * jRefreshListMouseClicked detects the last case by its "Exc" prefix.
     */
    public String get_available_versions()
    {
        String returnStr = "bogus";
		try
        {
	        URL url;
            if (MAC_OS_X)
            {
                if (PRODUCT == LE) url = new URL("http://www.devicemaker.example/HdConnectLeUpdates/mac/dirlistMacLe.asp");
                if (PRODUCT == SI) url = new URL("http://www.devicemaker.example/HdConnectSiUpdates/mac/dirlistMacSi.asp");
                if (PRODUCT == MI) url = new URL("http://www.devicemaker.example/HdConnectMiUpdates/mac/dirlistMacMi.asp");
                if (PRODUCT == NANO_C) url = new URL("http://www.devicemaker.example/nanoConnectUpdates/mac/dirlistMacNanoC.asp");
                if (HARRIS) url = new URL("http://www.devicemaker.example/OemX25-DC-1Updates/mac/dirlistMacOem.asp");
            }
            else
            {
                if (PRODUCT == LE) url = new URL("http://www.devicemaker.example/HdConnectLeUpdates/pc/dirlistPcLe.asp");
                if (PRODUCT == SI) url = new URL("http://www.devicemaker.example/HdConnectSiUpdates/pc/dirlistPcSi.asp");
                if (PRODUCT == MI) url = new URL("http://www.devicemaker.example/HdConnectMiUpdates/pc/dirlistPcMi.asp");
                if (PRODUCT == NANO_C) url = new URL("http://www.devicemaker.example/nanoConnectUpdates/pc/dirlistPcNanoC.asp");
                if (HARRIS) url = new URL("http://www.devicemaker.example/OemX25-DC-1Updates/pc/dirlistOemPC.asp");
            }
            URLConnection conn = url.openConnection();
            conn.setDoInput(true);
            // Once the output stream is requested, an HTTP connection sends the request as a POST.
            conn.setDoOutput(true);
            conn.setUseCaches (false);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            DataOutputStream printout = new DataOutputStream (conn.getOutputStream ());
            printout.writeBytes("boo");
            printout.flush ();
            printout.close();

            // read the first line of the reply
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            returnStr = br.readLine();
            if (returnStr == null) returnStr = "";
            br.close();
		}

		catch (MalformedURLException e)
		{
		    returnStr =  "Exception: "+ e.getMessage();
        }
        catch (IOException e)
        {
            returnStr = "Exception: "+ e.getMessage();
        }
        return returnStr;
    }

    /**
     * Creates and shows the window on the event dispatch thread; setLocationRelativeTo(null)
     * centres it on the screen.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                HdConnectLeController controller = new HdConnectLeController();
                controller.setLocationRelativeTo(null);
                controller.setVisible(true);
            }
        });
    }
}
