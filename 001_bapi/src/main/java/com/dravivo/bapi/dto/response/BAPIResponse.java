package com.dravivo.bapi.dto.response;

import lombok.Data;

/**
 * DTO for Sending Responses
 */
@Data
public class BAPIResponse {
    /**
     * Wraps one payload so single and batch responses share a shape.
     */
    private BAPIResponsePayload bapiResponse;
}
