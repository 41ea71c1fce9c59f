package com.ibm.FlightDataRecorder;

import com.tivoli.twg.engine.AddressEntryFormatException;
import com.tivoli.twg.engine.TWGConManagedObject;
import com.tivoli.twg.engine.TWGNativeAddressEntryShadow;
import com.tivoli.twg.filetransfer.FSAgent;
import com.tivoli.twg.filetransfer.FSConsole;
import com.tivoli.twg.filetransfer.FSTObject;
import com.tivoli.twg.filetransfer.FTException;
import com.tivoli.twg.guilibs.BrowserLauncher;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.util.Registry;
import com.tivoli.twg.util.RegistryException;

import java.io.IOException;

/**
 * A representation of the node being interrogated.
 * The GUI interacts with this node to make data requests to the server and the client.
 */
public class FDRNode 
{
    //the name of this node that can be used in debug output
    private String      name = null;

    //the GUI invoking this node
    private FDRGUI gui    = null;
	private TWGConManagedObject cmo = null;
    //the remote host id
    private long rmoid;

    /**
     * Constructor builds this node and sends the get all command to the server
     * for the managed node selected in the task activator.
     */
    FDRNode( FDRGUI gui, long moid)
    {
    	System.out.println("[FDR] FDRGUI FDRNode(FDRGUI) constructor" );

        // remember the gui object
        this.gui = gui;
        
        //
        // We send the command to get all the data used by the console
        //

        this.rmoid = moid;
        // The indicator starts before sending. Every failure path stops it again, as does
        // localGetAllCommandComplete.
        gui.startStatusIndicator();
        gui.setStatusText("Collecting data ...");
        // False means the request never went out, so no completion callback will come and the
        // status must be reset here.
        if( !gui.sendAsynchToServer( new ConsoleRequestGetAllCommand( this,gui.getTaskActivator().getMoid().GetValue(0))))
        {
        	System.out.println( "[FDR] FDRGUI error: Request for get all failed.");
        	gui.setStatusText("Collection Failed");
        	gui.stopStatusIndicator();
        }
    }

    public TWGConManagedObject getConManagedObject()
    {
        return cmo;
    }

    // get data from client, called by ConsoleRequestGetAllCommand when it is complete
    public void localGetAllCommandComplete( ConsoleRequestGetAllCommand command)
    {
    	// Stays empty when no output parameters come back; the NumOutputParms check below then
    	// stops before processFile is called.
    	String output = "";
        if( command.ReturnCode() == 0)
        {
	        System.out.println( "[FDR] localGetAllCommandComplete parameters, count=" + command.NumOutputParms());
        }
        else
        {
        	System.out.println( "[FDR] FDR GUI error: Request for get all failed, rc=" + command.ReturnCode());
        }
        // log every output parameter; the last one is used as the client directory
        for( int i=0; i<command.NumOutputParms(); ++i)
        {
        	// Decoded with the platform default charset. After the loop, output holds the last
        	// parameter, used as the agent directory.
        	output = new String( command.OutputParm(i));
        	System.out.println( "[FDR] localGetAllCommandComplete output parameter: " + i + ": " + output);
        }
        gui.setStatusText("Transfering data...");
        // Short-circuit order: processFile runs only when the return code is 0 and at least one
        // parameter came back.
        if( command.ReturnCode() != 0 || command.NumOutputParms() == 0 || !processFile( output))
        {
        	gui.setStatusText("Collection Failed");
        	gui.stopStatusIndicator();
        	return;
        }
        
        //Go to registry to get current path to DSAClient
        String dsaPath = "";
        try
        {
        	// dsaPath is joined directly to "collectall", so it must end with a separator. On
        	// RegistryException it stays "" and only "collectall" is run.
        	dsaPath = Registry.getString( "CurrentVersion", "DSARoot");
        	System.out.println("DSA Path: " + dsaPath);
        }
        catch( RegistryException ex)
        {
        	System.out.println("RegistryException:" + ex);
        }
        String dsaCommand = dsaPath + "collectall";        
        // The same file processFile copied into the user home as dsa_temp.xml.gz; it is passed to
        // collectall with /i.
        String dsaTemp = FDRUtils.getUserHome() + java.io.File.separator + "dsa_temp.xml.gz";
        //Build up parms to pass to DSAClient
        String[] cmd = {dsaCommand,"/b","/v","/i",dsaTemp};
        System.out.println(cmd.toString());
        // An empty result is treated as a failed collection.
        String dsaOutputDir = FDRUtils.CmdExec(cmd);
        if( dsaOutputDir.length() == 0)
        {
        	gui.setStatusText("Collection Failed");
        	gui.stopStatusIndicator();
        	return;
        }
        // For example, output directory /tmp/out gives "file:/tmp/out/index.html" where the
        // separator is "/".
        String dsaHomeUrl = "file:" + dsaOutputDir + java.io.File.separator + "index.html";
        try
        {
        	// A failed browser launch is only logged; the status still reports completion.
        	BrowserLauncher.launchURL(dsaHomeUrl);
        }
        catch( IOException ex)
        {
        	System.out.println("Exception launching URL:" + ex);
        }
    	gui.setStatusText("Collection Complete");
    	gui.stopStatusIndicator();
    }
    
