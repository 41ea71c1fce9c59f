// Stand-in for the host's API (not the host's code): an extension that cannot start.
package com.tivoli.twg.engine;

public class TWGExtensionInitException extends Exception
{
    public TWGExtensionInitException()
    {
    }

    public TWGExtensionInitException(String message)
    {
        super(message);
    }
}
