// The Android part of the Maven build (run by gmavenplus in generate-sources):
// 1. unpacks every AAR of the class path into target/aars and puts its classes.jar (and libs/*.jar)
//    on the compile and test class path in place of the .aar (SmartRefreshLayout's jetified);
// 2. rewrites the AARs' resources that Debian's aapt (v1) cannot read;
// 3. makes target/android-extras.apk with the framework names newer than framework-res.apk (API 29);
// 4. runs aapt on src/main/res, the AARs' res and src/main/assets: target/app-resources.ap_, R for
//    com.melmefen.xkchrome and com.melmefen.xkchrome.sdk, and an R for each AAR package;
// 5. compiles src/main/java less the files of tools/left-out.txt (and the hand-kept R.java), plus stubs/.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

File base = project.basedir
File target = new File(project.build.directory)
File aars = new File(target, 'aars')
String frameworkRes = project.properties['framework.res']

def run = { List<String> cmd, File dir = base ->
    def proc = new ProcessBuilder(cmd*.toString()).directory(dir).redirectErrorStream(true).start()
    def out = proc.inputStream.text
    if (proc.waitFor() != 0) {
        throw new RuntimeException("failed: ${cmd.take(3).join(' ')} ...\n${out}")
    }
    out
}

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << zf.getInputStream(e) }
        }
    }
}

// aapt v1 reads neither macros, <id name=""/>, percent dimens nor format= on a framework attr in a styleable.
def fixRes = { File res ->
    if (!res.isDirectory()) return
    def xmls = []
    res.eachFileRecurse { if (it.name.endsWith('.xml')) xmls << it }
    Map<String, String> macros = [:]
    xmls.each { f ->
        (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
    }
    xmls.each { f ->
        String t = f.text
        String o = t
        t = t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
        macros.each { k, v -> t = t.replace("@macro/${k}<".toString(), "${v}<".toString()).replace("\"@macro/${k}\"".toString(), "\"${v}\"".toString()) }
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" name="$1">$2</item>')
        t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
        t = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
        if (t != o) f.text = t
    }
}

// SmartRefreshLayout's jars were built against the old support library: its references are
// pointed at the androidx classes of the same name (what the jetifier does), class by class.
Map<String, String> jetified = [
        'android/support/annotation/'                              : 'androidx/annotation/',
        'android/support/design/widget/AppBarLayout'               : 'com/google/android/material/appbar/AppBarLayout',
        'android/support/design/widget/CoordinatorLayout'          : 'androidx/coordinatorlayout/widget/CoordinatorLayout',
        'android/support/v4/content/ContextCompat'                 : 'androidx/core/content/ContextCompat',
        'android/support/v4/view/animation/FastOutSlowInInterpolator': 'androidx/interpolator/view/animation/FastOutSlowInInterpolator',
        'android/support/v4/view/ViewPager'                        : 'androidx/viewpager/widget/ViewPager',
        'android/support/v4/view/'                                 : 'androidx/core/view/',
        'android/support/v4/widget/NestedScrollView'               : 'androidx/core/widget/NestedScrollView',
        'android/support/v7/widget/RecyclerView'                   : 'androidx/recyclerview/widget/RecyclerView']
def remapper = new Remapper() {
    @Override
    String map(String name) {
        def hit = jetified.find { k, v -> k.endsWith('/') ? name.startsWith(k) : (name == k || name.startsWith(k + '$')) }
        hit ? hit.value + name.substring(hit.key.length()) : name
    }
}
def jetify = { File jar ->
    File out = new File(jar.parentFile, 'classes-jetified.jar')
    new ZipFile(jar).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
            zf.entries().each { ZipEntry e ->
                if (e.directory) return
                byte[] bytes = zf.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    ClassWriter cw = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                    bytes = cw.toByteArray()
                }
                zos.putNextEntry(new ZipEntry(e.name))
                zos.write(bytes)
                zos.closeEntry()
            }
        }
    }
    out.renameTo(jar)
}

