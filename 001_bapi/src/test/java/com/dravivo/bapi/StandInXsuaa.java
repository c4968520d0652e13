package com.dravivo.bapi;

import com.sap.cloud.environment.servicebinding.SapVcapServicesServiceBindingAccessor;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBindingAccessor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hands java-security the stand-in XSUAA binding of stubs/xsuaa, as VCAP_SERVICES would, and signs
 * tokens for it as stubs/xsuaa/token.sh does.
 */
final class StandInXsuaa {

  private static final Path DIR = Path.of("stubs/xsuaa");

  private StandInXsuaa() {}

  static void bind() throws Exception {
    String binding = Files.readString(DIR.resolve("vcap_services.json"));
    DefaultServiceBindingAccessor.setInstance(new SapVcapServicesServiceBindingAccessor(
        name -> "VCAP_SERVICES".equals(name) ? binding : System.getenv(name)));
  }

  static PrivateKey standInKey() throws Exception {
    String pem = Files.readString(DIR.resolve("private-key.pem"));
    String body = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
    return KeyFactory.getInstance("RSA").generatePrivate(
        new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(body)));
  }

  static String token(PrivateKey key) throws Exception {
    Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
    String clientId = "sb-bapi!t1";
    JSONObject claims = new JSONObject().put("client_id", clientId).put("cid", clientId)
        .put("azp", clientId).put("aud", List.of(clientId)).put("zid", "stand-in")
        .put("ext_attr", Map.of("enhancer", "XSUAA"))
        .put("exp", System.currentTimeMillis() / 1000 + 600)
        .put("given_name", "Test").put("email", "test@localhost");
    String content = encoder.encodeToString(
        "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"stand-in-key\"}".getBytes(StandardCharsets.UTF_8))
        + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
    Signature signature = Signature.getInstance("SHA256withRSA");
    signature.initSign(key);
    signature.update(content.getBytes(StandardCharsets.UTF_8));
    return content + "." + encoder.encodeToString(signature.sign());
  }
}
