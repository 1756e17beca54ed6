#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar) into target/classes and makes R with aapt,
# for the app and for each library package, from the app's and the libraries' resources.
set -e
t=${1:-target}; mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res="-S src/main/res"; pkgs=""
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar); mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  case $d in */androidx.*) continue ;; esac  # its attributes clash with the support library's: classes only
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml $res $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
