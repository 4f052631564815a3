#!/usr/bin/env bash
# Recomputes build/default-build.txt: the files under src/main/java that compile now. Starts from
# the files the whole-tree compile reports no error in, then compiles the listed set and drops
# every file that still has an error (a Kotlin error stops that run before javac), until none has.
set -uo pipefail
cd "$(dirname "$0")/.."
header="# Files (paths under src/main/java) that the default build compiles: the ones that compile now (build/update-default-list.sh)."
bash build/whole-tree.sh target/whole-tree.log > /dev/null
(cd src/main/java && find . -name '*.java' -o -name '*.kt' | sed 's#^\./##' | sort) > target/all-files.txt
python3 ../shared/compile-errors.py target/whole-tree.log --files | awk 'NR>1{print $2}' | sort > target/bad-files.txt
comm -23 target/all-files.txt target/bad-files.txt > target/list.txt
for i in $(seq 1 30); do
  { echo "$header"; cat target/list.txt; } > build/default-build.txt
  mvn -B -o compile -Djavac.failOnError=false > target/list.log 2>&1
  { grep -oE 'target/build-src/[^:]+\.(java|kt)' target/list.log | sed 's#target/build-src/##'
    # Kotlin names a class whose supertype is missing without a file: map it to its file
    sed -nE 's/.*class ([A-Za-z0-9_.]+), unresolved supertypes.*/\1/p' target/list.log | while read -r c; do
      ls src/main/java/"${c//.//}".* 2>/dev/null | sed 's#src/main/java/##'
    done; } | sort -u > target/list-bad.txt
  echo "round $i: $(wc -l < target/list.txt) files, $(wc -l < target/list-bad.txt) with errors"
  [ -s target/list-bad.txt ] || break
  comm -23 target/list.txt target/list-bad.txt > target/list-next.txt && mv target/list-next.txt target/list.txt
done
