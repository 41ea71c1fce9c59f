// Stand-in for the host's API (not the host's code): an object with no valid ID.
package com.tivoli.twg.engine;

public class InvalidObjectIDException extends Exception
{
    public InvalidObjectIDException()
    {
    }

    public InvalidObjectIDException(String message)
    {
        super(message);
    }
}
