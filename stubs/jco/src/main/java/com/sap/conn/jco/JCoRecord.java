// Stand-in for SAP JCo (sapjco3), which no registry serves: typed values of a parameter list, structure or table row.
package com.sap.conn.jco;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HexFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JCoRecord {

    protected final JCoMetaData metaData;

    /** The values of the record, or of a table's current row. */
    protected Object[] values;

    JCoRecord(JCoMetaData metaData) {
        this.metaData = metaData;
    }

    Object[] newValues() {
        Object[] row = new Object[metaData.getFieldCount()];
        for (int i = 0; i < row.length; i++) {
            row[i] = convert(i, null);
        }
        return row;
    }

    /**
     * Converts a JSON or plain value to the type of the field: null and "" give its initial value,
     * a JSON object fills a structure and a JSON array the rows of a table.
     */
    private Object convert(int index, Object value) {
        JCoMetaData.Field field = metaData.field(index);
        String text = (value == null || value == JSONObject.NULL) ? "" : String.valueOf(value);
        switch (field.type()) {
            case JCoMetaData.TYPE_CHAR:
                return text.length() > field.length() ? text.substring(0, field.length()) : text;
            case JCoMetaData.TYPE_NUM:
                return String.format("%0" + field.length() + "d", text.isEmpty() ? BigInteger.ZERO : new BigInteger(text));
            case JCoMetaData.TYPE_INT:
                return text.isEmpty() ? 0 : new BigDecimal(text).intValueExact();
            case JCoMetaData.TYPE_FLOAT:
                return text.isEmpty() ? 0.0 : Double.parseDouble(text);
            case JCoMetaData.TYPE_DATE:
                return text.isEmpty() ? null : java.sql.Date.valueOf(text);
            case JCoMetaData.TYPE_BYTE:
                return Arrays.copyOf(HexFormat.of().parseHex(text), field.length());
            case JCoMetaData.TYPE_STRUCTURE:
                JCoStructure structure = new JCoStructure(field.recordMetaData());
                if (value instanceof JSONObject) {
                    structure.fromJSONObject((JSONObject) value);
                }
                return structure;
            default:
                JCoTable table = new JCoTable(field.recordMetaData());
                if (value instanceof JSONArray) {
                    JSONArray rows = (JSONArray) value;
                    for (int i = 0; i < rows.length(); i++) {
                        table.appendRow();
                        table.fromJSONObject(rows.getJSONObject(i));
                    }
                }
                return table;
        }
    }

    public JCoMetaData getMetaData() {
        return metaData;
    }

    public Object getValue(String fieldName) {
        return values[metaData.fieldIndex(fieldName)];
    }

    public void setValue(String fieldName, Object value) {
        int index = metaData.fieldIndex(fieldName);
        values[index] = convert(index, value);
    }

    public JCoStructure getStructure(String fieldName) {
        return (JCoStructure) getValue(fieldName);
    }

    public JCoTable getTable(String fieldName) {
        return (JCoTable) getValue(fieldName);
    }

    public JCoFieldIterator getFieldIterator() {
        return new JCoFieldIterator(this);
    }

    /**
     * Plain fields as values (dates as yyyy-MM-dd, bytes as hex), structures as objects and
     * tables as arrays of row objects.
     */
    public String toJSON() {
        return toJSONObject().toString();
    }

    public void fromJSON(String json) {
        fromJSONObject(new JSONObject(json));
    }

    JSONObject toJSONObject() {
        return toJSONObject(values);
    }

    JSONObject toJSONObject(Object[] row) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < row.length; i++) {
            Object value = row[i];
            switch (metaData.field(i).type()) {
                case JCoMetaData.TYPE_DATE:
                    value = (value == null) ? "" : value.toString();
                    break;
                case JCoMetaData.TYPE_BYTE:
                    value = HexFormat.of().withUpperCase().formatHex((byte[]) value);
                    break;
                case JCoMetaData.TYPE_STRUCTURE:
                    value = ((JCoStructure) value).toJSONObject();
                    break;
                case JCoMetaData.TYPE_TABLE:
                    value = ((JCoTable) value).toJSONArray();
                    break;
                default:
            }
            json.put(metaData.getName(i), value);
        }
        return json;
    }

    void fromJSONObject(JSONObject json) {
        for (String fieldName : json.keySet()) {
            setValue(fieldName, json.get(fieldName));
        }
    }
}
