// Stand-in for SAP JCo (sapjco3), which no registry serves: a table, whose values are those of its current row.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JCoTable extends JCoRecord {

    private final List<Object[]> rows = new ArrayList<>();

    JCoTable(JCoMetaData metaData) {
        super(metaData);
    }

    /**
     * Appends a row of initial values and makes it the current row.
     */
    public void appendRow() {
        values = newValues();
        rows.add(values);
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    JSONArray toJSONArray() {
        JSONArray json = new JSONArray();
        for (Object[] row : rows) {
            json.put(toJSONObject(row));
        }
        return json;
    }
}
