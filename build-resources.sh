#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR's classes onto the class path (androidx.test's
# for the tests), then links the app's resources with the AARs' into R.java and a resource package
# that Robolectric reads through com/android/tools/test_config.properties.
set -e
T=$PWD/target
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
S=(); P=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d"; jar xf "$a")
  case $a in *androidx.test*) c=$T/test-classes;; *) c=$T/classes;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$c"; jar xf "$d/classes.jar"); fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selnovo.islam.dua\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
