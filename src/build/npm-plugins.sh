#!/bin/bash
# Fetches Cordova plugins served by the npm registry (Java sources in src/android, resources in
# src/android/res) into <target>/npm/<name>. The pom adds each src/android as a source root and
# android-res.sh adds each res/ to aapt. Already unpacked plugins are kept, so offline builds work.
# args: <target dir> <name@version>...
set -euo pipefail
T=$1; shift
mkdir -p "$T/npm"
for spec in "$@"; do
  name=${spec%@*}; d="$T/npm/$name"
  [ -d "$d/src/android" ] && continue
  tgz=$(cd "$T/npm" && npm pack --prefer-offline --silent "$spec" | tail -1)
  rm -rf "$d"; mkdir -p "$d"; tar xzf "$T/npm/$tgz" -C "$d" --strip-components=1
done
