// Stand-in for the host's API (not the host's code): a call on a closed service node.
package com.tivoli.twg.libs;

public class ServiceNodeClosedException extends ServiceNodeException
{
    public ServiceNodeClosedException(String message)
    {
        super(message);
    }
}
