#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied (target/aar-files) into target/aars/<group>_<artifact>/
(res, assets, R.txt, AndroidManifest.xml), and merges every AAR's classes.jar and libs/*.jar into
the aar-libraries module's classes folder, so the app sees them on its class path."""
import io, os, shutil, sys, zipfile

top = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
src = os.path.join(top, 'target', 'aar-files')
aars = os.path.join(top, 'target', 'aars')
classes = sys.argv[1]
os.makedirs(classes, exist_ok=True)
skip = ('module-info.class', 'META-INF/MANIFEST.MF')


def merge_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.endswith(skip) or (name.startswith('META-INF/') and name.endswith(('.SF', '.RSA', '.DSA'))):
                continue
            out = os.path.join(classes, name)
            if not os.path.exists(out):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(jar.read(name))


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
