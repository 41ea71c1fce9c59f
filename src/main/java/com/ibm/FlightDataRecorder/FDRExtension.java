/*
 * Connects the FDR extension to the engine's init and termination callbacks, mostly by logging
 * what happens at each step. Class registration adds the FDRServer class by its fully qualified
 * name. Instance setup creates the task from a properties resource, but only when the task ID
 * "IBM|FDR" is not yet known. The completion and termination hooks each keep a veto flag that is
 * fixed at false, so none of them ever rejects the step.
 */
package com.ibm.FlightDataRecorder;

import com.tivoli.twg.engine.TWGDefaultTask;
import com.tivoli.twg.engine.TWGExtensionInitException;
import com.tivoli.twg.engine.TWGTask;
import com.tivoli.twg.engine.TWGTaskCreationException;

public class FDRExtension extends com.tivoli.twg.engine.TWGExtension
{
    // the constructor
    public FDRExtension()
    {
        System.out.println("[FDR] FDRExtension() constructor to log\\com.tivoli.twg.engine.TWGServerMain.output" );

        try
        {
          // ObjectID() can throw InvalidObjectIDException; it is caught here so that construction
          // carries on and logs a placeholder in place of the ID.
          System.out.println("[FDR] FDRExtension() consructor ObjectID=" + ObjectID() );
        }
        catch (com.tivoli.twg.engine.InvalidObjectIDException ex)
        {
          System.out.println("[FDR] <invalid>" );
        }

        // list extension info to the same place that ObjectID() printed things
        getPropertySet().list(System.out);


        System.out.println("[FDR] Leaving FDRExtension() constructor" );

    }  // end constructor



    // classes are registered here
    public void InitClassRegistration() throws TWGExtensionInitException
    {
        System.out.println("[FDR] FDRExtension.InitClassRegistration() to log\\com.tivoli.twg.engine.TWGServerMain.output" );

        // Declared outside the try so that the catch block can name the class that failed, both in
        // the log and in the exception message.
        String className = "";

        try
        {
                // register the server class
                className = "com.ibm.FlightDataRecorder.FDRServer";

                RegisterClass(className);
        }
        catch (java.lang.ClassNotFoundException ex)
        {
            System.out.println("[FDR] Class '" + className + "' not found: throwing ClassNotFoundException" );

            // A missing class is rethrown as the init exception this method declares, which aborts
            // extension initialization instead of being silently ignored.
            throw new TWGExtensionInitException("Class '" + className + "' not found: " + ex );
        }

        System.out.println("[FDR] Leaving FDRExtension.InitClassRegistration()" );

    }


    // class instances are registered here
    public void InitClassInstances() throws TWGExtensionInitException
    {
        System.out.println("[FDR] FDRExtension.InitClassInstances() to log\\com.tivoli.twg.engine.TWGServerMain.output" );

        // Set by the catch block and checked only after the if block, so the stack trace is
        // printed before the init exception is thrown.
        boolean createTaskError = false;

        //only create it if it does not exist already !!!
        if (!TWGTask.isTaskID("IBM|FDR"))
        {
            try
            {
                // The new task object is not kept; it is built from the properties file at this
                // resource path.
                new TWGDefaultTask( "com/ibm/FlightDataRecorder/FDRTask.properties");
            }
            catch (TWGTaskCreationException ex)
            {
                System.out.println("[FDR] Task creation exception!!!" );

                ex.printStackTrace();

                createTaskError = true;
            }
        }


        if (createTaskError)
            throw new TWGExtensionInitException( "[FDR] error creating TWGDefaultTask(s)" );

        System.out.println("[FDR] Leaving FDRExtension.InitClassInstances()" );

    }


    // initialization is completing; may veto
    public void InitCompletion() throws TWGExtensionInitException
    {
        System.out.println("[FDR] FDRExtension.InitCompletion()" );

        // Fixed at false, so the throw below never runs; set it to true to veto completion.
        boolean veto = false;

        if (veto)
            throw new TWGExtensionInitException();

        // otherwise we are happy with the situation
    }

    // the extension is terminating.
    // --- you may veto
    public void TermBegin() throws com.tivoli.twg.engine.TWGExtensionTermException
    {
        System.out.println("[FDR] FDRExtension.TermBegin()" );

        // Fixed at false, so termination is never vetoed.
        boolean veto = false;

        if(veto)
            throw new com.tivoli.twg.engine.TWGExtensionTermException();
    }

    // the extension has been terminated.
    // Nothing to veto, nothing to do
    public void TermComplete() throws com.tivoli.twg.engine.TWGExtensionTermException
    {
        System.out.println("[FDR] FDRExtension.TermComplete()" );

        // Fixed at false; the throw is unreachable as written.
        boolean veto = false;

        if(veto)
            throw new com.tivoli.twg.engine.TWGExtensionTermException();
    }

}
