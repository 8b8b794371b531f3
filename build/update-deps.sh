#!/bin/sh
# Regenerate the flattened Android dependency block of pom.xml from build/deps-args.txt (a developer step, not CI's).
set -e
cd "$(dirname "$0")/.."
python3 build/flatten_deps.py --xml $(cat build/deps-args.txt) > build/deps.xml
python3 - <<'P'
import re
pom = open("pom.xml").read()
deps = open("build/deps.xml").read().rstrip("\n")
a = pom.index("-->", pom.index("BEGIN flattened")) + 3
b = pom.index("    <!-- END flattened")
open("pom.xml", "w").write(pom[:a] + "\n" + deps + "\n" + pom[b:])
P
echo "pom.xml: $(grep -c '<exclusion><groupId>\*' pom.xml) flattened dependencies"
