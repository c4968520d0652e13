// Stand-in for SAP JCo (sapjco3), which no registry serves: the function modules of the stand-in system.
package com.sap.conn.jco;

public class JCoRepository {

    JCoRepository() {
    }

    /**
     * Fails with JCoException for a function the stand-in system does not have.
     */
    public JCoFunctionTemplate getFunctionTemplate(String functionName) throws JCoException {
        return StandInSystem.getTemplate(functionName);
    }

    /**
     * Unlike SAP JCo, which returns null for a function the repository lacks, this stub throws
     * JCoException.
     */
    public JCoFunction getFunction(String functionName) throws JCoException {
        return getFunctionTemplate(functionName).getFunction();
    }
}
