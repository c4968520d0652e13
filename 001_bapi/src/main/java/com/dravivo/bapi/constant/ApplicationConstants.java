/*
 * Holds shared constants: the BAPI transaction commit function name.
 */
package com.dravivo.bapi.constant;

public class ApplicationConstants {

    public static final String BAPI_COMMIT_TRANSACTION_FUNCTION = "BAPI_TRANSACTION_COMMIT";
}
