/*
 * Copies a request's JSON input into a JCo function before it is executed. Import parameters go in
 * through JCo's fromJSON; then, for each named table parameter, each JSON object in its array is
 * appended as one row.
 */
package ralbelix.utils;

import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import ralbelix.vo.BAPIFunctionRequest;

public class BAPIAttributeMapper {

    /**
     * Example: {"ITEMS":[{"A":1},{"A":2}]} appends two rows to table ITEMS and sets column A on
     * each; an empty array adds none. The table JSON is not parsed at all when the function has no
     * table parameters.
     */
    private void setTableParameters(JCoFunction jCoFunction, BAPIFunctionRequest functionRequest) {

        if (null != jCoFunction.getTableParameterList()) {
            JSONObject tableParams = new JSONObject(functionRequest.getTableParamsJSON());
            Iterator<String> iterator = tableParams.keys();

            while (iterator.hasNext()) {
                String tableName = iterator.next();
                JCoTable table = jCoFunction.getTableParameterList().getTable(tableName);

                JSONArray jsonArray = tableParams.getJSONArray(tableName);

                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // appendRow moves to the new row, so the setValue calls that follow fill
                        // that row.
                        table.appendRow();

                        Iterator<String> fieldItr = obj.keys();
                        while (fieldItr.hasNext()) {
                            String field = fieldItr.next();
                            table.setValue(field, obj.get(field));
                        }
                    }
                }

            }
        }
    }

    public void setRequestParameters(JCoFunction jCoFunction, BAPIFunctionRequest functionRequest) {

        //& Setting import params
        if (null != jCoFunction.getImportParameterList()) {
            jCoFunction.getImportParameterList().fromJSON(functionRequest.getImportRequestJSON());
        }

        //& Setting table params
        this.setTableParameters(jCoFunction, functionRequest);
    }


}
