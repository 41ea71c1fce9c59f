// Stand-in for the host's API (not the host's code): an address entry record that holds no address.
package com.tivoli.twg.engine;

public class AddressEntryFormatException extends Exception
{
    public AddressEntryFormatException()
    {
    }

    public AddressEntryFormatException(String message)
    {
        super(message);
    }
}
