#!/bin/sh
# Unpacks the AndroidX and Material AARs, puts their classes in target/classes and
# compiles the app's resources with theirs into target/app.apk and the R classes.
set -e
cd target
S=""; P=""
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
rm -rf gen; mkdir -p gen classes
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J gen -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
