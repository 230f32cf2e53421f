#!/usr/bin/env python3
# Recompute pom.xml's compiler <excludes>: try every first-commit file, leave out those that fail to compile
# (and, round by round, those that then lose a class they need). Run from the module directory.
import re, subprocess, sys

POM = 'pom.xml'
ERR = re.compile(r'src/main/java/(\S+?\.java):\[')


def write(excludes):
    body = ''.join('            <exclude>%s</exclude>\n' % f for f in sorted(excludes))
    pom = open(POM).read()
    pom = re.sub(r'(<excludes>\n).*?( *</excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open(POM, 'w').write(pom)


excludes = set() if '--all' in sys.argv else set(re.findall(r'<exclude>(.*?)</exclude>', open(POM).read()))
if '--all' in sys.argv:
    write(excludes)
for round_ in range(60):
    out = subprocess.run(['mvn', '-o', '-q', 'compile'], capture_output=True, text=True).stdout
    failing = set(ERR.findall(out))
    if not failing:
        if 'ERROR' in out:
            sys.exit(out[-4000:])
        print('compiles; %d files left out' % len(excludes))
        break
    print('round %d: %d failing' % (round_, len(failing)))
    excludes |= failing
    write(excludes)
