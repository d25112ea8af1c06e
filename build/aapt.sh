#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has copied
# every AAR (direct and transitive) to target/aar-files/<groupId>.<artifactId>.aar.
#   0. unzips each AAR to target/aars/<groupId>.<artifactId>/
#   1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and surefire
#      see the AAR classes (Maven itself never puts an .aar on a class path);
#   2. runs aapt (v1) once over src/main/res + every AAR's res/ to write
#      - R.java for the app package and for each AAR package that has resources (--extra-packages),
#        except packages whose R class is hand-written in src/main/java (SKIP_R below);
#      - target/android/resources.ap_ (binary manifest + resources.arsc + compiled res/),
#        which Robolectric loads via com/android/tools/test_config.properties.
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.selsabex.treeapp
# packages whose R.java is hand-written in src/main/java: aapt must not write a second one
SKIP_R=" androidx.fragment com.evlaren.widget $APP_PKG "

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AARS=$TARGET/aars
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
mkdir -p "$TARGET/classes" "$OUT"
rm -rf "$GEN" "$AARS"; mkdir -p "$GEN" "$AARS"
shopt -s nullglob
for f in "$TARGET"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  # unzip exits 11 when none of the listed members exist (e.g. an AAR without res/)
  unzip -qo "$f" classes.jar 'libs/*' 'res/*' R.txt AndroidManifest.xml 'assets/*' -d "$AARS/$n" >/dev/null 2>&1 || [ $? -eq 11 ]
done
# aapt2-only syntax in AAR values that aapt v1 rejects:
#  <id name="x"/>  (lifecycle 2.3, savedstate 1.1: "Found tag id where item is expected")
#  <attr format=".." name="android:x"/> inside a declare-styleable (constraintlayout 2.1:
#   'Attribute "android:translationX" has already been defined')
find "$AARS" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
#  @id/x used before the @+id/x that defines it (material 1.4 layouts; aapt2 resolves forward
#  references, aapt v1 reports "No resource found that matches the given name"): use @+id/ everywhere
find "$AARS" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

# AAR classes go to target/classes; delete those of the previous run first (a removed or
# changed AAR must not leave classes behind)
LIST=$TARGET/aar-classes.lst
[ -f "$LIST" ] && (cd "$TARGET/classes" && xargs -r rm -f < "$LIST")
: > "$LIST"

RES_ARGS=(-S "$BASEDIR/src/main/res")   # app first: the first -S wins (see RECIPE.md)
# assets: the app's and every AAR's (richeditor's editor.html and scripts), merged into one folder
MERGED_ASSETS=$TARGET/merged-assets
rm -rf "$MERGED_ASSETS"; mkdir -p "$MERGED_ASSETS"
for a in "$AARS"/*/assets "$BASEDIR/src/main/assets"; do
  [ -d "$a" ] && cp -r "$a"/. "$MERGED_ASSETS"/
done
ASSET_ARGS=(-A "$MERGED_ASSETS")
PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -Z1 "$j" | grep -v -e '^META-INF/' -e '/$' >> "$LIST" || true
      unzip -qo "$j" -x 'META-INF/*' -d "$TARGET/classes" >/dev/null 2>&1
    fi
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [[ "$SKIP_R" != *" $pkg "* ]] && [[ " ${PKGS[*]-} " != *" $pkg "* ]]; then
      PKGS+=("$pkg")
    fi
  fi
done

EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi

# -M must be a file literally named AndroidManifest.xml (aapt v1 files it under its leaf name).
# No --non-constant-id: app code may use R.id.x in switch/case, which needs final constants;
# library bytecode reads R fields with getstatic, which works with final fields too.
aapt package -f -m \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --auto-add-overlay \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  "${EXTRA[@]}" \
  -F "$OUT/resources.ap_"

echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG ${PKGS[*]-}"
