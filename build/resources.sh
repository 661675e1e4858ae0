#!/usr/bin/env bash
# Build step (Maven generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, runs Debian's aapt over the app's and the libraries' resources, and writes R for
# the app, for com.garvalix.labs.androidquran and for every library package, plus the
# resource package and config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; T=${T#$PWD/}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools

libs=()
for aar in $(find $T/aars -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes || [ $? = 11 ]; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 is stricter than the aapt 2 that built these AARs
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e '/formatted=/!s#<string (name="[^"]+")>([^<]*%[a-z][^<]*%[a-z][^<]*)</string>#<string \1 formatted="false">\2</string>#g'
      # forward references to ids in library layouts
      find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then libs+=("$dir"); fi
done

args=()
for d in "${libs[@]}"; do args+=(-S "$d/res"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=com.garvalix.labs.androidquran
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I $FW -J $T/generated-sources/r --extra-packages $pkgs -F $T/app.apk

# Library R classes: small classes whose inner classes extend the app R's ones.
for r in $(find $T/generated-sources/r -name R.java); do
  sed -i -E 's/public static final class/public static class/' "$r"
done
for d in "${libs[@]}"; do
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  out=$T/generated-sources/r/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for type in $(awk '{print $2}' "$d/R.txt" 2>/dev/null | sort -u); do
      echo "  public static final class $type extends com.fendalio.islam.R.$type {}"
    done
    echo "}"
  } > "$out"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T/app.apk)
android_custom_package=com.fendalio.islam
PROPS
