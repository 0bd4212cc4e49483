/*
 * NeoForge constructs this mod entry class, which only holds a shared static logger.
 */
package com.example.examplemod;

import net.neoforged.fml.common.Mod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("civilianinfrastructure")
public class CivilianInfrastructure {
    public static final Logger LOGGER = LoggerFactory.getLogger("civilianinfrastructure");
}
