// Stand-in for the host's API (not the host's code): a setting that is not there.
package com.tivoli.twg.util;

public class RegistryException extends Exception
{
    public RegistryException(String message)
    {
        super(message);
    }
}
