#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies copied
# every AAR to target/aar-files/{main,test}/.
#  1. classes.jar (+ libs/*.jar) of each main AAR -> target/classes, of each test AAR -> target/test-classes
#  2. aapt (Debian, v1) compiles app res + every library res/ against API-29 framework-res:
#     R.java for the app package and for each library package (--extra-packages), and a resource APK
#     that Robolectric loads (binary resources mode) via test_config.properties.
set -euo pipefail
shopt -s nullglob
T="$1"; PKG="$2"; B="$(cd "$T/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes"

for k in main test; do
  rm -rf "$T/aar/$k"; mkdir -p "$T/aar/$k"
  for a in "$T/aar-files/$k"/*.aar; do
    [ -f "$a" ] && unzip -qqo "$a" -d "$T/aar/$k/$(basename "$a" .aar)"
  done
done
unjar() { # $1 aar dir, $2 dest; unzip exits 11 when an -x pattern matches nothing
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
      'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
}
for d in "$T"/aar/main/*/; do unjar "$d" "$T/classes"; done
for d in "$T"/aar/test/*/; do unjar "$d" "$T/test-classes"; done

# library resources: copied to target/res-libs and sanitized for aapt 10 + API-29 framework-res
rm -rf "$T/res-libs"; mkdir -p "$T/res-libs"
RES_ARGS=(-S "$B/src/main/res")
PKGS=()
for d in "$T"/aar/main/*/; do
  n=$(basename "$d")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p"); fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/res-libs/$n"
    # *-v30+ folders use framework resources newer than API 29 (e.g. @android:color/system_neutral1_*): drop them
    find "$T/res-libs/$n" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    # android:lStar (API 31) is not in API-29 framework-res. androidx.core declares it in styleable
    # ColorStateListItem; its compiled code reads R.styleable.ColorStateListItem_android_lStar, then app:lStar.
    # An app attr named "android_lStar" keeps that R field (never set in XML -> falls back to app:lStar).
    { grep -rl 'android:lStar' "$T/res-libs/$n" || true; } | xargs -r sed -i \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' -e 's/ *android:lStar="[^"]*"//g'
    # aapt2's <id name=".."/> shorthand -> <item type="id" name=".."/> for aapt 1
    find "$T/res-libs/$n" -path '*/values*/*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' -e 's|</id>|</item>|g' {} +
    # <attr format=".." name="android:x"/> inside a declare-styleable redefines a framework attr for aapt 1
    find "$T/res-libs/$n" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
    # <dimen>30%</dimen> (fraction-valued dimen, accepted by aapt2) -> the explicit <item> form aapt 1 accepts
    find "$T/res-libs/$n" -path '*/values*/*.xml' -exec sed -i -E 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
    RES_ARGS+=(-S "$T/res-libs/$n")
  fi
done
# aapt 1 does not see ids that are only created (@+id) in another file: declare every id once
mkdir -p "$T/res-ids/values"
{ echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$B/src/main/res" "$T/res-libs" || true; } | sed -E 's/@\+?id\///' | sort -u \
    | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$T/res-ids/values/ids.xml"
RES_ARGS+=(-S "$T/res-ids")
EXTRA=()
[ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --custom-package "$PKG" "${EXTRA[@]}" \
  -F "$T/app-res.apk"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, ${#PKGS[@]} library R packages -> $T/app-res.apk"
# The R classes go straight to target/classes: the source roots hold copies of some library R classes
# from the first commit (left out of the build), which share these paths.
find "$T/generated-sources/r" -name '*.java' > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"
