// Stand-in for the host's API (not the host's code): a managed system as the server knows it, kept
// in one table of this JVM by its moid, with its name and an address entry record holding its IPC path.
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.LongKeyTable;

public class TWGLocalManagedObject
{
    private static final LongKeyTable systems = new LongKeyTable();
    private static long lastMoid;

    private final long moid;
    private final String name;
    private final byte[] addressEntryRecord;

    public TWGLocalManagedObject(String name, byte[] addressEntryRecord)
    {
        this.moid = nextMoid();
        this.name = name;
        this.addressEntryRecord = addressEntryRecord.clone();
        systems.InsertObject(moid, this);
    }

    private static synchronized long nextMoid()
    {
        return ++lastMoid;
    }

    static TWGLocalManagedObject find(long moid)
    {
        return (TWGLocalManagedObject) systems.FindObject(moid);
    }

    public long getMoid()
    {
        return moid;
    }

    public String getName()
    {
        return name;
    }

    public byte[] getAddressEntryRecord()
    {
        return addressEntryRecord.clone();
    }
}
