// Stand-in for the host's API (not the host's code): a task created from a properties resource of
// the class path; its Name is the entry of its ResourceBundle that its TaskName entry names.
package com.tivoli.twg.engine;

import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class TWGDefaultTask extends TWGTask
{
    public TWGDefaultTask(String propertiesResource) throws TWGTaskCreationException
    {
        super(load(propertiesResource));
    }

    private static Properties load(String resource) throws TWGTaskCreationException
    {
        Properties properties = readProperties(resource);
        if (properties == null || properties.getProperty("TaskID") == null)
            throw new TWGTaskCreationException("no task properties in " + resource);
        if (isTaskID(properties.getProperty("TaskID")))
            throw new TWGTaskCreationException("task " + properties.getProperty("TaskID") + " exists already");
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(properties.getProperty("ResourceBundle"));
            properties.setProperty("Name", bundle.getString(properties.getProperty("TaskName")));
        }
        catch (MissingResourceException | NullPointerException ex)
        {
            throw new TWGTaskCreationException("no task name in " + resource + ": " + ex);
        }
        return properties;
    }
}
