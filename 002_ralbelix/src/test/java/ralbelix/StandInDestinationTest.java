package ralbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import ralbelix.exception.BAPIExecutionException;
import ralbelix.processor.BAPIProcessor;
import ralbelix.utils.BAPILogger;
import ralbelix.utils.BAPIMapper;
import ralbelix.utils.BAPIMetadataGenerator;
import ralbelix.vo.BAPIFunctionRequest;

/**
 * The library on the destination of the stand-in SAP system (STANDIN.jcoDestination).
 */
class StandInDestinationTest {

    private static final BAPILogger LOGGER = new BAPILogger() {
        public void info(String message) {
        }

        public void debug(String message) {
        }

        public void warn(String message) {
        }

        public void error(String message) {
        }

        public void error(String message, Exception ex) {
        }
    };

    private static JCoDestination destination() throws JCoException {
        return JCoDestinationManager.getDestination("STANDIN");
    }

    @Test
    void tableTemplateHasOneEmptyRowPerTable() throws Exception {
        String template = new BAPIMapper(LOGGER)
                .getTableParametersJSON(destination().getRepository().getFunction("STFC_STRUCTURE"));

        JSONArray rows = new JSONObject(template).getJSONArray("RFCTABLE");
        assertEquals(1, rows.length());
        assertEquals(Map.of("RFCFLOAT", "", "RFCCHAR4", "", "RFCINT4", "", "RFCDATE", "", "RFCHEX3", ""),
                rows.getJSONObject(0).toMap());
    }

    @Test
    void byteFieldTakesItsOutputLengthFromTheDictionary() throws Exception {
        String metadata = BAPIMetadataGenerator.initialize("STFC_STRUCTURE").destination(destination()).logger(LOGGER)
                .generate();

        // RFCHEX3 is 3 bytes long; the dictionary shows them as 6 hex characters, in the import
        // structure, the table and the export structure alike.
        List<Integer> lengths = new ArrayList<>();
        for (Object entity : new JSONArray(metadata).getJSONObject(0).getJSONArray("entities")) {
            for (Object attribute : ((JSONObject) entity).optJSONArray("attributes", new JSONArray())) {
                if (((JSONObject) attribute).getString("name").equals("RFCHEX3")) {
                    lengths.add(((JSONObject) attribute).getInt("length"));
                }
            }
        }
        assertEquals(List.of(6, 6, 6), lengths);
    }

    @Test
    void structureAndTableInAStructureAreLinkedFromThatStructure() throws Exception {
        String metadata = BAPIMetadataGenerator.initialize("Z_DEEP_ECHO").destination(destination()).logger(LOGGER)
                .generate();

        List<String> links = new ArrayList<>();
        for (Object association : new JSONArray(metadata).getJSONObject(0).getJSONArray("associations")) {
            links.add(((JSONObject) association).getString("fromEntity") + " -> "
                    + ((JSONObject) association).getString("toEntity"));
        }
        assertEquals(List.of("Z_DEEP_ECHO_Request -> IMPORTSTRUCT", "IMPORTSTRUCT -> INNER", "IMPORTSTRUCT -> LINES",
                "Z_DEEP_ECHO_Response -> ECHOSTRUCT", "ECHOSTRUCT -> INNER", "ECHOSTRUCT -> LINES"), links);
    }

    @Test
    void unknownFunctionEndsInBAPIExecutionException() throws Exception {
        BAPIFunctionRequest request = new BAPIFunctionRequest();
        request.setFunctionName("Z_NO_SUCH_FUNCTION");
        request.setImportRequestJSON("{}");
        request.setTableParamsJSON("{}");
        BAPIProcessor processor = new BAPIProcessor();

        assertThrows(BAPIExecutionException.class, () -> processor.executeBAPI(destination(), request));
        assertThrows(BAPIExecutionException.class, () -> processor.executeBAPIWithCommit(destination(), request));
    }
}
