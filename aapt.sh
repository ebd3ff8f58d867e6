#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes, then links the app's and the AARs' resources with
# Debian's aapt into R classes (app and libraries) and resources.ap_ for Robolectric.
# Arguments: the folder of copied AARs, the folder for R sources, the build folder (target).
set -eu
aars=$1 gen=$2 target=$3 base=$PWD
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() pkgs=()
cd "$aars"
for aar in *.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    [ -d "$d/res" ] && res+=(-S "$aars/$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cd "$base"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -J "$gen" -F "$target/resources.ap_" --custom-package com.evnonex.photoeditorspace \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -S src/main/res "${res[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evnonex.photoeditorspace\n' \
    "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
