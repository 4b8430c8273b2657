#!/usr/bin/env bash
# Fetches the libraries that only the npm registry serves (never committed) into .npm-deps/:
# React Native 0.40.0 (AAR + POM, read by pom.xml as a file repository),
# react-native-device-info 0.10.2 and cordova-android 6.2.3 (Java sources, compiled by the build).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p .npm-deps
for spec in react-native@0.40.0 react-native-device-info@0.10.2 cordova-android@6.2.3; do
  name=${spec%@*}
  [ -d ".npm-deps/$name/package" ] && continue
  rm -rf ".npm-deps/$name"; mkdir -p ".npm-deps/$name"
  (cd ".npm-deps/$name" && npm pack --silent "$spec" >/dev/null && tar xzf ./*.tgz && rm -f ./*.tgz)
done
