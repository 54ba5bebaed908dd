#!/bin/sh
# Builds the app and starts it in Robolectric: ./start.sh [--wifi-off] [SSID:level:frequency ...]
# Then type the user's actions, one a line: tap ID, pick N, back, wait N, clipboard, quit.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
	-cp "target/test-classes:target/classes:target/monitor/classes.jar:target/test-config:$(cat target/classpath.txt)" \
	com.galdafen.wifipasswordsimulated.StartApp "$@"
