// Stand-in for the host's API (not the host's code): a fixed set of long values, such as moids.
package com.tivoli.twg.libs;

public class LongValueSet
{
    private final long[] values;

    public LongValueSet(long... values)
    {
        this.values = values.clone();
    }

    public int Length()
    {
        return values.length;
    }

    public long GetValue(int index)
    {
        return values[index];
    }
}
