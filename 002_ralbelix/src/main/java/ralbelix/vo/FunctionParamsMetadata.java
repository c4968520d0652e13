package ralbelix.vo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A utility class used to build Entity metadata from function module import/export/table params.
 * 
 * 
 */
public class FunctionParamsMetadata {

	private JSONArray entitiesArray = null; // array of Entity JSON
	private JSONArray associationsArray = null; // array of Association JSON
	private JSONObject schemaJSON = null; // the root JSON
	private JSONArray schemaArray = null;
	private String functionName = null; // name of the function

	/**
	 * The root is an array holding a single schema object, and that object holds the live entity
	 * and association arrays. Later addEntity and addAssociation calls therefore appear in the
	 * output without rebuilding it.
	 */
	public FunctionParamsMetadata(String fnName) {
		this.functionName = fnName;
		schemaArray = new JSONArray();
		entitiesArray = new JSONArray();
		associationsArray = new JSONArray();
		schemaJSON = new JSONObject();
		schemaArray.put(schemaJSON);
		// The function name becomes the schema name; a null name drops the key, because
		// JSONObject.put removes a key when given null.
		schemaJSON.put("name", fnName);
		schemaJSON.put("type", "mxbapi");
		schemaJSON.put("entities", entitiesArray);
		schemaJSON.put("associations", associationsArray);
	}

	/**
	 * Add a json as entity to the metadata JSON
	 * The entity json in turn will contain its entity properties
	 * @param entityJSON the entity to add
	 */
	public void addEntity(JSONObject entityJSON) {
		entitiesArray.put(entityJSON);
	}

	/**
	 * Add an association json to the metadata JSON
	 * @param associationJSON the association to add
	 */
	public void addAssociation(JSONObject associationJSON) {
		associationsArray.put(associationJSON);
	}

	/**
	 * Returns the metadata JSON as a string
	 * @return the metadata JSON array as a string
	 */
	public String getMetadataJSONAsString() {
		// The array is serialised on every call, so the result reflects all entities and
		// associations added up to that point.
		return schemaArray.toString();
	}

	public String getFunctionName() {
		return functionName;
	}
}
