package com.dravivo.bapi.config;

import com.dravivo.bapi.rest.security.AuthenticationFilter;
import com.dravivo.bapi.rest.service.BAPIController;
import com.fasterxml.jackson.jakarta.rs.json.JacksonJsonProvider;

import org.glassfish.jersey.internal.InternalProperties;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.context.annotation.Configuration;

/**
 * Serves the routes through the authentication filter, reading and writing JSON with the provider
 * of JacksonConfig.
 */
@Configuration
public class JerseyConfig extends ResourceConfig {

  public JerseyConfig(JacksonJsonProvider jacksonJsonProvider) {
    // Names the JSON provider in force, so that Jersey's own Jackson feature stands aside.
    property(InternalProperties.JSON_FEATURE, JacksonJsonProvider.class.getSimpleName());
    register(jacksonJsonProvider);
    register(AuthenticationFilter.class);
    register(BAPIController.class);
  }
}
