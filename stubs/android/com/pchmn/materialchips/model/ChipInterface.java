/*
 * Stand-in for MaterialChipsInput's ChipInterface (com.github.pchmn:MaterialChipsInput), which the
 * registry does not serve. Written from the app's callers: a chip has a label and an info line.
 */
package com.pchmn.materialchips.model;

public interface ChipInterface {
    String getLabel();

    String getInfo();
}
