// Stand-in for the host's API (not the host's code): a named end point for commands. The nodes
// live in one table of this JVM; a command goes to the node that its destination address names,
// whose default listener gets it on a host thread.
package com.tivoli.twg.libs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ServiceNode
{
    private static final Map<String, ServiceNode> nodes = new HashMap<>();
    private static final ThreadFactory hostThread = task -> {
        Thread thread = new Thread(task, "host");
        thread.setDaemon(true);
        return thread;
    };
    private static final ExecutorService deliveries = Executors.newCachedThreadPool(hostThread);
    private static final ScheduledExecutorService timeOuts = Executors.newSingleThreadScheduledExecutor(hostThread);
    private static int consoleNodes;

    private final String name;
    private CommandReceivedListener listener;
    private boolean closed;

    // a console's own node: it sends commands, none are addressed to it
    public ServiceNode() throws ServiceNodeException
    {
        this("Console" + nextConsoleNumber());
    }

    public ServiceNode(String name) throws ServiceNodeException
    {
        this.name = name;
    }

    private static synchronized int nextConsoleNumber()
    {
        return ++consoleNodes;
    }

    // enters the node in the table; false when the name is taken
    public boolean Create() throws ServiceNodeException
    {
        checkOpen();
        synchronized (nodes)
        {
            return nodes.putIfAbsent(name, this) == null;
        }
    }

    public String Name()
    {
        return name;
    }

    public void RegisterDefaultCommandListener(CommandReceivedListener listener)
    {
        this.listener = listener;
    }

    public void DeregisterDefaultCommandListener()
    {
        listener = null;
    }

    public void SendCommand(Command cmd) throws ServiceNodeException, InterruptedException
    {
        SendAsynchCommand(cmd);
        cmd.waitForCompletion();
    }

    public void SendAsynchCommand(Command cmd) throws ServiceNodeException, InterruptedException
    {
        checkOpen();
        if (cmd.timeOut() > 0)
            timeOuts.schedule(() -> cmd.complete(Command.RETURN_TIMED_OUT), cmd.timeOut(), TimeUnit.MILLISECONDS);
        deliveries.execute(() -> deliver(cmd));
    }

    private void deliver(Command cmd)
    {
        ServiceNode target;
        synchronized (nodes)
        {
            target = nodes.get(cmd.destination());
        }
        CommandReceivedListener receiver = target == null ? null : target.listener;
        if (target == null)
            cmd.complete(Command.RETURN_NO_SUCH_NODE);
        else if (receiver == null)
            cmd.complete(Command.RETURN_NO_LISTENER);
        else
        {
            receiver.CommandReceived(this, cmd);
            if (!cmd.postponed())
                cmd.complete(null);
        }
    }

    // completes a command whose reply was postponed; false when it had already completed
    public boolean SendPostponedReply(Command cmd) throws ServiceNodeException
    {
        checkOpen();
        return cmd.complete(null);
    }

    public void Close() throws ServiceNodeException
    {
        checkOpen();
        closed = true;
        synchronized (nodes)
        {
            nodes.remove(name, this);
        }
    }

    private void checkOpen() throws ServiceNodeClosedException
    {
        if (closed)
            throw new ServiceNodeClosedException("service node " + name + " is closed");
    }
}
