/*
 * Checks a BAPI sequence request for a destination and, for each item, a positive sequence number
 * and a BAPI name, then logs all failures together.
 */
package com.dravivo.bapi.services.impl;

import com.dravivo.bapi.dto.request.BAPIPayload;
import com.dravivo.bapi.dto.request.BAPIRequestPayload;
import com.dravivo.bapi.dto.request.BAPIsRequest;
import com.dravivo.bapi.services.Validator;

import org.springframework.stereotype.Service;

/**
 * Validate the BAPI request payload
 */
@Service
public class BAPIsRequestValidator implements Validator {

  @Override
  public boolean validate(Object payload) {

    BAPIsRequest bapisRequest = (BAPIsRequest) payload;

    String error = "";

    if (bapisRequest.getDestination() == null || bapisRequest.getDestination().isEmpty()) {
      error += "[Destnation name not provided] ";
    }


    // An empty item list adds no errors, so it passes when the destination is set.
    for (BAPIPayload bapiPayload : bapisRequest.getBapiRequests()) {
      // A sequence number of 0 or -3 fails and 1 passes; duplicates and order are not checked.
      if (bapiPayload.getSequenceNumber() == null || bapiPayload.getSequenceNumber() < 1) {
        error += "[SequenceNumber not provided for Bapirequest payload] ";
      }

      BAPIRequestPayload bapiRequestPayload = bapiPayload.getBapiRequest();
      if (bapiRequestPayload.getBapiName() == null || bapiRequestPayload.getBapiName().isEmpty()) {
        // Messages carry no item index, so two items without names add the same text twice.
        error += "[Bapi name not provided for Bapirequest payload] ";
      }
    }


    if (error.isEmpty())
      return true;

    log.error(error);

    return false;
  }

}
