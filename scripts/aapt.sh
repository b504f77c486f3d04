#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar (classes into the class output
# folders) and runs Debian's aapt over the app's and the AARs' resources, which writes R sources
# and the resource package that Robolectric loads.
set -euo pipefail
out=target
rm -rf "$out/aar/x"
res=() pkgs=()
for aar in "$out"/aar/test/*.aar "$out"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$out/classes"
  if [ "$(dirname "$aar")" = "$out/aar/test" ]; then
    [ -e "$out/aar/main/$name.aar" ] && continue
    dest="$out/test-classes"
  fi
  dir="$out/aar/x/$name"
  mkdir -p "$dir" "$dest"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ "$dest" = "$out/classes" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$out/generated-sources/aapt" "$out/android"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/aapt" -F "$out/android/resources.ap_"
