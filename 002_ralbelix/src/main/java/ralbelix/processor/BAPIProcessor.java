/*
 * Runs a remote function module over JCo and returns its results as JSON. Each call looks the
 * function up in the destination's repository and lets BAPIAttributeMapper fill the import and
 * table parameters from the request. It then executes the function and serializes the export and
 * table parameter lists into a BAPIFunctionResponse. executeBAPIWithCommit adds a
 * BAPI_TRANSACTION_COMMIT call inside a JCoContext, so both calls share one stateful session. Any
 * failure is rethrown as BAPIExecutionException naming the function.
 */
package ralbelix.processor;

import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;

import ralbelix.exception.BAPIExecutionException;
import ralbelix.utils.BAPIAttributeMapper;
import ralbelix.vo.BAPIFunctionRequest;
import ralbelix.vo.BAPIFunctionResponse;

public class BAPIProcessor {

    private static final String BAPI_COMMIT_TRANSACTION_FUNCTION = "BAPI_TRANSACTION_COMMIT";

    /**
     * Stateless call: no JCoContext is opened, so nothing the function changes is committed here.
     * Example: a function with an export list but no table list yields its export JSON and "{}"
     * for tables.
     */
    public BAPIFunctionResponse executeBAPI(JCoDestination destination, BAPIFunctionRequest functionRequest)
            throws BAPIExecutionException {

        String functionName = functionRequest.getFunctionName();
        BAPIFunctionResponse response = new BAPIFunctionResponse();

        try {
            //& Get the function
            JCoFunction function = destination.getRepository().getFunction(functionName);

            //& Set Request Parameters
            new BAPIAttributeMapper().setRequestParameters(function, functionRequest);

            //& Execute Function
            function.execute(destination);

            //& Get Export parameters response
            String exportResponse = null;
            // A function without export parameters has a null list; "{}" keeps the response JSON
            // parseable.
            if (null != function.getExportParameterList()) {
                exportResponse = function.getExportParameterList().toJSON();
            } else {
                exportResponse = "{}";
            }

            //& Get Table parameters response
            String tableResponse = null;
            if (null != function.getTableParameterList()) {
                tableResponse = function.getTableParameterList().toJSON();
            } else {
                tableResponse = "{}";
            }

            response.setResponseJSON(exportResponse);
            response.setTableParamsResponseJSON(tableResponse);

        } catch (JCoException e) {
            throw new BAPIExecutionException("Error while executing function:: " + functionName, e);
        } catch (Exception e) {
            // Catches everything else too, such as JSON errors raised while mapping the request,
            // so callers only ever see BAPIExecutionException.
            throw new BAPIExecutionException("Error while executing function:: " + functionName, e);
        }

        return response;
    }

    /**
     * Same flow as executeBAPI, but the commit runs after a successful execute and before the
     * results are read, inside the session opened by JCoContext.begin.
     */
    public BAPIFunctionResponse executeBAPIWithCommit(JCoDestination destination, BAPIFunctionRequest functionRequest)
            throws BAPIExecutionException {

        String functionName = functionRequest.getFunctionName();
        BAPIFunctionResponse response = new BAPIFunctionResponse();

        try {
            // begin must come before both calls; without it the commit could run in another
            // session and would not cover the function's work.
            JCoContext.begin(destination);

            //& Get the function
            JCoFunction function = destination.getRepository().getFunction(functionName);

            //& Set Request Parameters
            new BAPIAttributeMapper().setRequestParameters(function, functionRequest);

            //& Execute Function
            function.execute(destination);

            //& Perform Commit
            this.executeCommit(destination);

            //& Get Export parameters response
            String exportResponse = null;
            if (null != function.getExportParameterList()) {
                exportResponse = function.getExportParameterList().toJSON();
            } else {
                exportResponse = "{}";
            }

            //& Get Table parameters response
            String tableResponse = null;
            if (null != function.getTableParameterList()) {
                tableResponse = function.getTableParameterList().toJSON();
            } else {
                tableResponse = "{}";
            }

            response.setResponseJSON(exportResponse);
            response.setTableParamsResponseJSON(tableResponse);

        } catch (JCoException e) {
            throw new BAPIExecutionException("Error while executing function:: " + functionName, e);
        } catch (Exception e) {
            throw new BAPIExecutionException("Error while executing function:: " + functionName, e);
        } finally {
            try {
                // Runs on success and on failure so the session is released; an exception from end
                // is thrown in place of any earlier one.
                JCoContext.end(destination);
            } catch (JCoException e) {
                throw new BAPIExecutionException("Error while end JCOContext:: for Destination " + destination.getDestinationName(), e);
            }
        }

        return response;
    }

    /**
     * Executes only BAPI_TRANSACTION_COMMIT. To commit earlier work it must be called inside the
     * same JCoContext as that work, as executeBAPIWithCommit does.
     */
    public void executeCommit(JCoDestination destination)
            throws BAPIExecutionException {
        try {
            JCoFunction commitFunction = destination.getRepository().getFunction(BAPI_COMMIT_TRANSACTION_FUNCTION);

            // Execute the BAPI_TRANSACTION_COMMIT
            commitFunction.execute(destination);

        } catch (JCoException e) {
            throw new BAPIExecutionException("Error while executing " + BAPI_COMMIT_TRANSACTION_FUNCTION + " ", e);
        }
    }
}
