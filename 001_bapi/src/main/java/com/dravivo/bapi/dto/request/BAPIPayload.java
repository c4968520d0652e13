package com.dravivo.bapi.dto.request;

import lombok.Data;

/**
 * DTO for a single BAPI request within a batch,
 * with its sequence number
 */
@Data
public class BAPIPayload {
    /**
     * Sequence number tying each batch entry to its response.
     */
    private Long sequenceNumber;
    private BAPIRequestPayload bapiRequest;
}
