#!/bin/bash
# Fetches packages served by the npm registry into <target>/npm/<name>: Cordova plugins (Java sources
# in src/android, resources in src/android/res) and pdf.js. The pom adds each src/android as a source
# root; android-res.sh adds each res/ to aapt and pdf.js to the assets. Already unpacked packages are
# kept, so offline builds work.
# args: <target dir> <name@version>...
set -euo pipefail
T=$1; shift
mkdir -p "$T/npm"
for spec in "$@"; do
  name=${spec%@*}; d="$T/npm/$name"
  [ -f "$d/package.json" ] && continue
  tgz=$(cd "$T/npm" && npm pack --prefer-offline --silent "$spec" | tail -1)
  rm -rf "$d"; mkdir -p "$d"; tar xzf "$T/npm/$tgz" -C "$d" --strip-components=1
done
