#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes into the class path, their res/ to aapt) and runs aapt once:
# it makes the R classes (the app's and each library's, with the same final ids) and the resource package that
# Robolectric reads.
set -euo pipefail
base=$1
target=$2
mkdir -p "$target/empty-sourcepath" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aars/x"

explode() { # aar, classes dir
  local aar=$1 out=$2 dir
  dir="$target/aars/x/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    touch "$dir/.done"
  fi
}

res_args=()
pkgs=com.velbeno.clientcommon
for aar in "$target"/aars/main/*.aar; do
  explode "$aar" "$target/classes"
  dir="$target/aars/x/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs="$pkgs:$pkg"
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || explode "$aar" "$target/test-classes"
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$pkgs" \
  -F "$target/resources.ap_"
