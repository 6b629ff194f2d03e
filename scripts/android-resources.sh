#!/usr/bin/env bash
# Unpacks the aar files that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes, their resources are compiled with aapt2 and linked with the app's into one
# resource package (target/app.ap_) and the R classes (target/generated-sources/r).
# Usage: scripts/android-resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
target=target
rm -rf "$target/aar" "$target/res" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/res" "$target/generated-sources/r" "$target/classes"
packages=()
libraries=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$target/aar/$name"
    if [ -f "$target/aar/$name/classes.jar" ]; then
        unzip -q -o "$target/aar/$name/classes.jar" -d "$target/classes"
    fi
    if [ -d "$target/aar/$name/res" ] && [ -n "$(ls -A "$target/aar/$name/res")" ]; then
        aapt2 compile --dir "$target/aar/$name/res" -o "$target/res/$name.zip"
        libraries+=("$target/res/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/$name/AndroidManifest.xml" | head -1)")
    fi
done
aapt2 compile --dir src/main/res -o "$target/res/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml \
    --java "$target/generated-sources/r" --extra-packages "$extra" --auto-add-overlay \
    -o "$target/app.ap_" "${libraries[@]}" -R "$target/res/app.zip"
