// Stand-in for the host's API (not the host's code): told when a sent command completes.
package com.tivoli.twg.libs;

public interface CommandCompleteListener
{
    void CommandComplete(Command cmd);
}
