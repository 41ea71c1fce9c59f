package com.ibm.FlightDataRecorder;

import com.tivoli.twg.engine.AddressEntryFormatException;
import com.tivoli.twg.engine.TWGLocalManagedObject;
import com.tivoli.twg.engine.TWGNativeAddressEntryShadow;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.LongKeyTable;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;

/**
 * Per-activation state for exactly one target client. Instances are kept in a static table keyed
 * by the activation moid.
 */
class FDRTaskActivation implements FDRConstants {

    // the global service node is static so that all activations can find it reliably.
    static ServiceNode sn = null;
    /**
     * Maps the activation moid (GetValue(0)) to its FDRTaskActivation. This table is shared by all
     * instances.
     */
    private static LongKeyTable activations = new LongKeyTable();
    /**
     * One shadow is shared by all sends. Each send re-parses it, overwriting the previous client's
     * address.
     */
    private static TWGNativeAddressEntryShadow nativeAddrShadow =
            new TWGNativeAddressEntryShadow();
    TWGTaskActivation act;
    TWGTaskActivation fbAct;
    TWGLocalManagedObject lmo; // client that associated with this activation
    String consoleAddress = null;
    String ipcPath = null;        // IPC path of the client, resolved when sending it a command
    long moid; // the activation's moid

    /*
      parse and initialize a new activtion object
    */
    FDRTaskActivation(TWGTaskActivation tAct) {
        System.out.println(
                "[FDR] FDRTaskActivation() contructor to log\\com.tivoli.twg.engine.TWGServerMain.output");
        act = tAct;
        // subtaskActivate only constructs this for activations with exactly one client, so index 0
        // is that client.
        lmo = (TWGLocalManagedObject) (tAct.getClients().getAllClients()[0]);
        System.out.println(
                "[FDR] FDRTaskActivation() contructor\n"
                        + "[FDR] - act.getConsoleActID()=" + act.getConsoleActID()
                        + " act.getServerActID()=" + act.getServerActID()
                        + " act.getMoid().GetValue(0)=" + act.getMoid().GetValue(0));
        moid = act.getMoid().GetValue(0);
        // Registration happens here, so constructing an instance is enough for CommandReceived to
        // find it.
        activations.InsertObject(act.getMoid().GetValue(0), this);
    }

    /**
     * Locate an FDRTaskActivation object based on its activation ID.
     * @param actId ID of the activation; used as the key.
     * @return the activation object or null if not found
     */
    public static final FDRTaskActivation findActivation(long actId) {
        System.out.println(
                "[FDR] FDRTaskActivation.findActivation() actID=" + actId);
        // Returns null when no activation is registered under actId or it has already been
        // deleted.
        return (FDRTaskActivation) activations.FindObject(actId);
    }

    /**
     * Delete an FDR activation from the active list.
     * @param actId ID of the activation to delete.
     */
    public static final void deleteActivation(long actId) {
        System.out.println(
                "[FDR] FDRTaskActivation.deleteActivation()");
        FDRTaskActivation delAct =
                (FDRTaskActivation) activations.RemoveObject(actId);
        if (delAct != null) {
            // After this, getActID() throws NullPointerException on any reference still held to
            // the object.
            delAct.act = null; // null internal TWG activation
        } // end if delAct...
    } // end deleteActivation

    /**
     * Since objects of this type will need a service node (to send commands
     * to the client), we use this static method to set the service node.
     */
    public static void setServiceNode(ServiceNode aSN) {
        System.out.println(
                "[FDR] FDRTaskActivation.setServiceNode() to log\\com.tivoli.twg.engine.TWGServerMain.output");
        sn = aSN;
    }

    public final long getActID() {
        System.out.println(
                "[FDR] FDRTaskActivation.getActID()");
        // This is the server activation ID, not the moid key used by the activation table.
        return act.getServerActID();
    }


    /**
     * Asynchronously send a command to the FDR service of the client
     * associated with this activation.
     *
     * @param cmd Command to be sent to the client.
     * @return true if successful; false otherwise ;)
     */
    public final boolean sendAsynchToClient(Command cmd) {
        System.out.println(
                "[FDR] FDRTaskActivation.sendAsynchToClient()");
        // Every failure path returns false instead of throwing.
        boolean rc = true;
        if (sn != null) {
            byte addressEntryRecord[] = lmo.getAddressEntryRecord();
            if (addressEntryRecord != null) {
                try {
                    nativeAddrShadow.initAddressEntry(
                            addressEntryRecord, 0, addressEntryRecord.length);
                    ipcPath = nativeAddrShadow.getIPCPath();
                    System.out.println(
                            "[FDR] Sending command, ipcPath=" + ipcPath);
                    // The destination is the client's IPC path with clientAddressSuffix appended.
                    cmd.SetDestinationAddress(ipcPath + clientAddressSuffix);
                    try {
                        sn.SendAsynchCommand(cmd);
                    } catch (ServiceNodeClosedException snd) {
                        rc = false;
                        System.out.println("[FDR] ServiceNodeClosedException while sending command.");
                    } catch (ServiceNodeException snd) {
                        rc = false;
                        System.out.println("[FDR] ServiceNodeException while sending command.");
                    } catch (InterruptedException snd) {
                        rc = false;
                        System.out.println("[FDR] InterruptedException while sending command.");
                    }
                } catch (AddressEntryFormatException aefe) {
                    rc = false;
                    System.out.println("[FDR] Caught AddressEntryFormatException");
                }
            } else {
                System.out.println("[FDR] Client's address entry is null.");
                rc = false;
            }
        } else {
            System.out.println("[FDR] Service node has not been initialized.");
            rc = false;
        }
        return rc;
    }

    /**
     * Sends the reply of a console command whose reply was postponed,
     * once the command has been completed. The caller is responsible for
     * filling in the return code and output parameters beforehand.
     * @param finishedCommand Command we previously stored away and are
     *        now finally finishing.
     * @return true if successful; false otherwise ;)
     */
    public final boolean sendPostponedReply(Command finishedCommand) {
        System.out.println(
                "[FDR] FDRTaskActivation.sendPostponedReply()");
        boolean rc = true;
        try {
            // Requires setServiceNode() to have run; unlike sendAsynchToClient there is no null
            // check on sn.
            rc = sn.SendPostponedReply(finishedCommand);
        } catch (ServiceNodeClosedException snd) {
            rc = false;
            System.out.println("[FDR] ServiceNodeClosedException while sending postponed reply to console.");
        } catch (ServiceNodeException snd) {
            rc = false;
            System.out.println("[FDR] ServiceNodeException while sending postponed reply to console.");
        }
        return rc;

    }

} // end class FDRTaskActivation
