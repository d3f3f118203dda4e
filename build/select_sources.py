#!/usr/bin/env python3
"""Links the files that build/parts/*.txt name into target/selected, the tree that the build compiles.

Each line of a list is a glob relative to src/main/java ('**' spans folders); a line '!glob' leaves
matching files out again; '#' starts a comment. Lists given as arguments (a work in
progress) are read after build/parts. Everything under stubs/ (stand-ins for outside code
that no registry serves) is always compiled. The links point at the files in place."""
import glob, os, shutil, sys

top = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
java = os.path.join(top, 'src', 'main', 'java')
out = os.path.join(sys.argv[1] if len(sys.argv) > 1 else os.path.join(top, 'target'), 'selected')
extra = [p for a in sys.argv[2:] for p in a.split(',') if p]


def expand(pattern):
    if pattern.endswith('/'):
        pattern += '**'
    hits = glob.glob(os.path.join(java, pattern), recursive=True)
    return {os.path.relpath(h, java) for h in hits if os.path.isfile(h) and h.endswith(('.kt', '.java'))}


chosen, dropped = set(), set()
for lst in sorted(glob.glob(os.path.join(top, 'build', 'parts', '*.txt'))) + extra:
    for line in open(lst, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        if line.startswith('!'):
            dropped |= expand(line[1:])
        else:
            chosen |= expand(line)
files = {os.path.join(java, f): f for f in chosen - dropped}
stubs = os.path.join(top, 'stubs')
for d, _, fs in os.walk(stubs):
    for f in fs:
        if f.endswith(('.kt', '.java')):
            files[os.path.join(d, f)] = os.path.join('stubs', os.path.relpath(os.path.join(d, f), stubs))

shutil.rmtree(out, ignore_errors=True)
shutil.rmtree(os.path.join(os.path.dirname(out), 'classes'), ignore_errors=True)  # no stale classes
for real, rel in files.items():
    link = os.path.join(out, rel)
    os.makedirs(os.path.dirname(link), exist_ok=True)
    os.symlink(real, link)
print(f'select_sources: {len(files)} files')
