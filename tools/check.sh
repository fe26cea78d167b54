#!/usr/bin/env bash
# Compile-checks the given .java files (no output kept) against the libraries, with the app's trees on the
# source path: src/main/java, stubs/java, src/pending/java and the generated R. Needs one `mvn compile` first
# (target/cp.txt, target/classes with the AAR classes, target/generated-sources/r).
# usage: tools/check.sh path/A.java path/B.java ...
cd "$(dirname "$0")/.."
out=$(mktemp -d)
javac -nowarn -Xmaxerrs 5000 -proc:none -implicit:none -encoding UTF-8 -d "$out" \
  -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath "src/main/java:stubs/java:src/pending/java:target/generated-sources/r" "$@"
rc=$?; rm -rf "$out"; exit $rc
