/*
 * Turns JCo parameter lists into an entity and association model collected in
 * FunctionParamsMetadata. Each parameter list, structure and table becomes a JSON entity with
 * name, baseType, type and an attributes array of scalar fields. Structures link to their parent
 * one-to-one, and tables link one-to-many. Nested structures and tables are walked by mutual
 * recursion between populateStructureDetails and the populateTableDetails overloads. BYTE fields
 * trigger a DDIF_FIELDINFO_GET lookup through BAPIFieldInfo, so its static fields must be set
 * first. getTableParametersJSON separately builds an empty input template for a function's tables.
 */
package ralbelix.utils;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import ralbelix.vo.AssociationDetails;
import ralbelix.vo.FunctionParamsMetadata;

public class BAPIMapper {

    /**
     * Written into an entity's baseType; the ENTITY_TYPE_ constants below fill its type.
     */
    public static final String ENTITY_NAME_BAPI_REQUEST = "RalbeLix.BAPIRequest";
    public static final String ENTITY_NAME_BAPI_RESPONSE = "RalbeLix.BAPIResponse";
    public static final String ENTITY_NAME_BAPI_COMPLEX_TYPE = "RalbeLix.BAPIComplexType";
    public static final String ENTITY_NAME_BAPI_TABLE_TYPE = "RalbeLix.BAPITable";
    public static final String ENTITY_TYPE_IMPORT = "Import";
    public static final String ENTITY_TYPE_EXPORT = "Export";
    public static final String ENTITY_TYPE_TABLE = "Table";
    /**
     * Compared with the metadata type string to decide when to fetch an output length.
     */
    public static final String FIELD_TYPE_BYTE = "BYTE";

    private BAPILogger LOGGER;

    public BAPIMapper(BAPILogger logger){
        this.LOGGER = logger;
    }

    /**
     * Adds the entity for one parameter list, then sorts each of its fields. Structures and tables
     * become entities of their own; other fields become attributes described by jCoMetaData. The
     * given name is the parent in every association created here.
     */
    public void setJCoRecordMetadata(String name, String baseType, String type, JCoParameterList jCoParameterList, JCoMetaData jCoMetaData, FunctionParamsMetadata paramsMetadata) {
        

        //& Populate Base Entity Details
        JSONObject entityObject = new JSONObject();
        entityObject.put("name", name);
        entityObject.put("baseType", baseType);
        entityObject.put("type", type);
        paramsMetadata.addEntity(entityObject);

        //& Populate Attributes
        if(null != jCoParameterList && null != jCoMetaData){
            JSONArray attributeJsonArr = new JSONArray();
            Iterator<JCoField> iterator = jCoParameterList.iterator();

            while (iterator.hasNext()) {
                JCoField field = iterator.next();

                if(field.isStructure()) {
                    // The structure inherits this entity's type, such as Import or Export.
                    this.populateStructureDetails(field, name, type, paramsMetadata);
                } else if(field.isTable()) {
                    this.LOGGER.info("Table Name:: " + field.getName());
                    this.populateTableDetails(field, paramsMetadata);

                    // Each table field found here also gets a one-to-many association from this
                    // entity.
                    AssociationDetails detailsFromToTable = new AssociationDetails();
                    detailsFromToTable.setFromEntityName(name);
                    detailsFromToTable.setToEntityName(field.getName());
                    detailsFromToTable.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
                    detailsFromToTable.setToMultiplicity(AssociationDetails.MULTIPLICITY_MANY);
                    this.setAssociationDetails(detailsFromToTable, paramsMetadata);
                } else {
                    // The attributes array is attached only when a scalar field is met, and later
                    // puts store the same array again. An entity whose fields are all structures
                    // or tables has no attributes key.
                    entityObject.put("attributes", attributeJsonArr);
                    populateEntityDetails(entityObject, field, jCoMetaData);
                }
            }
        }
    }
    
