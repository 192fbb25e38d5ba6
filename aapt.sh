#!/bin/bash
# Builds the resource apk and R classes from src/main/res and the unpacked aars.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/classes
args=(); pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aars/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -f "$d/classes.jar" ] && (mkdir -p $T/aar-classes && cd $T/aar-classes && unzip -qo "../../$d/classes.jar")
done
# Resources of the stand-in libraries; they get the R class of the library they stand in for.
[ -d stubs/res ] && args=(-S stubs/res "${args[@]}") && pkgs+=(com.bigkoo.pickerview)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
