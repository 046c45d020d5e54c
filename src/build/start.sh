#!/bin/bash
# Starts the stand-in servers and the app (in Robolectric) through the host driver AppHost.
# Usage: src/build/start.sh [steps-file] [-Dproperty=value ...]
set -e
cd "$(dirname "$0")/../.."
steps=""
if [ -n "$1" ] && [ "${1#-D}" = "$1" ]; then
    steps=$(realpath "$1")
    shift
fi
bash src/build/test.sh -Dtest=AppHost -Dsteps="$steps" -Dsurefire.failIfNoSpecifiedTests=false \
    -DtrimStackTrace=false -Dsurefire.useFile=false "$@"
