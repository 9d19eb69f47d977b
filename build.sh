#!/usr/bin/env bash
# README command 1: fetches the AndroidX/Google AARs of aars.txt, then builds every module and runs
# every test (Maven runs scripts/aapt.sh for the resources).
set -euo pipefail
cd "$(dirname "$0")"
scripts/aars.sh
mvn -B install "$@"
