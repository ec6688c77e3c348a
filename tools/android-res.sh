#!/usr/bin/env bash
# Build step called by the pom (generate-sources): puts the unpacked AARs' classes on the classpath,
# compiles their resources and the app's with Debian's aapt2, and links them into the resource apk
# that Robolectric loads (target/app.ap_) and the R classes (target/generated-sources/r).
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/res-work"
mkdir -p "$target/classes" "$target/aars" "$work" "$target/generated-sources/r"

# Each AAR copied by the pom is unpacked once into target/aars/<name>.
for file in "$target"/aar-files/*.aar; do
  name="$(basename "$file" .aar)"
  [ -d "$target/aars/$name" ] || unzip -qo "$file" -d "$target/aars/$name"
done

link_args=()
packages=()
for aar in "$target"/aars/*/; do
  name="$(basename "$aar")"
  if [ -f "$aar/classes.jar" ] && [ ! -f "$work/$name.classes" ]; then
    unzip -qo "$aar/classes.jar" -d "$target/classes"
    touch "$work/$name.classes"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    if [ ! -f "$work/$name.zip" ]; then
      rm -rf "$work/$name"
      cp -r "$aar/res" "$work/$name"
      # Folders qualified -v30 and above, and android:lStar, name framework resources newer than
      # the API 29 framework-res.apk that aapt2 links against.
      find "$work/$name" -maxdepth 1 -type d -regextype posix-extended \
        -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
      { grep -rl "android:lStar" "$work/$name" || true; } | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
      "$aapt2" compile --dir "$work/$name" -o "$work/$name.zip"
    fi
    link_args+=(-R "$work/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

rm -f "$work/app.zip"
"$aapt2" compile --dir "$root/src/main/res" -o "$work/app.zip"
extra="$(IFS=:; echo "${packages[*]}")"
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
"$aapt2" link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  "${link_args[@]}" "$work/app.zip" --auto-add-overlay --extra-packages "$extra" \
  --java "$target/generated-sources/r" -o "$target/app.ap_"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, whose attr was dropped above:
# the index of its app-namespace twin lStar stands in for it.
grep -rl 'ColorStateListItem_lStar=' "$target/generated-sources/r" | xargs -r sed -i \
  's/public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n    public static final int ColorStateListItem_android_lStar=\1;/'
