/*
 * A FileProvider subclass that adds nothing, giving this code a provider class of its own.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.tools;

import androidx.core.content.FileProvider;

public class PlatformShareProvider extends FileProvider {
}
