// Stand-in for an SAP system, which none can be reached here: the function modules that the
// project calls, run in this process on the values of the call.
package com.sap.conn.jco;

import static com.sap.conn.jco.JCoMetaData.TYPE_BYTE;
import static com.sap.conn.jco.JCoMetaData.TYPE_CHAR;
import static com.sap.conn.jco.JCoMetaData.TYPE_DATE;
import static com.sap.conn.jco.JCoMetaData.TYPE_FLOAT;
import static com.sap.conn.jco.JCoMetaData.TYPE_INT;
import static com.sap.conn.jco.JCoMetaData.TYPE_NUM;
import static com.sap.conn.jco.JCoMetaData.TYPE_STRUCTURE;
import static com.sap.conn.jco.JCoMetaData.TYPE_TABLE;

import java.time.LocalDateTime;
import java.util.Map;

import org.json.JSONObject;

final class StandInSystem {

    private static final JCoMetaData RFCTEST = new JCoMetaData("RFCTEST")
            .add("RFCFLOAT", TYPE_FLOAT, 8, null, "Floating point number")
            .add("RFCCHAR4", TYPE_CHAR, 4, null, "Character field of length 4")
            .add("RFCINT4", TYPE_INT, 4, null, "Integer")
            .add("RFCDATE", TYPE_DATE, 8, null, "Date")
            .add("RFCHEX3", TYPE_BYTE, 3, null, "Byte field of length 3");

    private static final JCoMetaData BAPIRET2 = new JCoMetaData("BAPIRET2")
            .add("TYPE", TYPE_CHAR, 1, null, "Message type: S success, E error")
            .add("MESSAGE", TYPE_CHAR, 220, null, "Message text");

    private static final JCoMetaData DEEPTEST = new JCoMetaData("DEEPTEST")
            .add("TEXT", TYPE_CHAR, 20, null, "Text")
            .add("INNER", TYPE_STRUCTURE, 0, BAPIRET2, "Structure within the structure")
            .add("LINES", TYPE_TABLE, 0, BAPIRET2, "Table within the structure");

    private static final JCoMetaData DFIES = new JCoMetaData("DFIES")
            .add("TABNAME", TYPE_CHAR, 30, null, "Table or structure name")
            .add("FIELDNAME", TYPE_CHAR, 30, null, "Field name")
            .add("OUTPUTLEN", TYPE_NUM, 6, null, "Output length");

    /** The dictionary that DDIF_FIELDINFO_GET reads. */
    private static final Map<String, JCoMetaData> TYPES = Map.of("RFCTEST", RFCTEST, "BAPIRET2", BAPIRET2, "DFIES", DFIES);

    private static final Map<String, JCoFunctionTemplate> FUNCTIONS = Map.of(
            "STFC_CONNECTION", new JCoFunctionTemplate("STFC_CONNECTION",
                    new JCoListMetaData("IMPORT").add("REQUTEXT", TYPE_CHAR, 255, null, "Text to echo"),
                    new JCoListMetaData("EXPORT").add("ECHOTEXT", TYPE_CHAR, 255, null, "The text sent")
                            .add("RESPTEXT", TYPE_CHAR, 255, null, "System and time of the answer"),
                    null),
            "STFC_STRUCTURE", new JCoFunctionTemplate("STFC_STRUCTURE",
                    new JCoListMetaData("IMPORT").add("IMPORTSTRUCT", TYPE_STRUCTURE, 0, RFCTEST, "Structure to echo"),
                    new JCoListMetaData("EXPORT").add("ECHOSTRUCT", TYPE_STRUCTURE, 0, RFCTEST, "The structure sent")
                            .add("RESPTEXT", TYPE_CHAR, 255, null, "System and time of the answer"),
                    new JCoListMetaData("TABLES").add("RFCTABLE", TYPE_TABLE, 0, RFCTEST, "Rows, returned with the structure appended")),
            "BAPI_TRANSACTION_COMMIT", new JCoFunctionTemplate("BAPI_TRANSACTION_COMMIT",
                    new JCoListMetaData("IMPORT").add("WAIT", TYPE_CHAR, 1, null, "X to wait for the update"),
                    new JCoListMetaData("EXPORT").add("RETURN", TYPE_STRUCTURE, 0, BAPIRET2, "Result of the commit"),
                    null),
            "Z_DEEP_ECHO", new JCoFunctionTemplate("Z_DEEP_ECHO",
                    new JCoListMetaData("IMPORT").add("IMPORTSTRUCT", TYPE_STRUCTURE, 0, DEEPTEST, "Structure to echo"),
                    new JCoListMetaData("EXPORT").add("ECHOSTRUCT", TYPE_STRUCTURE, 0, DEEPTEST, "The structure sent"),
                    null),
            "DDIF_FIELDINFO_GET", new JCoFunctionTemplate("DDIF_FIELDINFO_GET",
                    new JCoListMetaData("IMPORT").add("TABNAME", TYPE_CHAR, 30, null, "Table or structure name")
                            .add("FIELDNAME", TYPE_CHAR, 30, null, "Field name"),
                    null,
                    new JCoListMetaData("TABLES").add("DFIES_TAB", TYPE_TABLE, 0, DFIES, "Field information")));

