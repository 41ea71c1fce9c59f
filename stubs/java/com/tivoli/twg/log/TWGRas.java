// Stand-in for the host's API (not the host's code): the host's trace; here it is standard output, which needs no set-up.
package com.tivoli.twg.log;

public class TWGRas
{
    public static void initialize()
    {
    }
}
