package com.dravivo.bapi.exceptions;

/**
 * Unchecked wrapper for BAPI execution failures, so service and controller methods need no throws
 * clause and the failure propagates out of the request.
 */
public class BAPIExecutionException extends RuntimeException {

  public BAPIExecutionException() {}

  /**
   * @param message
   */
  public BAPIExecutionException(String message) {
    super(message);
  }

  /**
   * @param message
   * @param cause
   */
  public BAPIExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * @param cause
   */
  public BAPIExecutionException(Throwable cause) {
    super(cause);
  }

  /**
   * @param message
   * @param cause
   * @param enableSuppression
   * @param writableStackTrace
   */
  protected BAPIExecutionException(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  /**
   * @param errorMessage
   * @param e
   */
  public BAPIExecutionException(String errorMessage, Exception e) {
    // Takes Exception rather than Throwable; a caller passing an Exception binds here, a plain
    // Throwable binds to the constructor above.
    super(errorMessage, e);
  }

}
