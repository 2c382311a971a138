#!/bin/sh
# Package res/ with Debian aapt (v1) so that every resource gets the id that the
# hand-written src/main/java/.../R.java already declares.
# Libraries' res folders are packaged with the app's; the R classes of their packages are
# written to <outdir>/r (the app's own R is removed there: R.java is the app's R).
#   usage: aapt-resources.sh <basedir> <outdir> <package> <framework-res.apk> [<lib-pkg>:<lib-res> ...]
set -eu
BASE=$1; OUT=$2; PKG=$3; FW=$4; shift 4
LIB_RES=""; LIB_PKGS=""
for lib in "$@"; do
    LIB_RES="$LIB_RES -S ${lib#*:}"; LIB_PKGS="$LIB_PKGS${LIB_PKGS:+:}${lib%%:*}"
done
AAPT=${AAPT:-aapt}
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
MANIFEST=$BASE/src/main/AndroidManifest.xml
RJAVA=$BASE/src/main/java/$(echo "$PKG" | tr . /)/R.java

rm -rf "$OUT"
mkdir -p "$OUT/pass1" "$OUT/overlay/values" "$OUT/r"
ASSET_ARGS=""; [ -d "$ASSETS" ] && ASSET_ARGS="-A $ASSETS"

# Pass 1: only to learn which resources res/ defines. aapt v1 writes R.txt only
# together with -J, so the generated R.java goes to a throw-away dir (never compiled).
"$AAPT" package -f -m -M "$MANIFEST" -S "$RES" $LIB_RES --auto-add-overlay -I "$FW" \
    -J "$OUT/pass1" --output-text-symbols "$OUT/pass1" -F "$OUT/pass1/pass1.ap_"
# R names of styles have "_" where the resource names have "." (Widget.Foo -> Widget_Foo).
"$AAPT" dump resources "$OUT/pass1/pass1.ap_" \
  | awk '$1 == "spec" && $2 == "resource" { n = $4; sub(/^[^:]*:/, "", n); sub(/:$/, "", n)
         split(n, a, "/"); r = a[2]; gsub(/\./, "_", r); print a[1], r, a[2] }' > "$OUT/pass1/names.txt"

# Join: "<type> <name> <id>" from the hand-written R.java (styleable skipped) ...
awk '
  /class[ \t]+[A-Za-z_][A-Za-z0-9_]*[ \t]*\{/ {
      for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i+1); sub(/\{.*/, "", t) } }
  t != "" && t != "styleable" && /(static[ \t]+final|final[ \t]+static)[ \t]+int[ \t]/ {
      line = $0; sub(/\/\/.*/, "", line); gsub(/[ \t]/, "", line)
      sub(/.*(staticfinal|finalstatic)int/, "", line); sub(/;.*/, "", line)
      split(line, kv, "=")
      # decimal values (2130837504 = 0x7f020000 ...) are written out in hex
      if (kv[2] ~ /^[0-9]+$/ && kv[2] + 0 >= 2130706432) kv[2] = sprintf("0x%08x", kv[2] + 0)
      kv[2] = tolower(kv[2]); if (kv[2] ~ /^0x7f/) print t, kv[1], kv[2]
  }' "$RJAVA" > "$OUT/rjava.txt"

# ... with "int <type> <name> <id>" from R.txt (what res/ really defines).
awk -v report="$OUT/public-report.txt" '
  FILENAME ~ /names.txt$/ { real[$1 " " $2] = $3; next }
  FILENAME ~ /rjava.txt$/ { want[$1 " " $2] = $3; next }
  $1 == "int" && $2 != "styleable" {
      k = $2 " " $3; n = (k in real) ? real[k] : $3
      if (k in want) { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $2, n, want[k]; seen[k] = 1 }
      else print "not in R.java (aapt picks id): " k > report
  }
  END { for (k in want) if (!(k in seen)) print "only in R.java (skipped):     " k > report }
' "$OUT/pass1/names.txt" "$OUT/rjava.txt" "$OUT/pass1/R.txt" > "$OUT/public.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sort "$OUT/public.body"; echo '</resources>'; } > "$OUT/overlay/values/public.xml"
# aapt v1 checks <public> before it has seen layouts' @+id/ names ("Public symbol
# id/x declared here is not defined"), so declare those ids as plain values too.
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk -F'"' '$2 == "id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $4 }' "$OUT/public.body" | sort
  echo '</resources>'; } > "$OUT/overlay/values/ids.xml"
sort -o "$OUT/public-report.txt" "$OUT/public-report.txt" 2>/dev/null || true

# Pass 2: real package, overlay first (-S left-most wins); -J only for the libraries' R classes.
"$AAPT" package -f -m -M "$MANIFEST" -S "$OUT/overlay" -S "$RES" $LIB_RES --auto-add-overlay \
    -I "$FW" $ASSET_ARGS -F "$OUT/resources.ap_" -J "$OUT/r" ${LIB_PKGS:+--extra-packages "$LIB_PKGS"}
rm -f "$OUT/r/$(echo "$PKG" | tr . /)/R.java"

# Safety net: every public id must be what R.java says.
"$AAPT" dump resources "$OUT/resources.ap_" \
  | awk '$1 == "resource" && $2 ~ /^0x7f/ { n = $3; sub(/^[^:]*:/, "", n); sub(/:$/, "", n); gsub(/\./, "_", n); print n, $2 }' \
  | sort > "$OUT/final-ids.txt"
awk '{ split($0, a, " "); print a[1] "/" a[2], a[3] }' "$OUT/rjava.txt" | sort > "$OUT/rjava-keys.txt"
BAD=$(join "$OUT/rjava-keys.txt" "$OUT/final-ids.txt" | awk '$2 != $3')
if [ -n "$BAD" ]; then echo "aapt id mismatch vs R.java (name R.java aapt):" >&2; echo "$BAD" >&2; exit 1; fi
# Resources that R.java does not know get an id chosen by aapt; it can land on an id that
# R.java reserves for a resource res/ no longer defines. Warn (such R fields would alias).
awk 'FNR == NR { r[$3] = $1 "/" $2; k[$1 "/" $2] = 1; next }
     !($1 in k) && ($2 in r) { print "WARNING: aapt gave " $1 " id " $2 ", which R.java uses for " r[$2] }' \
  "$OUT/rjava.txt" "$OUT/final-ids.txt" >&2
