// Stand-in for the host's API (not the host's code): a managed system as a console sees it.
package com.tivoli.twg.engine;

public abstract class TWGConManagedObject
{
}
