#!/usr/bin/env bash
# generate-sources step for a Maven-only Android build (no SDK, no Gradle).
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar-files/ into target/aar/<name>/
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes  (=> javac, kotlinc, surefire see them)
#  3. aapt v1: R.java for the app package + every AAR package (+ extra packages), target/resources.ap_
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources)
# usage: android-prep.sh <project.basedir> <project.build.directory> <app package> [extra R packages a:b:c]
set -euo pipefail
base=$1; t=$2; app_pkg=$3; extra=${4:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

mkdir -p "$t/aar" "$t/classes"
for f in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; x "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$t/classes"; done
    # aapt v1 does not know aapt2's <id name="x"/> shorthand
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    touch "$d"
  fi
done

res=(-S "$base/src/main/res")          # first -S wins on conflicts
pkgs=()
for d in "$t"/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then            # library has resources -> its code uses <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -n "$extra" ] && pkgs+=("$extra")
mkdir -p "$t/generated-sources/r"
assets="$base/src/main/assets"; [ -d "$assets" ] || { assets="$t/no-assets"; mkdir -p "$assets"; }
inc=(-I "$fw")
# framework-res.apk is API 29: add a stub "android" package with the API 30..35 public ids (e.g. android:lStar)
fx="$base/tools/framework-extra"
if [ -d "$fx/res" ]; then
  aapt package -f -x -M "$fx/AndroidManifest.xml" -S "$fx/res" -F "$t/framework-extra.apk"
  inc+=(-I "$t/framework-extra.apk")
fi
# (grep drops aapt's harmless "ResTable_typeSpec entry count inconsistent" warnings about the 2nd android package)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${inc[@]}" "${res[@]}" -A "$assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" 2> >(grep -v '^ResourceType W' >&2)

# Kotlin "synthetic" view properties (kotlinx.android.synthetic.main.<layout>.*) for the app's layouts
rm -rf "$t/generated-sources/r/kotlinx"
SYNTHETIC_LAYOUTS="$(grep -rhoE 'kotlinx\.android\.synthetic\.main\.[A-Za-z0-9_]+' --include='*.kt' "$base/src/main/java" 2>/dev/null \
  | sed 's/.*\.//' | sort -u | tr '\n' ' ')" \
java "$base/tools/GenSynthetic.java" "$app_pkg" "$t/generated-sources/r" "$base/src/main/res"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=$app_pkg
EOP
