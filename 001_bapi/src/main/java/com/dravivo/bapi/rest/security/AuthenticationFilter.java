/*
 * Checks an XSUAA-issued JWT from the Authorization header on each JAX-RS request before it
 * reaches a resource method. The dev_mode environment variable turns the check off. Otherwise a
 * missing header or a token that fails validation ends the request with a 401, and any exception
 * during the check ends it with a 500. Each rejection carries the same small JSON body built by
 * errorResponse.
 */
package com.dravivo.bapi.rest.security;

import com.sap.cloud.security.config.Environments;
import com.sap.cloud.security.config.OAuth2ServiceConfiguration;
import com.sap.cloud.security.token.Token;
import com.sap.cloud.security.token.validation.CombiningValidator;
import com.sap.cloud.security.token.validation.ValidationResult;
import com.sap.cloud.security.token.validation.validators.JwtValidatorBuilder;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.PreMatching;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PreMatching
public class AuthenticationFilter implements ContainerRequestFilter {

  private static Logger log = LoggerFactory.getLogger(AuthenticationFilter.class);

  /*
   * (non-Javadoc)
   * 
   * @see jakarta.ws.rs.container.ContainerRequestFilter#filter(jakarta.ws.rs.container.
   * ContainerRequestContext)
   */
  @Override
  public void filter(ContainerRequestContext requestContext) throws IOException {

    log.info("in the request filter");
    boolean isDevMode = false;
    try {
      String devMode = System.getenv("dev_mode");
      // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" turns dev mode on
      // while "1" or "yes" keep the check on.
      isDevMode = (null == devMode) ? false : Boolean.valueOf(devMode);

      if (isDevMode) {
        log.warn(
            "application is running with Development mode:: ON, security is switched OFF");
      } else {
        /** check Authorization Header */
        String authorizationHeader = requestContext.getHeaderString("Authorization");
        if (null == authorizationHeader || authorizationHeader.isEmpty()) {
          requestContext.abortWith(errorResponse("Authorization Header cannot be null",
              Response.Status.UNAUTHORIZED));
          // The return is needed because abortWith only records the response; without it the code
          // would go on to build a token from an empty or null header.
          return;
        }


        log.info("reading the XSUAA configration from service binding");
        // The service configuration and the validator chain are rebuilt on every request, not
        // cached.
        OAuth2ServiceConfiguration serviceConfig =
            Environments.getCurrent().getXsuaaConfiguration();

        CombiningValidator<Token> validators =
            JwtValidatorBuilder.getInstance(serviceConfig).build();


        Token token = Token.create(authorizationHeader);

        log.info("Received Token with clientId: " + token.getClientId());
        log.debug("Received Token with claims: given_name:: " + token.getClaimAsString("given_name"));
        log.debug("Received Token with claims: email:: " + token.getClaimAsString("email"));

        // validate Token
        ValidationResult result = validators.validate(token);

        if (result.isValid()) {
          log.info("Token validation successfull ");
        } else {
          // The validator's detailed error goes only to the log; the client gets a fixed message.
          String errorMessage = result.getErrorDescription();
          log.info("Token validation unsuccessfull, request denied " + errorMessage);
          requestContext.abortWith(errorResponse("authorization token is invalid",
              Response.Status.UNAUTHORIZED));
        }

      }

    } catch (Exception e) {
      // Any exception thrown during the check, including one from token creation or configuration
      // lookup, is answered with a 500 instead of a 401.
      log.error("Error while executing request:: ", e);
      requestContext.abortWith(
          errorResponse("Error in request validation", Response.Status.INTERNAL_SERVER_ERROR));
    }
  }

  /**
   * @param errorMsg
   * @param responseStatus
   */
  private Response errorResponse(String errorMsg, Response.Status responseStatus) {
    // Builds a body such as {"code":401,"msg":"authorization token is invalid"}, whose code comes
    // from the same status that is set on the response.
    JSONObject errorJson = new JSONObject();
    errorJson.put("code", responseStatus.getStatusCode());
    errorJson.put("msg", errorMsg);
    Response.ResponseBuilder builder = Response.status(responseStatus);
    builder.entity(errorJson.toString()).type(MediaType.APPLICATION_JSON);
    return builder.build();
  }
}
