// Stand-in for the host's API (not the host's code): a task that cannot be created.
package com.tivoli.twg.engine;

public class TWGTaskCreationException extends Exception
{
    public TWGTaskCreationException()
    {
    }

    public TWGTaskCreationException(String message)
    {
        super(message);
    }
}
