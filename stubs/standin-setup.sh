#!/usr/bin/env bash
# Stand-in set-up (run by Maven before the tests): a hosts file that points every fixed host the
# app's code names at 127.0.0.1, where the stand-in server answers, and a self-signed certificate
# for its https hosts with a trust store that the app's JVM uses.
set -euo pipefail
t=target
hosts=$(grep -rhoE 'https?://[a-z0-9.-]+\.[a-z]+' src/main/java | sed -E 's#https?://##' | sort -u)
echo "127.0.0.1 $(echo $hosts)" > $t/hosts
if [ ! -f $t/standin-trust.p12 ]; then
  san=$(grep -rhoE 'https://[a-z0-9.-]+\.[a-z]+' src/main/java | sed -E 's#https://#dns:#' | sort -u | paste -sd,)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=radio.example \
    -ext "SAN=$san" -storetype PKCS12 -keystore $t/standin.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias standin -keystore $t/standin.p12 -storepass changeit -file $t/standin.cer
  keytool -importcert -noprompt -alias standin -file $t/standin.cer -storetype PKCS12 \
    -keystore $t/standin-trust.p12 -storepass changeit
fi
