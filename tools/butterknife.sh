#!/usr/bin/env bash
# Runs butterknife-compiler 10.2.3 (proc-only) on the Java classes of src/main/java that carry ButterKnife annotations
# and have no <Class>_ViewBinding.java in the tree, keeping the tree's bindings of nested classes, so that no binding
# stands twice.
# usage: butterknife.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1; t=$2; out="$t/generated-sources/butterknife"
rm -rf "$out" "$t/butterknife-classes"; mkdir -p "$out" "$t/butterknife-classes"
files=()
[ -d "$base/src/main/java" ] || exit 0
while IFS= read -r f; do
  # the class's own binding already in the tree: that file's bindings are there
  compgen -G "${f%.java}_ViewBinding.java" >/dev/null || files+=("$f")
done < <(grep -rlE '@(BindView|BindViews|OnClick|OnLongClick|OnCheckedChanged|OnItemClick|OnTextChanged|OnTouch)\b' --include='*.java' "$base/src/main/java" | sort)
[ ${#files[@]} -eq 0 ] && exit 0
javac $(for p in tree code util api comp main processing; do printf -- "-J--add-opens=jdk.compiler/com.sun.tools.javac.%s=ALL-UNNAMED " $p; done) -proc:only -processor butterknife.compiler.ButterKnifeProcessor -nowarn -encoding UTF-8 \
  -processorpath "$(ls "$t"/butterknife-processor/*.jar | tr '\n' ':')" \
  -cp "$t/classes:$(cat "$t/cp.txt")" \
  -sourcepath "$base/src/main/java:$base/stubs/java:$t/generated-sources/r:$t/generated-sources/butterknife" \
  -implicit:none -s "$out" -d "$t/butterknife-classes" "${files[@]}" \
  || echo "butterknife.sh: javac reported errors (javac proper reports them again)" >&2
# nested classes' bindings that the tree holds stay the tree's
(cd "$out" && find . -name '*_ViewBinding.java') | while IFS= read -r g; do
  if [ -e "$base/src/main/java/$g" ]; then rm "$out/$g"; fi
done
