/*
 * Runs BAPIs against JCo destinations through BAPIProcessor, turning each API payload into a
 * BAPIFunctionRequest and each result back into a response payload. Input JSON strings pass
 * through the shared Decoder before execution, and output JSON strings are encoded afterwards. A
 * single call pings the destination and runs with or without commit as the request asks. A
 * sequence opens one JCoContext, runs each item with commit in list order and ends the context in
 * finally. JCo and processor failures are rethrown as this application's unchecked
 * BAPIExecutionException, with the cause kept.
 */
package com.dravivo.bapi.services.impl;

import com.dravivo.bapi.dto.request.BAPIPayload;
import com.dravivo.bapi.dto.request.BAPIRequest;
import com.dravivo.bapi.dto.request.BAPIRequestPayload;
import com.dravivo.bapi.dto.request.BAPIsRequest;
import com.dravivo.bapi.dto.response.BAPIResponse;
import com.dravivo.bapi.dto.response.BAPIResponsePayload;
import com.dravivo.bapi.dto.response.BAPIsResponse;
import com.dravivo.bapi.exceptions.BAPIExecutionException;
import com.dravivo.bapi.services.BAPIService;
import com.dravivo.bapi.util.BAPIProcessorLogger;
import com.dravivo.bapi.util.Decoder;
import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;

import java.util.ArrayList;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ralbelix.processor.BAPIProcessor;
import ralbelix.utils.BAPILogger;
import ralbelix.utils.BAPIMetadataGenerator;
import ralbelix.vo.BAPIFunctionRequest;
import ralbelix.vo.BAPIFunctionResponse;

/**
 * The Class BAPIServiceImpl.
  */
@Service
public class BAPIServiceImpl implements BAPIService {

  /** The Constant log. */
  private static final Logger log = LoggerFactory.getLogger(BAPIServiceImpl.class);

  /** The string decoder. */
  private final Decoder stringDecoder;
  
  /**
   * Instantiates a new BAPI service impl.
   *
   * @param decoder the decoder
   */
  @Autowired
  public BAPIServiceImpl(Decoder decoder) {
    // The decoder is the only instance state, and because this is a singleton Spring bean it is
    // shared by every request.
    this.stringDecoder = decoder;
  }

  @Override
  public Optional<BAPIResponse> executeSingleBAPIAction(BAPIRequest bapiRequest, String bapiName) {
    try {
      JCoDestination destination = JCoDestinationManager.getDestination(bapiRequest.getDestination());
      // ping() contacts the backend before any function request is built, so an unreachable
      // destination fails with JCoException before anything runs.
      destination.ping();
      log.debug("Successfully connected to destination: {}", bapiRequest.getDestination());
      
      BAPIRequestPayload payloadBapiRequest = bapiRequest.getBapiRequest();
      BAPIProcessor bapiProcessor = new BAPIProcessor();
      // The function name comes from the path parameter, not from the payload's bapiName.
      BAPIFunctionRequest functionRequest = setFunctionRequest(bapiName, payloadBapiRequest);
      BAPIFunctionResponse functionResponse;
      // Unboxing a null Boolean would throw here; BAPIRequestValidator rejects a null commit flag
      // before this point.
      if (bapiRequest.getCommitTransaction()) {
        log.info("Starting processing transaction with commit with destination: {}", bapiRequest.getDestination());
        functionResponse = bapiProcessor.executeBAPIWithCommit(destination, functionRequest);
      } else {
        log.info("Starting processing transaction without commit with destination: {}", bapiRequest.getDestination());
        functionResponse = bapiProcessor.executeBAPI(destination, functionRequest);
      }
      BAPIResponsePayload responsepayload = setResponsePayload(bapiName, functionResponse);
      BAPIResponse response = new BAPIResponse();
      response.setBapiResponse(responsepayload);
      log.debug("Successfully executed BAPI: {}", bapiName);
      return Optional.of(response);
    } catch (JCoException e) {
      throw new BAPIExecutionException("Error while end JCOContext for destination "+bapiRequest.getDestination(), e);
    } catch (ralbelix.exception.BAPIExecutionException e) {
      throw new BAPIExecutionException("Error while end JCOContext for destination "+bapiRequest.getDestination(), e);
    }
  }

