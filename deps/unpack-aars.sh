#!/usr/bin/env bash
# Unpacks the AARs copied to $1/aars: merges their classes into $1/classes, rewrites their res into a form
# Debian's aapt reads, and lists the res folders and manifest packages for the app's aapt step.
set -euo pipefail
target=$1
out=$target/unpacked
stamp=$target/unpacked.stamp
[ -f "$stamp" ] && [ -z "$(find "$target/aars" -newer "$stamp" -name '*.aar')" ] && exit 0
rm -rf "$out" && mkdir -p "$out" "$target/classes"
: > "$target/res-dirs.txt"
: > "$target/packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$target/classes" && jar xf "$jar")
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && echo "$pkg" >> "$target/packages.txt"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
    echo "$dir/res" >> "$target/res-dirs.txt"
  fi
done
rm -f "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA
# One values file that declares every @+id/ name the library res uses (some refer to ids before defining them).
ids=$out/ids/res/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $(cat "$target/res-dirs.txt") | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$ids/ids.xml"
echo "$out/ids/res" >> "$target/res-dirs.txt"
sort -u -o "$target/packages.txt" "$target/packages.txt"
touch "$stamp"
