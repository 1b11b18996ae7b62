#!/usr/bin/env bash
# Android side of the Maven build (called by maven-antrun-plugin from the project root).
#   main: unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes
#         into target/classes, compiles their res/ and the app's src/main/res with Debian's aapt2,
#         links them into target/app.ap_ (read by Robolectric) and writes R.java under
#         target/generated-sources/r (the app's R and the R of each library whose classes use it).
#   test: puts the classes of the test AARs (target/test-aars) into target/test-classes.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=com.garreza.grid.photo.collage.editor

unpack() { # unpack <aar dir> <classes dir>
  local aars=$1 classes=$2 aar name d
  mkdir -p "$classes"
  for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$T/aar-unpacked/$name
    if [ ! -d "$d" ]; then
      mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      mkdir -p "$d/classes"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$d/classes" -x 'META-INF/*'
      done
    fi
    cp -r "$d/classes/." "$classes/"
  done
}

if [ "${1:-main}" = test ]; then
  unpack $T/test-aars $T/test-classes
  mkdir -p $T/tmp
  exit 0
fi

unpack $T/aars $T/classes
mkdir -p $T/res-compiled $T/generated-sources/r $T/no-sourcepath
libs=()
extra=()
for d in $T/aar-unpacked/*/; do
  d=${d%/}
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $T/res-compiled/$name.zip ] || aapt2 compile --dir "$d/res" -o $T/res-compiled/$name.zip
    libs+=(-R $T/res-compiled/$name.zip)
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # a library whose classes read their own R gets one
  if grep -rqsF "${pkg//.//}/R\$" "$d/classes"; then extra+=("$pkg"); fi
done
rm -f $T/res-compiled/app.zip
aapt2 compile --dir src/main/res -o $T/res-compiled/app.zip
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --custom-package $APP \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" --auto-add-overlay "${assets[@]}" \
  --min-sdk-version 21 --target-sdk-version 34 $T/res-compiled/app.zip "${libs[@]}"
