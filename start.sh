#!/usr/bin/env bash
# Starts the stand-in game with the mod: single player, one client, the example console on
# standard input. Usage: bash start.sh [world folder]   (build first: mvn -q package)
cd "$(dirname "$0")"
exec java -Djava.system.class.loader=net.minecraftforge.fml.loading.ModLauncher -Djava.awt.headless=true -Xshare:off \
    -cp "target/cursedarts-1.0.0.jar:target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main "${1:-world}"
