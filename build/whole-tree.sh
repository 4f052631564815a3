#!/usr/bin/env bash
# The whole-tree compile: every file under src/main/java, in place, build/left-out.txt's included.
# Kotlin first (kotlinc stops the Maven run when it finds errors, after listing them all), then javac
# (failOnError off, all errors listed). The log feeds: python3 ../shared/compile-errors.py LOG
set -uo pipefail
cd "$(dirname "$0")/.."
log=${1:-target/whole-tree.log}
mkdir -p "$(dirname "$log")"
rm -rf target/classes target/kotlin-classes
mvn -B -Pwhole-tree compile > "$log" 2>&1
mvn -B -o -Pwhole-tree,no-kotlin compile >> "$log" 2>&1
echo "log: $log"
python3 ../shared/compile-errors.py "$log" | sed -n 1p