    /**
     * Adds an entity for each table parameter and links it one-to-many from both the request and
     * the response entity. Example: function BAPI_X with table ITEMS yields associations
     * BAPI_X_Request to ITEMS and BAPI_X_Response to ITEMS. These names must match the ones
     * BAPIMetadataGenerator gives its import and export entities.
     */
    public void setTableRecordMetadata(JCoParameterList jCoParameterList, JCoMetaData jCoMetaData, FunctionParamsMetadata paramsMetadata) {
        
        JCoFieldIterator iterator = jCoParameterList.getFieldIterator();
        // One AssociationDetails is reused for every call; that works because
        // setAssociationDetails copies its values into a new JSON object each time.
        AssociationDetails detailsFromToTable = new AssociationDetails();
        String requestEntityName = paramsMetadata.getFunctionName()+"_Request";
        String responseEntityName = paramsMetadata.getFunctionName()+"_Response";
 
        while (iterator.hasNextField()) {
            JCoField field = iterator.nextField();
            this.populateTableDetails(field, paramsMetadata);

            detailsFromToTable.setFromEntityName(requestEntityName);
            detailsFromToTable.setToEntityName(field.getName());
            detailsFromToTable.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
            detailsFromToTable.setToMultiplicity(AssociationDetails.MULTIPLICITY_MANY);
            this.setAssociationDetails(detailsFromToTable, paramsMetadata);

            detailsFromToTable.setFromEntityName(responseEntityName);
            detailsFromToTable.setToEntityName(field.getName());
            detailsFromToTable.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
            detailsFromToTable.setToMultiplicity(AssociationDetails.MULTIPLICITY_MANY);
            this.setAssociationDetails(detailsFromToTable, paramsMetadata);
        }
    }
    
    /**
     * Adds a one-to-one association from the parent to this structure, then the structure's entity
     * with the complex-type base type, then walks its fields. Nested structures recurse with this
     * structure as their parent.
     */
    private void populateStructureDetails(JCoField field, String parentEntityName, String type, FunctionParamsMetadata paramsMetadata) {
        
        String name = field.getName();
        
        AssociationDetails detailsFromToStructure = new AssociationDetails();
        detailsFromToStructure.setFromEntityName(parentEntityName);
        detailsFromToStructure.setToEntityName(name);
        detailsFromToStructure.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
        detailsFromToStructure.setToMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
        this.setAssociationDetails(detailsFromToStructure, paramsMetadata);
        
        //& Populate Base Entity Details
        JSONObject entityObject = new JSONObject();
        JSONArray attributeJsonArr = new JSONArray();
        entityObject.put("name", name);
        entityObject.put("baseType", ENTITY_NAME_BAPI_COMPLEX_TYPE);
        entityObject.put("attributes", attributeJsonArr);
        entityObject.put("type", type);
        paramsMetadata.addEntity(entityObject);
        
        JCoFieldIterator fieldIterator = field.getStructure().getFieldIterator();
        
        while(fieldIterator.hasNextField()){
            JCoField f = fieldIterator.nextField();
            
            if(f.isStructure()){
                this.populateStructureDetails(f, name, type, paramsMetadata);
            } else if(f.isTable()) {
                this.populateTableDetails(f, paramsMetadata);

                AssociationDetails detailsFromToTable = new AssociationDetails();
                detailsFromToTable.setFromEntityName(name);
                detailsFromToTable.setToEntityName(f.getName());
                detailsFromToTable.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
                detailsFromToTable.setToMultiplicity(AssociationDetails.MULTIPLICITY_MANY);
                this.setAssociationDetails(detailsFromToTable, paramsMetadata);
            } else{
                // Scalar fields are described by the structure's own record metadata, not by the
                // parameter list's metadata.
                populateEntityDetails(entityObject, f, field.getRecordMetaData());
            }
        }
    }

    /**
     * Records one association as a JSON object holding both entity names, both multiplicities as
     * strings and the association name from AssociationDetails.
     */
    public void setAssociationDetails(AssociationDetails detailsFromToTable, FunctionParamsMetadata paramsMetadata){

        JSONObject associationToTableObject = new JSONObject();
        paramsMetadata.addAssociation(associationToTableObject);

        associationToTableObject.put("toEntity", detailsFromToTable.getToEntityName());
        associationToTableObject.put("fromEntity", detailsFromToTable.getFromEntityName());
        associationToTableObject.put("toMultiplicity", detailsFromToTable.getToMultiplicityString());
        associationToTableObject.put("fromMultiplicity", detailsFromToTable.getFromMultiplicityString());
        associationToTableObject.put("name", detailsFromToTable.getAssociationName());
    }

