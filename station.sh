#!/usr/bin/env bash
# Builds the project if needed and starts the station console (see README).
# Usage: ./station.sh [NETWORK_PATH]
set -e
cd "$(dirname "$0")"
[ -d target/classes/station ] && [ -f target/native/libonyxxdriver.so ] || mvn -q -B -DskipTests process-classes
export PATH="$PWD/stubs/bin:$PATH"
exec java -Djava.library.path=target/native -cp target/classes station.OnyxxStation "$@"
