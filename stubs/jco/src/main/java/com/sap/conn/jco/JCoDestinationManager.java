// Stand-in for SAP JCo (sapjco3), which no registry serves: destinations read from files.
package com.sap.conn.jco;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class JCoDestinationManager {

    private JCoDestinationManager() {
    }

    /**
     * Reads the settings of the destination from the file NAME.jcoDestination in the working
     * directory.
     */
    public static JCoDestination getDestination(String name) throws JCoException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(name + ".jcoDestination"))) {
            properties.load(reader);
        } catch (IOException e) {
            throw new JCoException("Destination " + name + " does not exist: " + e);
        }
        return new JCoDestination(name, properties);
    }
}
