/*
 * Exposes three REST endpoints under /bapi: one runs a sequence of BAPI calls, one runs a single
 * BAPI named in the path, and one returns a BAPI's metadata. The two execute endpoints first run
 * the matching validator and answer 400 with no body when it fails. Otherwise they pass the
 * request to BAPIService and return its result as JSON with 200.
 */
package com.dravivo.bapi.rest.service;

import com.dravivo.bapi.dto.request.BAPIRequest;
import com.dravivo.bapi.dto.request.BAPIsRequest;
import com.dravivo.bapi.dto.response.BAPIResponse;
import com.dravivo.bapi.dto.response.BAPIsResponse;
import com.dravivo.bapi.services.BAPIService;
import com.dravivo.bapi.services.impl.BAPIRequestValidator;
import com.dravivo.bapi.services.impl.BAPIsRequestValidator;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Path("/bapi")
public class BAPIController {

  private static Logger log = LoggerFactory.getLogger(BAPIController.class);

  @Autowired
  private BAPIService bapiService;

  @Autowired
  private BAPIRequestValidator bapiRequestValidator;

  @Autowired
  private BAPIsRequestValidator bapisRequestValidator;

  /**
   * Sequential calls to BAPIs
   */
  @POST
  @Path("/bapi-sequences/execute")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response executeCallToBAPIs(BAPIsRequest bapisRequest) {
    log.info("Starting process sequential requests to BAPI");
    // Only the destination and each item's sequence number and name are checked here; other fields
    // reach the service unchecked.
    if (bapisRequestValidator.validate(bapisRequest)) {
      Optional<BAPIsResponse> response = bapiService.executeMultipleCallsToBAPI(bapisRequest);
      // get() relies on the service returning a present Optional; BAPIServiceImpl reports failure
      // by throwing BAPIExecutionException, not by returning empty.
      BAPIsResponse bapisResponse = response.get();
      log.debug("Successfully completed BAPI sequence execution with {} responses", bapisResponse.getBapiResponses().size());
      return Response.ok().entity(bapisResponse).build();
    }
    log.warn("Validation failed for BAPI sequence request");
    // The two-argument status sets only the reason phrase, so no JSON body is sent, unlike the
    // filter's error responses.
    return Response.status(400, "Bad Request - Input validation failed")
        .build();
  }

  /**
   * Call a single BAPI
   */
  @POST
  @Path("/{bapiName}/execute")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response executeBAPICall(BAPIRequest bapiRequest,
      @PathParam("bapiName") String bapiName) {

    log.info("Starting process single request to BAPI for function: {}", bapiName);
    if (bapiRequestValidator.validate(bapiRequest)) {
      // The function that runs is the one named in the path; the validator only checks that the
      // body's bapiName is non-empty.
      Optional<BAPIResponse> response =
          bapiService.executeSingleBAPIAction(bapiRequest, bapiName);
      BAPIResponse bapiResponse = response.get();
      log.debug("Successfully completed BAPI execution: {}", bapiName);
      return Response.ok().entity(bapiResponse).build();
    }
    log.warn("Validation failed for BAPI request: {}", bapiName);
    return Response.status(400, "Bad Request - Input validation failed")
        .build();
  }

  /**
   * Call BAPI fetch metadata BAPI
   */
  @GET
  @Path("/{bapiName}/metadata")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getBAPIMetadata(@QueryParam("destination") String destination,
      @PathParam("bapiName") String bapiName) {
    log.info("Getting metadata for BAPI function: {} destination [{}]", bapiName, destination);
    // No validator runs on this endpoint, so a missing destination query parameter is passed on as
    // null.
    Optional<String> response = bapiService.getBAPIMetadata(destination, bapiName);
    String bapiMetadata = response.get();
    log.debug("Successfully retrieved metadata for BAPI: {}", bapiName);
    return Response.ok().entity(bapiMetadata).build();
  }
}