    /**
     * Builds the entity for a table field with type Table and walks the columns of its row type.
     * Nested tables go through the overload that takes a parent name.
     */
    private void populateTableDetails(JCoField field, FunctionParamsMetadata paramsMetadata) {

        String name = field.getName();

        this.LOGGER.info("populateTableDetails:: Table Name:: " + name);

        //& Populate Base Entity Details
        JSONObject entityObject = new JSONObject();
        JSONArray attributeJsonArr = new JSONArray();
        entityObject.put("name", name);
        entityObject.put("baseType", ENTITY_NAME_BAPI_TABLE_TYPE);
        entityObject.put("type", ENTITY_TYPE_TABLE);
        entityObject.put("attributes", attributeJsonArr);
        paramsMetadata.addEntity(entityObject);


        JCoTable table = field.getTable();

        // Appends a blank row to an empty table so there is a current row before its fields are
        // iterated; this adds a row to the function's own table.
        if (table.isEmpty()) {
            this.LOGGER.info("Table is empty append row:: " + field.getName());
            table.appendRow();
        }
        JCoFieldIterator tableFieldIterator = table.getFieldIterator();

        while(tableFieldIterator.hasNextField()){
            JCoField f = tableFieldIterator.nextField();

            if(f.isStructure()) {
                // Structures inside a table row get type Table rather than the parameter list's
                // type.
                this.populateStructureDetails(f, name, ENTITY_TYPE_TABLE, paramsMetadata);
            }
            else if(f.isTable()) {

                this.populateTableDetails(name, f, paramsMetadata);

                AssociationDetails detailsFromToTable = new AssociationDetails();
                detailsFromToTable.setFromEntityName(name);
                detailsFromToTable.setToEntityName(f.getName());
                detailsFromToTable.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
                detailsFromToTable.setToMultiplicity(AssociationDetails.MULTIPLICITY_MANY);
                this.setAssociationDetails(detailsFromToTable, paramsMetadata);
            }
            else {
                // Column attributes are read from the table field's record metadata.
                populateEntityDetails(entityObject, f, field.getRecordMetaData());
            }
        }
    }
    
    /**
     * Same walk as the other overload, but the entity gets no type key. It handles tables nested
     * inside another table's row and recurses into itself for deeper tables.
     */
    private void populateTableDetails(String parentEntityName, JCoField field, FunctionParamsMetadata paramsMetadata) {

        String name = field.getName();
        
        this.LOGGER.info("populateTableDetails:: Table Name:: " +name);

        //& Populate Base Entity Details
        JSONObject entityObject = new JSONObject();
        JSONArray attributeJsonArr = new JSONArray();
        entityObject.put("name", name);
        entityObject.put("baseType", ENTITY_NAME_BAPI_TABLE_TYPE);
        entityObject.put("attributes", attributeJsonArr);
        paramsMetadata.addEntity(entityObject);

        JCoTable table = field.getTable();

        if (table.isEmpty()) {
            this.LOGGER.info("Table is empty appending row:: " + field.getName());
            table.appendRow();
        }

        JCoFieldIterator tableFieldIterator = table.getFieldIterator();

        while(tableFieldIterator.hasNextField()){
            JCoField f = tableFieldIterator.nextField();

            if(f.isStructure()) {
                this.populateStructureDetails(f, name, ENTITY_TYPE_TABLE, paramsMetadata);
            } else if(f.isTable()) {

                this.populateTableDetails(name, f, paramsMetadata);

                AssociationDetails detailsFromToTable = new AssociationDetails();
                detailsFromToTable.setFromEntityName(name);
                detailsFromToTable.setToEntityName(f.getName());
                detailsFromToTable.setFromMultiplicity(AssociationDetails.MULTIPLICITY_ONE);
                detailsFromToTable.setToMultiplicity(AssociationDetails.MULTIPLICITY_MANY);
                this.setAssociationDetails(detailsFromToTable, paramsMetadata);
            } else {
                populateEntityDetails(entityObject, f, field.getRecordMetaData());
            }
        }
    }

    /**
     * Appends one attribute to the entity's attributes array. getJSONArray throws JSONException if
     * that key has not been put, so callers add the array first.
     */
    private void populateEntityDetails(JSONObject entityJsonObject, JCoField field, JCoMetaData metaData) {

        this.LOGGER.info("Entity JSON NAME:: "+entityJsonObject.getString("name"));
        JSONObject entityAttributejsonObject = createEntityAttribute(field,metaData);
        entityJsonObject.getJSONArray("attributes").put(entityAttributejsonObject);

    }

