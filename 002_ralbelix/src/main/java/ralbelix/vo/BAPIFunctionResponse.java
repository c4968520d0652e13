package ralbelix.vo;

/**
 * This class represents the response received from a BAPI function module call. 
 * 
 */
public class BAPIFunctionResponse {

	/**
	 * JSON string of the values returned by the function module
	 */
	private String responseJSON;
	
	
	/**
	 * JSON string of the table param values returned by the function module
	 */
	private String tableParamsResponseJSON;


	/**
	 * May be null if no value was set after construction.
	 */
	public String getResponseJSON() {
		return responseJSON;
	}


	public void setResponseJSON(String responseJSON) {
		this.responseJSON = responseJSON;
	}


	/**
	 * Kept apart from responseJSON so table results can be read without parsing the export values.
	 */
	public String getTableParamsResponseJSON() {
		return tableParamsResponseJSON;
	}


	public void setTableParamsResponseJSON(String tableParamsResponseJSON) {
		this.tableParamsResponseJSON = tableParamsResponseJSON;
	}

}
