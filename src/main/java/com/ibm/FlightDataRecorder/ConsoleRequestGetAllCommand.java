package com.ibm.FlightDataRecorder;

import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandCompleteListener;
import com.tivoli.twg.libs.IntelByteBuffer;

import javax.swing.SwingUtilities;

/**
 * Asynchronous command that asks the FDR service node for all data of a managed object.
 * When the command completes, the result is handed back to the FDRNode on the Swing event thread.
 */
public class ConsoleRequestGetAllCommand extends Command implements FDRConstants, CommandCompleteListener, Runnable
{
    //an object that has common connection information
    FDRNode     node;

    // create a valid command code
    ConsoleRequestGetAllCommand( FDRNode sourceNode, long moid)
    {
        // consoleRequestGetAll from FDRConstants is the code that identifies this request to the
        // service node.
        super( consoleRequestGetAll);

        // register this object as the overridden CommandCompleteListener
        // so we know when the network command has completed.
        setCommandCompleteListener(this);

        // hold on to the FDRNode
        node = sourceNode;

        // set the server side node address
        SetDestinationAddress( serviceNodeName);

        // set the timeout
        SetTimeOut( 600000);      // millisecs


        // The managed object id is the only input parameter: eight bytes written in Intel byte
        // order, starting at offset 0.
        byte[] inputParm = new byte[8]; //allocate space for long
        IntelByteBuffer.WriteLong64( inputParm, moid, 0);
        AttachInputParm( inputParm);
    }

    // overridden from CommandCompleteListener --
    // when this method is called, we know that the async command has completed
    public void CommandComplete(Command c)
    {
        // Only logging happens here; all GUI work is deferred to run() through invokeLater, away
        // from whatever thread delivers completion.
        System.out.println( "[FDR] ConsoleRequestGetAll complete, rc=" + ReturnCode() + ", " + ReturnCodeToString( ReturnCode()) + " , NumOutputParms=" + NumOutputParms());

        // hand the result over to the Swing event thread via run()
        SwingUtilities.invokeLater(this);
    }

    /**
     * Runs on the Swing event thread, so FDRNode may update the status text and indicator
     * directly.
     */
    public void run()
    {
    	System.out.println( "[FDR] ConsoleRequestGetAllCommand invokeLater callback" );

        //Send a message to the FDRNode object in GUI that the command is complete
        node.localGetAllCommandComplete( this);
    }
}
//End class
