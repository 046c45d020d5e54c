#!/bin/bash
# Build step that Maven runs in generate-sources (maven-antrun-plugin):
# unpacks the AARs onto the class path, generates the Thrift classes and, with aapt, R.java
# and the resource file that Robolectric loads; makes the web stand-in's TLS key.
set -e
base=$1
target=$2
java_home=$3
cd "$base"

res_args=()
packages=com.norvotro.zlsdk
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    dest=$target/classes
    case $name in androidx.*) dest=$target/test-classes ;; esac
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" "$dest"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]
        done
    fi
    if [ "$dest" = "$target/classes" ] && [ -n "$(ls -A "$dir"/res 2>/dev/null)" ]; then
        res_args+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"/AndroidManifest.xml | head -1)
    fi
done

thrift_out=$target/generated-sources/thrift
if [ ! -d "$thrift_out" ] || [ -n "$(find src/main/thrift -newer "$thrift_out" 2>/dev/null)" ]; then
    rm -rf "$thrift_out"
    mkdir -p "$thrift_out"
    for idl in src/main/thrift/*.thrift; do
        thrift --gen java:generated_annotations=suppress -out "$thrift_out" "$idl"
    done
fi

apk=$target/resources.ap_
if [ ! -f "$apk" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml pom.xml -newer "$apk")" ]; then
    rm -rf "$target/generated-sources/r"
    mkdir -p "$target/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -S src/main/res "${res_args[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$packages" \
        -J "$target/generated-sources/r" -F "$apk"
fi

# the web stand-in's TLS key and certificate for www.vpnservice.example; the test JVM trusts this
# store (javax.net.ssl.trustStore in the pom's argLine)
tls=$target/stub-tls.p12
if [ ! -f "$tls" ]; then
    "$java_home"/bin/keytool -genkeypair -keystore "$tls" -storetype PKCS12 -storepass stubtls -alias web \
        -keyalg RSA -validity 3650 -dname CN=www.vpnservice.example -ext SAN=dns:www.vpnservice.example
fi
