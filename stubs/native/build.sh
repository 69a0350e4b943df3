#!/bin/bash
# Builds the stand-in for libonyxxdriver.so and libonyxxwallmodule.so (onyxxnative.c) into OUTDIR,
# with the JNI headers of the JDK whose javac is on PATH.
set -e
out=${1:?usage: build.sh OUTDIR}
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/libonyxxdriver.so" "$(dirname "$0")/onyxxnative.c"
cp "$out/libonyxxdriver.so" "$out/libonyxxwallmodule.so"
