#!/usr/bin/env bash
# Copies src/main/java into the folder the compilers read, leaving out the files and folders listed in
# android/not-joined.txt (paths under src/main/java/com/fendezo/mooncalendar/, one a line, # comments):
# the parts whose screens are not yet joined. Each issue that joins a part takes its lines out.
#
# usage: join-sources.sh <project basedir> <output dir>
set -euo pipefail
base=$1 out=$2
pkg=com/fendezo/mooncalendar
rm -rf "$out"; mkdir -p "$out"
cp -R "$base/src/main/java/." "$out/"
list="$base/android/not-joined.txt"
[ -f "$list" ] || exit 0
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while read -r p; do
  [ -z "$p" ] || rm -rf "${out:?}/$pkg/$p"
done
echo "join-sources: $(find "$out" -type f | wc -l) source files joined"
