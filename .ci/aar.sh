#!/bin/sh
# Unpacks the support-library AARs: their classes into target/classes, their res for aapt, which
# then writes com.zalmezo.mediaservice.R and the support library's R classes.
set -e
cd target/aars
RES=""; PKGS=""
for f in *.aar; do
  n=${f%.aar}; rm -rf $n; mkdir $n; (cd $n && jar xf ../$f)
  [ -f $n/classes.jar ] && (mkdir -p ../classes && cd ../classes && jar xf ../aars/$n/classes.jar)
  if [ -d $n/res ]; then RES="$RES -S target/aars/$n/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
cd ../..
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES --extra-packages ${PKGS#:} -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