    /**
     * Builds one attribute with name, JSON type, description and length, each read from the
     * metadata by the field's name.
     */
    private JSONObject createEntityAttribute(JCoField field, JCoMetaData jCoMetaData){

        JSONObject entityAttributeObj = new JSONObject();
        String fieldName = field.getName();

        entityAttributeObj.put("name", fieldName);

        LOGGER.debug("Field Name: " + fieldName);
        LOGGER.debug("jCoMetaData.getTypeAsString: " + jCoMetaData.getTypeAsString(fieldName));
        LOGGER.debug("jCoMetaData.getType: " + jCoMetaData.getType(fieldName));

        final String className = jCoMetaData.getClassNameOfField(fieldName);
        // Keeps the simple class name: java.lang.String becomes String, while byte[], which has no
        // dot, stays byte[] because lastIndexOf returns -1.
        String typeName = className.substring(className.lastIndexOf('.') + 1);
        entityAttributeObj.put("type", getJSONDataType(typeName));

        entityAttributeObj.put("description", jCoMetaData.getDescription(fieldName));
        entityAttributeObj.put("length", jCoMetaData.getLength(fieldName));

        // For BYTE fields the metadata name is used as the dictionary table name. A looked-up
        // length above 0 replaces the metadata length, while the 0 from a failed lookup keeps it.
        if (FIELD_TYPE_BYTE.equals(jCoMetaData.getTypeAsString(fieldName))) {
            LOGGER.debug("Fetching output length for field[" + fieldName + "] of Type[" + jCoMetaData.getName() + "].");
            int output_len = BAPIFieldInfo.getOutputLength(jCoMetaData.getName(), fieldName);
            if (output_len > 0) {
                entityAttributeObj.put("length", output_len);
            }
        }

        return entityAttributeObj;
    }
    
    /**
     * Maps simple class names to the model's type names, for example BigDecimal to decimal and
     * Calendar to datetime. Any other name throws RuntimeException, which aborts the whole
     * metadata generation.
     */
    private String getJSONDataType(String jcoDataType){
        switch(jcoDataType){
            case "Char":
            case "String":
            case "byte[]":
            case "":
                return "string";
            case "Integer":
                return "int";
            case "Long":
                return "long";
            case "Float":
            case "Double":
            case "BigDecimal":
                return "decimal";
            case "Calendar":
            case "Date":
                return "datetime";
            case "Boolean":
                return "boolean";
            default:
                throw new RuntimeException("Data Type not supported ["+jcoDataType+"]");
        }
    }

    //& get the table parameters available in function, to form a JSON structure

    public String getTableParametersJSON(JCoFunction jCoFunction) {

        // Builds an empty input template for every table parameter. Example: table ITEMS with
        // columns A and B gives {"ITEMS":[{"A":"","B":""}]}. Returns "{}" when the function has no
        // table parameters.
        JCoParameterList tableParameterList = jCoFunction.getTableParameterList();
        JSONObject tableParamsJSON = new JSONObject();

        if(null != tableParameterList) {
            JCoFieldIterator iterator = tableParameterList.getFieldIterator();

            while (iterator.hasNextField()) {
                JSONArray tableJSONArray = new JSONArray();
                JSONObject tableJSON = new JSONObject();
                // Each table gets a single template row, filled as its columns are walked below.
                tableJSONArray.put(tableJSON);

                JCoField field = iterator.nextField();
                LOGGER.debug("Table NAME:: "+field.getName());
                tableParamsJSON.put(field.getName(), tableJSONArray);

                JCoFieldIterator tableFieldIterator = field.getTable().getFieldIterator();

                while(tableFieldIterator.hasNextField()) {
                    JCoField f = tableFieldIterator.nextField();

                    // Structured columns become nested objects; every other column, a table-typed
                    // one included, gets an empty string.
                    if(f.isStructure()) {
                        this.createStructureJSON(tableJSON,f);
                    } else {
                        tableJSON.put(f.getName(), "");
                        LOGGER.debug("Table Field Name:: "+f.getName());
                    }
                }

            }
        }

        return tableParamsJSON.toString();
    }
    
    /**
     * Puts an object under the structure's name in parentObj and fills it the same way, recursing
     * for nested structures so the template mirrors any depth.
     */
    private void createStructureJSON(JSONObject parentObj, JCoField field) {
        
        JCoStructure structure = field.getStructure();

        JSONObject jsonObj = new JSONObject();
        parentObj.put(field.getName(), jsonObj);

        JCoFieldIterator iterator = structure.getFieldIterator();
        
        while(iterator.hasNextField()){
            JCoField f = iterator.nextField();
            
            if(f.isStructure()){
                this.createStructureJSON(jsonObj,f);
            } else {    
                jsonObj.put(f.getName(), "");
            }
        }
    }

}
