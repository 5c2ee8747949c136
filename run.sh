#!/usr/bin/env bash
# Starts the program: builds what is missing, starts the stand-in (stubs/TwitterStub.java on
# 127.0.0.1:8099) and runs the MIDlet in MicroEmulator with the app properties of stubs/app.jad
# and a record-store folder of its own (target/home/.microemulator).
# Without a display: Xvfb :99 & DISPLAY=:99 ./run.sh (see README.md)
set -eu
cd "$(dirname "$0")"
mvn -B -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java stubs/TwitterStub.java 8099 stubs/data.txt > target/stand-in.log 2>&1 &
stub=$!
trap 'kill $stub' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8099) 2>/dev/null; do sleep 0.5; done
java -Duser.home="$PWD/target/home" -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
    --propertiesjad stubs/app.jad --quit --logCallLocation false mobi.jalrevel.twitter.midlet.Midlet
