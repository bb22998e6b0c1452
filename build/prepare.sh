#!/usr/bin/env bash
# Prepares the Maven build (run by exec-maven-plugin in generate-sources; argument: the build directory):
# - unpacks the AARs that Maven copied: their classes onto the class path, their resources for linking;
# - links src/main/res with the AARs' resources through Debian's aapt into R.java for every package and a
#   resource APK, which Robolectric loads through com/android/tools/test_config.properties;
# - stages src/main/java, src/test/java and stubs/test for the compilers, less the files listed in
#   build/not-compiling.txt (or $NOT_COMPILING).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR-DIR CLASSES-DIR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    fi
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
# The list names main files relative to src/main/java, test files and test stand-ins from the project's root.
left_out() { # left_out PREFIX: the listed files under PREFIX, relative to it
  { grep -v '^\s*\(#\|$\)' "${NOT_COMPILING:-build/not-compiling.txt}" || true; } | while read -r file; do
    case "$1:$file" in
      :src/test/java/*|:stubs/test/*) ;;
      :*) echo "$file" ;;
      *:"$1"*) echo "${file#"$1"}" ;;
    esac
  done
}
stage_main() {
  rm -rf "$T/staged-src"
  cp -r src/main/java "$T/staged-src"
  left_out "" | while read -r file; do rm -f "$T/staged-src/$file"; done
}
stage_test() {
  rm -rf "$T/staged-test"
  mkdir -p "$T/staged-test/java" "$T/staged-test/stubs"
  if [ -d src/test/java ]; then cp -r src/test/java/. "$T/staged-test/java"; fi
  if [ -d stubs/test ]; then cp -r stubs/test/. "$T/staged-test/stubs"; fi
  left_out src/test/java/ | while read -r file; do rm -f "$T/staged-test/java/$file"; done
  left_out stubs/test/ | while read -r file; do rm -f "$T/staged-test/stubs/$file"; done
}

# A run whose inputs did not change keeps what the last build compiled from them: the main classes while
# src/main, stubs/lib, the list of files left out, this script, the pom and the AARs are as they were when they
# compiled; the test classes while those and src/test/java and stubs/test are too. A side whose inputs changed is
# built anew from empty folders (the test side after a main one), so no file compiles against classes of files
# now left out or gone. $T/SIDE.inputs holds a side's inputs' digest, written when they changed; once that side
# compiled, Maven runs this script with the side as second argument (see the pom), which copies it to
# $T/SIDE.stamp. A stamp newer than its inputs tells Maven to skip that side's javac (build-helper's
# uptodate-property); the Kotlin compiler has no such switch, so a kept side stages no Kotlin sources.
if [ -n "${2:-}" ]; then
  cp "$T/$2.inputs" "$T/$2.stamp"
  exit 0
fi
digest() { # digest PATH...: the names and contents of the files under them
  find "$@" -type f -print0 2>/dev/null | sort -z | xargs -0 -r sha256sum | sha256sum | cut -c1-64
}
main_inputs=$( { digest src/main stubs/lib build/prepare.sh pom.xml; cat "${NOT_COMPILING:-build/not-compiling.txt}"
  find "$T/aars" -type f -printf '%f %s\n' | sort; } | sha256sum | cut -c1-64)
test_inputs=$( { echo "$main_inputs"; digest src/test/java stubs/test; find "$T/aars-test" -type f -printf '%f %s\n' | sort; } \
  | sha256sum | cut -c1-64)
main_same=false test_same=false
if [ -d "$T/classes" ] && [ "$(cat "$T/main.stamp" 2>/dev/null)" = "$main_inputs" ]; then main_same=true; fi
if $main_same && [ -d "$T/test-classes" ] && [ "$(cat "$T/test.stamp" 2>/dev/null)" = "$test_inputs" ]; then test_same=true; fi
if $main_same; then find "$T/staged-src" -name '*.kt' -delete; else rm -f "$T/main.stamp"; echo "$main_inputs" > "$T/main.inputs"; fi
if $test_same; then find "$T/staged-test" -name '*.kt' -delete; else rm -f "$T/test.stamp"; echo "$test_inputs" > "$T/test.inputs"; fi
if $test_same; then
  echo "prepare: sources unchanged since they last compiled; their classes are kept"
  exit 0
fi
if $main_same; then
  echo "prepare: main sources unchanged (their classes are kept); the test side is built anew"
  rm -rf "$T/test-classes"
  mkdir -p "$T/aars-test-only"
  for aar in "$T"/aars-test/*.aar; do
    if [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ]; then cp "$aar" "$T/aars-test-only/"; fi
  done
  unpack "$T/aars-test-only" "$T/test-classes"
  mkdir -p "$T/test-classes/com/android/tools"
  cp "$T/test_config.properties" "$T/test-classes/com/android/tools/"
  stage_test
  exit 0
fi
# Classes of an earlier build would let files compile against classes whose sources are now left out.
rm -rf "$T/classes" "$T/test-classes"
unpack "$T/aars" "$T/classes"
# Test-only AARs (androidx.test:monitor and the like) go onto the test class path alone.
mkdir -p "$T/aars-test-only"
for aar in "$T"/aars-test/*.aar; do
  if [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ]; then cp "$aar" "$T/aars-test-only/"; fi
done
unpack "$T/aars-test-only" "$T/test-classes"

# aapt 1 can't read some of what newer AARs hold: fix the unpacked copies.
python3 - "$T/aar" <<'PY'
import glob, re, sys
lstar = set()
for path in glob.glob(sys.argv[1] + '/*/res/values*/*.xml'):
    text = open(path, encoding='utf-8').read()
    # android:lStar (API 31) is unknown to the API 29 framework aapt links against: dropped here, put back in R below
    lstar.update(re.findall(r'<declare-styleable name="([^"]+)">(?:(?!</declare-styleable>).)*<attr name="android:lStar"\s*/>', text, re.S))
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', new))
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            attr = re.search(r'<attr [^>]*name="([^"]+)"[^>]*/>', line)
            if attr and attr.group(1) in seen:
                continue
            if attr:
                seen.add(attr.group(1))
            out.append(line)
        return '\n'.join(out)
    new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
    if macros:
        for other in glob.glob(sys.argv[1] + '/*/res/**/*.xml', recursive=True):
            body = open(other, encoding='utf-8').read()
            replaced = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), body)
            if replaced != body:
                open(other, 'w', encoding='utf-8').write(replaced)
