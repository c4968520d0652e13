// Stand-in for SAP JCo (sapjco3), which no registry serves: a destination of the stand-in system.
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {

    private final String name;
    private final Properties properties;

    JCoDestination(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getDestinationName() {
        return name;
    }

    String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * The stand-in system runs in this process, so it is always reachable.
     */
    public void ping() throws JCoException {
    }

    public JCoRepository getRepository() throws JCoException {
        return new JCoRepository();
    }
}
