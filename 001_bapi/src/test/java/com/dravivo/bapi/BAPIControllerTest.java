package com.dravivo.bapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The routes over HTTP, through AuthenticationFilter with a token of the stand-in XSUAA binding,
 * on the stand-in SAP system of STANDIN.jcoDestination.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BAPIControllerTest {

  private static String token;

  @Autowired
  private TestRestTemplate rest;

  @BeforeAll
  static void bindXsuaa() throws Exception {
    StandInXsuaa.bind();
    token = StandInXsuaa.token(StandInXsuaa.standInKey());
  }

  private ResponseEntity<String> send(HttpMethod method, String path, JSONObject body) throws Exception {
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    headers.setBearerAuth(token);
    return rest.exchange("/bapi/" + path, method,
        new HttpEntity<>(body == null ? null : body.toString(), headers), String.class);
  }

  private static JSONObject call(String bapiName, String importParams, String tableParams) {
    Base64.Encoder encoder = Base64.getEncoder();
    return new JSONObject().put("bapiName", bapiName)
        .put("importParamsJson", encoder.encodeToString(importParams.getBytes(StandardCharsets.UTF_8)))
        .put("tableParamsJson", encoder.encodeToString(tableParams.getBytes(StandardCharsets.UTF_8)));
  }

  private static JSONObject single(boolean commit, JSONObject call) {
    return new JSONObject().put("destination", "STANDIN").put("commitTransaction", commit)
        .put("bapiRequest", call);
  }

  private static JSONObject decoded(JSONObject payload, String key) {
    return new JSONObject(new String(Base64.getDecoder().decode(payload.getString(key)), StandardCharsets.UTF_8));
  }

  @Test
  void singleCallWithoutCommit() throws Exception {
    ResponseEntity<String> response = send(HttpMethod.POST, "STFC_CONNECTION/execute",
        single(false, call("STFC_CONNECTION", "{\"REQUTEXT\":\"hello\"}", "{}")));

    assertEquals(200, response.getStatusCode().value());
    JSONObject payload = new JSONObject(response.getBody()).getJSONObject("bapiResponse");
    assertEquals("hello", decoded(payload, "exportParamsJSON").getString("ECHOTEXT"));
    assertEquals("{}", decoded(payload, "tableParamsJSON").toString());
  }

  @Test
  void singleCallWithCommit() throws Exception {
    String row = "{\"RFCCHAR4\":\"ABCD\",\"RFCINT4\":42,\"RFCFLOAT\":1.5,\"RFCDATE\":\"2026-12-12\",\"RFCHEX3\":\"0A0B0C\"}";
    ResponseEntity<String> response = send(HttpMethod.POST, "STFC_STRUCTURE/execute",
        single(true, call("STFC_STRUCTURE", "{\"IMPORTSTRUCT\":" + row + "}", "{\"RFCTABLE\":[{\"RFCCHAR4\":\"ROW1\"}]}")));

    assertEquals(200, response.getStatusCode().value());
    JSONObject payload = new JSONObject(response.getBody()).getJSONObject("bapiResponse");
    assertEquals(new JSONObject(row).toMap(), decoded(payload, "exportParamsJSON").getJSONObject("ECHOSTRUCT").toMap());
    JSONArray rows = decoded(payload, "tableParamsJSON").getJSONArray("RFCTABLE");
    assertEquals(List.of("ROW1", "ABCD"), List.of(rows.getJSONObject(0).get("RFCCHAR4"), rows.getJSONObject(1).get("RFCCHAR4")));
  }

  @Test
  void sequenceAnswersEachCallWithItsSequenceNumber() throws Exception {
    JSONObject request = new JSONObject().put("destination", "STANDIN").put("bapiRequests", new JSONArray()
        .put(new JSONObject().put("sequenceNumber", 1).put("bapiRequest", call("STFC_CONNECTION", "{\"REQUTEXT\":\"first\"}", "{}")))
        .put(new JSONObject().put("sequenceNumber", 2).put("bapiRequest", call("STFC_CONNECTION", "{\"REQUTEXT\":\"second\"}", "{}"))));

    ResponseEntity<String> response = send(HttpMethod.POST, "bapi-sequences/execute", request);

    assertEquals(200, response.getStatusCode().value());
    JSONArray responses = new JSONObject(response.getBody()).getJSONArray("bapiResponses");
    assertEquals(2, responses.length());
    for (int i = 0; i < 2; i++) {
      JSONObject payload = responses.getJSONObject(i).getJSONObject("bapiResponse");
      assertEquals(i + 1, payload.getInt("sequenceNumber"));
      assertEquals(i == 0 ? "first" : "second", decoded(payload, "exportParamsJSON").getString("ECHOTEXT"));
    }
  }

  @Test
  void metadataDescribesTheFunction() throws Exception {
    ResponseEntity<String> response = send(HttpMethod.GET, "STFC_CONNECTION/metadata?destination=STANDIN", null);

    assertEquals(200, response.getStatusCode().value());
    JSONObject schema = new JSONArray(response.getBody()).getJSONObject(0);
    assertEquals("STFC_CONNECTION", schema.getString("name"));
    JSONObject request = schema.getJSONArray("entities").getJSONObject(0);
    assertEquals("STFC_CONNECTION_Request", request.getString("name"));
    assertEquals("REQUTEXT", request.getJSONArray("attributes").getJSONObject(0).getString("name"));
  }

  @Test
  void invalidRequestsGet400() throws Exception {
    JSONObject withoutDestination = single(false, call("STFC_CONNECTION", "{}", "{}"));
    withoutDestination.remove("destination");
    assertEquals(400, send(HttpMethod.POST, "STFC_CONNECTION/execute", withoutDestination).getStatusCode().value());

    JSONObject sequenceNumberZero = new JSONObject().put("destination", "STANDIN").put("bapiRequests",
        new JSONArray().put(new JSONObject().put("sequenceNumber", 0).put("bapiRequest", call("STFC_CONNECTION", "{}", "{}"))));
    assertEquals(400, send(HttpMethod.POST, "bapi-sequences/execute", sequenceNumberZero).getStatusCode().value());
  }
}
