#!/bin/sh
# Makes the Java of the protobuf stand-ins (stubs/java) from these .proto files with protoc 3.25.3
# (com.google.protobuf:protoc:3.25.3, the version of the protobuf-java runtime in libs).
# Usage: generate.sh PROTOC
set -e
cd "$(dirname "$0")"
OUT=../java
"$1" --java_out="$OUT" *.proto
# accessor names as the callers write them
CSJ=$OUT/com/yao/guang/adsource/csjsource/bidding/pb/CSJS2SBiddingBean.java
PRE=$OUT/com/yao/guang/adcore/ad/data/pb/AdPresetStrategyProto.java
sed -i 's/getWinNoticeUrlList(/getWinNoticeUrlList_2(/g; s/getLossNoticeUrlList(/getLossNoticeUrlList_2(/g' "$CSJ"
sed -i 's/getAdPositionIdListList(/getAdPositionIdListList_2(/g' "$PRE"
# one line at the top of each: what it stands in for (the first comment line of its .proto)
for p in *.proto; do
  pkg=$(sed -n 's/^option java_package = "\(.*\)";/\1/p' "$p" | tr . /)
  cls=$(sed -n 's/^option java_outer_classname = "\(.*\)";/\1/p' "$p")
  f=$OUT/$pkg/$cls.java
  { head -1 "$p"; cat "$f"; } > "$f.tmp" && mv "$f.tmp" "$f"
done
# drop protoc's javadoc and field comments (size)
for p in *.proto; do
  pkg=$(sed -n 's/^option java_package = "\(.*\)";/\1/p' "$p" | tr . /)
  cls=$(sed -n 's/^option java_outer_classname = "\(.*\)";/\1/p' "$p")
  perl -0pi -e 's{^[ \t]*/\*\*.*?\*/[ \t]*\n}{}gms; s{^[ \t]*// \@\@protoc_insertion_point.*\n}{}gm' "$OUT/$pkg/$cls.java"
done
