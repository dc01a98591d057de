#!/usr/bin/env bash
# Starts the backend stand-in (stubs/Backend.java), waits until it answers, runs the given
# command, then ends the stand-in by its process id. Exits with the command's status.
# Usage, from the project root: bash stubs/run.sh mvn test
set -u
cd "$(dirname "$0")/.."
java stubs/Backend.java stubs &
pid=$!
trap 'kill "$pid" 2>/dev/null; wait "$pid" 2>/dev/null' EXIT
until curl -s -o /dev/null -X POST http://127.0.0.1/androiidme/get_all_news.php; do
  kill -0 "$pid" 2>/dev/null || { echo "the backend stand-in did not start" >&2; exit 1; }
  sleep 0.5
done
"$@"
