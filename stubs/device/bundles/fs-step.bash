#!/bin/bash
# Stand-in for the file-system update steps OnyxxUpdate_N4_<X>.bash (in <X>_N4.tar.gz of onyxxDriver's
# OnyxxUpdate_N4_FileSystemJob.tar.gz; X = ImagePartitions, NreProperties, SymbolicLinks, FilePermissions,
# CanStartScript, OsConfiguration, FileSystem). Changes nothing on this machine; the FileSystem step writes the
# file-system version the driver ships (2.1.3) to <network path>/platform/version. Then writes <X>Process.txt
# (ImagePartitionProcess.txt for ImagePartitions) beside it: "complete", or "failed", and appends that line to
# its log in /var/log/updateLogs/FileSystem (the job's log names: ImagePartition.log, FileSystemStructure.log, <X>.log).
dir=$(dirname "$(readlink -f "$0")")
net=${ONYXX_NETWORK_PATH:-@NETWORK_PATH@}
step=$(basename "$0" .bash); step=${step#OnyxxUpdate_N4_}
check=$step; [ "$step" = ImagePartitions ] && check=ImagePartition
result=complete
if [ "$step" = FileSystem ]; then printf '2.1.3\n' > "$net/platform/version" || result=failed; fi
case $step in ImagePartitions) log=ImagePartition ;; FileSystem) log=FileSystemStructure ;; *) log=$step ;; esac
echo "$(date) $step: $result" >> "/var/log/updateLogs/FileSystem/$log.log"
printf '%s\n' $result > "$dir/.$check.tmp" && mv "$dir/.$check.tmp" "$dir/${check}Process.txt"
