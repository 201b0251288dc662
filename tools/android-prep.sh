#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R (with the AARs' R classes) and
# target/resources.ap_ with Debian's aapt, for compiling and for Robolectric.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=()
packages=()
for kind in main test; do
  for aar in "$out/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    dest="$out/classes"; [ "$kind" = test ] && dest="$out/test-classes"
    # an empty classes.jar makes unzip answer 11
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
