#!/bin/bash
# Makes the R classes and the resource package (resources.ap_) that Robolectric loads, with Debian's aapt.
# usage: aapt-package.sh BASEDIR BUILDDIR "EXTRA_PKGS"
set -euo pipefail
BASE="$1"; T="$2"; EXTRA="${3:-}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
LIBRES="$T/aar-res"; GEN="$T/generated-sources/r"
rm -rf "$LIBRES" "$GEN"; mkdir -p "$LIBRES" "$GEN"
libdirs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  n=$(basename "$aar" .aar)
  mkdir -p "$LIBRES/$n"
  unzip -q -o "$aar" AndroidManifest.xml -d "$LIBRES/$n"
  unzip -q -o "$aar" 'res/*' -d "$LIBRES/$n" 2>/dev/null || true   # an aar without res/
  libdirs+=("$LIBRES/$n")
done
if [ -d "$T/apklib-res" ]; then for d in "$T"/apklib-res/*/; do libdirs+=("${d%/}"); done; fi
sargs=(); pkgs="$EXTRA"
SKIP="${AAPT_SKIP_RES:-}"   # library dirs whose res/ is left out: their attributes clash with appcompat-v7's
for d in "${libdirs[@]}"; do
  if [ -n "$SKIP" ] && [[ "$(basename "$d")" =~ $SKIP ]]; then continue; fi
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    sargs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$p"
  fi
done
aargs=(); [ -d "$BASE/src/main/assets" ] && aargs=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${sargs[@]}" "${aargs[@]}" \
  --extra-packages "$pkgs" -J "$GEN" -F "$T/resources.ap_"