  @Override
  public Optional<BAPIsResponse> executeMultipleCallsToBAPI(BAPIsRequest bapiRequest) {
    // Stays null when the destination lookup fails, which tells finally that there is no context
    // to end.
    JCoDestination jCodestination = null;
    BAPIProcessor bapiProcessor = new BAPIProcessor();
    BAPIsResponse response = new BAPIsResponse();
    response.setBapiResponses(new ArrayList<>());
    try {
      jCodestination = JCoDestinationManager.getDestination(bapiRequest.getDestination());
      // JCoContext.begin makes calls on this destination from this thread share one stateful
      // backend session until end, so all calls in the loop run in the same session.
      JCoContext.begin(jCodestination);
      log.debug("JCoContext session started for destination: {}", bapiRequest.getDestination());
      
      // Items run in list order, not sorted by sequence number, and an empty list gives an empty
      // response list. The first failure stops the loop, and calls that already ran are not undone
      // here.
      for (BAPIPayload bapiPayload : bapiRequest.getBapiRequests()) {
        BAPIRequestPayload payloadBapiRequest = bapiPayload.getBapiRequest();
        log.debug("ImportParamsJson Json: " + payloadBapiRequest.getImportParamsJson());
        log.debug("TableParamsJson Json: " + payloadBapiRequest.getTableParamsJson());
        String bapiName = payloadBapiRequest.getBapiName();
        BAPIFunctionRequest functionRequest = setFunctionRequest(bapiName, payloadBapiRequest);
        BAPIFunctionResponse functionResponse =
            bapiProcessor.executeBAPIWithCommit(jCodestination, functionRequest);
        BAPIResponsePayload responsepayload = setResponsePayload(bapiName, functionResponse);
        // Copying the caller's sequence number onto each result lets the caller match responses to
        // requests.
        responsepayload.setSequenceNumber(bapiPayload.getSequenceNumber());
        BAPIResponse bapiResponse = new BAPIResponse();
        bapiResponse.setBapiResponse(responsepayload);

        response.getBapiResponses().add(bapiResponse);
      }
      
    } catch (JCoException e) {
      log.error("Error while executing BAPI sequences ", e);
      throw new BAPIExecutionException("Error while executing BAPI sequences ", e);
    } catch (ralbelix.exception.BAPIExecutionException e) {
      throw new BAPIExecutionException("Error while executing BAPI sequences ", e);
    } finally {
      // Ensure JCoContext is always closed to prevent connection leaks
      if (jCodestination != null) {
        // Errors from end are logged, not thrown, so they neither replace an exception already in
        // flight nor discard a finished response.
        try {
          JCoContext.end(jCodestination);
          log.debug("JCoContext session closed for destination: {}", bapiRequest.getDestination());
        } catch (Exception e) {
          log.error("Failed to close JCoContext session for destination: {}", bapiRequest.getDestination(), e);
        }
      }
    }

    // Reached only when no exception left the loop, so a partial list is never returned.
    return Optional.of(response);
  }

  /**
   * Sets the function request.
   *
   * @param bapiName the bapi name
   * @param bapiRequest the bapi request
   * @return the BAPI function request
   */
  private BAPIFunctionRequest setFunctionRequest(String bapiName,
      BAPIRequestPayload bapiRequest) {
    BAPIFunctionRequest functionRequest = new BAPIFunctionRequest();
    functionRequest.setFunctionName(bapiName);
    // The import and table parameter JSON are both decoded before the processor gets them; the
    // export and table results are encoded in setResponsePayload.
    functionRequest.setImportRequestJSON(stringDecoder.decodeRequest(bapiRequest.getImportParamsJson()));
    functionRequest.setTableParamsJSON(stringDecoder.decodeRequest(bapiRequest.getTableParamsJson()));

    return functionRequest;
  }

  /**
   * Sets the response payload.
   *
   * @param bapiName the bapi name
   * @param functionResponse the function response
   * @return the BAPI response payload
   */
  private BAPIResponsePayload setResponsePayload(String bapiName,
      BAPIFunctionResponse functionResponse) {
    // encode the response JSON
    BAPIResponsePayload responsepayload = new BAPIResponsePayload();
    responsepayload.setBapiName(bapiName);
    responsepayload
        .setExportParamsJSON(stringDecoder.encodeRequest(functionResponse.getResponseJSON()));
    responsepayload.setTableParamsJSON(stringDecoder.encodeRequest(functionResponse.getTableParamsResponseJSON()));
    return responsepayload;
  }

  @Override
  public Optional<String> getBAPIMetadata(String destinationName,String bapiName) {
    String metadataJSON = null;
    try {
      // execute the call for metadata
      log.debug("Generating metadata for BAPI: {} on destination: {}", bapiName, destinationName);
      BAPILogger bapiLogger = new BAPIProcessorLogger();
      JCoDestination jCodestination = JCoDestinationManager.getDestination(destinationName);
      // Unlike the execute paths, this one does not ping the destination or open a JCoContext; the
      // generator works from the function name and destination alone.
      metadataJSON = BAPIMetadataGenerator.initialize(bapiName)
          .destination(jCodestination).logger(bapiLogger).generate();
      log.debug("Successfully generated metadata for BAPI: {}", bapiName);
    } catch (Exception e) {
      log.error("Error while executing BAPI metadata ", e);
      throw new BAPIExecutionException("Error while executing BAPI metadata ", e);
    }
    return Optional.of(metadataJSON);
  }

}
