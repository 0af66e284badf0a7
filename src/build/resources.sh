#!/bin/sh
# Build step run by Maven (exec-maven-plugin, generate-sources), after maven-dependency-plugin has
# copied the AARs into target/aar:
#  1. unpacks each AAR into target/aar/<artifact>/, and puts its classes.jar (and libs/*.jar) on the
#     class path by unpacking it into target/classes (compile AARs) or target/aar-test-classes (test);
#  2. compiles src/main/res with the AARs' res/ through Debian's aapt into target/resources.ap_, and
#     makes R for the app's packages and each AAR's package;
#  3. makes R2 (same ids) for the packages that use ButterKnife 8 with R2.
set -e
target="$1"; base="$2"; packages="$3"; r2packages="$4"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/aar-test-classes" "$gen"
res=""; extra="$packages"
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar="$target/aar/$name/"
  case "$name" in androidx.test.*) out="$target/aar-test-classes" ;; *) out="$target/classes" ;; esac
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    # ButterKnife 7 and 8 share one ButterKnife class: stubs/butterknife holds the one that binds both.
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] || continue
      (cd "$out" && unzip -qqo "$jar" -x 'META-INF/*' 'butterknife/ButterKnife*.class') || [ $? = 11 ]
    done
  fi
  # AndroidX AARs hold the support library's resources under their new package names: their R
  # package is made from the support library's resources, which aapt refuses to take twice.
  case "$name" in androidx.*) ;; *)
    [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && res="$res -S $aar""res" ;;
  esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  [ -n "$pkg" ] && [ "$out" = "$target/classes" ] && extra="$extra:$pkg"
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res $assets -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
for pkg in $(echo "$r2packages" | tr ':' ' '); do
  dir="$gen/$(echo "$pkg" | tr '.' '/')"
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
