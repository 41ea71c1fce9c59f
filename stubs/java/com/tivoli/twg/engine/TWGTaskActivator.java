// Stand-in for the host's API (not the host's code): what a console task frame is opened with: the task, its target's title and moids.
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.LongValueSet;

public class TWGTaskActivator
{
    private final TWGTask task;
    private final String targetTitle;
    private final LongValueSet moid;

    public TWGTaskActivator(TWGTask task, String targetTitle, long... moids)
    {
        this.task = task;
        this.targetTitle = targetTitle;
        this.moid = new LongValueSet(moids);
    }

    public TWGTask getTask()
    {
        return task;
    }

    public String getTargetTitle()
    {
        return targetTitle;
    }

    public LongValueSet getMoid()
    {
        return moid;
    }
}
