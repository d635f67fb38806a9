#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources), run from the project root.
Unpacks the AARs that Maven copied to target/aars (classes into target/classes, test AARs into
target/test-classes), patches copies of their res/ for Debian's aapt (v1), writes public.xml from
the app's R.java and the font copies, links everything into target/resources.ap_, writes each
library's R class into target/generated-sources/r and Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf'
R_JAVA = 'src/main/java/com/landenor/shashashot/R.java'
MANIFEST = 'src/main/AndroidManifest.xml'


def reset(d):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
    return d


def unpack():
    libs = []
    reset(T + '/aar')
    for f in sorted(os.listdir(T + '/aars')):
        d = T + '/aar/' + f[:-4]
        zipfile.ZipFile(T + '/aars/' + f).extractall(d)
        out = T + ('/test-classes' if f.startswith('androidx.test.') else '/classes')
        for j in [d + '/classes.jar'] + sorted(glob.glob(d + '/libs/*.jar')):
            if os.path.exists(j):
                zipfile.ZipFile(j).extractall(out)
        if not f.startswith('androidx.test.'):
            libs.append(d)
    return sorted(libs, key=lambda d: 'material' not in d)


def patch_res(libs):
    """Copies each library's res/ with what aapt v1 can't read rewritten; returns the copies."""
    macros, dirs = {}, []
    for d in libs:
        for f in glob.glob(d + '/res/values/*.xml'):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for d in libs:
        if not os.path.isdir(d + '/res') or not os.listdir(d + '/res'):
            continue
        out = reset(T + '/res-lib/' + os.path.basename(d))
        for sub in os.listdir(d + '/res'):
            v = re.search(r'-v(\d+)$', sub)
            if v and int(v.group(1)) > 29:
                continue
            os.makedirs(out + '/' + sub)
            for name in os.listdir(d + '/res/' + sub):
                src, dst = d + '/res/' + sub + '/' + name, out + '/' + sub + '/' + name
                if not name.endswith('.xml'):
                    shutil.copy(src, dst)
                    continue
                s = open(src, encoding='utf-8').read()
                s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
                s = re.sub(r'\s*<macro name=[^>]*>[^<]*</macro>', '', s)
                s = re.sub(r'<id name=', '<item type="id" name=', s)
                s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
                s = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"', r'<attr name="\2"', s)
                s = re.sub(r'\s*<attr name="android:lStar"/>', '', s)
                if sub.startswith('layout'):
                    s = s.replace('"@id/', '"@+id/')
                open(dst, 'w', encoding='utf-8').write(s)
        dirs.append(out)
    return dirs


def app_res():
    """public.xml that gives R.java's ids, and a font copy under each R.font name."""
    gen = reset(T + '/res-gen')
    os.makedirs(gen + '/values')
    os.makedirs(gen + '/font')
    lines, typ = [], None
    for line in open(R_JAVA):
        m = re.search(r'class (\w+) \{', line)
        if m:
            typ = m.group(1)
        m = re.search(r'int (\w+) = (0x[0-9a-f]+);', line)
        if m and typ != 'R':
            if typ == 'id':
                lines.append('<item type="id" name="%s"/>' % m.group(1))
            if typ == 'font':
                shutil.copy(FONT, '%s/font/%s.ttf' % (gen, m.group(1)))
            lines.append('<public type="%s" name="%s" id="%s"/>' % (typ, m.group(1), m.group(2)))
    open(gen + '/values/public.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    return gen


def aapt(res_dirs):
    out = reset(T + '/r-txt')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST, '-I', FRAMEWORK,
           '-F', T + '/resources.ap_', '-J', out, '--output-text-symbols', out]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    syms = {}
    for line in open(out + '/R.txt'):
        k, typ, name, val = line.rstrip('\n').split(' ', 3)
        syms[typ, name] = val
    return syms


def lib_r(libs, syms):
    """Each library's R from its R.txt, with the values aapt gave in the merged package."""
    out = reset(T + '/generated-sources/r')
    for d in libs:
        if not os.path.exists(d + '/R.txt') or not os.path.getsize(d + '/R.txt'):
            continue
        pkg = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1)
        by_type = {}
        for line in open(d + '/R.txt'):
            k, typ, name, val = line.rstrip('\n').split(' ', 3)
            v = syms.get((typ, name))
            if v is None:
                # not linked (an API 30+ attr): an index that reads the app attr of the same name, else 0
                v = syms.get((typ, re.sub(r'_android_', '_', name)), '0') if k == 'int' else '{}'
            by_type.setdefault(typ, []).append('public static %s %s = %s;' % (k, name, v))
        body = ''.join('public static final class %s {\n%s\n}\n' % (t, '\n'.join(f)) for t, f in by_type.items())
        p = out + '/' + pkg.replace('.', '/')
        os.makedirs(p, exist_ok=True)
        open(p + '/R.java', 'w').write('package %s;\npublic final class R {\n%s}\n' % (pkg, body))


def test_config():
    d = T + '/test-classes/com/android/tools'
    os.makedirs(d, exist_ok=True)
    root = os.getcwd()
    open(d + '/test_config.properties', 'w').write(
        'android_merged_manifest=%s/%s\nandroid_resource_apk=%s/%s/resources.ap_\n'
        % (root, MANIFEST, root, T))


libs = unpack()
lib_dirs = patch_res(libs)
syms = aapt([app_res(), 'src/main/res'] + lib_dirs)
lib_r(libs, syms)
test_config()
