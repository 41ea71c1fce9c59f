// Stand-in for the host's API (not the host's code): no browser runs here, so it prints the URL it is asked to open.
package com.tivoli.twg.guilibs;

import java.io.IOException;

public class BrowserLauncher
{
    public static void launchURL(String url) throws IOException
    {
        System.out.println("[Browser] open " + url);
    }
}
