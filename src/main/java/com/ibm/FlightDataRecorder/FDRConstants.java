package com.ibm.FlightDataRecorder;

/**
 * The interface definition for this extension common constants.
 */
public interface FDRConstants
{
    //the service node name
    public final String serviceNodeName          = "FDRServiceNode";

    // the client GUI extension helper
    public final String clientAddressSuffix = "::FDR";

    public final int RTMcommandCode      = 12561;

    // get all from the client
    public final int    getClientLocalGetAllCommand    = 0xFD000001;


    // console request to get all data from a managed node
   public final int consoleRequestGetAll = 0xFD000002;

    // return codes
    public final int RETURN_OKAY                    = 0;
    /**
     * Any value other than RETURN_OKAY is a failure; FDRNode checks only for a nonzero return
     * code.
     */
    public final int RETURN_UNRECOGNIZED_COMMAND_CODE = 1;
    public final int RETURN_FIND_FAILED                = 2;
    public final int RETURN_UNRECOGNIZED_ACT_ID            = 3;


}  // end interface FDRConstants
