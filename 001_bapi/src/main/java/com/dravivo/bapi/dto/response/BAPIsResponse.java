package com.dravivo.bapi.dto.response;

import java.util.List;

import lombok.Data;

/**
 * List of individual BAPI Responses
 */
@Data
public class BAPIsResponse {
    /**
     * One entry per batch request, matched by sequence number.
     */
    private List<BAPIResponse> bapiResponses;
}
