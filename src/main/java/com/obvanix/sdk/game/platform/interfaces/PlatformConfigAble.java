package com.obvanix.sdk.game.platform.interfaces;

/** The SDK's configuration as the game gets it at init (its toString lists the values). */
public interface PlatformConfigAble {
}
