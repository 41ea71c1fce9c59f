// Stand-in for the host's API (not the host's code): a command sent from one service node to
// another, with its input and output parameters and the return code that its receiver sets.
package com.tivoli.twg.libs;

import java.util.ArrayList;
import java.util.List;

public class Command
{
    // the host's own return codes, for a command that no receiver completed
    public static final long RETURN_NO_SUCH_NODE = -1;
    public static final long RETURN_NO_LISTENER = -2;
    public static final long RETURN_TIMED_OUT = -3;

    private final long code;
    private final List<byte[]> inputParms = new ArrayList<>();
    private final List<byte[]> outputParms = new ArrayList<>();
    private CommandCompleteListener listener;
    private String destination;
    private long timeOut;
    private long returnCode;
    private boolean postponed;
    private boolean complete;

    public Command(long code)
    {
        this.code = code;
    }

    public void setCommandCompleteListener(CommandCompleteListener listener)
    {
        this.listener = listener;
    }

    public void SetDestinationAddress(String address)
    {
        destination = address;
    }

    String destination()
    {
        return destination;
    }

    public void SetTimeOut(long milliseconds)
    {
        timeOut = milliseconds;
    }

    long timeOut()
    {
        return timeOut;
    }

    public void AttachInputParm(byte[] parm)
    {
        inputParms.add(parm);
    }

    public byte[] InputParm(int index)
    {
        return inputParms.get(index);
    }

    public synchronized void AddOutputParm(byte[] parm)
    {
        outputParms.add(parm);
    }

    public synchronized int NumOutputParms()
    {
        return outputParms.size();
    }

    public synchronized byte[] OutputParm(int index)
    {
        return outputParms.get(index);
    }

    public long CommandCode()
    {
        return code;
    }

    public synchronized long ReturnCode()
    {
        return returnCode;
    }

    public synchronized void SetReturnCode(long rc)
    {
        returnCode = rc;
    }

    // the receiver answers later, through ServiceNode.SendPostponedReply
    public synchronized void PostponeReply()
    {
        postponed = true;
    }

    synchronized boolean postponed()
    {
        return postponed;
    }

    public static String ReturnCodeToString(long rc)
    {
        if (rc == RETURN_NO_SUCH_NODE)
            return "no service node has the destination address";
        if (rc == RETURN_NO_LISTENER)
            return "the destination has no command listener";
        if (rc == RETURN_TIMED_OUT)
            return "timed out";
        return rc == 0 ? "OK" : "return code " + rc;
    }

    // completes the command once (with the host's code when one is given): wakes its sender, calls its listener
    boolean complete(Long hostCode)
    {
        synchronized (this)
        {
            if (complete)
                return false;
            complete = true;
            if (hostCode != null)
                returnCode = hostCode;
            notifyAll();
        }
        if (listener != null)
            listener.CommandComplete(this);
        return true;
    }

    synchronized void waitForCompletion() throws InterruptedException
    {
        while (!complete)
            wait();
    }
}
