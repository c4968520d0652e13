/*
 * Looks up the output length of a dictionary field by calling DDIF_FIELDINFO_GET through
 * BAPIProcessor. The destination and logger live in static fields shared by all callers, so
 * setStaticFields must run before getOutputLength, as BAPIMetadataGenerator.generate does.
 */
package ralbelix.utils;

import com.sap.conn.jco.JCoDestination;

import org.json.JSONArray;
import org.json.JSONObject;

import ralbelix.processor.BAPIProcessor;
import ralbelix.vo.BAPIFunctionRequest;
import ralbelix.vo.BAPIFunctionResponse;

public class BAPIFieldInfo {

	private static JCoDestination jCoDestination = null;

	private static BAPILogger LOGGER = null;

	public static void setStaticFields(JCoDestination destination, BAPILogger logger) {
		jCoDestination = destination;
		LOGGER = logger;
	}

	/**
	 * Returns 0 whenever the length cannot be found; any failure is logged rather than thrown.
	 * Example: OUTPUTLEN "000010" parses to 10.
	 */
	public static int getOutputLength(String tableName, String fieldName) {
		int result = 0;

		BAPIFunctionRequest functionRequest = new BAPIFunctionRequest();
		functionRequest.setFunctionName("DDIF_FIELDINFO_GET");
		functionRequest.setImportRequestJSON("{\"TABNAME\":\"" + tableName + "\",\"FIELDNAME\":\"" + fieldName + "\"}");
		functionRequest.setTableParamsJSON("{}");

		BAPIProcessor processor = new BAPIProcessor();
		try {
			BAPIFunctionResponse response = processor.executeBAPI(jCoDestination, functionRequest);
			String responseJSON = response.getTableParamsResponseJSON();
			// A missing DFIES_TAB key makes getJSONArray throw, which lands in the catch; the else
			// branch below covers only an empty array.
			JSONArray jsonResponse = new JSONObject(responseJSON).getJSONArray("DFIES_TAB");
			if (jsonResponse != null && jsonResponse.length() > 0) {
				String outputLenStr = jsonResponse.getJSONObject(0).getString("OUTPUTLEN");
				if (outputLenStr != null && !outputLenStr.isEmpty()) {
					result = Integer.parseInt(outputLenStr);
				} else {
					LOGGER.warn("OUTPUTLEN not present in DFIES_TAB object in the table params response JSON");
				}
			} else {
				LOGGER.warn("DFIES_TAB not present in the table params response JSON");
			}
		} catch(Exception ex) {
			LOGGER.error("Fetching output length failed for " + tableName + " [" + fieldName + "].", ex);
		}

		return result;
	}
}
