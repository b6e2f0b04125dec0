#!/usr/bin/env bash
# Builds the game, starts the stand-in game server on this machine and opens the game in
# MicroEmulator's window (a 240x320 device; under xvfb-run where there is no display).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-7700}
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/classes stubserver.GameServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
RUN=""
[ -z "$DISPLAY" ] && RUN="xvfb-run -a"
$RUN java -Dgame.server="socket://127.0.0.1:$PORT" -Dgame.player="${PLAYER:-Nông dân}" \
    -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main --rms memory \
    --device org/microemu/device/resizable/device.xml --resizableDevice 240 320 main.GameMidlet
