#!/usr/bin/env python3
"""Finds which classes of src/main/java compile with what the tree and the build's dependencies
hold: runs javac over every source, leaves out each file that has an error, and repeats until the
rest compiles. Writes the result between the EXCLUDES markers of pom.xml and to
target/compile-check/errors.txt (the first error of each file left out).

Files left out on purpose (a second copy of a class, ...) are listed with the reason in
scripts/left-out.tsv (path relative to src/main/java, a tab, the reason); they stay out.

Run after `mvn -q generate-sources` (it needs target/classes and target/generated-sources/r):
    python3 scripts/compile-check.py            # update pom.xml
    python3 scripts/compile-check.py --dry-run  # only report
    python3 scripts/compile-check.py --files F...  # compile only F against the last full run's classes
"""
import os, re, shutil, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
MAIN = "src/main/java"
EXTRA_ROOTS = ["stubs", "target/generated-sources/r",
               ".npm-deps/react-native-device-info/package/android/src/main/java",
               ".npm-deps/cordova-android/package/framework/src"]
OUT = "target/compile-check"

def sources(root):
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith(".java"):
                yield os.path.join(d, f)

def classpath():
    cpfile = os.path.join(OUT, "cp.txt")
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile],
                   check=True, stdout=subprocess.DEVNULL)
    return "target/classes:" + open(cpfile).read().strip()

def javac(files, cp, release="8", out="classes"):
    with open(os.path.join(OUT, "files.txt"), "w") as f:
        f.write("\n".join(files))
    os.makedirs(os.path.join(OUT, out), exist_ok=True)
    r = subprocess.run(["javac", "-J-Xmx3g", "-d", os.path.join(OUT, out), "-cp", cp,
                        "-sourcepath", os.path.join(OUT, "empty"), "-proc:none", "-nowarn",
                        "-encoding", "UTF-8", "--release", release, "-Xmaxerrs", "1000000",
                        "-XDshould-stop.ifError=FLOW", "@" + os.path.join(OUT, "files.txt")],
                       capture_output=True, text=True)
    errs = collections.OrderedDict()
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)\n(?:.*\n.*\^\n\s+symbol:\s+(.*)\n)?", r.stderr, re.M):
        msg = m.group(3) + (" (" + m.group(4).strip() + ")" if m.group(4) else "")
        errs.setdefault(os.path.relpath(m.group(1), ROOT), "%s: %s" % (m.group(2), msg))
    if r.returncode and not errs:
        sys.exit("javac failed without file errors:\n" + r.stderr[-3000:])
    return errs

def left_out():
    path = "scripts/left-out.tsv"
    if not os.path.exists(path):
        return {}
    rows = [l.rstrip("\n").split("\t", 1) for l in open(path, encoding="utf-8") if l.strip() and not l.startswith("#")]
    return {os.path.join(MAIN, r[0]): (r[1] if len(r) > 1 else "left out") for r in rows}

def only(files):
    cp = os.path.join(OUT, "classes") + ":" + open(os.path.join(OUT, "cp.txt")).read().strip() + ":target/classes"
    os.makedirs(os.path.join(OUT, "files-classes"), exist_ok=True)
    r = subprocess.run(["javac", "-J-Xmx2g", "-d", os.path.join(OUT, "files-classes"), "-cp", cp,
                        "-sourcepath", os.path.join(OUT, "empty"), "-proc:none", "-nowarn", "-encoding", "UTF-8",
                        "--release", "8", "-Xmaxerrs", "1000"] + files)
    sys.exit(r.returncode)

def main():
    os.makedirs(os.path.join(OUT, "empty"), exist_ok=True)
    os.makedirs(os.path.join(OUT, "classes"), exist_ok=True)
    if "--files" in sys.argv:
        only(sys.argv[sys.argv.index("--files") + 1:])
    cp = classpath()
    shutil.rmtree(os.path.join(OUT, "classes"))
    main_files = sorted(sources(MAIN))
    extra = [f for r in EXTRA_ROOTS if os.path.isdir(r) for f in sources(r)]
    reasons = left_out()
    out = set(reasons)
    rounds = 0
    while True:
        rounds += 1
        errs = javac([f for f in main_files if f not in out] + extra, cp)
        bad_extra = [f for f in errs if not f.startswith(MAIN + "/")]
        if bad_extra:
            for f in bad_extra:
                print("error outside src/main/java:", f, errs[f])
            sys.exit(1)
        print("round %d: %d files with errors" % (rounds, len(errs)), flush=True)
        if not errs:
            break
        for f, e in errs.items():
            out.add(f); reasons[f] = e
    rel = sorted(os.path.relpath(f, MAIN) for f in out)
    with open(os.path.join(OUT, "errors.txt"), "w") as f:
        for p in rel:
            f.write("%s\t%s\n" % (p, reasons[os.path.join(MAIN, p)]))
    print("%d of %d files compile; %d left out" % (len(main_files) - len(out), len(main_files), len(out)))
    # Tests whose classes under test are not in the build yet wait with them.
    tests = sorted(sources("src/test/java")) if os.path.isdir("src/test/java") else []
    test_out = set()
    while tests:
        errs = javac([f for f in tests if f not in test_out], os.path.join(OUT, "classes") + ":" + cp,
                     release="17", out="test-classes")
        if not errs:
            break
        test_out.update(errs)
    for f in sorted(test_out):
        print("test left out:", f)
    if "--dry-run" in sys.argv:
        return
    pom = open("pom.xml").read()
    tbody = "".join("            <testExclude>%s</testExclude>\n" % os.path.relpath(p, "src/test/java") for p in sorted(test_out))
    pom = re.sub(r"(<!--TEST-EXCLUDES-BEGIN-->\n).*?(<!--TEST-EXCLUDES-END-->)", lambda m: m.group(1) + tbody + m.group(2), pom, flags=re.S)
    body = "".join("            <exclude>%s</exclude>\n" % p for p in rel)
    pom = re.sub(r"(<!--EXCLUDES-BEGIN-->\n).*?(<!--EXCLUDES-END-->)", lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)

main()
