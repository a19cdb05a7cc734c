#!/bin/bash
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt.
# Usage: android-resources.sh BUILD_DIR (the AARs are in BUILD_DIR/aar, copied there by maven-dependency-plugin).
set -e
B=$1
cd "$(dirname "$0")/.."
rm -rf "$B/aar-x" "$B/generated-sources/r"
mkdir -p "$B/aar-x" "$B/classes" "$B/generated-sources/r"
RES=(-S src/main/res)
PKGS=()
for aar in "$B"/aar/*.aar; do
    d="$B/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qqo "$jar" -d "$B/classes" -x 'META-INF/*' 2>/dev/null || true; }
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" -F "$B/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
