/*
 * Console task frame that opens a ServiceNode in pInit and builds its window in buildView.
 * buildView also creates an FDRNode for the first managed object ID held by the task activator,
 * and that starts the data request. The window shows a background image above a Cancel button, and
 * any action event cancels the console task. sendToServer and sendAsynchToServer wrap the
 * ServiceNode send calls: each logs and returns false on any of four exceptions. Both rely on sn
 * having been created in pInit.
 */
package com.ibm.FlightDataRecorder;

import com.tivoli.twg.console.TWGTaskFrame;
import com.tivoli.twg.engine.TWGTaskActivator;
import com.tivoli.twg.libs.BadServiceNodeImplException;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.LongValueSet;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The FDR data collection GUI task frame.
 */
public class FDRGUI extends TWGTaskFrame implements ActionListener
{
    // service node used to send commands to the server
    ServiceNode sn = null;
    /**
     * Set in buildView; the FDRNode constructor itself sends the request, so this field only keeps
     * the node reachable from the frame.
     */
    FDRNode node = null;

    public FDRGUI()
    {
        // invoke TWGTaskFrame as the main frame
        super( true);
        
        System.out.println("[FDR] FDRGUI constructor to log\\com.tivoli.console.ConsoleLauncher.output");
    }

    public boolean pInit()
    {
System.out.println("[FDR] FDRGUI.pInit() to log\\com.tivoli.console.ConsoleLauncher.output");

        boolean ok = true;

		// If any of the three ServiceNode exceptions occurs, sn stays null and pInit returns false
		// after logging which one was caught.
		try
		{
		    // get the main service node for use by subtasks
		    sn = new ServiceNode();
		}
		catch( BadServiceNodeImplException ex)
		{
System.out.println("[FDR] FDRGUI Error:  BadServiceNodeImplException while creating ServiceNode");
		    ok = false;
		}
		catch( ServiceNodeClosedException ex)
		{
System.out.println("[FDR] FDRGUI Error:  ServiceNodeClosedException while creating ServiceNode");
		    ok = false;
		}
		catch( ServiceNodeException ex)
		{
System.out.println("[FDR] FDRGUI Error:  ServiceNodeException while creating ServiceNode");
		    ok = false;
		}

        return ok;
    }

    public void pCleanUp()
    {
System.out.println("[FDR] FDRGUI.pCleanUp()");
    }

    public void serverTaskEnded()
    {
System.out.println("[FDR] FDRGUI.serverTaskEnded()");
    }

    /**
     * Always returns true, so a close is never blocked, whatever the close reason.
     */
    public boolean verifyOnClose(int closeReason)
    {
		// allow close to proceed
System.out.println("[FDR] FDRGUI.verifyOnClose()");
        return true;
    }

    public Container buildView()
    {
		// we build and return a component
System.out.println("[FDR] FDRGUI.buildView()");

        // Toolkit.getImage loads lazily, so the width and height logged below may still be -1 if
        // the image has not loaded yet.
        URL iconURL = ClassLoader.getSystemResource( "com/ibm/FlightDataRecorder/images/dsa16.gif");
        Image img = Toolkit.getDefaultToolkit().getImage(iconURL);
System.out.println("Icon width: " + img.getWidth(this) + " height: " + img.getHeight(this));
        this.setIconImage(img);

        //main container
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        contentPane.setLayout(new BorderLayout());

        // The activator supplies the task name, the target title and the set of managed object
        // IDs.
        TWGTaskActivator ta = getTaskActivator();

		// display the task name and the interface name in the window title.
        setTitle( ta.getTask().getName() + ta.getTargetTitle());

        // the taskActivator holds the moidset parameter
        LongValueSet moidset = ta.getMoid();
System.out.println("[FDR] FDRGUI.buildView() moidset.Length()=" + moidset.Length());

        // Only logs the IDs; just the value at index 0 is used below.
        for( int i=0; i< moidset.Length(); ++i)
        {
System.out.println("[FDR] - moidset.GetValue("+i+")=" + moidset.GetValue(i));
        }

        //Uses the first index in the array to get the moid 
        node = new FDRNode( this, moidset.GetValue(0));

        URL backgroundURL = ClassLoader.getSystemResource( "com/ibm/FlightDataRecorder/images/DSABackground.gif");
        img = Toolkit.getDefaultToolkit().getImage(backgroundURL);

System.out.println("Image width: " + img.getWidth(this) + " height: " + img.getHeight(this));

        JComponent component = new JLabel(new ImageIcon( img));
        // The label asks for 336 by 137 pixels, inside the fixed 344 by 200 frame size that
        // getFrameSize returns.
        component.setPreferredSize(new Dimension(336,137));

        contentPane.setLayout( new BorderLayout());
        // The string constraints "Center" and "South" place the image above the Cancel button in
        // the BorderLayout.
        contentPane.add( "Center", component);

        JButton cancel = new JButton( "Cancel");
        cancel.addActionListener( this);
        contentPane.add( "South", cancel);

        // supply the panel as the view of the task frame
        return contentPane;
    }  // end method buildView()

