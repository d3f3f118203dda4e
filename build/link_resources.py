#!/usr/bin/env python3
"""Links src/main/res and the AARs' res into one resource table with Debian's aapt.

- Copies each AAR's res to target/res-libs, mended in the four ways aapt v1 needs (see GUIDE).
- Pins, through a generated public.xml, the ids that the first commit's R classes give, for each
  resource that the res folders define, so those R classes and the table agree (but attr: see remap).
- Generates R for the libraries' packages and for each package whose R the compiled code reads
  but the sources lack; writes target/resources.ap_ and Robolectric's test_config.properties.
- Builds each src/main/db/<asset name>.sql into the asset <asset name> (a SQLite database), beside src/main/assets,
  and the database archive of each bundled book template (suite) that the asset suite/checklist.json lists."""
import glob, io, json, os, re, shutil, sqlite3, subprocess, sys, zipfile

top = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
target = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(top, 'target')
selected = os.path.join(target, 'selected')
app_res = os.path.join(top, 'src', 'main', 'res')
manifest = os.path.join(top, 'src', 'main', 'AndroidManifest.xml')
assets = os.path.join(top, 'src', 'main', 'assets')
framework = '/usr/share/android-framework-res/framework-res.apk'
gen_r = os.path.join(target, 'generated-sources', 'r')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
              'fraction': 'fraction', 'plurals': 'plurals', 'style': 'style', 'attr': 'attr', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'drawable': 'drawable', 'id': 'id'}


def read(path):
    with open(path, encoding='utf-8', errors='replace') as f:
        return f.read()


def mend_library(src, dest):
    """aapt v1 reads a library's res once: <id/> items, format on android: attrs, android:lStar
    and forward @id references are written the way it takes them."""
    for d, _, fs in os.walk(src):
        for f in fs:
            s = os.path.join(d, f)
            o = os.path.join(dest, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(o), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, o)
                continue
            t = read(s)
            kind = os.path.basename(d).split('-')[0]
            if kind == 'values':
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr\s[^>]*name="android:[^"]*"[^>]*>',
                           lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
                t = re.sub(r'<attr name="android:lStar"\s*/>', '', t)
            elif kind == 'color':
                t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
            elif kind == 'layout':
                t = t.replace('"@id/', '"@+id/')
            with open(o, 'w', encoding='utf-8') as w:
                w.write(t)


def defined(res_dirs):
    """(type, name) of every resource that the folders define."""
    out = set()
    for res in res_dirs:
        for sub in os.listdir(res) if os.path.isdir(res) else []:
            kind = sub.split('-')[0]
            for f in glob.glob(os.path.join(res, sub, '*')):
                if kind == 'values':
                    t = read(f)
                    for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', t):
                        if tag == 'item':
                            continue
                        if tag in VALUE_TAGS and not name.startswith('android:'):
                            out.add((VALUE_TAGS[tag], name))
                    for typ, name in re.findall(r'<item[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', t):
                        out.add((typ, name))
                    for name, typ in re.findall(r'<item[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', t):
                        out.add((typ, name))
                else:
                    out.add((kind, os.path.basename(f).split('.')[0]))
                    if f.endswith('.xml'):
                        out |= {('id', i) for i in re.findall(r'"@\+id/([\w.]+)"', read(f))}
    return out


def r_classes(text):
    """(kind, body) of each nested class of an R.java, at any indentation."""
    out = []
    for m in re.finditer(r'class\s+(\w+)\s*\{', text):
        depth, i = 1, m.end()
        while depth and i < len(text):
            depth += {'{': 1, '}': -1}.get(text[i], 0)
            i += 1
        out.append((m.group(1), m.start(), i))
    return [(k, a, b) for k, a, b in out if k != 'R']


def r_files():
    for d, _, fs in os.walk(selected):
        for f in fs:
            if f == 'R.java' or f.startswith('R$'):
                yield os.path.join(d, f), f


