#!/usr/bin/env bash
# Android part of the Maven build (pom.xml runs it before compile): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, compiles the app's and the AARs' resources with
# Debian's aapt (v1) into R classes and a resource package, puts the AARs' classes on the class
# path and tells Robolectric where the manifest and the resources are.
set -euo pipefail

base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
package=com.velleren.user.brokerdriver
gen="$target/generated-sources/r"

rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/r"

# Unpacks an AAR and puts its classes under the given class folder.
unpack() {
    local aar="$1" classes="$2" dir
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    return 0
}

res_args=(-S "$base/src/main/res")
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] || continue
    # The AARs' resources are written for aapt2; aapt v1 needs three changes.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" -A "$base/src/main/assets" \
    -J "$gen" --output-text-symbols "$target/r" -F "$target/resources.ap_"

# Each library's code reads its own R class: one per library package, holding the symbols of the
# library's R.txt with the ids the app's R.txt gave them.
for dir in "$target"/aar/*/; do
    [ -s "$dir/R.txt" ] || continue
    lib="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$lib" ] && [ "$lib" != "$package" ] || continue
    out="$gen/${lib//.//}"
    [ -f "$out/R.java" ] && continue
    mkdir -p "$out"
    awk -v pkg="$lib" '
        FNR == NR { want[$2 " " $3] = 1; next }
        ($2 " " $3) in want {
            type = $2; name = $3; value = $0
            sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
            if (!(type in seen)) { seen[type] = 1; order[++n] = type }
            if ($1 == "int[]") line = "public static final int[] " name " = " value ";"
            else line = "public static final int " name " = " value ";"
            body[type] = body[type] "    " line "\n"
        }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
            print "}"
        }' "$dir/R.txt" "$target/r/R.txt" > "$out/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
EOF
