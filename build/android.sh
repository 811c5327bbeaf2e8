#!/usr/bin/env bash
# The Android steps Maven has no plugin for; pom.xml runs them from the project root.
#   android.sh resources <package> <framework-res.apk>
#     jetifies AppIntro, extracts each aar that maven-dependency-plugin copied to target/aars (classes into target/classes,
#     res fixed for Debian's aapt), then lets aapt build target/resources.apk and the R classes.
#   android.sh kotlin <package>
#     compiles the Kotlin sources (with kotlin-android-extensions) into target/classes before javac.
set -euo pipefail
step=$1
pkg=$2
target=target

resources() {
    local framework=$1 extracted=$target/aars-extracted
    local res_dirs=(-S src/main/res) packages=()
    rm -rf "$extracted" "$target/generated-sources/r"
    mkdir -p "$extracted" "$target/classes" "$target/generated-sources/r"
    # AppIntro 4.1.0 is built on the support library: rewrite it to AndroidX first.
    for aar in "$target"/aars/appintro-*.aar; do
        [ -f "$aar.jetified" ] || java -cp "$target/jetifier/*:$target/kotlinc/*" build/Jetify.java "$aar" "$aar.jetified"
    done
    for aar in "$target"/aars/*.aar; do
        local dir=$extracted/$(basename "$aar" .aar)
        [ ! -f "$aar.jetified" ] || aar=$aar.jetified
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
            unzip -qo "$jar" 'META-INF/*.kotlin_module' 'META-INF/services/*' -d "$target/classes" 2>/dev/null || true
        done
        local lib_pkg
        lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt v1 takes neither <id name=.../>, nor format= on android: attrs, nor @id/ before its @+id/.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
            res_dirs+=(-S "$dir/res")
            packages+=("$lib_pkg")
        elif [ -s "$dir/R.txt" ]; then
            packages+=("$lib_pkg")
        fi
    done
    local extra
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
        "${res_dirs[@]}" --extra-packages "$extra" \
        -F "$target/resources.apk" -J "$target/generated-sources/r"
    # The BuildConfig that Android's build writes beside R; this build is a release one.
    printf 'package %s;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n}\n' "$pkg" \
        > "$target/generated-sources/r/${pkg//.//}/BuildConfig.java"
}

kotlin() {
    local sources
    mapfile -t sources < <(find src/main/java stubs -name '*.kt' | sort)
    local classpath
    classpath=$(cat "$target/compile-classpath.txt"):$target/classes
    java -cp "$target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
        -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -nowarn \
        -Xnullability-annotations=@android.annotation:warn \
        -cp "$classpath" -Xjava-source-roots=src/main/java,stubs,$target/generated-sources/r \
        -Xplugin="$(ls "$target"/kotlinc/kotlin-android-extensions-*.jar)" \
        -P "plugin:org.jetbrains.kotlin.android:package=$pkg" \
        -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
        -d "$target/classes" "${sources[@]}"
}

shift 2
"$step" "$@"
