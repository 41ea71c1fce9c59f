// Stand-in for the host's API (not the host's code): the base of an extension that the host loads.
// Its property set holds the extension.* entries of the resource bundle that the extension's
// descriptor, <extension class>.properties on the class path, names as ResourceBundle.
package com.tivoli.twg.engine;

import java.util.Properties;
import java.util.ResourceBundle;

public abstract class TWGExtension
{
    private static long lastObjectID;

    private final long objectID;
    private final Properties propertySet = new Properties();

    public TWGExtension()
    {
        objectID = nextObjectID();
        Properties descriptor = TWGTask.readProperties(getClass().getName().replace('.', '/') + ".properties");
        if (descriptor != null)
        {
            ResourceBundle bundle = ResourceBundle.getBundle(descriptor.getProperty("ResourceBundle"));
            for (String key : bundle.keySet())
                if (key.startsWith("extension."))
                    propertySet.setProperty(key, bundle.getString(key));
        }
    }

    private static synchronized long nextObjectID()
    {
        return ++lastObjectID;
    }

    public long ObjectID() throws InvalidObjectIDException
    {
        return objectID;
    }

    public Properties getPropertySet()
    {
        return propertySet;
    }

    // a registered class must be loadable by the host
    public void RegisterClass(String className) throws ClassNotFoundException
    {
        Class.forName(className, false, getClass().getClassLoader());
    }

    public abstract void InitClassRegistration() throws TWGExtensionInitException;

    public abstract void InitClassInstances() throws TWGExtensionInitException;

    public abstract void InitCompletion() throws TWGExtensionInitException;

    public abstract void TermBegin() throws TWGExtensionTermException;

    public abstract void TermComplete() throws TWGExtensionTermException;
}
