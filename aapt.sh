#!/bin/sh
# Unpacks the library aars, then makes R.java and the resource package with Debian's aapt,
# and tells Robolectric where they are. Run by Maven (pom.xml) in generate-sources.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
libres=""
packages=""
for aar in "$T"/aar/*.aar; do
    d=${aar%.aar}
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar" classes.jar AndroidManifest.xml res)
    case $aar in
        */monitor-*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    (cd "$out" && jar xf "$d/classes.jar")
    [ -d "$d/res" ] && libres="$libres -S $d/res"
    packages="$packages${packages:+:}$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res $libres \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=st.info.water2023
PROPS
