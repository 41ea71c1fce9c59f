// Stand-in for the host's API (not the host's code): a service node call that failed.
package com.tivoli.twg.libs;

public class ServiceNodeException extends Exception
{
    public ServiceNodeException(String message)
    {
        super(message);
    }
}
