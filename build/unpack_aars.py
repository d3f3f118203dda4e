#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied (target/aar-files) into target/aars/<group>_<artifact>/
(res, assets, R.txt, AndroidManifest.xml), and merges every AAR's classes.jar and libs/*.jar into
the aar-libraries module's classes folder, so the app sees them on its class path."""
import io, os, re, shutil, struct, sys, zipfile

top = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
src = os.path.join(top, 'target', 'aar-files')
aars = os.path.join(top, 'target', 'aars')
classes = sys.argv[1]
os.makedirs(classes, exist_ok=True)
skip = ('module-info.class', 'META-INF/MANIFEST.MF')
# What the Android build's Jetifier does for the support-library names these AARs still use and no stand-in in
# stubs/ covers: arouter-api 1.5.2 sets a routed fragment's arguments through android.support.v4.app.Fragment.
JETIFY = {b'android/support/v4/app/Fragment': b'androidx/fragment/app/Fragment'}


def jetify(data):
    """Rewrites the class file's UTF-8 constants that name a JETIFY class (exact name or inside a descriptor)."""
    if not any(old in data for old in JETIFY):
        return data
    count = struct.unpack('>H', data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            size = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + size]
            for old, new in JETIFY.items():
                text = re.sub(re.escape(old) + b'(?=;|$)', new, text)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            i += 3 + size
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4}.get(tag, 5)
            out.append(data[i:i + size])
            i += size
            k += 1 if tag in (5, 6) else 0
        k += 1
    out.append(data[i:])
    return b''.join(out)


def merge_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.endswith(skip) or (name.startswith('META-INF/') and name.endswith(('.SF', '.RSA', '.DSA'))):
                continue
            out = os.path.join(classes, name)
            data = jar.read(name)
            fixed = jetify(data) if name.endswith('.class') else data
            if not os.path.exists(out) or fixed is not data:
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(fixed)


for dirpath, _, files in os.walk(src):
    for f in files:
        if not f.endswith('.aar'):
            continue
        rel = os.path.relpath(dirpath, src).split(os.sep)  # group path.../artifact/version
        name = '.'.join(rel[:-2]) + '_' + rel[-2]
        dest = os.path.join(aars, name)
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(os.path.join(dirpath, f)) as aar:
            for entry in aar.namelist():
                if entry.endswith('/'):
                    continue
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    merge_jar(aar.read(entry))
                elif entry.startswith(('res/', 'assets/')) or entry in ('R.txt', 'AndroidManifest.xml'):
                    aar.extract(entry, dest)
