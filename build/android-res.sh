#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies copied,
# makes R for the app and each library with Debian's aapt, and tells Robolectric where the
# manifest and the resource apk are.
set -euo pipefail
top=$(pwd)
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR-FOLDER CLASSES-FOLDER
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        out=$target/aar-unpacked/$(basename "$aar" .aar)
        mkdir -p "$out" "$2"
        unzip -qo "$aar" -d "$out"
        if [ -f "$out/classes.jar" ]; then unzip -qo "$out/classes.jar" -d "$2"; fi
        for jar in "$out"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}

unpack "$target/aars" "$target/classes"
# Robolectric's own AARs (androidx.test): only those that the app does not already have.
mkdir -p "$target/test-only-aars"
for aar in "$target"/test-aars/*.aar; do
    if [ ! -e "$target/aars/$(basename "$aar")" ]; then cp "$aar" "$target/test-only-aars/"; fi
done
unpack "$target/test-only-aars" "$target/test-classes"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    out=$target/aar-unpacked/$(basename "$aar" .aar)
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lantetia.wheelsurf
EOF
