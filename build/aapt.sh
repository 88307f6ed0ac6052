#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and generates R for
# the app and for every AAR that has resources, with Debian's aapt. Argument: the build directory.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.jalnetor.backgrounderaser
PROPS
