#!/usr/bin/env bash
# The one command that builds the app and runs every test (README): fetches the npm-only libraries,
# then Maven does the rest (AARs, aapt, javac, Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/fetch-npm.sh
mvn -q -B test "$@"
