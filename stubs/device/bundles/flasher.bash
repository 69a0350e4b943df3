#!/bin/bash
# Stand-in for the controller's chip flashers OnyxxUpdate_N4_Firmware.bash (in Firmware_N4.tar.gz of
# onyxxDriver's OnyxxUpdate_N4_ChipFirmwareJob.tar.gz) and OnyxxWallModule_Firmware.bash (in onyxxwallmodule's
# OnyxxWallModuleUpdate_Firmware.tar.gz). Reads parameters.txt beside it, "flashes" the chip by writing the
# version the driver ships (the device classes' *_FIRMWARE_* constants) into
# <network path>/onyxx_<CanID>/<chip>_subsystem/version, then writes <DeviceName>_<CanID>_<ChipID>_Process.txt
# beside it: "complete", or "failed" when the device folder or chip is unknown.
dir=$(dirname "$(readlink -f "$0")")
net=${ONYXX_NETWORK_PATH:-@NETWORK_PATH@}
param() { sed -n "s/^$1: *//p" "$dir/parameters.txt" | head -1; }
dev=$(param DeviceName); can=$(param CanID); chip=$(param ChipID)
case $dev in   # chip=subsystem:version
  Onyxx_414|Onyxx_514|Onyxx_Xm14) chips="1=ld:2.0.1 3=ao:1.1.21 5=u1:1.1.8" ;;
  Onyxx_434|Onyxx_534|Onyxx_Xm34) chips="1=ld:2.0.1 2=do:1.0.3 3=ao:1.0.13 5=u1:1.0.6 6=u9:1.0.6" ;;
  Onyxx_634) chips="1=ld:2.0.1 2=do:1.0.3 3=ao:1.0.13 5=u1:2.0.0 6=u9:2.0.0" ;;
  Onyxx_WM) chips="9=wm:1.0.1" ;;
esac
result=failed
for c in $chips; do
  sub=${c#*=}; sub=${sub%%:*}
  if [ "${c%%=*}" = "$chip" ] && [ -d "$net/onyxx_$can" ] && mkdir -p "$net/onyxx_$can/${sub}_subsystem" &&
     printf '%s\n' "${c#*:}" > "$net/onyxx_$can/${sub}_subsystem/version"; then
    result=complete
  fi
done
echo "$(date) $dev $can chip $chip: $result"
printf '%s\n' $result > "$dir/.process.tmp" && mv "$dir/.process.tmp" "$dir/${dev}_${can}_${chip}_Process.txt"
