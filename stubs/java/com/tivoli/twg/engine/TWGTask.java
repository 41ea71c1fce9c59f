// Stand-in for the host's API (not the host's code): a task the host offers, kept in one table of
// this JVM by its numeric identifier, with the properties it was created from.
package com.tivoli.twg.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class TWGTask
{
    private static final Map<Long, TWGTask> tasks = new LinkedHashMap<>();
    private static long lastIdentifier;

    private final Properties properties;
    private String serviceNode;

    TWGTask(Properties properties)
    {
        this.properties = properties;
        synchronized (TWGTask.class)
        {
            tasks.put(++lastIdentifier, this);
        }
    }

    // a properties resource of the class path, or null when there is none
    static Properties readProperties(String resource)
    {
        try (InputStream in = TWGTask.class.getClassLoader().getResourceAsStream(resource))
        {
            if (in == null)
                return null;
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        }
        catch (IOException ex)
        {
            return null;
        }
    }

    public static synchronized boolean isTaskID(String id)
    {
        for (TWGTask task : tasks.values())
            if (task.getID().equals(id))
                return true;
        return false;
    }

    public static synchronized long[] getAllTaskIdentifiers()
    {
        return tasks.keySet().stream().mapToLong(Long::longValue).toArray();
    }

    public static synchronized TWGTask getTask(long identifier)
    {
        return tasks.get(identifier);
    }

    public String getID()
    {
        return properties.getProperty("TaskID");
    }

    public String getName()
    {
        return properties.getProperty("Name");
    }

    public String getImageSet()
    {
        return properties.getProperty("ImageSet");
    }

    // ServerClass, ConsoleClass, Subtask and the other entries the task was created from
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    public void setServiceNode(String nodeName)
    {
        serviceNode = nodeName;
    }

    public String getServiceNode()
    {
        return serviceNode;
    }
}
