#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and builds the resource table and the R classes with aapt.
# Argument: the build directory (target). Run by maven-antrun-plugin in generate-sources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-work
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=()
# $1: folder of AARs, $2: where their classes go, $3: "res" to add their resources and packages
unpack() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$work/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
        for jar in "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        [ "$3" = res ] || continue
        if [ -d "$dir/res" ]; then
            # aapt1 reads aapt2's <id name="x"/> only as <item type="id" name="x"/>
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res_args+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
}
unpack "$target/aars/main" "$target/classes" res
unpack "$target/aars/test" "$target/test-classes" none

# Debian's framework-res (API 29) lacks android:attr/lStar (API 31), which androidx.core uses.
stub=$work/lstar
mkdir -p "$stub/res/values"
echo '<manifest package="android"/>' > "$stub/AndroidManifest.xml"
cat > "$stub/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$work/lstar.apk"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -I "$work/lstar.apk" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_" -J "$gen"

# The app's R.java is hand-written: aapt's ids must match it, and only the hand-written one compiles.
app_r=$gen/com/example/suggestionapp/R.java
mv "$app_r" "$work/R.java"
python3 - "$base/src/main/java/com/example/suggestionapp/R.java" "$work/R.java" <<'PY'
import re, sys
def ids(path):
    found, kind = {}, None
    for line in open(path):
        m = re.search(r'class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m:
            found[(kind, m.group(1))] = int(m.group(2), 0)
    return found
written, made = ids(sys.argv[1]), ids(sys.argv[2])
wrong = [f'R.{k}.{n}: {v} in R.java, {made.get((k, n))} from aapt' for (k, n), v in written.items() if made.get((k, n)) != v]
if wrong:
    sys.exit('Resource ids differ:\n' + '\n'.join(wrong))
PY
