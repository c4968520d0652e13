package com.dravivo.bapi.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ralbelix.utils.BAPILogger;

/**
 * Sends the library's log output to slf4j.
 */
public class BAPIProcessorLogger implements BAPILogger {

  private static Logger log = LoggerFactory.getLogger(BAPIProcessorLogger.class);

  @Override
  public void info(String message) {
    log.info(message);
  }

  @Override
  public void debug(String message) {
    log.debug(message);
  }

  @Override
  public void warn(String message) {
    log.warn(message);
  }

  @Override
  public void error(String message) {
    log.error(message);
  }

  @Override
  public void error(String message, Exception ex) {
    log.error(message, ex);
  }
}
