// Stand-in for the host's API (not the host's code): a service node that cannot work here.
package com.tivoli.twg.libs;

public class BadServiceNodeImplException extends ServiceNodeException
{
    public BadServiceNodeImplException(String message)
    {
        super(message);
    }
}
