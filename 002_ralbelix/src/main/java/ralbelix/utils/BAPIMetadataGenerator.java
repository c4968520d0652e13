/*
 * Produces the JSON metadata model of one remote function. It is built fluently as
 * initialize(name).logger(l).destination(d), and generate needs both set: the logger is used
 * without a null check and the destination supplies the repository. generate maps import
 * parameters to the <name>_Request entity, table parameters to table entities linked from request
 * and response, and export parameters to <name>_Response. It then returns FunctionParamsMetadata's
 * JSON.
 */
package ralbelix.utils;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoParameterList;

import ralbelix.vo.FunctionParamsMetadata;

public class BAPIMetadataGenerator {

	private String functionName;
	private JCoDestination destination;
	private BAPILogger LOGGER;
	
	public BAPIMetadataGenerator(String functionName) {
		this.functionName = functionName;
	}
	
	public static BAPIMetadataGenerator initialize(String functionName) {
		return new BAPIMetadataGenerator(functionName);
	}
	
	public BAPIMetadataGenerator logger(BAPILogger logger) {
		this.LOGGER = logger;
		return this;
	}

	public BAPIMetadataGenerator destination(JCoDestination destination) {
		this.destination = destination;
		return this;
	}
	
	public String generate() throws Exception {
		
		//& Instantiate JSON Mapper
		BAPIMapper mapper = new BAPIMapper(LOGGER);

		// Must come before the mapping, since BYTE fields make BAPIMapper call BAPIFieldInfo,
		// which reads these static fields.
		BAPIFieldInfo.setStaticFields(destination, LOGGER);

		// Fetch template for the function
		JCoFunctionTemplate functionTemplate = this.destination.getRepository().getFunctionTemplate(functionName);

		// Fetch function
		JCoFunction jCoFunction = functionTemplate.getFunction();
		this.LOGGER.info("GET Metadata for function :: " + functionName);

		// Initialize entity metadata
		FunctionParamsMetadata paramsMetadata = new FunctionParamsMetadata(functionName);

		//& Process Import Parameters
		//& Function import parameters meta data
		JCoListMetaData importMetaData = functionTemplate.getImportParameterList();
		// Field values are read from a function instance created from the template, while list
		// metadata comes from the template itself.
		JCoParameterList importParams = jCoFunction.getImportParameterList();
		mapper.setJCoRecordMetadata(functionName+"_Request",BAPIMapper.ENTITY_NAME_BAPI_REQUEST, BAPIMapper.ENTITY_TYPE_IMPORT, importParams,importMetaData, paramsMetadata);

		//& Process Table Parameters
		JCoParameterList tableParams = jCoFunction.getTableParameterList();
		JCoListMetaData tablesMetaData = functionTemplate.getTableParameterList();

		// Functions without table parameters skip this step. The table entities and their
		// associations are added before the response entity.
		if(null != tableParams) {
			mapper.setTableRecordMetadata(tableParams, tablesMetaData, paramsMetadata);
		}

		//& Process Export Parameters
		//& Extract function export parameter meta data
		JCoListMetaData exportMetaData = functionTemplate.getExportParameterList();
		JCoParameterList exportParams = jCoFunction.getExportParameterList();
		mapper.setJCoRecordMetadata(functionName+"_Response",BAPIMapper.ENTITY_NAME_BAPI_RESPONSE, BAPIMapper.ENTITY_TYPE_EXPORT, exportParams,exportMetaData, paramsMetadata);
		
		return paramsMetadata.getMetadataJSONAsString();
	}
}
