#!/bin/bash
# Makes the stand-in server's key store (server.p12) and the trust store the test JVM is given
# (trust.p12): one self-signed certificate naming every host of stubs/hosts. Run it after
# adding names to stubs/hosts.
set -e
cd "$(dirname "$0")"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' ../hosts)ip:127.0.0.1
rm -f server.p12 trust.p12 server.cer
keytool -genkeypair -keystore server.p12 -storetype PKCS12 -storepass changeit -alias server \
  -keyalg EC -groupname secp256r1 -validity 3650 -dname "CN=stand-in servers" -ext "SAN=$san"
keytool -exportcert -keystore server.p12 -storepass changeit -alias server -file server.cer
keytool -importcert -noprompt -keystore trust.p12 -storetype PKCS12 -storepass changeit \
  -alias server -file server.cer
rm -f server.cer
