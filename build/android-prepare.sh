#!/usr/bin/env bash
# Unpacks the aar dependencies, builds the app's and the libraries' resources with aapt (R classes with real ids),
# writes Robolectric's test_config.properties and builds the JNI stand-ins of stubs/native.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
t="${1:-$base/target}"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/native"
pkgs=()
resargs=()
for aar in "$t"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  d="$t/aar-res/$name"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resargs+=(-S "$d/res")
    p="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -A "$base/src/main/assets" "${resargs[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
app="$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app
P
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
for c in "$base"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$t/native/lib$(basename "$c" .c).so" "$c"
done
# the stand-in server's certificate, for every hostname of stubs/server/hosts (also the JVM's trust store)
hosts="$base/stubs/server/hosts"
if [ -f "$hosts" ] && { [ ! -f "$t/standin.jks" ] || [ "$hosts" -nt "$t/standin.jks" ]; }; then
  san="$(grep -v '^#' "$hosts" | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sort -u | sed 's/^/dns:/' | paste -sd,)"
  rm -f "$t/standin.jks"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${san:+$san,}ip:127.0.0.1" -keystore "$t/standin.jks" -storetype JKS -storepass standin -keypass standin >/dev/null 2>&1
fi
# the hosts file the JVM resolves through: stubs/server/hosts, on a loopback address of this build dir's own
# (127.0.0.1 for target/), so that runs from several build dirs can each have their own stand-in server
ip=127.0.0.1
[ "$t" != "$base/target" ] && ip="127.0.0.$(( $(printf '%s' "$t" | cksum | cut -d' ' -f1) % 200 + 2 ))"
[ -f "$hosts" ] && sed "s/^127\.0\.0\.1\b/$ip/" "$hosts" > "$t/standin-hosts"
