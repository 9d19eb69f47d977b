#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt against framework-res.apk: R.java for the app
# package, for com.valdaria.wmsdk.auth, .core and .push and for every AAR package (aar/packages.txt),
# and the resources apk that Robolectric reads through com/android/tools/test_config.properties.
# Usage: scripts/aapt.sh <module dir> (run by Maven in generate-sources).
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
module="$(cd "$1" && pwd)"
gen="$module/target/generated-sources/r"
config="$module/target/generated-test-resources/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen" "$config"
overlays=()
for res in "$root"/aar/res/*; do
    overlays+=(-S "$res")
done
packages="com.valdaria.wmsdk.auth:com.valdaria.wmsdk.core:com.valdaria.wmsdk.push:$(paste -sd: "$root/aar/packages.txt")"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M "$module/src/main/AndroidManifest.xml" -S "$module/src/main/res" "${overlays[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$module/target/resources.ap_"
cat > "$config/test_config.properties" <<CONFIG
android_merged_manifest=$module/src/main/AndroidManifest.xml
android_resource_apk=$module/target/resources.ap_
android_custom_package=com.valdaria.nightcrowsglobal
CONFIG
