// Stand-in for the host's API (not the host's code): gives a console the managed systems that the server keeps (one JVM here).
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;

public class TWGRemoteTaskManager
{
    // null when the server keeps no system with that moid
    public static TWGRemoteManagedObject getRemoteManagedObject(ServiceNode consoleNode, long moid)
            throws ServiceNodeClosedException
    {
        TWGLocalManagedObject system = TWGLocalManagedObject.find(moid);
        return system == null ? null : new TWGRemoteManagedObject(system.getAddressEntryRecord());
    }
}
