#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the libraries' aars, puts their classes
# where javac and surefire see them, and compiles the app's and the libraries' resources with
# Debian's aapt into the R classes and the resource apk that Robolectric reads.
set -euo pipefail
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
resources=() packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$t/aar/$name"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  # Aars that only the tests use (Robolectric's) go to the test classes.
  out="$t/classes"; [ -e "$t/main-aars/$name.aar" ] || out="$t/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "$jar" && rm -rf META-INF/*.SF META-INF/*.RSA)
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects a format on an android: attribute declared inside a styleable.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
    resources+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
# aapt 1 has no navigation type and no forward @id/: compile graphs as xml, on a copy.
cp -r src/main/res "$t/res"
if [ -d "$t/res/navigation" ]; then mv "$t/res/navigation" "$t/res/xml"; fi
find "$t/res" -name '*.xml' -exec sed -i -e 's/@navigation\//@xml\//g' -e 's/"@id\//"@+id\//g' {} +
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S "$t/res" "${resources[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf "android_resource_apk=$t/resources.ap_\nandroid_merged_manifest=$PWD/src/main/AndroidManifest.xml\n" > "$t/test-classes/com/android/tools/test_config.properties"
