// Stand-in for the host's API (not the host's code): an extension that vetoes its end.
package com.tivoli.twg.engine;

public class TWGExtensionTermException extends Exception
{
    public TWGExtensionTermException()
    {
    }

    public TWGExtensionTermException(String message)
    {
        super(message);
    }
}