// 1. AARs: unpack, swap the .aar for its jars on the class path.
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'
def libraries = []   // [package, res dir, R.txt]
Set artifacts = new LinkedHashSet()
project.artifacts.each { art ->
    if (art.type != 'aar') { artifacts << art; return }
    File dir = new File(aars, "${art.groupId}-${art.artifactId}-${art.version}")
    File done = new File(dir, '.done')
    if (!done.exists()) {
        dir.deleteDir()
        unzip(art.file, dir)
        if (art.groupId == 'io.github.scwang90') jetify(new File(dir, 'classes.jar'))
        fixRes(new File(dir, 'res'))
        done.text = ''
    }
    def jars = [new File(dir, 'classes.jar')]
    File libs = new File(dir, 'libs')
    if (libs.isDirectory()) jars.addAll(libs.listFiles().findAll { it.name.endsWith('.jar') }.sort())
    jars.findAll { it.exists() }.eachWithIndex { File jar, int i ->
        def a = new DefaultArtifact(art.groupId, art.artifactId, art.version, art.scope, 'jar',
                i == 0 ? null : jar.name - '.jar', jarHandler)
        a.file = jar
        artifacts << a
    }
    File manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = (manifest.exists() ? manifest.text : '') =~ /package="([^"]+)"/
    if (pkg.find()) libraries << [pkg.group(1), new File(dir, 'res'), new File(dir, 'R.txt')]
}
project.setResolvedArtifacts(artifacts)
// Libraries that others build on come last: with several -S the leftmost wins.
libraries.sort { a, b -> (a[0].startsWith('androidx.') ? 1 : 0) <=> (b[0].startsWith('androidx.') ? 1 : 0) }

File classpathFile = new File(target, 'classpath.txt')
target.mkdirs()
classpathFile.text = artifacts.findAll { it.artifactHandler.addedToClasspath && it.file }*.file*.path.join(File.pathSeparator)

