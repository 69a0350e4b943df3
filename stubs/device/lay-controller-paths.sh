#!/bin/bash
# Lays the Onyxx controller's fixed paths the update jobs use, on this machine (stand-in for what a
# controller ships): /opt/niagara/modules/onyxxDriver-rt.jar and onyxxwallmodule-rt.jar holding
# resources/*.tar.gz built from the stand-in bundles in ./bundles, /usr/lib/jvm/jdk1.8.0_101/bin/jar (a link
# to the jar of the JDK whose javac is on PATH) and, given STATION, the station folder
# /home/niagara/stations/STATION as a link to the folder this script is run from, which must be the working folder
# of the station (or test) that runs the jobs: they unpack the module jar into the working folder and take its
# resources/ from the station folder. A real folder already there is left alone.
# Usage: lay-controller-paths.sh [NETWORK_PATH [STATION]]
# The stand-in flashers write versions under NETWORK_PATH (default /home/niagara/shared/mp/), or under
# $ONYXX_NETWORK_PATH when that is set where they run.
set -e
net=${1:-/home/niagara/shared/mp/}
src=$(cd "$(dirname "$0")/bundles" && pwd)
jdkbin=$(dirname "$(readlink -f "$(which javac)")")
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
script() { sed "s|@NETWORK_PATH@|$net|" "$src/$1" > "$tmp/$2"; chmod 755 "$tmp/$2"; }
mkdir -p "$tmp/drv/resources" "$tmp/wm/resources" /opt/niagara/modules

script flasher.bash OnyxxUpdate_N4_Firmware.bash
for k in Kuro_LSM1 Kuro_LSM2; do   # the chip flashing tools the job makes executable; the stand-in flasher does their work
  printf '#!/bin/sh\n# Stand-in for the controller'"'"'s %s chip flashing tool: unused, the stand-in flasher flashes.\n' $k > "$tmp/$k"
done
tar czf "$tmp/Firmware_N4.tar.gz" -C "$tmp" OnyxxUpdate_N4_Firmware.bash Kuro_LSM1 Kuro_LSM2
tar czf "$tmp/drv/resources/OnyxxUpdate_N4_ChipFirmwareJob.tar.gz" -C "$tmp" Firmware_N4.tar.gz
steps=""
for x in ImagePartitions NreProperties SymbolicLinks FilePermissions CanStartScript OsConfiguration FileSystem; do
  script fs-step.bash "OnyxxUpdate_N4_$x.bash"
  tar czf "$tmp/${x}_N4.tar.gz" -C "$tmp" "OnyxxUpdate_N4_$x.bash"
  steps="$steps ${x}_N4.tar.gz"
done
tar czf "$tmp/drv/resources/OnyxxUpdate_N4_FileSystemJob.tar.gz" -C "$tmp" $steps
"$jdkbin/jar" cf /opt/niagara/modules/onyxxDriver-rt.jar -C "$tmp/drv" resources

script flasher.bash OnyxxWallModule_Firmware.bash
tar czf "$tmp/wm/resources/OnyxxWallModuleUpdate_Firmware.tar.gz" -C "$tmp" OnyxxWallModule_Firmware.bash
"$jdkbin/jar" cf /opt/niagara/modules/onyxxwallmodule-rt.jar -C "$tmp/wm" resources

jar=/usr/lib/jvm/jdk1.8.0_101/bin/jar   # a real JDK 8 there is left alone
if [ -L "$jar" ] || [ ! -e "$jar" ]; then
  mkdir -p "$(dirname "$jar")"
  ln -sfn "$jdkbin/jar" "$jar"
fi
if [ -n "$2" ]; then
  st=/home/niagara/stations/$2
  mkdir -p /home/niagara/stations
  if [ -L "$st" ] || [ ! -e "$st" ]; then ln -sfn "$PWD" "$st"; fi
fi
