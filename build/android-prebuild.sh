#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml); not meant to be run by hand.
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}
#  2. puts their classes.jar (and libs/*.jar) on the class path by extracting them into
#     target/classes (main AARs) and target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. runs Debian's aapt on src/main/AndroidManifest.xml + src/main/res + every AAR's res/
#     -> target/generated-sources/aapt/**/R.java and target/aapt/resources.ap_
#  4. writes com/android/tools/test_config.properties so Robolectric loads that resource apk
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt or $FRAMEWORK_RES missing: run build/install-android-tools.sh (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

unpack_aars() { # $1 = folder of .aar files, $2 = where their classes go
  mkdir -p "$2"
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$TARGET/aar/main" "$TARGET/classes"
unpack_aars "$TARGET/aar/test" "$TARGET/test-classes"

res_args=(-S "$RES")
pkgs=()
for d in "$TARGET"/aar/main/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then res_args+=(-S "${d}res"); fi
  # a library whose R.txt is non-empty references its own R class: have aapt write one for its package
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
if [ -d "$BASEDIR/src/main/assets" ]; then asset_args=(-A "$BASEDIR/src/main/assets"); fi

GEN=$TARGET/generated-sources/aapt
NEW=$TARGET/aapt/r-new
APK=$TARGET/aapt/resources.ap_
rm -rf "$NEW" && mkdir -p "$NEW" "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$NEW" -F "$APK"
# the sources already hold com/ds/sm/Manifest.java (the two permissions the manifest declares)
rm -f "$NEW/com/ds/sm/Manifest.java"
# replace only the R.java files that changed, so an unchanged R doesn't make javac recompile everything
(cd "$NEW" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$NEW/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")" && cp "$NEW/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name '*.java') | while read -r f; do
  if [ ! -f "$NEW/$f" ]; then rm -f "$GEN/$f"; fi
done

CFG=$TARGET/generated-test-resources/aapt/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=com.ds.sm
PROPS
