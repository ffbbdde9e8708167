#!/usr/bin/env bash
# Makes R for the app and for every unpacked AAR with resources, and the .ap_ that Robolectric loads.
# Usage: aapt.sh AARS_DIR TARGET_DIR FRAMEWORK_RES_APK
set -e
aars=$1 target=$2 framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
res=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$aar")
done
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is a source file of the app's
    [ "$package" = androidx.cardview ] && continue
    # this aapt wants <item type="id"> where newer AARs write <id>
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$dir/res")
    packages+=("$package")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" -I "$framework" \
    -F "$target/app.ap_" ${extra:+--extra-packages "$extra"}
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=cn.velnotix.hnmobile
PROPS
