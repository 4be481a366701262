#!/usr/bin/env bash
# Starts the CRCB_DC plug-in as the host would, against the bank stand-in:
# builds, starts the bank stand-in in the background, waits for its port, runs the example host, stops the stand-in.
# usage: bash stubs/run-example.sh BANK_PROPERTIES HOST_PROPERTIES ACCNO DATE(yyyyMMdd)
set -euo pipefail
if [ $# -ne 4 ]; then
  echo "usage: $0 BANK_PROPERTIES HOST_PROPERTIES ACCNO DATE(yyyyMMdd)" >&2
  exit 2
fi
cd "$(dirname "$0")/.."
if ! build=$(mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt 2>&1); then
  echo "$build" >&2
  exit 1
fi
cp="target/classes:$(cat target/classpath.txt)"
port=$(sed -n 's/^port=//p' "$1" | tr -d '[:space:]')

java -cp "$cp" -Dorg.slf4j.simpleLogger.defaultLogLevel=warn standin.CrcbBankStandIn "$1" &
bank=$!
trap 'kill $bank 2>/dev/null || true' EXIT
for _ in $(seq 1 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  kill -0 $bank 2>/dev/null || { echo "the bank stand-in did not start" >&2; exit 1; }
  sleep 0.1
done
java -cp "$cp" -Dorg.slf4j.simpleLogger.defaultLogLevel=warn standin.ReceiptHostExample "$2" "$3" "$4"
