#!/usr/bin/env bash
# Stand-in servers for local runs and tests (not part of the app). Starts an SFTP server (Apache MINA SSHD,
# stubs/sftp) on 127.0.0.1:22 and an S3 server (S3Proxy, stubs/s3) on 127.0.0.1:4568, exports the env vars the
# app's storage connections need, runs the given command, stops both servers and returns the command's exit code.
# Usage, from the repo root: bash stubs/standins.sh <command...>   e.g. bash stubs/standins.sh mvn -q test
# Needs only a JDK 17 and Maven; data and logs go to target/standins/.
set -uo pipefail
[ $# -gt 0 ] || { echo "usage: bash stubs/standins.sh <command...>" >&2; exit 2; }
STUBS="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
OUT="$(dirname "$STUBS")/target/standins"
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"

export SFTP_HOST=127.0.0.1 SFTP_PORT=22 SFTP_USER="${SFTP_USER:-athf}" SFTP_PASSWORD="${SFTP_PASSWORD:-athf}"
export SFTP_ROOT="${SFTP_ROOT:-$OUT/sftp}" SFTP_HOST_KEY="$OUT/sftp-hostkey.ser"
export S3_BUCKET="${S3_BUCKET:-athf-bucket}" S3_DATA_DIR="${S3_DATA_DIR:-$OUT/s3}" S3_PORT="${S3_PORT:-4568}"
export AWS_REGION=us-east-1 AWS_ACCESS_KEY_ID=athf-access-key AWS_SECRET_ACCESS_KEY=athf-secret-key
# A literal IP, not "localhost": with it the AWS SDK uses path-style URLs (http://127.0.0.1:4568/bucket/key).
export AWS_ENDPOINT_URL_S3="http://127.0.0.1:$S3_PORT"
mkdir -p "$OUT" "$SFTP_ROOT" "$S3_DATA_DIR/$S3_BUCKET"   # S3Proxy: a folder in its basedir is a bucket

# Compile / fetch jars with Maven only when stubs/$1/target/classpath.txt is missing, stale or names a missing jar.
build() {
  local dir="$STUBS/$1" cp="$STUBS/$1/target/classpath.txt" ok=1 jars j; shift
  if [ -s "$cp" ] && [ -z "$(find "$dir/pom.xml" "$dir/src" -newer "$cp" 2>/dev/null)" ]; then
    IFS=: read -ra jars < "$cp"; for j in "${jars[@]}"; do [ -e "$j" ] || ok=0; done
  else ok=0; fi
  [ "$ok" = 1 ] && return 0
  echo "standins: building stubs/${dir##*/} (maven; slow only the first time)" >&2
  mvn -q -B -f "$dir/pom.xml" "$@" dependency:build-classpath -Dmdep.outputFile="$cp" >"$OUT/build.log" 2>&1 \
    || { cat "$OUT/build.log" >&2; echo "standins: building stubs/${dir##*/} failed" >&2; exit 1; }
}
build sftp compile
build s3

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
for p in "$SFTP_PORT" "$S3_PORT"; do
  port_open "$p" && { echo "standins: 127.0.0.1:$p is already in use" >&2; exit 1; }
done

PIDS=()
stop() { [ ${#PIDS[@]} -eq 0 ] || { kill "${PIDS[@]}" 2>/dev/null; wait "${PIDS[@]}" 2>/dev/null; }; }
trap stop EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

"$JAVA" -Xmx256m -cp "$STUBS/sftp/target/classes:$(cat "$STUBS/sftp/target/classpath.txt")" standin.SftpStandin \
  >"$OUT/sftp.log" 2>&1 &
PIDS+=($!)
"$JAVA" -Xmx256m -Dlogback.configurationFile="$STUBS/s3/logback.xml" -Ds3proxy.endpoint="$AWS_ENDPOINT_URL_S3" \
  -Ds3proxy.identity="$AWS_ACCESS_KEY_ID" -Ds3proxy.credential="$AWS_SECRET_ACCESS_KEY" \
  -Djclouds.filesystem.basedir="$S3_DATA_DIR" -cp "$(cat "$STUBS/s3/target/classpath.txt")" \
  org.gaul.s3proxy.Main --properties "$STUBS/s3/s3proxy.properties" >"$OUT/s3.log" 2>&1 &
PIDS+=($!)

# Wait (at most 60 s) until both ports accept connections; fail with the server's log if one does not.
wait_port() {  # name port pid log
  local _
  for _ in $(seq 120); do
    port_open "$2" && return 0
    kill -0 "$3" 2>/dev/null || break
    sleep 0.5
  done
  echo "standins: $1 did not come up on 127.0.0.1:$2; end of $4:" >&2
  tail -n 30 "$4" >&2
  exit 1
}
wait_port SFTP "$SFTP_PORT" "${PIDS[0]}" "$OUT/sftp.log"
wait_port S3 "$S3_PORT" "${PIDS[1]}" "$OUT/s3.log"
echo "standins: SFTP on 127.0.0.1:$SFTP_PORT (root $SFTP_ROOT), S3 on $AWS_ENDPOINT_URL_S3 (bucket $S3_BUCKET)" >&2

"$@"
