package com.dravivo.bapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.KeyPairGenerator;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Requests that the filter turns away, with security on and the stand-in XSUAA binding.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AuthenticationFilterTest {

  private static final String ROUTE = "/bapi/STFC_CONNECTION/metadata?destination=STANDIN";

  @Autowired
  private TestRestTemplate rest;

  @BeforeAll
  static void bindXsuaa() throws Exception {
    StandInXsuaa.bind();
  }

  private static void assertUnauthorized(ResponseEntity<String> response, String msg) {
    assertEquals(401, response.getStatusCode().value());
    JSONObject error = new JSONObject(response.getBody());
    assertEquals(401, error.getInt("code"));
    assertEquals(msg, error.getString("msg"));
  }

  @Test
  void requestWithoutAuthorizationHeaderGets401() {
    assertUnauthorized(rest.getForEntity(ROUTE, String.class), "Authorization Header cannot be null");
  }

  @Test
  void tokenSignedByAnotherKeyGets401() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    HttpHeaders headers = new HttpHeaders();
    headers.setBearerAuth(StandInXsuaa.token(generator.generateKeyPair().getPrivate()));

    assertUnauthorized(rest.exchange(ROUTE, HttpMethod.GET, new HttpEntity<>(headers), String.class),
        "authorization token is invalid");
  }
}
