#!/usr/bin/env bash
# Unpacks the aar dependencies (their classes into target/classes or target/test-classes) and makes R and
# the resource package target/app.ap_ (app/ manifest, res and assets) with Debian's aapt.
# Usage: android.sh "<main aars>" "<test aars>"
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=(); pkgs=()
unpack() { # aar, classes dir
  local d=$T/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
  if [ "$2" = $T/classes ] && [ -d "$d/res/values" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in $1; do unpack "$a" $T/classes; done
for a in $2; do unpack "$a" $T/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M app/AndroidManifest.xml -S app/res "${res[@]}" -A app/assets \
  -I $FW -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"
# The committed com/sylavik/rog/Manifest.java stands for the one aapt writes.
rm -f $T/generated-sources/r/com/sylavik/rog/Manifest.java