def source_ids():
    """type -> {field name: id} from the R classes among the compiled sources."""
    ids = {}
    for path, f in r_files():
        t = read(path)
        parts = [(f[2:].split('.')[0], t)] if f.startswith('R$') else [(k, t[a:b]) for k, a, b in r_classes(t)]
        for kind, body in parts:
            if kind == 'styleable':
                continue
            for name, val in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', body):
                ids.setdefault(kind, {}).setdefault(name, int(val, 0))
    return ids


def framework_attrs(cache={}):
    """android:attr ids of the framework the table is linked against (styleable arrays naming android.R.attr.x)."""
    if not cache:
        dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
        cache.update((n, int(v, 16)) for v, n in re.findall(r'spec resource (0x0101[0-9a-f]{4}) android:attr/(\w+):', dump))
    return cache


def remap(kinds, symbols):
    """aapt v1 puts attr first (type 0x01), so attr, and the type that held 0x01 in the first commit, can't keep
    their ids: the compiled copies of the R classes take the table's ids for those types, and styleable arrays
    are rebuilt sorted, with their index fields, from the table's attr ids."""
    table = {}
    for kind, name, value in re.findall(r'^int (\w+) (\w+) (0x[0-9a-f]+)$', symbols, re.M):
        table.setdefault(kind, {})[name] = int(value, 16)
    for path, f in r_files():
        t = read(path)
        spans = [(k, a, b) for k, a, b in r_classes(t) if k in kinds or k == 'styleable']
        if not spans:
            continue
        old_attr = {}
        for k, a, b in spans:
            if k == 'attr':
                old_attr = {int(v, 0): n for n, v in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', t[a:b])}
        for k, a, b in spans:  # an attr that another package's R declares is named by the styleable's index field
            if k == 'styleable':
                body = t[a:b]
                arrays = re.findall(r'int\[\]\s+(\w+)\s*=\s*(?:new int\[\]\s*)?\{([^}]*)\}', body)
                fields = {}
                for f, i in re.findall(r'int\s+(\w+)\s*=\s*(\d+)\s*;', body):
                    owner = max((n for n, _ in arrays if f.startswith(n + '_')), key=len, default=None)
                    if owner:
                        fields[owner, int(i)] = f[len(owner) + 1:]
                for n, v in arrays:
                    for i, x in enumerate(re.findall(r'(?:android\.)?R\.attr\.\w+|0x[0-9a-fA-F]+|\d+', v)):
                        if 'R.attr.' not in x and int(x, 0) not in old_attr and (n, i) in fields:
                            old_attr[int(x, 0)] = fields[n, i]

        def new_attr(v):
            return table.get('attr', {}).get(old_attr.get(v), v) if v >> 24 == 0x7f else v

        for k, a, b in sorted(spans, key=lambda x: -x[1]):
            body = t[a:b]
            if k == 'styleable':
                arrays = {n: [int(x, 0) if x else framework_attrs().get(nm, 0) if fw else table.get('attr', {}).get(nm, 0)
                              for fw, nm, x in re.findall(r'(android\.|(?<![\w.]))R\.attr\.(\w+)|(0x[0-9a-fA-F]+|\d+)', v)]
                          for n, v in re.findall(r'int\[\]\s+(\w+)\s*=\s*(?:new int\[\]\s*)?\{([^}]*)\}', body)}
                order = {n: sorted(new_attr(x) for x in vals) for n, vals in arrays.items()}

                def index(m):
                    owner = max((n for n in arrays if m.group(2).startswith(n + '_')), key=len, default=None)
                    old = int(m.group(3) or '0', 0)
                    if owner is None or old >= len(arrays[owner]):
                        return m.group(0)
                    pos = order[owner].index(new_attr(arrays[owner][old]))
                    return f'{m.group(1)}{m.group(2)} = {pos};'
                body = re.sub(r'(int\s+)(\w+)(?:\s*=\s*(\d+))?\s*;', index, body)
                body = re.sub(r'(int\[\]\s+(\w+)\s*=\s*(?:new int\[\]\s*)?\{)[^}]*\}',
                              lambda m: m.group(1) + ', '.join(f'0x{x:08x}' for x in order[m.group(2)]) + '}', body)
            else:
                body = re.sub(r'(int\s+(\w+)\s*=\s*)(0x[0-9a-fA-F]+|\d+)(\s*;)',
                              lambda m: f'{m.group(1)}0x{table.get(k, {}).get(m.group(2), int(m.group(3), 0)):08x}{m.group(4)}',
                              body)
            t = t[:a] + body + t[b:]
        os.remove(path)  # the link; the compiled copy is mended, the source stays as it is
        with open(path, 'w', encoding='utf-8') as w:
            w.write(t)


def r_packages():
    """Packages whose R the compiled code reads; the ones with an R among the sources are left out."""
    have, want = set(), set()
    for d, _, fs in os.walk(selected):
        for f in fs:
            if not f.endswith(('.kt', '.java')):
                continue
            t = read(os.path.join(d, f))
            m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
            pkg = m.group(1) if m else ''
            if f == 'R.java' or f.startswith('R$'):
                have.add(pkg)
                continue
            imports = re.findall(r'^import\s+([\w.]+?)\.R(?:\.\w+)*\s*;?\s*$', t, re.M)
            want.update(i for i in imports if i != 'android')  # android.R is the framework's
            want.update(q for q in re.findall(r'(?<![\w.])((?:[a-z]\w*\.)*[a-z]\w*)\.R\.[a-z]+\.', t) if q != 'android')
            if not imports and re.search(r'(?<![\w.])R\.[a-z]+\.', t):
                want.add(pkg)
    return want - have, have


def restore_lstar():
    """aapt v1's framework lacks android:lStar (API 31), so the library res lose it; each generated R gets it back
    in ColorStateListItem (androidx.core's colour-state-list inflater reads ColorStateListItem_android_lStar)."""
    lstar = 0x0101055c
    for d, _, fs in os.walk(gen_r):
        p = os.path.join(d, 'R.java')
        t = read(p) if 'R.java' in fs else ''
        m = re.search(r'int\[\] ColorStateListItem = \{([^}]*)\}', t)
        if not m or 'ColorStateListItem_android_lStar' in t:
            continue
        ids = sorted([int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))] + [lstar])
        pos = ids.index(lstar)
        t = t[:m.start(1)] + '\n            ' + ', '.join(f'0x{x:08x}' for x in ids) + '\n        ' + t[m.end(1):]
        t = re.sub(r'(int ColorStateListItem_\w+ = )(\d+);', lambda x: f'{x.group(1)}{int(x.group(2)) + (int(x.group(2)) >= pos)};', t)
        t = t.replace('public static final int ColorStateListItem_alpha', 'public static final int '
                      f'ColorStateListItem_android_lStar = {pos};\n        public static final int ColorStateListItem_alpha', 1)
        with open(p, 'w', encoding='utf-8') as w:
            w.write(t)


