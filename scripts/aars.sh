#!/usr/bin/env bash
# Fetches every AAR of aars.txt with Maven, merges the classes.jar files into aar/aar-classes.jar
# (aar/aar-test-classes.jar for the "test" ones) and unpacks each res/ to aar/res/<artifact>.
# aar/packages.txt lists the package of each AAR that has resources, for aapt's --extra-packages.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p aar/dl aar/res
list=$(grep -v '^\s*#' aars.txt | grep -v '^\s*$')
if [ -f aar/aar-classes.jar ] && [ aar/aar-classes.jar -nt aars.txt ] && [ aar/aar-classes.jar -nt scripts/aars.sh ]; then exit 0; fi
rm -rf aar/classes aar/test-classes aar/res && mkdir -p aar/classes aar/test-classes aar/res
: > aar/packages.txt
while read -r gav scope; do
    IFS=: read -r g a v <<< "$gav"
    file="aar/dl/$a-$v.aar"
    if [ ! -f "$file" ]; then
        (cd aar/dl && mvn -B -q dependency:copy -Dartifact="$g:$a:$v:aar" -DoutputDirectory=.)
    fi
    tmp=$(mktemp -d)
    unzip -q -o "$file" -d "$tmp"
    dest=aar/classes; [ "${scope:-}" = test ] && dest=aar/test-classes
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$dest" && unzip -qq -o "$jar" -x 'META-INF/*' 2>/dev/null || true); fi
        # Kotlin finds top-level functions (SharedPreferences.edit, lifecycleScope) through these
        if [ -f "$jar" ]; then (cd "$dest" && unzip -qq -o "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true); fi
    done
    if [ "${scope:-}" != test ] && [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
        mv "$tmp/res" "aar/res/$a"
        # Debian's aapt (v1) knows no <id> tag: write it as <item type="id">
        { grep -rl '<id ' "aar/res/$a" || true; } | xargs -r sed -i 's#<id name=#<item type="id" name=#g'
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> aar/packages.txt
    fi
    rm -rf "$tmp"
done <<< "$list"
(cd aar/classes && jar cf ../aar-classes.jar .)
(cd aar/test-classes && jar cf ../aar-test-classes.jar .)
