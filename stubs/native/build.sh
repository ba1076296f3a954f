#!/bin/sh
# Builds the renderer stand-in (tutorial02.c) and links Debian's FFmpeg runtime under the names the
# app loads: build.sh OUT_DIR JAVA_HOME
set -e
out=$1; jh=$2; here=$(dirname "$0")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/libtutorial02.so" "$here"/*.c
for pair in avutil-54:libavutil.so.57 avcodec-56:libavcodec.so.59 avformat-56:libavformat.so.59 \
            swresample-1:libswresample.so.4 swscale-3:libswscale.so.6; do
  lib=$(dpkg -L "$(echo ${pair#*:} | sed 's/^lib\([a-z]*\)\.so\.\([0-9]*\)$/lib\1\2/')" | grep "/${pair#*:}$" | head -1)
  ln -sf "$lib" "$out/lib${pair%%:*}.so"
done
