// Stand-in for the host's API (not the host's code): the file system of the managed system with the
// given IPC path; every managed system's files are this machine's here.
package com.tivoli.twg.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FSAgent
{
    public FSAgent(String ipcPath) throws FTException
    {
        if (ipcPath == null)
            throw new FTException("no IPC path for the agent");
    }

    // this machine's files need no refresh
    public void refresh() throws FTException
    {
    }

    public InputStream getInputStream(FSTObject file) throws FTException
    {
        try
        {
            return new FileInputStream(file.getFileSystemPath());
        }
        catch (FileNotFoundException ex)
        {
            throw new FTException(ex.getMessage());
        }
    }

    public long getFileSize(FSTObject file) throws FTException
    {
        return new File(file.getFileSystemPath()).length();
    }
}
