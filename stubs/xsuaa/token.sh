#!/usr/bin/env bash
# Stand-in for the XSUAA sign-in service, which none can be had here: prints a token for the
# binding in vcap_services.json, signed (RS256) with the stand-in key beside this script.
# Usage: stubs/xsuaa/token.sh [seconds valid, 3600 if left out]
set -euo pipefail
dir=$(cd "$(dirname "$0")" && pwd)
b64url() { openssl base64 -A | tr '+/' '-_' | tr -d '='; }
now=$(date +%s)
header=$(printf '{"alg":"RS256","typ":"JWT","kid":"stand-in-key"}' | b64url)
payload=$(printf '{"client_id":"sb-bapi!t1","cid":"sb-bapi!t1","azp":"sb-bapi!t1","aud":["sb-bapi!t1"],"scope":["bapi!t1.Display"],"zid":"stand-in","ext_attr":{"enhancer":"XSUAA"},"iat":%d,"exp":%d,"given_name":"Stand-in","email":"stand-in@localhost"}' \
  "$now" "$((now + ${1:-3600}))" | b64url)
signature=$(printf '%s.%s' "$header" "$payload" | openssl dgst -sha256 -sign "$dir/private-key.pem" -binary | b64url)
echo "$header.$payload.$signature"
