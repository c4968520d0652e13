/*
 * Body for a single BAPI call to a named destination, with a flag to commit the transaction.
 */
package com.dravivo.bapi.dto.request;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.validation.annotation.Validated;

@Data
@Validated
public class BAPIRequest {

    @NotEmpty
    private String destination;

    @NotNull
    private Boolean commitTransaction;

    @NotNull
    private BAPIRequestPayload bapiRequest;

}
