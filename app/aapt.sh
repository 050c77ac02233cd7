#!/usr/bin/env bash
# Compiles the app's and the libraries' res with Debian's aapt: R for every package, and the resources APK
# that Robolectric reads.  Args: src/main, the deps module's target, the R output dir, the .ap_ path.
set -euo pipefail
main=$1 deps=$2 rdir=$3 apk=$4
rm -rf "$rdir" && mkdir -p "$rdir"
args=()
for d in $(cat "$deps/res-dirs.txt"); do args+=(-S "$d"); done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
pkgs=$(paste -sd: "$deps/packages.txt"):nl.daldevio.android.hw.ui
aapt package -f -m --auto-add-overlay --non-constant-id -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk" --extra-packages "$pkgs"
