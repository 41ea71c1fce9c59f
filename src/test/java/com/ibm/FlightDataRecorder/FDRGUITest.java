/*
 * Runs the console side end to end against a live host and checks it through what gets printed.
 * Setup copies System.out into an in-memory log, points user.home at a fresh temp directory and
 * DSARoot at the stub collector, and starts the host on a background thread for systems alpha and
 * beta. It then waits until alpha's first collection completes. The tests read that log, alpha's
 * open frame and the copied files. NAME_ASCENDING puts the two lowercase c-tests ahead of the job
 * tests and job7 last, because job7 closes alpha's frame and ends the host.
 */
package com.ibm.FlightDataRecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tivoli.twg.filetransfer.FSAgent;
import com.tivoli.twg.filetransfer.FSConsole;
import com.tivoli.twg.filetransfer.FSTObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Host;

/** The console side (jobs 5-7), through the host's start on systems alpha and beta; needs a display. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FDRGUITest implements FDRConstants
{
    /**
     * Holds every byte written to System.out for the whole class, so each test also sees the
     * output of earlier tests and of the host thread.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static File home;
    private static Thread host;

    @BeforeClass
    public static void startHost() throws Exception
    {
        // Output still reaches the real console; the PrintStream flushes automatically, so log
        // text is there as soon as println returns.
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream()
        {
            public void write(int b)
            {
                console.write(b);
                log.write(b);
            }
        }, true));
        // The console copy lands under this directory as dsa_temp.xml.gz, which job6 compares
        // against the agent's file.
        home = Files.createTempDirectory("fdr-home").toFile();
        System.setProperty("user.home", home.getPath());
        // Relative, so it resolves against the working directory; job6Fails swaps it to make the
        // report step fail.
        System.setProperty("CurrentVersion.DSARoot", "stubs/dsa/");
        host = new Thread(() -> {
            try
            {
                // Exceptions are only printed, so a host that fails to start shows up as the
                // awaitLog timeout below.
                Host.run(new String[] {FDRExtension.class.getName(), "alpha", "beta"});
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        });
        host.start();
        // Every test starts with alpha's frame open and its data already copied.
        awaitLog("[Console] status: Collection Complete", 1);
    }

    /**
     * Polls 300 times at 100 ms, about 30 seconds. Split with limit -1 keeps trailing empty
     * pieces, giving one more piece than there are matches. For example, "x A y A" split on "A"
     * gives three pieces, so two matches pass when times is 2.
     */
    private static void awaitLog(String text, int times) throws InterruptedException
    {
        for (int i = 0; i < 300; i++)
        {
            if (log.toString().split(Pattern.quote(text), -1).length > times)
                return;
            Thread.sleep(100);
        }
        fail("not logged " + times + " times: " + text);
    }

    /**
     * A disposed frame stays in getFrames but is no longer displayable, so after alpha is
     * cancelled this finds beta's frame.
     */
    private static FDRGUI openFrame()
    {
        for (Frame frame : Frame.getFrames())
            if (frame instanceof FDRGUI && frame.isDisplayable())
                return (FDRGUI) frame;
        throw new AssertionError("no FDR window is open");
    }

    /**
     * Searches nested containers depth first and returns null when no button has that text.
     */
    private static JButton button(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JButton && ((JButton) c).getText().equals(text))
                return (JButton) c;
            JButton inside = c instanceof Container ? button((Container) c, text) : null;
            if (inside != null)
                return inside;
        }
        return null;
    }

    /**
     * Returns capture group 1 of the earliest match, so the regex needs one group; repeated lines
     * yield the first occurrence.
     */
    private static String logged(String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(log.toString());
        assertTrue("not logged: " + regex, m.find());
        return m.group(1);
    }

    @Test
    public void job5OpensTheFDRWindowOnTheSystem()
    {
        FDRGUI frame = openFrame();
        assertEquals("Dynamic System Analysis - alpha", frame.getTitle());
        assertEquals(new Dimension(344, 200), frame.getSize());
        assertTrue(log.toString().contains("[Console] status: Collecting data ..."));
    }

    @Test
    public void job6CopiesTheDataAndOpensDSAReport() throws Exception
    {
        // The agent's directory is taken from the logged reply; its dir_temp.xml.gz must equal the
        // console copy byte for byte.
        String agentDir = logged("localGetAllCommandComplete output parameter: 0: (\\S+)");
        assertArrayEquals(Files.readAllBytes(Paths.get(agentDir, "dir_temp.xml.gz")),
                Files.readAllBytes(Paths.get(home.getPath(), "dsa_temp.xml.gz")));
        String report = logged("\\[Browser\\] open file:(\\S+)");
        assertTrue(report, report.endsWith(File.separator + "index.html"));
        assertTrue(new String(Files.readAllBytes(Paths.get(report))).contains("system name=\"alpha\""));
    }

    @Test
    public void job6FailsWhenTheAgentTheCopyOrTheCollectorFails() throws Exception
    {
        // Three replies go straight to the node on the Swing thread, one failure each. agentFailed
        // carries the real directory but a failing return code. noFile succeeds but names the temp
        // home, which this test relies on to hold no dir_temp.xml.gz. noReport succeeds but runs
        // while DSARoot points at missing/.
        FDRNode node = openFrame().node;
        String agentDir = logged("localGetAllCommandComplete output parameter: 0: (\\S+)");
        ConsoleRequestGetAllCommand agentFailed = new ConsoleRequestGetAllCommand(node, 0);
        agentFailed.SetReturnCode(RETURN_FIND_FAILED);
        agentFailed.AddOutputParm(agentDir.getBytes());
        ConsoleRequestGetAllCommand noFile = new ConsoleRequestGetAllCommand(node, 0);
        noFile.AddOutputParm(home.getPath().getBytes());
        ConsoleRequestGetAllCommand noReport = new ConsoleRequestGetAllCommand(node, 0);
        noReport.AddOutputParm(agentDir.getBytes());
        // The number of Browser lines must not change, so no failure may open a report.
        int reports = log.toString().split("\\[Browser\\]").length;
        for (ConsoleRequestGetAllCommand reply : new ConsoleRequestGetAllCommand[] {agentFailed, noFile, noReport})
        {
            System.setProperty("CurrentVersion.DSARoot", reply == noReport ? "missing/" : "stubs/dsa/");
            SwingUtilities.invokeAndWait(() -> node.localGetAllCommandComplete(reply));
            // Trimmed because println leaves a line end after the status.
            assertTrue(log.toString().trim().endsWith("[Console] status: Collection Failed"));
        }
        // Restored so that beta's collection in job7 still finds the collector.
        System.setProperty("CurrentVersion.DSARoot", "stubs/dsa/");
        assertEquals(reports, log.toString().split("\\[Browser\\]").length);
    }

    @Test
    public void job7CancelClosesTheFrameAndEndsTheSubtask() throws Exception
    {
        FDRGUI alpha = openFrame();
        // Captured before cancelling so the server can be asked about alpha after its subtask
        // ends.
        long moid = alpha.getTaskActivator().getMoid().GetValue(0);
        SwingUtilities.invokeAndWait(() -> button(alpha.getContentPane(), "Cancel").doClick());
        assertFalse(alpha.isDisplayable());
        assertTrue(log.toString().contains("[FDR] FDRGUI.pCleanUp()"));

        // Closing alpha lets the host open beta's frame and run a second collection.
        awaitLog("[Console] status: Collection Complete", 2);
        assertEquals("Dynamic System Analysis - beta", openFrame().getTitle());
        // Once alpha's subtask has ended, the server no longer recognises its moid.
        assertEquals(RETURN_UNRECOGNIZED_ACT_ID, FDRServerTest.request(consoleRequestGetAll, moid).ReturnCode());
        SwingUtilities.invokeAndWait(() -> openFrame().consoleCancel());
        // Cancelling beta ends the last frame; the host thread must then finish within 10 seconds.
        host.join(10000);
        assertFalse(host.isAlive());
    }

    @Test
    public void cmdExecFindsNoDirectoryWhenNoLineNamesOne()
    {
        assertEquals("", FDRUtils.CmdExec(new String[] {"stubs/dsa/collectall", "/i", "missing.xml.gz"}));
    }

    @Test
    public void copyFileFromAMissingSourceWritesNothing() throws Exception
    {
        // The stub FSAgent throws on a missing source, and FSConsole creates the file when its
        // output stream opens. The destination must therefore not appear at all.
        FDRUtils.copyFile(new FSAgent("IPC:alpha"), new FSConsole(),
                new FSTObject("missing.xml.gz", home.getPath()), new FSTObject("copy.xml.gz", home.getPath()));
        assertFalse(new File(home, "copy.xml.gz").exists());
    }
}
