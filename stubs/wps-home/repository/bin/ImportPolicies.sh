#!/bin/sh
# Stand-in for the device server's policy import tool (host: device server): copies the policies
# of -srcdir into the device server's repository of the -project, a folder under $MCS_REPOSITORY
# (by default target/mcs-repository).
while [ $# -gt 0 ]; do
  case "$1" in
    -srcdir) src="$2"; shift ;;
    -project) project="$2"; shift ;;
  esac
  shift
done
if [ -z "$src" ] || [ -z "$project" ] || [ ! -d "$src" ]; then
  echo "usage: ImportPolicies.sh -srcdir <policies> -project <project>" >&2
  exit 1
fi
dest="${MCS_REPOSITORY:-target/mcs-repository}/$project"
mkdir -p "$dest" && cp -R "$src"/. "$dest"/ || exit 1
echo "Imported $(ls "$src" | wc -l | tr -d ' ') policies into project $project"
