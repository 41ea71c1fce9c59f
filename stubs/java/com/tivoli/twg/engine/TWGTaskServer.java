// Stand-in for the host's API (not the host's code): the server part of a task; the host runs it on a thread of its own.
package com.tivoli.twg.engine;

public interface TWGTaskServer extends Runnable
{
    boolean serverActivate(TWGTask task);

    int subtaskActivate(TWGTaskActivation act);

    void subtaskDeactivate(TWGTaskActivation act);

    void serverDeactivate();
}