with open(sys.argv[1] + '/../lstar-styleables.txt', 'a', encoding='utf-8') as out:
    out.write(''.join(name + '\n' for name in sorted(lstar)))
for path in glob.glob(sys.argv[1] + '/*/res/layout*/*.xml'):
    text = open(path, encoding='utf-8').read()
    if '"@id/' in text:
        open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
PY
# The framework aapt links against is API 29's: drop the AARs' resources for newer APIs.
find "$T"/aar/*/res -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +

res_args=() packages=()
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  $( [ -d src/main/assets ] && echo -A src/main/assets )
# The styleables that held android:lStar get it back in every R, in its sorted place (its id is the runtime's).
python3 - "$T/generated-sources/r" "$T/lstar-styleables.txt" <<'PY'
import glob, re, sys
LSTAR = 0x01010647
names = {l.strip() for l in open(sys.argv[2]) if l.strip()}
for path in glob.glob(sys.argv[1] + '/**/R.java', recursive=True):
    text = open(path, encoding='utf-8').read()
    for name in names:
        m = re.search(r'(public static final int\[\] ' + name + r' = \{)([^}]*)(\};)', text)
        if not m or ('int ' + name + '_android_lStar ') in text:
            continue
        ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        at = sum(1 for v in ids if v < LSTAR)
        ids.insert(at, LSTAR)
        text = text[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % v for v in ids) + '\n        ' + text[m.end(2):]
        def shift(k):
            index = int(k.group(2))
            return k.group(1) + str(index + 1 if index >= at else index) + ';'
        text = re.sub(r'(public static final int ' + name + r'_\w+ = )(\d+);', shift, text)
        text = text.replace(m.group(1), 'public static final int ' + name + '_android_lStar = ' + str(at) + ';\n        ' + m.group(1), 1)
    open(path, 'w', encoding='utf-8').write(text)
PY
cat > "$T/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fennetix.elvilio.client.app
PROPS
cp "$T/test_config.properties" "$T/test-classes/com/android/tools/"

stage_main
stage_test
