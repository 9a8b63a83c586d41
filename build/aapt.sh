#!/usr/bin/env bash
# Unzips the support library's AARs, puts their classes where javac and the tests see them,
# and runs aapt over the app's and the AARs' resources: R.java for every package, and the
# resource apk and test_config.properties through which Robolectric finds the app.
set -euo pipefail
target=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
resdirs=() packages=()
for aar in "$aars"/*.aar; do
  dir=$aars/x/$(basename "$aar" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -oq "$aar" -d "$dir"; }
  case $(basename "$aar") in
    androidx.*) out=$target/test-classes ;;
    *) out=$target/classes
       [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)") ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -oq "$dir/classes.jar" -d "$out" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -A "$root/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.garbedex.store.Channel9
PROPS
