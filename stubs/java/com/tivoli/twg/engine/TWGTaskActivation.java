// Stand-in for the host's API (not the host's code): what the server is handed when a user starts
// a subtask of a task on managed systems (its clients), with the activation's IDs.
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.LongValueSet;

public class TWGTaskActivation
{
    private static long lastActID;

    private final TWGTask task;
    private final Subtask subtask;
    private final String title;
    private final Clients clients;
    private final LongValueSet moid;
    private final long serverActID;
    private final long consoleActID;

    public TWGTaskActivation(TWGTask task, String subtaskID, String title, TWGLocalManagedObject... targets)
    {
        this.task = task;
        this.subtask = new Subtask(subtaskID);
        this.title = title;
        this.clients = new Clients(targets.clone());
        long[] moids = new long[targets.length];
        for (int i = 0; i < targets.length; i++)
            moids[i] = targets[i].getMoid();
        this.moid = new LongValueSet(moids);
        this.serverActID = nextActID();
        this.consoleActID = nextActID();
    }

    private static synchronized long nextActID()
    {
        return ++lastActID;
    }

    public String getTitle()
    {
        return title;
    }

    public TWGTask getTask()
    {
        return task;
    }

    public Subtask getSubtask()
    {
        return subtask;
    }

    public Clients getClients()
    {
        return clients;
    }

    public LongValueSet getMoid()
    {
        return moid;
    }

    public long getServerActID()
    {
        return serverActID;
    }

    public long getConsoleActID()
    {
        return consoleActID;
    }

    public static class Subtask
    {
        private final String id;

        Subtask(String id)
        {
            this.id = id;
        }

        public String getID()
        {
            return id;
        }
    }

    public static class Clients
    {
        private final TWGLocalManagedObject[] targets;

        Clients(TWGLocalManagedObject[] targets)
        {
            this.targets = targets;
        }

        public TWGLocalManagedObject[] getAllClients()
        {
            return targets.clone();
        }
    }
}
