/*
 * Contract for checking a request payload, with a logger shared by implementations.
 */
package com.dravivo.bapi.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface Validator {

  Logger log = LoggerFactory.getLogger(Validator.class);

  boolean validate(Object payload);
}
