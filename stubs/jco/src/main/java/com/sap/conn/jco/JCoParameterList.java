// Stand-in for SAP JCo (sapjco3), which no registry serves: the import, export or table parameters of a function.
package com.sap.conn.jco;

import java.util.Iterator;

public class JCoParameterList extends JCoRecord implements Iterable<JCoField> {

    JCoParameterList(JCoListMetaData metaData) {
        super(metaData);
        values = newValues();
    }

    @Override
    public Iterator<JCoField> iterator() {
        return getFieldIterator();
    }
}
