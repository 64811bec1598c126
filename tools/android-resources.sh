#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#  1. unzip the AARs that maven-dependency-plugin copied to target/aar/{main,test}
#  2. put their classes.jar (and libs/*.jar) into target/classes resp. target/test-classes,
#     so kotlinc, javac and surefire see them (Maven itself puts no AAR on a class path)
#  3. compile app + library resources with aapt (v1) against the API 29 framework:
#     R.java for the app package and every library package, and a resource apk
#  4. write com/android/tools/test_config.properties, which tells Robolectric where
#     the manifest, the resource apk and the R package are
# usage: android-resources.sh BASEDIR BUILD_DIR APP_PACKAGE [ALIAS_PACKAGE...]
#  (each ALIAS_PACKAGE gets an R whose classes alias the app's, like a library's)
set -euo pipefail
base=$1 target=$2 pkg=$3
shift 3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1 + 2: unzip AARs (target/aar is emptied and refilled by Maven on every build, so no stale AAR
# survives a version change); AAR classes into the class output directories. The files that the
# previous run extracted there are removed first, so no stale class survives either.
explode() {  # $1 = dir with *.aar, $2 = class output dir, $3 = list of extracted class files
  local aar d j
  mkdir -p "$2"
  if [ -f "$3" ]; then (cd "$2" && xargs -r -d '\n' rm -f < "$3"); fi
  : > "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -qo "$j" -d "$2"
        unzip -Z1 "$j" | grep -v '/$' >> "$3" || true
      fi
    done
  done
}
explode "$target/aar/main" "$target/classes" "$target/aar-classes-main.lst"
explode "$target/aar/test" "$target/test-classes" "$target/aar-classes-test.lst"

# 2b: library res -> aapt v1 dialect (AARs are written for aapt2), edited in place in target/aar:
#  - <id name="x"/> is aapt2 shorthand: aapt v1 wants <item type="id" name="x"/>
#  - a declare-styleable may not give a format to a framework attr (<attr name="android:foo" format=...>)
#  - a fraction (30%) is allowed in <item type="dimen">, not in <dimen>
#  - @id/x naming an id that is only declared (@+id/x) further down the same file: aapt v1 wants @+id/x
# The app's own res/ gets the same treatment in a copy (target/aapt/res-app).
rm -rf "$target/aapt/res-app"; mkdir -p "$target/aapt"
if [ -d "$base/src/main/res" ]; then cp -r "$base/src/main/res" "$target/aapt/res-app"; fi
find "$target/aar/main" "$target/aapt/res-app" -path '*/res*/*' -not -path '*/res*/values*' -name '*.xml' -print0 \
  | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
find "$target/aar/main" "$target/aapt/res-app" -path '*/res*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen">$2</item>}g;
  s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:)}{$1$2}g;
  s{(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
'

# 3: aapt. App res first: with aapt v1 the first -S wins where two define the same resource.
res_args=()
[ -d "$target/aapt/res-app" ] && res_args+=(-S "$target/aapt/res-app")
declare -A seen=([$pkg]=1)
extra=("$@")
for p in "$@"; do seen[$p]=1; done
for d in "$target"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # an R class for every library that has resources or an R.txt (its code reads its own R)
  if { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; } || [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ] && [ -z "${seen[$p]:-}" ]; then seen[$p]=1; extra+=("$p"); fi
  fi
done
gen="$target/generated-sources/aapt"
out="$target/aapt"
rm -rf "$gen"; mkdir -p "$gen" "$out"; rm -f "$out/resources.ap_"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_" 2>&1 | grep -vE 'warning: (string|Multiple)|^\s*$' >&2 || true
app_r="$gen/${pkg//.//}/R.java"
[ -f "$out/resources.ap_" ] && [ -f "$app_r" ] || { echo "aapt failed" >&2; exit 1; }

# Library R classes. aapt --extra-packages would write a full copy of the app's R (~2.5 MB each) per
# library; instead the app's R nested classes are made non-final and each library gets an R whose nested
# classes extend them: a getstatic on androidx/appcompat/R$attr.foo resolves through the superclass.
perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$app_r"
types=$(sed -n 's/^    public static class \([a-z0-9_]*\) {.*/\1/p' "$app_r")
for p in "${extra[@]}"; do
  f="$gen/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
  {
    echo "/* generated by android-resources.sh: aliases of $pkg.R */"
    echo "package $p;"
    echo "public final class R {"
    echo "  private R() {}"
    for t in $types; do echo "  public static final class $t extends $pkg.R.$t { private $t() {} }"; done
    echo "}"
  } > "$f"
done
echo "aapt: R for $pkg + ${#extra[@]} library packages, $(( ${#res_args[@]} / 2 )) res dirs"

# 4: where Robolectric finds the resources (read from the test class path)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
