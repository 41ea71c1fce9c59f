// Stand-in for the host's API (not the host's code): a table of objects keyed by a long.
package com.tivoli.twg.libs;

import java.util.HashMap;
import java.util.Map;

public class LongKeyTable
{
    private final Map<Long, Object> table = new HashMap<>();

    public synchronized void InsertObject(long key, Object value)
    {
        table.put(key, value);
    }

    public synchronized Object FindObject(long key)
    {
        return table.get(key);
    }

    public synchronized Object RemoveObject(long key)
    {
        return table.remove(key);
    }
}
