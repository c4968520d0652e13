// Stand-in for SAP JCo (sapjco3), which no registry serves: walks the fields of a record.
package com.sap.conn.jco;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the field definitions, so it also works on a table with no rows.
 */
public class JCoFieldIterator implements Iterator<JCoField> {

    private final JCoRecord record;
    private int next;

    JCoFieldIterator(JCoRecord record) {
        this.record = record;
    }

    public boolean hasNextField() {
        return next < record.getMetaData().getFieldCount();
    }

    public JCoField nextField() {
        if (!hasNextField()) {
            throw new NoSuchElementException();
        }
        return new JCoField(record, next++);
    }

    @Override
    public boolean hasNext() {
        return hasNextField();
    }

    @Override
    public JCoField next() {
        return nextField();
    }
}
