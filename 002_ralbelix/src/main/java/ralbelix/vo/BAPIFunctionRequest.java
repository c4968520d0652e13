package ralbelix.vo;

/**
 * Carries the function module name together with its import and table parameters, each as a JSON
 * string.
 */
public class BAPIFunctionRequest {
	
	/**
	 * JSON string of all values to be sent out as import to function module
	 */
	private String importRequestJSON;
	
	/**
	 * JSON string of all values to be sent out as table params to function module
	 */
	private String tableParamsJSON;
	
	/**
	 * Name of the function module the import and table JSON are sent to.
	 */
	private String functionName;

	public String getImportRequestJSON() {
		return importRequestJSON;
	}

	public void setImportRequestJSON(String importRequestJSON) {
		this.importRequestJSON = importRequestJSON;
	}

	public String getTableParamsJSON() {
		return tableParamsJSON;
	}

	public void setTableParamsJSON(String tableParamsJSON) {
		this.tableParamsJSON = tableParamsJSON;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	
	

}
