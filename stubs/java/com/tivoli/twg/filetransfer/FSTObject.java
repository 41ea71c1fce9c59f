// Stand-in for the host's API (not the host's code): a file named in a directory of a system's file system.
package com.tivoli.twg.filetransfer;

import java.io.File;

public class FSTObject implements Cloneable
{
    private final String name;
    private final String dirPath;
    private String fileSystemPath;

    public FSTObject(String name, String dirPath)
    {
        this.name = name;
        this.dirPath = dirPath;
    }

    public String getFileSystemPath()
    {
        return fileSystemPath != null ? fileSystemPath : dirPath + File.separator + name;
    }

    public void setFileSystemPath(String path)
    {
        fileSystemPath = path;
    }

    public String toString()
    {
        return getFileSystemPath();
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new AssertionError(ex);
        }
    }
}
