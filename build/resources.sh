#!/bin/bash
# Resources of the app and of its AARs through Debian's aapt: R classes, the resource apk,
# and the config that points Robolectric at them. Called by pom.xml with the build directory.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aapt" "$target/robolectric-config/com/android/tools"
res=(-S "$base/src/main/res")
packages="com.brirolin.feature.device.binding:com.brirolin.base.ui.design.featured:com.brirolin.core.trouble.shooting:cn.valririo.audiofeedback"
for file in "$target"/aars/*.aar; do
  aar="${file%.aar}"
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || [ -f "$aar/AndroidManifest.xml" ]
    [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*' 2>/dev/null)
    # aapt 1 knows <item type="id">, not the newer <id> tag
    [ -d "$aar/res" ] && find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  if [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/aapt/resources.ap_"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=cn.valririo.myshopv3
PROPS
