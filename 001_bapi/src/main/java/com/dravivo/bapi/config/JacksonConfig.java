/*
 * Registers a JAX-RS JSON provider whose Jackson mapper accepts far longer JSON string values than
 * the library default.
 */
package com.dravivo.bapi.config;

import com.fasterxml.jackson.core.StreamReadConstraints;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jakarta.rs.json.JacksonJsonProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class JacksonConfig {

    @Bean
    public JacksonJsonProvider jacksonJsonProvider() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Limit applies per string token; 50,000,000 characters lets large parameter JSON through,
        // and longer strings fail parsing.
        int newMaxStringLength = 50_000_000;
        StreamReadConstraints constraints = StreamReadConstraints.builder()
                .maxStringLength(newMaxStringLength)
                .build();
        objectMapper.getFactory().setStreamReadConstraints(constraints);
        return new JacksonJsonProvider(objectMapper);
    }
}
