#!/usr/bin/env bash
# Android side of the Maven build (run by exec-maven-plugin in generate-sources).
#   prepare-android.sh <basedir> <builddir> <app-package>
# Inputs : <basedir>/src/main/{AndroidManifest.xml,res,assets}, <basedir>/stubs/res/<package>/
#          <builddir>/aars/{compile,test}/**/*.aar  (copied there by maven-dependency-plugin)
# Outputs: <builddir>/classes/       classes of every main-scope AAR (classes.jar + libs/*.jar)
#          <builddir>/test-classes/  classes of every test-scope AAR (androidx.test:monitor, ...)
#          <builddir>/generated-sources/r/**/R.java  app R + one R per library package
#          <builddir>/android/resources.ap_          resource apk (for Robolectric)
#          <builddir>/android/R.txt
# Needs  : aapt, android-framework-res, unzip (Debian packages)
set -euo pipefail

BASE=$1
OUT=$2
APP_PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "error: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "error: $FRAMEWORK not found (apt-get install android-framework-res)" >&2; exit 1; }

# --- 1. explode AARs; put their classes on the compile / test class path -------------
explode() { # <scope> <classes dir>
  local scope=$1 dest=$2 aar dir jar
  mkdir -p "$dest"
  [ -d "$OUT/aars/$scope" ] || return 0
  while IFS= read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
  done < <(find "$OUT/aars/$scope" -name '*.aar' | sort)
  rm -f "$dest/META-INF/MANIFEST.MF"
}
explode compile "$OUT/classes"
explode test "$OUT/test-classes"

# --- 2. aapt: app res first (wins), library res as overlays, one R per library package
GEN=$OUT/generated-sources/r
ANDROID=$OUT/android
rm -rf "$GEN" && mkdir -p "$GEN" "$ANDROID" "$OUT/tmp"   # tmp: java.io.tmpdir of the tests

res_args=(-S "$BASE/src/main/res")
pkgs=()
# the stand-in libraries in stubs/ bring resources of their own (stubs/res/PACKAGE)
for dir in "$BASE"/stubs/res/*/; do
  res_args+=(-S "$dir")
  pkgs+=("$(basename "$dir")")
done
while IFS= read -r aar; do
  dir=${aar%.aar}
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
done < <(find "$OUT/aars/compile" -name '*.aar' 2>/dev/null | sort)

extra_args=()
[ ${#pkgs[@]} -gt 0 ] && extra_args=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")


"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  "${extra_args[@]}" \
  --output-text-symbols "$ANDROID" \
  -F "$ANDROID/resources.ap_"
