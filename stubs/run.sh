#!/usr/bin/env bash
# Starts the app under Robolectric as a phone would, with the stand-in server up, and plays the
# game's script (stubs/standin/GamePlayer.java): from the file given, else from standard input.
#   bash stubs/run.sh [script]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/run.cp -Dmdep.includeScope=test >&2
exec java -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts -Djava.security.properties=stubs/java.security \
  -Djavax.net.ssl.trustStore=target/stub-server.jks -Djavax.net.ssl.trustStorePassword=changeit \
  -Djava.io.tmpdir=target/tmp -Dscript="${1:+$(realpath "$1")}" \
  -cp "target/test-classes:target/classes:$(cat target/run.cp)" org.junit.runner.JUnitCore standin.RunApp