	public Dimension getFrameSize()
	{
System.out.println("[FDR] FDRGUI.getFrameSize()");
	    // A fixed frame size, independent of the content.
	    return new Dimension( 344, 200);
	}

    //----------------------------------------------------------------
    // user interface listeners
    //----------------------------------------------------------------

    // any action cancels the console task
	public void actionPerformed( ActionEvent evt)
	{
System.out.println("[FDR] FDRGUI.actionPerformed()");

            // The only action listener registered is the Cancel button, so pressing it ends the
            // console task.
            consoleCancel();
	}

    //----------------------------------------------------------------
    // utility methods
    //----------------------------------------------------------------

	public boolean sendToServer( Command cmd)
	{
System.out.println("[FDR] FDRGUI.sendToServer()");
        // A blocking send. ok stays true unless one of the four exceptions is caught; each is
        // logged and turned into false, so callers test the return value instead of catching.
        boolean ok = true;
		try
		{
		    sn.SendCommand(cmd);
		}
		catch( BadServiceNodeImplException ex)
		{
System.out.println("[FDR] FDRGUI Error:  BadServiceNodeImplException while sending command to server");
		    ok = false;
		}
		catch( ServiceNodeClosedException ex)
		{
System.out.println("[FDR] FDRGUI Error:  ServiceNodeClosedException while sending command to server");
		    ok = false;
		}
		catch( ServiceNodeException ex)
		{
System.out.println("[FDR] FDRGUI Error:  ServiceNodeException while sending command to server");
		    ok = false;
		}
        catch( InterruptedException ex)
		{
System.out.println("[FDR] FDRGUI Error:  InterruptedException while sending command to server");
		    ok = false;
		}
		return ok;
	}

	/**
	 * Same as sendToServer, but it calls SendAsynchCommand. The result comes later through the
	 * command's own completion listener; for example, ConsoleRequestGetAllCommand passes it to
	 * FDRNode on the Swing event thread.
	 */
	public boolean sendAsynchToServer( Command cmd)
	{
System.out.println("[FDR] FDRGUI.sendAsynchToServer()");
        boolean ok = true;
		try
		{
		    sn.SendAsynchCommand(cmd);
		}
		catch( BadServiceNodeImplException ex)
		{
System.out.println("[FDR] FDRGUI Error:  BadServiceNodeImplException while sending command to server");
		    ok = false;
		}
		catch( ServiceNodeClosedException ex)
		{
System.out.println("[FDR] FDRGUI Error:  ServiceNodeClosedException while sending command to server");
		    ok = false;
		}
		catch( ServiceNodeException ex)
		{
System.out.println("[FDR] FDRGUI Error:  ServiceNodeException while sending command to server");
		    ok = false;
		}
        catch( InterruptedException ex)
		{
System.out.println("[FDR] FDRGUI Error:  InterruptedException while sending command to server");
		    ok = false;
		}
		// Returning true only means the command was handed off; the command's return code is
		// checked later, in the completion callback.
		return ok;
	}
}  // end class FDRGUI
