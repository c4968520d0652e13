package com.dravivo.bapi.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.stereotype.Component;

/**
 * Parameter JSON travels Base64-encoded (UTF-8) in both directions.
 */
@Component
public class Decoder {

  public String decodeRequest(String encoded) {
    return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
  }

  public String encodeRequest(String plain) {
    return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
  }
}
