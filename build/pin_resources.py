#!/usr/bin/env python3
"""Keeps the packaged resources on the numbers of the committed R.java.

pin_resources.py BASEDIR OUTDIR
    writes OUTDIR/values/ids.xml (every @+id a resource file uses) and OUTDIR/values/public.xml
    (each resource that src/main/res defines, pinned to its R.java number), an overlay for aapt.
pin_resources.py --check BASEDIR AAPT_R_JAVA
    fails when aapt's own R gives a defined resource another number than the committed R.java.
"""
import os, re, sys

R_JAVA = "src/main/java/com/brirenia/activity/R.java"
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
               "array": "array", "string-array": "array", "integer-array": "array", "drawable": "drawable",
               "integer": "integer", "bool": "bool"}


def read_r(path):
    numbers, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
        if m and kind != "styleable":
            numbers[(kind, m.group(1))] = m.group(2).lower()
    return numbers


def defined(res):
    found, ids = set(), set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            text = open(os.path.join(res, folder, name), encoding="utf-8", errors="replace").read() \
                if name.endswith(".xml") else ""
            ids.update(n for n in re.findall(r'@\+id/([\w.]+)', text))
            if kind != "values":
                found.add((kind, name.split(".")[0]))
                continue
            for tag, attrs in re.findall(r"<([\w-]+)((?:\s+[\w:]+\s*=\s*\"[^\"]*\")*)\s*/?>", text):
                named = re.search(r'\bname="([\w.]+)"', attrs)
                if not named:
                    continue
                if tag == "item":
                    typed = re.search(r'\btype="(\w+)"', attrs)
                    if typed:
                        found.add((typed.group(1), named.group(1)))
                elif tag == "attr" and "android:" in named.group(1):
                    continue
                elif tag in VALUE_TYPES:
                    found.add((VALUE_TYPES[tag], named.group(1).replace(".", "_")))
    found.update(("id", n) for n in ids)
    return found, ids


def main(argv):
    if argv[0] == "--check":
        base, aapt_r = argv[1], argv[2]
        committed, produced = read_r(os.path.join(base, R_JAVA)), read_r(aapt_r)
        res = os.path.join(base, "src/main/res")
        wrong = [f"R.{k}.{n}: R.java {committed[(k, n)]}, aapt {produced.get((k, n))}"
                 for k, n in sorted(defined(res)[0]) if (k, n) in committed and committed[(k, n)] != produced.get((k, n))]
        if wrong:
            sys.exit("resources off their R.java numbers:\n  " + "\n  ".join(wrong))
        return
    base, out = argv
    committed = read_r(os.path.join(base, R_JAVA))
    found, ids = defined(os.path.join(base, "src/main/res"))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        f.writelines(f'  <item type="id" name="{n}"/>\n' for n in sorted(ids))
        f.write("</resources>\n")
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        f.writelines(f'  <public type="{k}" name="{n}" id="{committed[(k, n)]}"/>\n'
                     for k, n in sorted(found) if (k, n) in committed)
        f.write("</resources>\n")


main(sys.argv[1:])
