#!/usr/bin/env bash
# The one command that builds the app and runs every test (README): fetches the npm-only libraries,
# then Maven does the rest (AARs, aapt, javac, Robolectric), then prints the tests' tally.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/fetch-npm.sh
rm -rf target/surefire-reports
status=0
mvn -q -B test "$@" || status=$?
# A test JVM that died leaves its last words in the dump files and the JVM's crash log.
if [ $status -ne 0 ]; then tail -n 40 target/surefire-reports/*.dumpstream hs_err_pid*.log 2>/dev/null || true; fi
python3 - <<'PY'
import glob, xml.etree.ElementTree as ET
run = failed = skipped = 0
for f in glob.glob("target/surefire-reports/TEST-*.xml"):
    s = ET.parse(f).getroot()
    run += int(s.get("tests", 0)); skipped += int(s.get("skipped", 0))
    failed += int(s.get("failures", 0)) + int(s.get("errors", 0))
print("Tests: %d passed, %d failed, %d skipped" % (run - failed - skipped, failed, skipped))
PY
exit $status
