#!/usr/bin/env bash
# Finds the files that do not compile: builds (through test-compile) into BUILD_DIR leaving out the files on LIST,
# adds each file with a compile error to LIST and repeats until the build is clean. Start LIST from the files that
# must stay out, then copy it to build/not-compiling.txt. usage: build/find-not-compiling.sh BUILD_DIR LIST
B=$(realpath -m "${1:-target}"); L=$(realpath -m "${2:-build/not-compiling.txt}")
for i in $(seq 1 40); do
  NOT_COMPILING=$L mvn -q -B test-compile -DbuildDir=$B > $B.log 2>&1 && { echo "clean after $i rounds"; exit 0; }
  new=$( (grep -oE "staged-src/[^:]+\.(kt|java)" $B.log | sed 's#staged-src/##'; grep -oE "staged-test/java/[^:]+\.(kt|java)" $B.log | sed 's#staged-test/java/#src/test/java/#'; grep -oE "staged-test/stubs/[^:]+\.(kt|java)" $B.log | sed 's#staged-test/stubs/#stubs/test/#') | sort -u)
  if [ -z "$new" ]; then echo "failed without file errors, see $B.log"; grep ERROR $B.log | head -20; exit 1; fi
  echo "round $i: $(echo "$new" | wc -l) files with errors, added to $L"
  cp $B.log $B.round$i.log
  echo "$new" >> $L
  sort -u -o $L $L
done
