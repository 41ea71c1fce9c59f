// Stand-in for the host's API (not the host's code): the console's own service node, one a JVM.
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeException;

public class TWGConsoleServiceNode
{
    private static ServiceNode consoleNode;

    public static synchronized ServiceNode getConsoleServiceNode()
    {
        try
        {
            if (consoleNode == null)
                consoleNode = new ServiceNode();
            return consoleNode;
        }
        catch (ServiceNodeException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
