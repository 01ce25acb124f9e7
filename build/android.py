#!/usr/bin/env python3
"""Build step run at Maven's initialize phase (exec-maven-plugin).

Maven puts no AAR on a class path and AARs carry no R classes, so this:
1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
   target/test-classes), renaming META-INF/*.kotlin_module per AAR and joining META-INF/services;
2. extracts each AAR's res/ (fixed for Debian's aapt1) and runs one aapt over the app's res and
   every library's, so the app's R, each library's R and the resource table share one id space;
3. writes Robolectric's test_config.properties pointing at the manifest and that table.
Usage: android.py PROJECT_DIR FRAMEWORK_RES_APK
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
res_dir = os.path.join(target, "aar-res")


def unpack_jar(data, dest, tag, services):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir():
                continue
            if name.startswith("META-INF/services/"):
                services.setdefault(name, []).append(z.read(info))
                continue
            if name.startswith("META-INF/") and name.endswith(".kotlin_module"):
                name = "META-INF/%s__%s" % (tag, os.path.basename(name))
            elif name.startswith("META-INF/") and not name.startswith("META-INF/versions/"):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(info))


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def fix_res(folder, known):
    for path in glob.glob(os.path.join(folder, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        lines = []
        for line in new.split("\n"):
            m = re.search(r'<(attr|item|public)\b[^>]*name="android:(\w+)"', line)
            if m and m.group(2) not in known and line.strip().endswith(("/>", "</attr>", "</item>", "</public>")):
                continue
            lines.append(line)
        new = "\n".join(lines)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def main():
    stamp = os.path.join(target, "aar.stamp")
    aars = sorted(glob.glob(os.path.join(target, "aar", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aar", "test", "*.aar")))
                 if os.path.basename(a) not in main_names]
    key = "\n".join(aars + test_aars)
    if not (os.path.exists(stamp) and open(stamp).read() == key):
        shutil.rmtree(res_dir, ignore_errors=True)
        known = framework_attrs()
        packages = []
        for group, dest in ((aars, "classes"), (test_aars, "test-classes")):
            services = {}
            out = os.path.join(target, dest)
            for aar in group:
                tag = os.path.basename(aar)[:-4]
                with zipfile.ZipFile(aar) as z:
                    names = z.namelist()
                    for n in names:
                        if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                            unpack_jar(z.read(n), out, tag, services)
                    if group is aars:
                        manifest = z.read("AndroidManifest.xml").decode()
                        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
                        folder = ""
                        if any(n.startswith("res/") and not n.endswith("/") for n in names):
                            folder = os.path.join(res_dir, tag)
                            for n in names:
                                if n.startswith("res/") and not n.endswith("/"):
                                    p = os.path.join(folder, n[4:])
                                    os.makedirs(os.path.dirname(p), exist_ok=True)
                                    with open(p, "wb") as f:
                                        f.write(z.read(n))
                            fix_res(folder, known)
                        rtxt = z.read("R.txt").decode() if "R.txt" in names else ""
                        packages.append((pkg if rtxt.strip() else "-", folder or "-"))
            for name, parts in services.items():
                p = os.path.join(out, name)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, "wb") as f:
                    f.write(b"\n".join(x.rstrip(b"\n") for x in parts) + b"\n")
        with open(os.path.join(target, "aar-packages.txt"), "w") as f:
            f.write("\n".join("%s %s" % p for p in packages))
        open(stamp, "w").write(key)

    packages = [l.split(" ", 1) for l in open(os.path.join(target, "aar-packages.txt")).read().splitlines() if l]
    r_out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-J", r_out, "-F", os.path.join(target, "resources.ap_"), "-M", manifest, "-I", framework,
           "-S", os.path.join(base, "src", "main", "res")]
    if os.path.isdir(os.path.join(base, "src", "main", "assets")):
        cmd += ["-A", os.path.join(base, "src", "main", "assets")]
    for _, folder in packages:
        if folder != "-":
            cmd += ["-S", folder]
    pkgs = sorted({p for p, _ in packages} - {"com.solneno.app", "-"})
    if pkgs:
        cmd += ["--extra-packages", ":".join(pkgs)]
    subprocess.run(cmd, check=True)

    # Gradle's BuildConfig: the one member the code reads
    bc = os.path.join(r_out, "com", "solneno", "app", "BuildConfig.java")
    version = re.search(r'android:versionName="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    with open(bc, "w") as f:
        f.write("package com.solneno.app;\n\npublic final class BuildConfig {\n"
                "  public static final String VERSION_NAME = \"%s\";\n}\n" % version)

    cfg = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.solneno.app\n"
                % (manifest, os.path.join(target, "resources.ap_")))


main()
