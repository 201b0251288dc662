#!/bin/sh
# Starts the API server stand-in (stubs/server/api_server.py) on 127.0.0.1, ports 80 (http) and
# 443 (https), in the foreground; the caller backgrounds it. Before that it makes stubs/.run/ once:
#   server.p12 / server.pem  a self-signed certificate for the app's five hosts (keytool, then
#                            openssl exports it to PEM for Python)
#   truststore.p12           that certificate, for the test JVM (-Djavax.net.ssl.trustStore,
#                            password changeit)
#   hosts                    the test JVM's hosts file (-Djdk.net.hosts.file): the five hosts,
#                            localhost and this machine's name on 127.0.0.1
# Verification codes of password resets go to the server's log and to stubs/.run/codes.txt.
set -e
cd "$(dirname "$0")"
RUN="$PWD/.run"
HOSTS="api.example app.example app-api.example app-server.example service.example"
mkdir -p "$RUN/uploads"

if [ ! -s "$RUN/server.pem" ] || [ ! -s "$RUN/truststore.p12" ]; then
  rm -f "$RUN/server.p12" "$RUN/server.crt" "$RUN/server.pem" "$RUN/truststore.p12"
  SAN=""
  for h in $HOSTS localhost; do SAN="${SAN}dns:$h,"; done
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.example" -ext "SAN=${SAN}ip:127.0.0.1" \
    -keystore "$RUN/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias api -keystore "$RUN/server.p12" -storepass changeit \
    -file "$RUN/server.crt"
  keytool -importcert -noprompt -alias api -file "$RUN/server.crt" \
    -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass changeit
  openssl pkcs12 -in "$RUN/server.p12" -passin pass:changeit -nodes -out "$RUN/server.pem"
fi

printf '127.0.0.1 localhost %s\n127.0.0.1 %s\n' "$(hostname)" "$HOSTS" > "$RUN/hosts"

exec python3 server/api_server.py
