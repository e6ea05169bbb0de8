#!/usr/bin/env bash
# Unpacks the support library AARs, builds R and the resource apk with Debian's aapt,
# writes Robolectric's test_config.properties and the backend stand-in's TLS keystore.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar/x"

res_args=() packages=()
unpack() { # $1 aar, $2 where its classes go
  local name dir; name=$(basename "$1" .aar); dir="$T/aar/x/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$1" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || { d=$(basename "$aar" .aar); mkdir -p "$T/aar/x/$d" && unzip -qo "$aar" -d "$T/aar/x/$d"; [ -f "$T/aar/x/$d/classes.jar" ] && { unzip -qo "$T/aar/x/$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' || [ $? = 11 ]; }; }
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" -A src/main/assets \
  -I "$FRAMEWORK" -F "$T/world.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/world.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dravotec.world
PROPS

# The backend stand-in's certificate names every host of stubs/hosts.
if [ ! -f "$T/backend.jks" ]; then
  san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -keystore "$T/backend.jks" -storepass changeit -keypass changeit -alias backend \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend -ext "san=$san,ip:127.0.0.1" >/dev/null 2>&1
fi

# sun.misc.BASE64Encoder belongs to module jdk.unsupported: compiled on its own, patched into that module at test time.
if [ ! -f "$T/patch/sun/misc/BASE64Encoder.class" ] || [ stubs/jdk.unsupported/sun/misc/BASE64Encoder.java -nt "$T/patch/sun/misc/BASE64Encoder.class" ]; then
  javac -nowarn -d "$T/patch" --patch-module=jdk.unsupported=stubs/jdk.unsupported stubs/jdk.unsupported/sun/misc/BASE64Encoder.java
fi
