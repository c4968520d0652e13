/*
 * Checked exception that wraps failures of remote function calls and keeps the underlying cause
 * when one is given.
 */
package ralbelix.exception;

public class BAPIExecutionException extends Exception {

    private static final long serialVersionUID = -4240893653078863969L;

    public BAPIExecutionException(String exception) {
        super(exception);
    }

    public BAPIExecutionException(String exception, Throwable cause) {
        super(exception, cause);
    }
}
