/*
 * Result of one BAPI call, holding its name and its export and table parameters as JSON strings.
 */
package com.dravivo.bapi.dto.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Individual Payload response for BAPI
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BAPIResponsePayload {
    private String bapiName;

    /**
     * Left out of serialized JSON when null, so responses without a sequence number omit the key.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long sequenceNumber;
    private String exportParamsJSON;
    private String tableParamsJSON;

}
