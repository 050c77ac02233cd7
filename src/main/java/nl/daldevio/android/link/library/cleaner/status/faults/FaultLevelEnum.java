/*
 * Severity grades that FaultTypeEnum gives each fault, with Unknown kept for unrecognised faults.
 */
package nl.daldevio.android.link.library.cleaner.status.faults;

import java.io.Serializable;

public enum FaultLevelEnum implements Serializable{
    LowLevel, MediumLevel, HighLevel, Unknown
}
