/*
 * Lists user privilege kinds, each with a lowercase string. Jackson builds a value from a string
 * through fromString, which ignores case and returns Unknown for null or for any string that
 * matches no value.
 */
package nl.daldevio.android.link.library.link.user;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum PrivilegesEnum implements Serializable {
  Settings("settings"),
  None("none"),
  Unknown("unknown");

  private String privilegeString;

   private PrivilegesEnum(String privilegeString) {
    this.privilegeString = privilegeString;
  }

  public String getTypeString() {
    return privilegeString;
  }

  @JsonCreator
  public static PrivilegesEnum fromString(String privilege) {
    for (PrivilegesEnum privileges : PrivilegesEnum.values()) {
      if (privileges.getTypeString().equalsIgnoreCase(privilege))
        return privileges;
    }
    return Unknown;
  }

}
