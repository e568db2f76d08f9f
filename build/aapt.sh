#!/bin/bash
# Build step (run by maven-antrun at generate-sources): explodes the AARs that Maven copied to
# target/aar-files, puts their classes on the class path (target/classes) and makes R with aapt
# for the app, the packages its code names, and each AAR that has resources.
set -e
FRAMEWORK="${1:-/usr/share/android-framework-res/framework-res.apk}"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=com.cylalix.eschoolbag.mobclass:com.singsong.h5:com.xg.hw
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$T/aar/$n"
  (cd "$T/aar/$n" && jar xf "../../../$f")
  find "$T/aar/$n" -type d -empty -delete
  for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j" && rm -rf META-INF)
  done
  if [ -d "$T/aar/$n/res" ]; then
    RES+=(-S "$T/aar/$n/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$n/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/resources.ap_
