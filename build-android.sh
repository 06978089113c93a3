#!/usr/bin/env bash
# Called by Maven (antrun, process-sources). Does the Android part of the build that Maven can't:
# unpacks the AARs that copy-dependencies put in target/aars, puts their classes in target/classes,
# and runs Debian's aapt over the manifest, src/main/res and the libraries' res to make
# target/app.apk (for Robolectric) and the R classes of the app and of each library.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/r && mkdir -p $T/aar $T/r $T/classes
res=() pkgs=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -s "$d/R.txt" ]; then
    # aapt knows the attributes of API 29 only: drop the newer ones the libraries set.
    # It also takes ids only as <item type="id">.
    if [ -d "$d/res" ]; then
      grep -rl 'android:lStar\|<id ' "$d/res" | xargs -r sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/' || true
      res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
