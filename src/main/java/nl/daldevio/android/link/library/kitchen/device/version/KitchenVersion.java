package nl.daldevio.android.link.library.kitchen.device.version;

import nl.daldevio.android.link.library.cleaner.version.VersionInfo;

/**
 * The firmware version of a kitchen device: the same document as the cleaner's.
 */
public class KitchenVersion extends VersionInfo {
}
