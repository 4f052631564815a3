#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin at generate-sources):
#  - unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
#    target/classes (main) or target/test-classes (test-only AARs), their resources to target/aar-res;
#  - compiles src/main/res with Debian's aapt into R (app and libraries) and target/resources.ap_,
#    and writes the test_config.properties that Robolectric's binary resource mode reads;
#  - mode "listed": copies the files named in build/default-build.txt to target/build-src.
set -euo pipefail
mode=${1:-listed}
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
pkg=au.com.dortelio.smartplayel
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/ids" "$t/aar" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-res" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/ids/values"
main_aars=$(tr ':' '\n' < "$t/aars/main.txt" | xargs -r -n1 basename)
extra=()
res_args=()
: > "$t/ids.txt"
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
    cp -r "$dir/res" "$t/aar-res/$name"
    # aapt v1 reads these aapt2-era forms only when rewritten (meaning unchanged)
    find "$t/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    res_args+=(-S "$t/aar-res/$name")
  fi
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    awk '$2 == "id" {print $3}' "$dir/R.txt" >> "$t/ids.txt"
  fi
done
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  sort -u "$t/ids.txt" | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$t/ids/values/ids.xml"

extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx "$pkg" | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S "$t/ids" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra_pkgs"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS

if [ "$mode" = listed ]; then
  rm -rf "$t/build-src"
  mkdir -p "$t/build-src"
  grep -vE '^\s*(#|$)' build/default-build.txt | while read -r f; do
    mkdir -p "$t/build-src/$(dirname "$f")"
    cp "src/main/java/$f" "$t/build-src/$f"
  done
fi
