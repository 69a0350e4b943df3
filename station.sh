#!/usr/bin/env bash
# Builds the project if needed and starts the station console (see README).
# Usage: ./station.sh [NETWORK_PATH]
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never -DskipTests process-classes >&2
export PATH="$PWD/stubs/bin:$PATH"
# The controller's fixed paths for the update jobs, their flashers writing under the station's network path;
# /home/niagara/stations/onyxx (OnyxxStation's station name) becomes this folder, the station's working folder.
net=${1:-target/station/mp}; case $net in /*) ;; *) net=$PWD/$net ;; esac
stubs/device/lay-controller-paths.sh "$net/" onyxx || echo "station.sh: the controller's paths are not laid; update jobs will fail" >&2
exec java -Djava.library.path=target/native -cp target/classes station.OnyxxStation "$@"
