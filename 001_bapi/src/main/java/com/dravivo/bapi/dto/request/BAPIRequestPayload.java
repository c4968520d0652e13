/*
 * Names a BAPI and carries its import and table parameters as JSON strings; each must be non-null
 * and non-empty.
 */
package com.dravivo.bapi.dto.request;

import jakarta.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class BAPIRequestPayload {

    @NotEmpty
    private String bapiName;

    @NotEmpty
    private String importParamsJson;

    @NotEmpty
    private String tableParamsJson;
}
