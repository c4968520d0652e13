// Stand-in for SAP JCo (sapjco3), which no registry serves: one field of a record.
package com.sap.conn.jco;

public class JCoField {

    private final JCoRecord record;
    private final int index;

    JCoField(JCoRecord record, int index) {
        this.record = record;
        this.index = index;
    }

    public String getName() {
        return record.getMetaData().getName(index);
    }

    public boolean isStructure() {
        return record.getMetaData().field(index).type() == JCoMetaData.TYPE_STRUCTURE;
    }

    public boolean isTable() {
        return record.getMetaData().field(index).type() == JCoMetaData.TYPE_TABLE;
    }

    public JCoStructure getStructure() {
        return (JCoStructure) record.values[index];
    }

    public JCoTable getTable() {
        return (JCoTable) record.values[index];
    }

    /**
     * For a structure or table field, the definitions of its fields.
     */
    public JCoMetaData getRecordMetaData() {
        return record.getMetaData().field(index).recordMetaData();
    }
}