    /**
     * Copies dir_temp.xml.gz from directory path on the agent to dsa_temp.xml.gz in the console
     * user's home. Returns false on any file-transfer error.
     */
    public boolean processFile(String path)
    {
        System.out.println("[FDR] processFile() Moid: " +rmoid);

        // The managed node's IPC path is the address FSAgent connects to.
        String destPath = getClientDestinationAddress(rmoid);
        System.out.println("[FDR] processFile() Client IPC Path:" +destPath);

        FSAgent agent = null;
        FSConsole console = null;
        try
        {
            agent = new FSAgent( destPath);
        }
        catch( FTException fte)
        {
            System.out.println("FTException creating agent");
            fte.printStackTrace(System.out);
            return false;
        }

        try
        {
            console = new FSConsole();
        }
        catch( FTException fte)
        {
            System.out.println("FTException creating console!!!!");
            fte.printStackTrace(System.out);
            return false;
        }

        System.out.println("[FDR] processFile() Console hostname:"+console.getHostname());

        String homeDir = FDRUtils.getUserHome();
        System.out.println("User Home: " + homeDir);
        
        FSTObject agentFile = new FSTObject("dir_temp.xml.gz", path);
        FSTObject consoleFile = new FSTObject("dsa_temp.xml.gz", homeDir);
        try
        {
            // Both ends are refreshed before the copy; a failure on either one ends processing
            // with false.
            agent.refresh();
        }
        catch( FTException fte)
        {
            System.out.println("FTException refreshing agent");
            fte.printStackTrace(System.out);
            return false;
        }

        try
        {
            console.refresh();
        }
        catch( FTException fte)
        {
            System.out.println("FTException refreshing console");
            fte.printStackTrace(System.out);           
            return false;
        }
        //Copy dir_temp.xml.gz from the agent to dsa_temp.xml.gz in the user home on the console.
        return FDRUtils.copyFile(agent,console,agentFile,consoleFile);
    }
    
    /**
     * Returns null if the console service node is closed. An AddressEntryFormatException is only
     * logged, and the IPC path is still read.
     */
    public static String getClientDestinationAddress( long managedNodeMOID )
    {
        com.tivoli.twg.engine.TWGRemoteManagedObject rmo = null;
        TWGNativeAddressEntryShadow ae = null;

        String clientPath = null;
    
        try {
            rmo = com.tivoli.twg.engine.TWGRemoteTaskManager.getRemoteManagedObject( com.tivoli.twg.engine.TWGConsoleServiceNode.getConsoleServiceNode(), managedNodeMOID );

            ae = new TWGNativeAddressEntryShadow();
            
            try {
                // The whole address entry record is parsed, from offset 0 to its full length.
                ae.initAddressEntry( rmo.getAddressEntryRecord(), 0, rmo.getAddressEntryRecord().length ); 
            } catch (AddressEntryFormatException e) { 
                System.out.println("AddressEntryFormatException: " + e);      
            }    
            clientPath = ae.getIPCPath( );    
        } catch (ServiceNodeClosedException e) {
            System.out.println("ServiceNodeClosed: " + e);   
        }
        return clientPath;
    }
    
}
