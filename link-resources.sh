#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes, links the
# app's and their resources with Debian's aapt into target/app.ap_ and compiles the R classes.
set -e
cd target/aars
pkgs=()
res=()
for aar in *.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d ../classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "target/aars/$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
cd ../..
rm -rf target/gen && mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d target/classes $(find target/gen -name R.java)
