/*
 * Names the cleaning programs with their JSON strings. The Jackson creator fromString maps a
 * string back ignoring case, with Unknown as the fallback, and validValues lists the selectable
 * programs.
 */
package nl.daldevio.android.link.library.cleaner.control.program;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Enumeration for specifying the cleaning program
 */
public enum ProgramEnum implements Serializable {
    Silent("silent"),
    Auto("auto"),
    Max("max"),
    /**
     * Sent as deep_clean, with an underscore that the constant name lacks.
     */
    DeepClean("deep_clean"),
    Edge("edge"),
    Spot("spot"),
    Random("random"),
    Unknown("unknown");

    private String programString;

    ProgramEnum(String programString) {
        this.programString = programString;
    }

    @JsonCreator
    public static ProgramEnum fromString(String string) {
        for (ProgramEnum program : ProgramEnum.values()) {
            if (program.getTypeString().equalsIgnoreCase(string)) {
                return program;
            }
        }
        return Unknown;
    }

    public String getTypeString() {
        return programString;
    }

    /**
     * Builds a new ArrayList on each call holding every constant except Unknown, in declaration
     * order, so callers may change it freely.
     */
    public static List<ProgramEnum> validValues() {
        List<ProgramEnum> valid = new ArrayList<>();

        valid.add(Silent);
        valid.add(Auto);
        valid.add(Max);
        valid.add(DeepClean);
        valid.add(Edge);
        valid.add(Spot);
        valid.add(Random);

        return valid;
    }
}
