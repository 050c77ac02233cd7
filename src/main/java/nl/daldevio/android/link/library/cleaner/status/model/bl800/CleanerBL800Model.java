/*
 * Cleaner model for one hardware type: it adds no fields of its own, reports the BL800 enum
 * constant as its type and wraps the base class text in its toString.
 */
package nl.daldevio.android.link.library.cleaner.status.model.bl800;

import java.io.Serializable;

import nl.daldevio.android.link.library.cleaner.status.model.base.CleanerModel;
import nl.daldevio.android.link.library.cleaner.status.model.base.CleanerTypeEnum;

public class CleanerBL800Model extends CleanerModel implements Serializable {

  private static final String TAG = "CleanerBL800Model";

  public static final String TYPE_KEY = "hw_vacuum_bl800" ;

  public CleanerBL800Model() {
  }

  @Override
  public CleanerTypeEnum getType() {
    return CleanerTypeEnum.HWVacuumBL800;
  }

  @Override
  public String toString() {
    return "CleanerBL800Model {" + super.toString() + "}";
  }
}
