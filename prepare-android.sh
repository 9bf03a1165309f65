#!/usr/bin/env bash
# Called by Maven (generate-sources) from target/: puts the AARs' classes on the class paths, then
# runs Debian's aapt to make R for the app and each library package, the resources APK and
# Robolectric's test_config.properties.
set -e
base=$1
rm -rf aar-x && mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res=""
packages=""
for aar in aar/*.aar aar-test/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case $aar in aar-test/*) out=test-classes ;; *) out=classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*'; fi
    done
    if [ $out = classes ] && { [ -n "$(find "$dir/res" -type f 2>/dev/null)" ] || [ -s "$dir/R.txt" ]; }; then
        if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${packages#:}" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.ralvonix.orariotreni
PROPS
