package com.dravivo.bapi.dto.request;

import java.util.List;

import lombok.Data;

/**
 * DTO Class for requesting BAPIs
 * Contains
 * Destination [SOURCE SYSTEM]
 * List of BAPI requests
 */
@Data
public class BAPIsRequest {
    /**
     * Unlike the single request, these fields carry no validation constraints.
     */
    private String destination;
    private List<BAPIPayload> bapiRequests;
}
