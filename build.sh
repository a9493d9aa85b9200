#!/bin/sh
# Builds the app and runs its tests.
set -e
C=../node_modules/@capacitor/android/capacitor/src/main T=classes/com/android/tools
npm ci
rm -rf build && mkdir -p build/$T && cd build
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=.
printf '<ivy-module version="2.0"><info module="app"/><dependencies>%s</dependencies></ivy-module>' "$(printf \
  '<dependency org="%s" name="%s" rev="%s"/>' $(for d in appcompat:1.8.0 core:1.19.1 activity:1.13.0 fragment:1.9.1 \
  coordinatorlayout:1.3.0 webkit:1.17.1; do echo androidx.${d%:*} ${d%:*} ${d#*:}; done) org.robolectric robolectric 4.16 \
  org.robolectric android-all 14-robolectric-10818077 junit junit 4.13.2)" > ivy.xml
java -jar ivy-2.5.3.jar -warn -ivy ivy.xml -types jar aar bundle -retrieve 'lib/[originalname].[ext]'
for a in lib/*.aar; do unzip -q $a -d ${a%.aar}; done
sed -i 's/<id name/<item type="id" name/' lib/*/res/values/values.xml
aapt package --auto-add-overlay -M ../src/main/AndroidManifest.xml -I lib/android-all-*.jar $(printf ' -S %s' $C/res lib/*/res) \
  -A ../src/main/assets -A $C/assets -F app.apk -m -J classes --custom-package com.getcapacitor.android \
  --extra-packages $(grep -ho 'package="[^"]*' lib/*/AndroidManifest.xml | cut -c10- | tr '\n' :)
echo android_resource_apk=app.apk > $T/test_config.properties
J=classes:$(printf '%s:' lib/*/classes.jar)lib/*
javac -cp "$J" -d classes $(find $C/java classes ../src -name '*.java')
java -Drobolectric.conscryptMode=OFF -cp "$J" org.junit.runner.JUnitCore kr.prisario.app.MainActivityTest
