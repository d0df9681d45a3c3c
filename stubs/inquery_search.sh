#!/usr/bin/env bash
# Stand-in for the outside INQUERY-style IR engine that ServerControl runs as
#   <ir_executable> <queryFile> <resultsFile> <ir_db>
# It reads a "#q1 = #sum(< #syn(a b) ... >)" query, scores every document of the
# TREC-style tagged collection <ir_db> (<DOC><DOCNO>id</DOCNO><TEXT>...</TEXT></DOC>)
# by its matches of each #syn group (tf and idf), and writes ranked lines
# "q1 Q0 <docid> <rank> <score> stub", best first; documents matching nothing are left out.
set -eu
query=$1 results=$2 db=$3
awk '
  FNR == NR {                      # the query file
    q = q " " tolower($0); next
  }
  FNR == 1 {                       # the query read: one group of words per #syn
    sub(/^.*#sum\(</, "", q); sub(/>\)[^>]*$/, "", q)
    n = split(q, parts, /#syn\(/)
    for (i = 2; i <= n; i++) {
      gsub(/[()]/, " ", parts[i])
      k = split(parts[i], w, " ")
      if (k == 0) continue
      groups++
      for (j = 1; j <= k; j++) member[groups, w[j]] = 1
    }
  }
  /<DOCNO>/ { id = $0; sub(/.*<DOCNO>[ \t]*/, "", id); sub(/[ \t]*<\/DOCNO>.*/, "", id) }
  /<TEXT>/ { intext = 1 }
  intext {
    line = tolower($0); gsub(/<\/?TEXT>/, " ", line); gsub(/<\/?text>/, " ", line)
    k = split(line, w, /[^a-z0-9_\047\200-\377-]+/)
    for (j = 1; j <= k; j++)
      for (g = 1; g <= groups; g++)
        if ((g, w[j]) in member) tf[id, g]++
  }
  /<\/TEXT>/ { intext = 0 }
  /<\/DOC>/ {
    docs[++ndocs] = id
    for (g = 1; g <= groups; g++) if (tf[id, g] > 0) df[g]++
  }
  END {
    for (d = 1; d <= ndocs; d++) {
      id = docs[d]; score = 0
      for (g = 1; g <= groups; g++)
        if (tf[id, g] > 0) score += (1 + log(tf[id, g])) * log(1 + ndocs / df[g])
      if (score > 0) printf "q1 Q0 %s %.6f\n", id, score
    }
  }
' "$query" "$db" | sort -k4,4gr -k3,3 | awk '{ printf "%s %s %s %d %s stub\n", $1, $2, $3, NR, $4 }' > "$results"
