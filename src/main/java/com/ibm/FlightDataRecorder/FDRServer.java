package com.ibm.FlightDataRecorder;

import com.tivoli.twg.engine.TWGTask;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.engine.TWGTaskServer;
import com.tivoli.twg.libs.BadServiceNodeImplException;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandReceivedListener;
import com.tivoli.twg.libs.IntelByteBuffer;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;
import com.tivoli.twg.log.TWGRas;


/**
 * Server task for the FDR: it owns the static service node, dispatches console commands to
 * activations, and its run() thread blocks until serverDeactivate() is called.
 */
public class FDRServer implements CommandReceivedListener,
        TWGTaskServer, FDRConstants {
    private static ServiceNode sn;
    /**
     * Starts true and is overwritten by the result of sn.Create(). If it is false, run() skips its
     * wait loop and goes straight to closing the node.
     */
    private static boolean keepGoing = true;
    /**
     * This is the main class for the FDR server.
     * Upon creation, it initiates the creation of its service node.
     * The run method is the actual server function.
    */

    public FDRServer() {
        System.out.println("[FDR] FDRServer constructor");
        Throwable t = null;
        try {
            // The node is static, so a second constructor call replaces the node held by this
            // class.
            sn = new ServiceNode(serviceNodeName);
            FDRTaskActivation.setServiceNode(sn); // make it available...
            sn.RegisterDefaultCommandListener(this);
            // Registering the listener before Create() means the node has its default receiver
            // from the moment it exists.
            keepGoing = sn.Create();
            if (keepGoing)
                System.out.println(
                        "[FDR] FDRServer constructor Local service node created, name = "
                                + sn.Name());
            else
                System.out.println(
                        "[FDR] FDRServer constructor Local service node create failed.");
        } catch (BadServiceNodeImplException bsni) {
            System.out.println(
                    "[FDR] FDRServer constructor caught BadServiceNodeImplException "
                            + bsni);
            t = bsni;
        } catch (ServiceNodeClosedException snd) {
            System.out.println(
                    "[FDR] FDRServer constructor caught ServiceNodeClosedException "
                            + snd);
            t = snd;
        } catch (ServiceNodeException sne) {
            System.out.println(
                    "[FDR] FDRServer constructor caught ServiceNodeException "
                            + sne);
            t = sne;
        }
        // Failures are only logged; the constructor never throws, so keepGoing keeps whatever
        // value it had before the failing call.
        if (t != null) {
            System.out.println(
                    "[FDR] FDRServer constructor Exception encountered while creating service node");
            t.printStackTrace();
        }

    } // end FDRServer constructor

    /******************************************************************************/
    // Server activation and deactivation methods
    /******************************************************************************/
    /**
     * Accepts activation of a server task.  The service node name is of primary
     * importance.
     * @param serverAct Object that represents activated server task.
     */

    public boolean serverActivate(TWGTask serverAct) {
        System.out.println("[FDR] FDRServer.serverActivate()");
        // Always returns true. The task is bound to serviceNodeName so its commands reach this
        // node.
        serverAct.setServiceNode(serviceNodeName); //set the node name in the task
        return true;
    }

    /**
     * Process all commands retrieved by our default command listener.
     * @param snd Service node that originated the incoming command.
     * @param cmd Command received by the default command receiver.  Since
     *            all commands arriving via the service node will get
     *            queued to the service node's default command listener
     *            (this object); this object has to crack the commands
     *            to know where they're supposed to go.
     */
    public boolean CommandReceived(ServiceNode snd, Command cmd) {
        System.out.println("[FDR] FDRServer.CommandReceived()\n[FDR] - cmd=" + cmd);
        FDRTaskActivation act;
        long actId;

        // Want to be sure we can get the activation object, so get the
        // activation ID from the first input parameter and start crackin'
        actId = IntelByteBuffer.ReadLong64(cmd.InputParm(0), 0);
        System.out.println("[FDR] FDRServer.CommandReceived() actID=" + actId);
        // The key is the 64-bit value at offset 0 of input parameter 0. It must equal the moid an
        // FDRTaskActivation registered under, or the command is rejected.
        act = FDRTaskActivation.findActivation(actId);
        System.out.println("[FDR] FDRServer.CommandReceived()\n act=" + act);
        if (act != null) { // reject any command that doesn't have an activation...
            // Only consoleRequestGetAll is handled. Every other code gets
            // RETURN_UNRECOGNIZED_COMMAND_CODE.
            switch ((int) cmd.CommandCode()) {
                case consoleRequestGetAll:
                    // The new object is not stored here. Its constructor postpones the console
                    // reply and sends the request to the client itself.
                    new GetClientLocalGetAllCommand(act, cmd);
                    break;

                default:
                    System.out.println("[FDR] Unexpected command code received:  " +
                            cmd.CommandCode());
                    cmd.SetReturnCode(RETURN_UNRECOGNIZED_COMMAND_CODE);
                    break;
            }
        } else
            cmd.SetReturnCode(RETURN_UNRECOGNIZED_ACT_ID);

        // Always true, even for rejected commands. The outcome travels in the command's return
        // code.
        return true;
    }

    /*
        create a task from the activation for local getAll..
    */
    public int subtaskActivate(TWGTaskActivation act) {
        System.out.println("[FDR] FDRServer Entry point");
        System.out.println("[FDR] FDRServer.subtaskActivate()");
        String id;
        int rc = 0;

        // using the subtask ID, determine what to do with it...
        System.out.println("[FDR] FDRServer.subtaskActivate() act.getTitle()=" + act.getTitle());
        // Only the "GetAll" subtask is accepted. Any other ID returns 1.
        id = act.getSubtask().getID();
        System.out.println("[FDR] FDRServer.subtaskActivate() act.getSubtask().getID()=" + act.getSubtask().getID());
        // The FDRTaskActivation constructor registers itself in the activation table, so its
        // result need not be kept.
        if (id.equals("GetAll")) {
            System.out.println(
                    "[FDR] FDRServer.subtaskActivate() GetAll activation received:");

            // FDR activations must have exactly one target.
            if (act.getClients().getAllClients().length != 1) {
                System.out.println("[FDR] Error: activation must be targeted for exactly one client");
                rc = 1;
            } else
                new FDRTaskActivation(act);
        } else {
            System.out.println("[FDR] Unrecognized subtask ID.");
            rc = 1;
        }

        // 0 means the activation was accepted, 1 means it was rejected.
        return rc;
    } // end subtaskActivate

    /*  given a subtask
        log it and remove its activation object
    */
    public void subtaskDeactivate(TWGTaskActivation subtask) {
        System.out.println(
                "[FDR] FDRServer.subtaskDeactivate() Subtask deactivation received:");

        System.out.println(
                "imageSet=" + subtask.getTask().getImageSet() + " serverActID=" + subtask.getServerActID()
                        + " consoleActID=" + subtask.getConsoleActID());
        // Used for logging only.
        long[] allTasks = TWGTask.getAllTaskIdentifiers();
        for (int i = 0; i < allTasks.length; i++) {
            System.out.println("  allTaskIdentifiers[" + i + "]=" +
                    allTasks[i]);
        } // end for i ...
        System.out.println("taskID = " + subtask.getTask().getID() + ", subtaskID = " + subtask.getSubtask().getID());
        // This uses the same moid key the constructor inserted. An unknown key is ignored.
        FDRTaskActivation.deleteActivation(subtask.getMoid().GetValue(0));
    } // end subtaskDeactivate

    public void serverDeactivate() {
        System.out.println("[FDR] Server deactivation received:");
        // The flag is cleared before notifying so the woken run() loop sees false and exits.
        keepGoing = false;
        System.out.println("   keepGoing = " + keepGoing);

        // must wake up the thread since it might currently be
        // waiting... Remember that we need to synchronize on the
        // object before doing this
        synchronized (this) {
            this.notifyAll();
        }
        System.out.println("   object notified, main loop should exit now");
    } // end serverDeactivate

    /******************************************************************************/

    public void run() {
        System.out.println("[FDR] FDRServer.run()");
        TWGRas.initialize();

        System.out.println("[FDR] FDRServer.run() ready for subcommands...");

        // this is as good a place as any to just wait around for
        // something to happen. All commands activated get sent
        // to the CommandReceived method.
        System.out.println("[FDR] FDRServer.run() thread waiting...");
        // The flag is tested again under the lock before waiting, so wakeups that arrive while it
        // is still true just go around the loop.
        while (keepGoing) {
            synchronized (this) {
                try {
                    if (keepGoing)
                        this.wait();
                } // keep waiting until we're deactivated
                catch (InterruptedException ie) {
                    // An interrupt does not stop the server. Only keepGoing going false ends the
                    // loop.
                    System.out.println(
                            "[FDR] FDRServer.run() InterruptedException encountered during wait.");
                }
            }
        }
        System.out.println("[FDR] FDRServer.run() thread wait finished");

        // keepGoing must be false if we get here. Assume that deregister
        // will succeed so we don't do anything about the return code.
        // Also, for robustness, set our global -- 'sn' -- to null
        sn.DeregisterDefaultCommandListener();
        try {
            sn.Close();
        } catch (ServiceNodeException sne) {
            System.out.println(
                    "[FDR] FDRServer.run() Exception encountered while closing service node");
            sne.printStackTrace();
        }
        // This clears the static reference only after the listener is removed and the node is
        // closed.
        sn = null;
        System.out.println("[FDR] FDRServer.run() exiting.");
    } // end run

} // end class FDRServer
