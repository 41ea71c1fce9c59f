// Stand-in for the host's API (not the host's code): this machine's settings, read from the Java
// system property "<key>.<valueName>" (for DSA: -DCurrentVersion.DSARoot=<folder of collectall>/).
package com.tivoli.twg.util;

public class Registry
{
    public static String getString(String key, String valueName) throws RegistryException
    {
        String value = System.getProperty(key + "." + valueName);
        if (value == null)
            throw new RegistryException("no setting " + key + "." + valueName);
        return value;
    }
}
