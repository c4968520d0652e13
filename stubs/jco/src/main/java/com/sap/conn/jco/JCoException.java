// Stand-in for SAP JCo (sapjco3), which no registry serves: its checked exception.
package com.sap.conn.jco;

/**
 * Thrown when a destination, a function or a session cannot be had.
 */
public class JCoException extends Exception {

    private static final long serialVersionUID = 1L;

    public JCoException(String message) {
        super(message);
    }
}