// 2. ids for every @+id of the app's and the libraries' layouts, so that aapt may pin and refer to
//    them in any order.
File idsDir = new File(target, 'generated-res/ids/values')
idsDir.mkdirs()
Set<String> ids = new TreeSet()
([new File(base, 'src/main/res')] + libraries.collect { it[1] }).findAll { it.isDirectory() }.each { res ->
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml')) (f.text =~ /@\+id\/([A-Za-z0-9_.]+)/).each { ids << it[1] }
    }
}
new File(idsDir, 'ids.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.collect { "    <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n'

// 3. The framework names that framework-res.apk (API 29) lacks, with android-all's ids.
File extras = new File(target, 'android-extras.apk')
if (!extras.exists()) {
    Set<String> known = new HashSet()
    (run(['aapt', 'dump', 'resources', frameworkRes]) =~ /spec resource 0x[0-9a-f]+ android:\^?([a-z]+)(?:-private)?\/([A-Za-z0-9_.]+)/).each {
        known << "${it[1]}/${it[2]}".toString()
    }
    def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
    def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def values = []
    def publics = []
    ['attr', 'color', 'dimen', 'drawable', 'integer', 'string', 'style', 'bool'].each { type ->
        Class c
        try { c = loader.loadClass("android.R\$${type}") } catch (ClassNotFoundException e) { return }
        c.fields.each { f ->
            String name = f.name
            if (type == 'style') name = name.replace('_', '.')
            if (known.contains("${type}/${name}".toString())) return
            int id = f.getInt(null)
            if (type == 'attr' && (id >> 16) != 0x0101) return   // flagged names of later releases
            publics << "    <public type=\"${type}\" name=\"${name}\" id=\"0x${Integer.toHexString(id)}\"/>"
            switch (type) {
                case 'attr': values << "    <attr name=\"${name}\"/>"; break
                case 'color': values << "    <color name=\"${name}\">#ff000000</color>"; break
                case 'dimen': values << "    <dimen name=\"${name}\">0dp</dimen>"; break
                case 'drawable': values << "    <drawable name=\"${name}\">#00000000</drawable>"; break
                case 'integer': values << "    <integer name=\"${name}\">0</integer>"; break
                case 'string': values << "    <string name=\"${name}\"></string>"; break
                case 'style': values << "    <style name=\"${name}\"/>"; break
                case 'bool': values << "    <bool name=\"${name}\">false</bool>"; break
            }
        }
    }
    File ex = new File(target, 'android-extras')
    ex.deleteDir()
    new File(ex, 'res/values').mkdirs()
    new File(ex, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    new File(ex, 'res/values/values.xml').text = "<resources>\n${values.join('\n')}\n</resources>\n"
    new File(ex, 'res/values/public.xml').text = "<resources>\n${publics.join('\n')}\n</resources>\n"
    run(['aapt', 'package', '-f', '-x', '-M', "${ex}/AndroidManifest.xml", '-S', "${ex}/res", '-I', frameworkRes,
         '-F', extras.path])
}

// 4. aapt: the app's resources, then an R for each library package with the app's final ids.
File aaptOut = new File(target, 'generated-sources/aapt')
File rOut = new File(target, 'generated-sources/r')
aaptOut.deleteDir(); rOut.deleteDir()
aaptOut.mkdirs(); rOut.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', frameworkRes, '-I', extras.path, '-S', 'src/main/res', '-S', "${target}/generated-res/ids"]
libraries.each { if (it[1].isDirectory()) cmd += ['-S', it[1].path] }
if (new File(base, 'src/main/assets').isDirectory()) cmd += ['-A', 'src/main/assets']
cmd += ['-F', "${target}/app-resources.ap_", '-J', aaptOut.path, '--output-text-symbols', target.path,
        '--extra-packages', 'com.melmefen.xkchrome.sdk']
run(cmd*.toString())

Map<String, String> symbols = [:]
new File(target, 'R.txt').eachLine { line ->
    def p = line.split(' ', 4)
    symbols["${p[1]}/${p[2]}".toString()] = p[3]
}
Map<String, Map<String, List<String>>> byPackage = [:]
libraries.each { lib ->
    String pkg = lib[0]
    if (!lib[2].exists()) return
    def types = byPackage.computeIfAbsent(pkg) { new TreeMap() }
    lib[2].eachLine { line ->
        def p = line.split(' ', 4)
        if (p.length < 4) return
        String value = symbols["${p[1]}/${p[2]}".toString()] ?: (p[0] == 'int[]' ? '{ }' : '0')
        types.computeIfAbsent(p[1]) { new ArrayList() } << "    public static final ${p[0]} ${p[2]} = ${value};".toString()
    }
}
byPackage.each { pkg, types ->
    File f = new File(rOut, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\npublic final class R {\n" + types.collect { type, fields ->
        "  public static final class ${type} {\n${fields.unique().join('\n')}\n  }\n"
    }.join('') + "}\n"
}

// 5. The sources that compile: src/main/java less tools/left-out.txt and the hand-kept R.java.
File srcMain = new File(base, 'src/main/java')
File included = new File(target, 'included-src')
included.deleteDir()
Set<String> leftOut = new HashSet(['com/melmefen/xkchrome/R.java'])
File leftOutFile = new File(base, 'tools/left-out.txt')
if (leftOutFile.exists()) leftOutFile.eachLine { line ->
    String path = line.replaceAll(/#.*/, '').trim()
    if (path) leftOut << path
}
srcMain.eachFileRecurse { f ->
    if (!f.name.endsWith('.java')) return
    String rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (leftOut.contains(rel)) return
    File link = new File(included, rel)
    link.parentFile.mkdirs()
    Files.createSymbolicLink(link.toPath(), f.toPath())
}
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(included.path)
project.addCompileSourceRoot(aaptOut.path)
project.addCompileSourceRoot(rOut.path)
File stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
