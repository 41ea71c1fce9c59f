// Stand-in for the host's API (not the host's code): a console's copy of a managed system that the server keeps.
package com.tivoli.twg.engine;

public class TWGRemoteManagedObject extends TWGConManagedObject
{
    private final byte[] addressEntryRecord;

    TWGRemoteManagedObject(byte[] addressEntryRecord)
    {
        this.addressEntryRecord = addressEntryRecord;
    }

    public byte[] getAddressEntryRecord()
    {
        return addressEntryRecord.clone();
    }
}
