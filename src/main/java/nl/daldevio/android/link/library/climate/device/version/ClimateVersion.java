package nl.daldevio.android.link.library.climate.device.version;

import nl.daldevio.android.link.library.cleaner.version.VersionInfo;

/**
 * The firmware version of a climate device: the same document as the cleaner's.
 */
public class ClimateVersion extends VersionInfo {
}
