#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied into target/aars, puts
# their classes into target/classes (on every class path), and has Debian's aapt make R (for
# com.valvirix.sactin, com.valvirix.sactin.nictmlpm and each AAR) and target/resources.ap_.
set -e
cd target/aars
for a in *.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
# aapt v1 has no <id/> tag
sed -i 's/<id /<item type="id" /g' */res/values*/*.xml
for j in */classes.jar */libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d ../classes; done
res=$(for d in */res; do echo -S "$d"; done)
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | tr '\n' :)
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../../src/main/res $res \
  -J ../generated-sources/r -F ../resources.ap_ --extra-packages "${pkgs}com.valvirix.sactin.nictmlpm"
