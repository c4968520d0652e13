// Stand-in for SAP JCo (sapjco3), which no registry serves: the field definitions of a record.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

public class JCoMetaData {

    public static final int TYPE_CHAR = 0;
    public static final int TYPE_NUM = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_FLOAT = 3;
    public static final int TYPE_DATE = 4;
    public static final int TYPE_BYTE = 5;
    public static final int TYPE_STRUCTURE = 6;
    public static final int TYPE_TABLE = 7;

    private static final String[] TYPE_NAMES = {"CHAR", "NUM", "INT", "FLOAT", "DATE", "BYTE", "STRUCTURE", "TABLE"};
    private static final String[] CLASS_NAMES = {"java.lang.String", "java.lang.String", "java.lang.Integer",
            "java.lang.Double", "java.util.Date", "byte[]", JCoStructure.class.getName(), JCoTable.class.getName()};

    /** One field: recordMetaData is the line type of a structure or table field, else null. */
    record Field(String name, int type, int length, String description, JCoMetaData recordMetaData) {
    }

    private final String name;
    private final List<Field> fields = new ArrayList<>();

    JCoMetaData(String name) {
        this.name = name;
    }

    JCoMetaData add(String fieldName, int type, int length, JCoMetaData recordMetaData, String description) {
        fields.add(new Field(fieldName, type, length, description, recordMetaData));
        return this;
    }

    /**
     * For a structure or a table line, the name of its type.
     */
    public String getName() {
        return name;
    }

    public int getFieldCount() {
        return fields.size();
    }

    public String getName(int index) {
        return fields.get(index).name();
    }

    /**
     * The position of the field, or -1 where the record has no such field.
     */
    public int indexOf(String fieldName) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).name().equals(fieldName)) {
                return i;
            }
        }
        return -1;
    }

    Field field(int index) {
        return fields.get(index);
    }

    int fieldIndex(String fieldName) {
        int index = indexOf(fieldName);
        if (index < 0) {
            throw new IllegalArgumentException("Field " + fieldName + " is not a member of " + name);
        }
        return index;
    }

    Field field(String fieldName) {
        return fields.get(fieldIndex(fieldName));
    }

    public int getType(String fieldName) {
        return field(fieldName).type();
    }

    public String getTypeAsString(String fieldName) {
        return TYPE_NAMES[getType(fieldName)];
    }

    public String getClassNameOfField(String fieldName) {
        return CLASS_NAMES[getType(fieldName)];
    }

    public String getDescription(String fieldName) {
        return field(fieldName).description();
    }

    public int getLength(String fieldName) {
        return field(fieldName).length();
    }
}
