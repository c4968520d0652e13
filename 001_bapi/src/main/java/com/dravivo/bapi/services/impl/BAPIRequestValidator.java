/*
 * Checks a single-BAPI request for a destination, a commit flag and a BAPI name inside its inner
 * payload, and collects every failure into one logged message.
 */
package com.dravivo.bapi.services.impl;

import com.dravivo.bapi.dto.request.BAPIRequest;
import com.dravivo.bapi.services.Validator;

import org.springframework.stereotype.Service;

/**
 * Validate the BAPI request payload
 */
@Service
public class BAPIRequestValidator implements Validator {

  @Override
  public boolean validate(Object payload) {
    // Because of the cast, a payload that is not a BAPIRequest throws ClassCastException instead
    // of returning false.
    BAPIRequest bapiRequest = (BAPIRequest) payload;
    String error = "";
    if (bapiRequest.getDestination() == null || bapiRequest.getDestination().isEmpty()) {
      error += "[Destnation name not provided] ";
    }
    if (bapiRequest.getCommitTransaction() == null) {
      error += "[CommitTransaction not provided] ";
    }
    if (bapiRequest.getBapiRequest().getBapiName() == null
        || bapiRequest.getBapiRequest().getBapiName().isEmpty()) {
      error += "[Bapi name not provided] ";
    }
    if (error.isEmpty())
      return true;
    log.error(error);
    return false;
  }

}
