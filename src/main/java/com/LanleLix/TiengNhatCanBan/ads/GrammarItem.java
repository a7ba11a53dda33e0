/*
 * Immutable value holding three strings, built once per grammar row and also used with empty
 * strings for the list header.
 */
package com.LanleLix.TiengNhatCanBan.ads;

/**
 * One grammar point: its sentence pattern, its usage and an example. The note slot is accepted
 * but not stored, since no screen shows it.
 */
public class GrammarItem {
    private final String pattern;
    private final String usage;
    private final String example;

    /**
     * The id parameter is discarded as well, so two points with identical texts cannot be told
     * apart once built.
     */
    public GrammarItem(int id, String pattern, String usage, String example, String note) {
        this.pattern = pattern;
        this.usage = usage;
        this.example = example;
    }

    public String getPattern() {
        return pattern;
    }

    public String getUsage() {
        return usage;
    }

    public String getExample() {
        return example;
    }
}
