#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin at generate-sources):
#  - unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
#    target/classes (main) or target/test-classes (test-only AARs);
#  - compiles src/main/res and the AARs' resources with Debian's aapt2 (package aapt) against
#    framework-res.apk into R (app and libraries) and target/resources.ap_, and writes the
#    test_config.properties that Robolectric's binary resource mode reads;
#  - mode "listed" (the default build): copies src/main/java to target/build-src, less the files
#    named in build/left-out.txt.
set -euo pipefail
mode=${1:-listed}
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
pkg=au.com.dortelio.smartplayel
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/flat" "$t/aar" "$t/generated-sources/r"
# The default build starts from no compiled app class, so a class that an earlier whole-tree
# compile left in target/classes cannot stand in for a file that is left out.
if [ "$mode" = listed ]; then rm -rf "$t/classes" "$t/kotlin-classes"; fi
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/flat"
main_aars=$(tr ':' '\n' < "$t/aars/main.txt" | xargs -r -n1 basename)
extra=()
res_args=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$t/test-classes
  if grep -qx "$name.aar" <<< "$main_aars"; then dest=$t/classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' > /dev/null
    # Kotlin finds a library's top-level functions (RxBinding's view.layoutChanges()) through its .kotlin_module
    [ -f "$jar" ] && { unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$dest" > /dev/null 2>&1 || true; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
    res_args+=(-R "$t/flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx "$pkg" | paste -sd: -)
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$fw" --manifest src/main/AndroidManifest.xml \
  --java "$t/generated-sources/r" --extra-packages "$extra_pkgs" --auto-add-overlay \
  "${res_args[@]}" -R "$t/flat/app.zip"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS

if [ "$mode" = listed ]; then
  rm -rf "$t/build-src"
  cp -r src/main/java "$t/build-src"
  grep -vE '^\s*(#|$)' build/left-out.txt | while read -r f; do
    rm -f "$t/build-src/$f"
  done
fi
