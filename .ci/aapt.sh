#!/bin/sh
# Build step (run by the pom in generate-sources): unpacks each AAR's classes.jar into target/classes, copies each
# AAR's res/ for aapt (old aapt refuses <id name="x"/>, so those tags become <item type="id" name="x"/>), then has
# aapt build the resource table and the R classes of the manifest's package and of $3 (colon separated).
set -e
base=$1
target=$2
extra=$3
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r"
resdirs=""
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  work="$target/aar-unpacked/$name"
  if [ ! -d "$work" ]; then
    mkdir -p "$work"
    (cd "$work" && jar xf "$aar")
    if [ -f "$work/classes.jar" ]; then
      (cd "$target/classes" && jar xf "$work/classes.jar")
    fi
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
      cp -r "$work/res" "$target/aar-res/$name"
      find "$target/aar-res/$name" -name '*.xml' -path '*values*' \
        -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    fi
  fi
  if [ -d "$target/aar-res/$name" ]; then
    resdirs="$resdirs -S $target/aar-res/$name"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="${extra:+$extra:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $resdirs -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