def build_suites(gen_assets):
    """Each suite of suite/checklist.json gets suite/databaselist/<zipName>, as SuiteResolveUtil unpacks it: a zip
    whose entry out.db is the book template mymoney.sqlite, AES-encrypted (ECB, PKCS#7 padding) under the first 16
    characters of the suite's sourcecryptKey; the zip's first 4 bytes (its signature) are left out, as the app writes
    them ahead of the asset."""
    listing = os.path.join(gen_assets, 'suite', 'checklist.json')
    if not os.path.exists(listing):
        return
    out = os.path.join(gen_assets, 'suite', 'databaselist')
    os.makedirs(out, exist_ok=True)
    for suite in json.loads(read(listing)):
        key = suite['sourcecryptKey'][:16].encode('utf-8').hex()
        data = subprocess.run(['openssl', 'enc', '-aes-128-ecb', '-K', key, '-in', os.path.join(gen_assets, 'mymoney.sqlite')],
                              capture_output=True, check=True).stdout
        archive = io.BytesIO()
        with zipfile.ZipFile(archive, 'w', zipfile.ZIP_DEFLATED) as z:
            z.writestr('out.db', data)
        with open(os.path.join(out, suite['zipName']), 'wb') as w:
            w.write(archive.getvalue()[4:])


def main():
    shutil.rmtree(os.path.join(target, 'res-libs'), ignore_errors=True)
    lib_res, lib_pkgs = [], set()
    for aar in sorted(glob.glob(os.path.join(top, 'target', 'aars', '*'))):
        m = re.search(r'package="([\w.]+)"', read(os.path.join(aar, 'AndroidManifest.xml'))) \
            if os.path.exists(os.path.join(aar, 'AndroidManifest.xml')) else None
        if not os.path.isdir(os.path.join(aar, 'res')) or not os.listdir(os.path.join(aar, 'res')):
            continue
        dest = os.path.join(target, 'res-libs', os.path.basename(aar))
        mend_library(os.path.join(aar, 'res'), dest)
        lib_res.append(dest)
        if m:
            lib_pkgs.add(m.group(1))
    res_dirs = ([app_res] if os.path.isdir(app_res) else []) + lib_res
    have = defined(res_dirs)
    public_dir = os.path.join(target, 'res-public')
    shutil.rmtree(public_dir, ignore_errors=True)
    os.makedirs(os.path.join(public_dir, 'values'))
    by_norm = {}
    for kind, name in have:
        by_norm.setdefault((kind, name.replace('.', '_')), name)
    lines, taken, unpinned = [], set(), {'attr'}
    for kind, fields in sorted(source_ids().items()):
        types = [v >> 16 for v in fields.values()]
        type_id = max(set(types), key=types.count)
        if kind == 'attr' or type_id & 0xff == 0x01:
            unpinned.add(kind)
            continue
        for field, value in sorted(fields.items(), key=lambda x: x[1]):
            name = by_norm.get((kind, field))
            if name is None or value >> 16 != type_id or value in taken:
                continue
            taken.add(value)
            if kind == 'id':
                lines.append(f'  <item type="id" name="{name}"/>')
            lines.append(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>')
    with open(os.path.join(public_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as w:
        w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    wanted, in_source = r_packages()
    shutil.rmtree(gen_r, ignore_errors=True)
    os.makedirs(gen_r)
    main_pkg = re.search(r'package="([\w.]+)"', read(manifest)).group(1)
    extra = sorted((lib_pkgs | wanted) - {main_pkg})
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', framework,
           '-F', os.path.join(target, 'resources.ap_'), '-J', gen_r, '-m', '--no-version-vectors',
           '--output-text-symbols', target]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    for r in [public_dir] + res_dirs:
        cmd += ['-S', r]
    gen_assets = os.path.join(target, 'assets')
    shutil.rmtree(gen_assets, ignore_errors=True)
    if os.path.isdir(assets):
        shutil.copytree(assets, gen_assets)
    os.makedirs(gen_assets, exist_ok=True)
    for sql in glob.glob(os.path.join(top, 'src', 'main', 'db', '*.sql')):
        con = sqlite3.connect(os.path.join(gen_assets, os.path.basename(sql)[:-4]))
        con.executescript(read(sql))
        con.commit()
        con.close()
    build_suites(gen_assets)
    cmd += ['-A', gen_assets]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stderr)
        sys.exit('link_resources: aapt failed')
    remap(unpinned, read(os.path.join(target, 'R.txt')))
    restore_lstar()
    for pkg in in_source | ({main_pkg} - wanted):
        r = os.path.join(gen_r, *pkg.split('.'), 'R.java')
        if os.path.exists(r):
            os.remove(r)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as w:
        w.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(target, "resources.ap_")}\n'
                f'android_merged_assets={gen_assets}\n'
                f'android_custom_package={main_pkg}\n')
    print(f'link_resources: {len(res_dirs)} res folders, {len(lines)} ids pinned, R for {len(extra)} packages')


main()