    private StandInSystem() {
    }

    /**
     * An unknown function module throws JCoException here, whereas in JCo the repository gives
     * null for a name the system lacks.
     */
    static JCoFunctionTemplate getTemplate(String functionName) throws JCoException {
        JCoFunctionTemplate template = FUNCTIONS.get(functionName);
        if (template == null) {
            throw new JCoException("Function module " + functionName + " does not exist on the stand-in system");
        }
        return template;
    }

    static void execute(JCoFunction function, JCoDestination destination) {
        int[] session = JCoContext.session(destination);
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();
        JCoParameterList tables = function.getTableParameterList();
        switch (function.getName()) {
            case "STFC_CONNECTION":
                exports.setValue("ECHOTEXT", imports.getValue("REQUTEXT"));
                exports.setValue("RESPTEXT", responseText(destination));
                break;
            case "STFC_STRUCTURE":
                JSONObject row = imports.getStructure("IMPORTSTRUCT").toJSONObject();
                exports.setValue("ECHOSTRUCT", row);
                exports.setValue("RESPTEXT", responseText(destination));
                JCoTable table = tables.getTable("RFCTABLE");
                table.appendRow();
                table.fromJSONObject(row);
                break;
            // Unlike a real SAP system, the commit persists nothing: it always reports type S with
            // the number of calls counted in session[1] since the last commit, then sets that
            // count to zero and returns before the increment at the end.
            case "BAPI_TRANSACTION_COMMIT":
                JCoStructure result = exports.getStructure("RETURN");
                result.setValue("TYPE", "S");
                result.setValue("MESSAGE", session[1] + " call(s) of this session committed");
                session[1] = 0;
                return;
            case "Z_DEEP_ECHO":
                exports.setValue("ECHOSTRUCT", imports.getStructure("IMPORTSTRUCT").toJSONObject());
                break;
            default:
                // Only the three dictionary entries in TYPES are known, and a row comes back only
                // for one named field that exists; unlike SAP, a blank FIELDNAME yields no rows
                // rather than all fields, and an unknown name gives an empty table instead of
                // raising NOT_FOUND.
                JCoMetaData type = TYPES.get(imports.getValue("TABNAME"));
                String fieldName = (String) imports.getValue("FIELDNAME");
                if (type != null && type.indexOf(fieldName) >= 0) {
                    JCoTable fieldInfo = tables.getTable("DFIES_TAB");
                    fieldInfo.appendRow();
                    fieldInfo.setValue("TABNAME", type.getName());
                    fieldInfo.setValue("FIELDNAME", fieldName);
                    int length = type.getLength(fieldName);
                    fieldInfo.setValue("OUTPUTLEN", type.getType(fieldName) == TYPE_BYTE ? 2 * length : length);
                }
        }
        session[1]++;
    }

    private static String responseText(JCoDestination destination) {
        return "Stand-in SAP system, client " + destination.getProperty("jco.client.client") + " on "
                + destination.getProperty("jco.client.ashost") + ", " + LocalDateTime.now().withNano(0);
    }
}
