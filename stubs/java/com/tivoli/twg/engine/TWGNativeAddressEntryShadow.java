// Stand-in for the host's API (not the host's code): reads a managed system's address entry record,
// whose bytes here are its IPC path.
package com.tivoli.twg.engine;

import java.nio.charset.StandardCharsets;

public class TWGNativeAddressEntryShadow
{
    private String ipcPath;

    public void initAddressEntry(byte[] record, int offset, int length) throws AddressEntryFormatException
    {
        if (length <= 0)
            throw new AddressEntryFormatException("empty address entry record");
        ipcPath = new String(record, offset, length, StandardCharsets.UTF_8);
    }

    public String getIPCPath()
    {
        return ipcPath;
    }
}
