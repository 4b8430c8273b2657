#!/usr/bin/env python3
"""After scripts/compile-check.py: declares in src/main/AndroidManifest.xml each component of
../shared/map/components.tsv whose file is in the build (and the stand-in activities of stubs/),
and writes the README's list of classes left out (target/compile-check/errors.txt)."""
import csv, glob, os, re

os.chdir(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))


# Launch modes: one login screen serves, also when a screen above it opens it again (the success
# page of a password reset), so that it does not come back below the login done on another one;
# one main screen serves the jumps back to it (go.home, go.mine: its onNewIntent picks the tab).
LAUNCH_MODES = {'com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity': 'singleTask',
                'com.prirator.yohobuy.main.ui.NewTabMainContainerActivity': 'singleTask'}
# Themes: the update screen is a dialog (its name and layout) over the screen that opened it.
THEMES = {'com.prirator.appupdate.view.YohoUpdateDialogActivity': '@style/dialog_no_title'}


def manifest():
    excl = set(re.findall(r'<exclude>([^<]+)</exclude>', open('pom.xml').read()))
    out = []
    for kind, pkg, cls, path, base, top, abstract in csv.reader(open('../shared/map/components.tsv'), delimiter='\t'):
        if path in excl or abstract == 'True' or top != 'True' or not os.path.exists('src/main/java/' + path):
            continue
        name = pkg + '.' + cls
        if name == 'com.prirator.yohobuy.start.ui.StartActivity':
            continue
        if kind == 'Activity':
            mode = LAUNCH_MODES.get(name)
            theme = THEMES.get(name)
            out.append('        <activity android:name="%s"%s%s />' % (name, ' android:launchMode="%s"' % mode if mode else '',
                                                              ' android:theme="%s"' % theme if theme else ''))
        elif kind == 'Service':
            out.append('        <service android:name="%s" />' % name)
        elif kind == 'Receiver':
            out.append('        <receiver android:name="%s" android:exported="false" />' % name)
        elif kind == 'Provider':
            authority = 'com.prirator.yohobuy.shareorder.provider.Filter' if cls == 'FilterProvider' else name
            out.append('        <provider android:name="%s" android:authorities="%s" android:exported="false" />' % (name, authority))
    # Components written after the first commit (not in components.tsv): the build's classes whose
    # superclass chain reaches an Android activity or service. Classes are keyed by their full name
    # (two classes may share a simple name: the v1 and current AddressEditActivity), and a
    # superclass by the name its file's imports or package give it.
    listed = set(r[3] for r in csv.reader(open('../shared/map/components.tsv'), delimiter='\t'))
    sup, fqcn = {}, {}
    for f in glob.glob('src/main/java/**/*.java', recursive=True):
        rel = f[len('src/main/java/'):]
        src = open(f, encoding='utf-8', errors='ignore').read()
        cls = os.path.basename(f)[:-5]
        m = re.search(r'^public\s+(abstract\s+)?class\s+' + cls + r'\b[^{]*?\bextends\s+([\w.]+)', src, re.M)
        pkg = re.search(r'^package\s+([\w.]+);', src, re.M)
        if m and pkg and rel not in excl:
            name = pkg.group(1) + '.' + cls
            sup[name] = (m.group(2), pkg.group(1), re.findall(r'^import\s+([\w.*]+)\s*;', src, re.M))
            fqcn[name] = (cls, rel, bool(m.group(1)))

    def superclass(name):
        token, pkg, imports = sup[name]
        if '.' in token:
            return token
        for i in imports:
            if i.endswith('.' + token):
                return i
        if pkg + '.' + token in fqcn:
            return pkg + '.' + token
        for i in imports:
            if i.endswith('.*') and i[:-1] + token in fqcn:
                return i[:-1] + token
        return token

    kinds = {'Activity': 'Activity', 'FragmentActivity': 'Activity', 'AppCompatActivity': 'Activity',
             'ListActivity': 'Activity', 'PreferenceActivity': 'Activity', 'ReactActivity': 'Activity',
             'ExpandableListActivity': 'Activity', 'ActivityGroup': 'Activity', 'TabActivity': 'Activity',
             'Service': 'Service', 'IntentService': 'Service'}
    for name, (cls, rel, abstract) in sorted(fqcn.items()):
        c, seen = name, set()
        while c in sup and c not in seen:
            seen.add(c)
            c = superclass(c)
        kind = kinds.get(c.split('.')[-1])
        if kind and not abstract and rel not in listed and not cls.startswith('Base'):
            out.append('        <%s android:name="%s" />' % (kind.lower(), name))
    for f in sorted(glob.glob('stubs/**/*.java', recursive=True)):
        if re.search(r'extends (Activity|AppCompatActivity|FragmentActivity)\b', open(f).read()):
            out.append('        <activity android:name="%s" />' % f[6:-5].replace('/', '.'))
    m = open('src/main/AndroidManifest.xml').read()
    m = re.sub(r'(<!--COMPONENTS-BEGIN-->\n).*?(<!--COMPONENTS-END-->)',
               lambda x: x.group(1) + ''.join(l + '\n' for l in sorted(out)) + x.group(2), m, flags=re.S)
    open('src/main/AndroidManifest.xml', 'w').write(m)


def readme():
    rows = [l.rstrip('\n').split('\t', 1) for l in open('target/compile-check/errors.txt')]
    body = ''.join('- %s: %s\n' % (p, r.split(': ', 1)[-1].replace('|', '/')) for p, r in rows)
    s = open('README.md').read()
    s = re.sub(r'(<!--LEFT-OUT-BEGIN-->\n).*?(<!--LEFT-OUT-END-->)', lambda m: m.group(1) + body + m.group(2), s, flags=re.S)
    open('README.md', 'w').write(s)


manifest()
readme()
