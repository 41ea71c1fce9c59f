// Stand-in for the host's API (not the host's code): a file transfer that failed.
package com.tivoli.twg.filetransfer;

import java.io.IOException;

public class FTException extends IOException
{
    public FTException(String message)
    {
        super(message);
    }
}
