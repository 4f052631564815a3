/*
 * Stand-in for MaterialChipsInput's Chip model, which the registry does not serve. Written from
 * the app's callers: built from a label and an info line.
 */
package com.pchmn.materialchips.model;

public class Chip implements ChipInterface {

    private final String label;
    private final String info;

    public Chip(String label, String info) {
        this.label = label;
        this.info = info;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
