#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has copied
# every AAR (all scopes, transitive ones too) into target/aars/. For each AAR it:
#  - unpacks it into target/aars/<name>/ and unzips its classes.jar (and libs/*.jar) into target/classes,
#    which is on the class path of kotlinc, javac and surefire alike;
#  - rewrites the few aapt2-only forms in its res/ that Debian's aapt (v1) rejects.
# Then aapt compiles src/main/res plus every AAR's res/ against the API 29 framework into
# target/resources.ap_, with R.java for the app and for every library package (those R classes are not
# in the AARs) in target/generated-sources/r; and Robolectric's test_config.properties is written.
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2
APP_PKG=ru.bravovex.rustate
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$T/classes" || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] || continue
  # <id name=../> -> <item type="id" ../>; no format= on a redeclared android: attr; a % dimen is a fraction
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # ids referenced (@id/x) above the line that declares them (@+id/x)
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # -v30 and newer folders name framework resources (e.g. @android:color/system_*) that API 29 lacks
  find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
  res_args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

# read by org.robolectric.internal.DefaultManifestFactory (keys checked in the 4.18.1 jar)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
