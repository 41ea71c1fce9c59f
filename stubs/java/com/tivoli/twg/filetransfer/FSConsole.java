// Stand-in for the host's API (not the host's code): the console's file system, this machine's.
package com.tivoli.twg.filetransfer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

public class FSConsole
{
    public FSConsole() throws FTException
    {
    }

    public String getHostname()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (IOException ex)
        {
            return "localhost";
        }
    }

    // this machine's files need no refresh
    public void refresh() throws FTException
    {
    }

    public OutputStream getOutputStream(String path) throws FTException
    {
        try
        {
            return new FileOutputStream(path);
        }
        catch (IOException ex)
        {
            throw new FTException(ex.getMessage());
        }
    }
}
