#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): unpacks the classes of every AAR that copy-dependencies put in
# target/aars into target/classes, runs aapt over src/main/res and the AARs' res to make R for
# com.prirator and the library packages, writes Robolectric's test_config.properties, and builds
# the stand-in native libraries of stubs/native into target/native.
set -euo pipefail
base=${1:-$(cd "$(dirname "$0")/.." && pwd)}
cd "$base"
t=target
mkdir -p $t/classes $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools $t/no-sourcepath $t/native
res_args=() pkgs=()
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$t/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1 || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1 || true; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# Packages through which the code reads the app's ids (org.apache.cordova.R and the R of the app's own modules) join the AARs' packages.
pkgs+=(org.apache.cordova com.prirator.yohobuy com.prirator.livevideo com.prirator.app.community com.prirator.im com.prirator.yohoview)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.prirator
PROPS
# Stand-in native libraries (stubs/native/*.c), on java.library.path for the tests and the start.
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$t/native/lib$(basename "$c" .c).so" "$c"
done
