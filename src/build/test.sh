#!/bin/bash
# Installs what the build needs from Debian (aapt, the framework resources, the Thrift compiler),
# then builds the app and runs its tests with Maven.
set -e
cd "$(dirname "$0")/../.."
if ! command -v aapt >/dev/null || ! command -v thrift >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res thrift-compiler
fi
mvn -B test "$@"
