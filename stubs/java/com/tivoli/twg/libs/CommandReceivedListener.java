// Stand-in for the host's API (not the host's code): gets the commands sent to a service node.
package com.tivoli.twg.libs;

public interface CommandReceivedListener
{
    boolean CommandReceived(ServiceNode sender, Command cmd);
}
