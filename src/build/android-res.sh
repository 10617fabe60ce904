#!/bin/bash
# Puts AAR classes on the class path and compiles Android resources with Debian's aapt.
# args: <basedir> <target dir> <android jar/apk for aapt -I>
set -euo pipefail
B=$1; T=$2; FW=$3
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
# unzip each AAR copied by maven-dependency-plugin (it has no 'aar' unarchiver)
for kind in aar aar-test; do
  [ -d "$T/$kind-files" ] || continue
  for f in "$T/$kind-files"/*.aar; do
    d="$T/$kind/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qqo "$f" -d "$d"; rm -rf "$d/jni"
      # aapt (v1) does not know aapt2's short <id name=".."/> form
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
done
# AAR classes: classes.jar and libs/*.jar of each unpacked AAR
for kind in aar:classes aar-test:test-classes; do
  [ -d "$T/${kind%%:*}" ] || continue
  for d in "$T/${kind%%:*}"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$T/${kind##*:}"
    done
  done
done
# resources: app res first (wins), then every AAR's res; one R class per AAR package
RES=(-S "$B/src/main/res"); PKGS=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # an AAR whose R.txt is empty references no R class of its own
  [ -n "$p" ] && [ -s "$d/R.txt" ] && PKGS+=("$p")
done
# res/ of the Cordova plugins fetched from npm (npm-plugins.sh)
for d in "$T"/npm/*/src/android/res; do [ -d "$d" ] && RES+=(-S "$d"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
# assets: src/main/assets merged with pdf.js (npm pdfjs-dist, legacy build) under pdfjs/
A="$T/assets"; P="$T/npm/pdfjs-dist"
rm -rf "$A"; mkdir -p "$A/pdfjs"; cp -r "$B/src/main/assets/." "$A"
cp "$P/legacy/build/pdf.min.js" "$P/legacy/build/pdf.worker.min.js" "$P/LICENSE" "$A/pdfjs/"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" -A "$A" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
# tell Robolectric where the manifest and the compiled resources are
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
