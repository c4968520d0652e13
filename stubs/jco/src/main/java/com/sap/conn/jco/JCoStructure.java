// Stand-in for SAP JCo (sapjco3), which no registry serves: a structure.
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {

    JCoStructure(JCoMetaData metaData) {
        super(metaData);
        values = newValues();
    }
}
