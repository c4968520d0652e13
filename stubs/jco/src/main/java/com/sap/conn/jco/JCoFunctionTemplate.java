// Stand-in for SAP JCo (sapjco3), which no registry serves: the parameter definitions of a function module.
package com.sap.conn.jco;

public class JCoFunctionTemplate {

    private final String name;
    private final JCoListMetaData importParameterList;
    private final JCoListMetaData exportParameterList;
    private final JCoListMetaData tableParameterList;

    JCoFunctionTemplate(String name, JCoListMetaData importParameterList, JCoListMetaData exportParameterList,
            JCoListMetaData tableParameterList) {
        this.name = name;
        this.importParameterList = importParameterList;
        this.exportParameterList = exportParameterList;
        this.tableParameterList = tableParameterList;
    }

    public String getName() {
        return name;
    }

    public JCoFunction getFunction() {
        return new JCoFunction(this);
    }

    public JCoListMetaData getImportParameterList() {
        return importParameterList;
    }

    public JCoListMetaData getExportParameterList() {
        return exportParameterList;
    }

    public JCoListMetaData getTableParameterList() {
        return tableParameterList;
    }
}
