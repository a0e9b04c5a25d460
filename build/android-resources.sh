#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project's root. Maven puts no AAR on a class path:
# this unpacks the AARs that maven-dependency-plugin copied to target/aar/main and target/aar/test,
# puts their classes into target/classes and target/test-classes, then makes R (for the app and
# for each library's package) and target/resources.ap_ with Debian's aapt.
set -euo pipefail
root=$(pwd)
res=()
packages=()
for scope in main test; do
    out=$root/target/classes
    [ $scope = test ] && out=$root/target/test-classes
    mkdir -p "$out"
    for aar in "$root"/target/aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        (cd "$out" && jar xf "$dir/classes.jar")
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
