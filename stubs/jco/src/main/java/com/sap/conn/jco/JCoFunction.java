// Stand-in for SAP JCo (sapjco3), which no registry serves: one call of a function module.
package com.sap.conn.jco;

public class JCoFunction {

    private final String name;
    private final JCoParameterList importParameterList;
    private final JCoParameterList exportParameterList;
    private final JCoParameterList tableParameterList;

    JCoFunction(JCoFunctionTemplate template) {
        this.name = template.getName();
        this.importParameterList = newList(template.getImportParameterList());
        this.exportParameterList = newList(template.getExportParameterList());
        this.tableParameterList = newList(template.getTableParameterList());
    }

    private static JCoParameterList newList(JCoListMetaData metaData) {
        return (metaData == null) ? null : new JCoParameterList(metaData);
    }

    public String getName() {
        return name;
    }

    /**
     * Each list is null where the function has no parameters of that kind.
     */
    public JCoParameterList getImportParameterList() {
        return importParameterList;
    }

    public JCoParameterList getExportParameterList() {
        return exportParameterList;
    }

    public JCoParameterList getTableParameterList() {
        return tableParameterList;
    }

    /**
     * Runs the function on the stand-in system, in the destination's open session if there is one.
     */
    public void execute(JCoDestination destination) throws JCoException {
        StandInSystem.execute(this, destination);
    }
}
