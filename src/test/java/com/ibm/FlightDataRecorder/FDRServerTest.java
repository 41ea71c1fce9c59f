package com.ibm.FlightDataRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tivoli.twg.engine.TWGLocalManagedObject;
import com.tivoli.twg.engine.TWGTask;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.IntelByteBuffer;
import com.tivoli.twg.libs.ServiceNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Agent;

/** The server side (jobs 1-4), joined as the host joins it: extension, task, server thread, agent. */
public class FDRServerTest implements FDRConstants
{
    private static FDRExtension extension;
    private static TWGTask task;
    private static Agent agent;
    private FDRServer server;
    private Thread serverThread;

    @BeforeClass
    public static void loadExtension() throws Exception
    {
        extension = new FDRExtension();
        extension.InitClassRegistration();
        extension.InitClassInstances();
        // If several tasks had this ID the last one would win; if none does, task stays null for
        // every test.
        for (long id : TWGTask.getAllTaskIdentifiers())
            if (TWGTask.getTask(id).getID().equals("IBM|FDR"))
                task = TWGTask.getTask(id);
        agent = new Agent("server-test");
    }

    @Before
    public void startServer()
    {
        server = new FDRServer();
        server.serverActivate(task);
        serverThread = new Thread(server);
        serverThread.start();
    }

    @After
    public void stopServer() throws InterruptedException
    {
        server.serverDeactivate();
        // The join is capped at 5 seconds and a thread still running does not fail the test.
        serverThread.join(5000);
    }

    /**
     * The moid goes in as a 64-bit value at offset 0 of an 8-byte input parameter. Sending waits
     * for the reply up to the 10-second timeout, and the returned command carries the reply's
     * return code and output parameters.
     */
    static Command request(long code, long moid) throws Exception
    {
        Command cmd = new Command(code);
        cmd.SetDestinationAddress(serviceNodeName);
        cmd.SetTimeOut(10000);
        byte[] parm = new byte[8];
        IntelByteBuffer.WriteLong64(parm, moid, 0);
        cmd.AttachInputParm(parm);
        new ServiceNode().SendCommand(cmd);
        return cmd;
    }

    private static TWGLocalManagedObject newSystem()
    {
        // The address record is the UTF-8 bytes of the IPC path, which TWGNativeAddressEntryShadow
        // turns back into the path.
        return new TWGLocalManagedObject("server-test", agent.getIPCPath().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void job1LoadsTheExtensionAndCreatesItsTaskOnce() throws Exception
    {
        assertEquals("FDR", extension.getPropertySet().getProperty("extension.name"));
        assertEquals("IBM", extension.getPropertySet().getProperty("extension.vendor"));
        assertTrue(TWGTask.isTaskID("IBM|FDR"));
        assertEquals("Dynamic System Analysis", task.getName());
        int tasks = TWGTask.getAllTaskIdentifiers().length;
        // A second call must not create another task, so the task count stays the same.
        extension.InitClassInstances();
        assertEquals(tasks, TWGTask.getAllTaskIdentifiers().length);
    }

    @Test
    public void job2ServesItsNodeUntilDeactivated() throws Exception
    {
        assertEquals(serviceNodeName, task.getServiceNode());
        assertTrue(serverThread.isAlive());
        // stopServer deactivates again after this test, so serverDeactivate has to tolerate a
        // second call.
        server.serverDeactivate();
        serverThread.join(5000);
        assertFalse(serverThread.isAlive());
        // With no thread serving the node, the request itself fails and never reaches the server.
        assertEquals(Command.RETURN_NO_SUCH_NODE, request(consoleRequestGetAll, newSystem().getMoid()).ReturnCode());
    }

    @Test
    public void job3ActivatesGetAllOnExactlyOneClient()
    {
        TWGLocalManagedObject system = newSystem();
        // Returns 0 only for a GetAll subtask with exactly one client; a GetAll with no clients or
        // two, or any other subtask, returns 1.
        assertEquals(0, server.subtaskActivate(new TWGTaskActivation(task, "GetAll", "one", system)));
        assertEquals(1, server.subtaskActivate(new TWGTaskActivation(task, "GetAll", "none")));
        assertEquals(1, server.subtaskActivate(new TWGTaskActivation(task, "GetAll", "two", system, newSystem())));
        assertEquals(1, server.subtaskActivate(new TWGTaskActivation(task, "Other", "other", newSystem())));
    }

    @Test
    public void job3DeactivatedSubtaskIsRefused() throws Exception
    {
        TWGTaskActivation act = new TWGTaskActivation(task, "GetAll", "one", newSystem());
        server.subtaskActivate(act);
        server.subtaskDeactivate(act);
        // Deactivation must drop the activation, so its moid is treated as unknown.
        assertEquals(RETURN_UNRECOGNIZED_ACT_ID, request(consoleRequestGetAll, act.getMoid().GetValue(0)).ReturnCode());
    }

    @Test
    public void job4RelaysGetAllToTheAgent() throws Exception
    {
        TWGLocalManagedObject system = newSystem();
        server.subtaskActivate(new TWGTaskActivation(task, "GetAll", "one", system));
        Command reply = request(consoleRequestGetAll, system.getMoid());
        assertEquals(RETURN_OKAY, reply.ReturnCode());
        // The single output parameter is the agent's directory, which holds the gzip-compressed
        // XML the collector wrote.
        assertEquals(1, reply.NumOutputParms());
        byte[] data = Files.readAllBytes(Paths.get(new String(reply.OutputParm(0)), "dir_temp.xml.gz"));
        String xml = new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<system name=\"server-test\">"));
    }

    @Test
    public void job4RefusesUnknownOrUnreachableSystemsAndOtherCommands() throws Exception
    {
        // No activation was ever made for this moid.
        assertEquals(RETURN_UNRECOGNIZED_ACT_ID, request(consoleRequestGetAll, -7).ReturnCode());
        // An empty address record makes TWGNativeAddressEntryShadow throw, which the server
        // reports as RETURN_FIND_FAILED.
        TWGLocalManagedObject unreachable = new TWGLocalManagedObject("no-address", new byte[0]);
        server.subtaskActivate(new TWGTaskActivation(task, "GetAll", "one", unreachable));
        assertEquals(RETURN_FIND_FAILED, request(consoleRequestGetAll, unreachable.getMoid()).ReturnCode());
        TWGLocalManagedObject system = newSystem();
        server.subtaskActivate(new TWGTaskActivation(task, "GetAll", "one", system));
        // The server only answers consoleRequestGetAll; a command meant for the agent is refused.
        assertEquals(RETURN_UNRECOGNIZED_COMMAND_CODE, request(getClientLocalGetAllCommand, system.getMoid()).ReturnCode());
    }
}
