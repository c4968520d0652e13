package com.dravivo.bapi.services;

import com.dravivo.bapi.dto.request.BAPIRequest;
import com.dravivo.bapi.dto.request.BAPIsRequest;
import com.dravivo.bapi.dto.response.BAPIResponse;
import com.dravivo.bapi.dto.response.BAPIsResponse;

import java.util.Optional;

/**
 * The Interface BAPIService.
  */
public interface BAPIService {


  /**
   * Execute single BAPI action.
   *
   * @param bapiRequest the bapi request
   * @param bapiName the bapi name
   * @return the optional
   */
  Optional<BAPIResponse> executeSingleBAPIAction(BAPIRequest bapiRequest, String bapiName);

  /**
   * Execute multiple calls to BAPI within JcoContext.
   *
   * @param bapiRequest the bapi request
   * @return the optional
   */
  Optional<BAPIsResponse> executeMultipleCallsToBAPI(BAPIsRequest bapiRequest);

  /**
   * Gets the BAPI metadata.
   *
   * @param destinationName the destination name
   * @param bapiName the bapi name
   * @return the BAPI metadata
   */
  Optional<String> getBAPIMetadata(String destinationName,String bapiName);

}
