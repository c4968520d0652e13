// Stand-in for SAP JCo (sapjco3), which no registry serves: the field definitions of a parameter list.
package com.sap.conn.jco;

public class JCoListMetaData extends JCoMetaData {

    JCoListMetaData(String name) {
        super(name);
    }

    @Override
    JCoListMetaData add(String fieldName, int type, int length, JCoMetaData recordMetaData, String description) {
        super.add(fieldName, type, length, recordMetaData, description);
        return this;
    }
}
