package com.ibm.FlightDataRecorder;

import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandCompleteListener;

/**
 * Request sent to the client on behalf of one console command. It is its own completion listener
 * and relays the result to the console.
 */
public class GetClientLocalGetAllCommand extends Command implements
        FDRConstants, CommandCompleteListener {
    FDRTaskActivation act;
    Command consoleCmd; // console command that induced this getAll

    /**
     * This is a form of a command.
     * It also has to be able to respond to when its been given a response.
    */
    GetClientLocalGetAllCommand(FDRTaskActivation a, Command cmd) {
        super(getClientLocalGetAllCommand);
        act = a;
        consoleCmd = cmd;
        this.SetTimeOut(600000);
        // Note that we must postpone the console's command! Only send it
        // back to the console when we're done!
        consoleCmd.PostponeReply();
        // The listener is set before sending so completion is reported to this object.
        this.setCommandCompleteListener(this);
        // send this command asynchronously
        System.out.println("[FDR] sending GetClientLocalGetAllCommand to client");
        // On send failure the postponed console reply goes out at once with RETURN_FIND_FAILED, so
        // the console is answered even though the request never left.
        if (!act.sendAsynchToClient(this)) {
            consoleCmd.SetReturnCode(RETURN_FIND_FAILED);
            act.sendPostponedReply(consoleCmd);
        }
    } // end constructor

    /**
     * The following method is called when a GetClientLocalGetAllCommand
     * is complete.
     */
    public void CommandComplete(Command cmd) {
        // The client's return code is passed to the console unchanged, failures included.
        long rc = this.ReturnCode();
        System.out.println("[FDR] GetClientLocalGetAllCommand" +
                "complete, rc=" + rc + ", " + Command.ReturnCodeToString(rc)
                + " , NumOutputParms=" + NumOutputParms());
        // set the return code in the console command.
        // Whatever it is, send it along to the console...
        consoleCmd.SetReturnCode(rc);
        // copy all of the output parms into the console output parms
        for (int i = 0; i < NumOutputParms(); i++) {
            System.out.println("[FDR] GetClientLocalGetAllCommandcomplete Output param: "
                    + i + ": " + new String(this.OutputParm(i)));
            // Outputs are appended in order, so index i here matches the client's output i.
            consoleCmd.AddOutputParm(this.OutputParm(i));
        } // end for i ...

        // send our postponed reply back to the console.
        act.sendPostponedReply(consoleCmd);
    }


}
