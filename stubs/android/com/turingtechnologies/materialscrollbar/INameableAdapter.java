/*
 * Stand-in for MaterialScrollBar's INameableAdapter (com.turingtechnologies.materialscrollbar),
 * which the registry does not serve: an adapter that names each row by a character, shown by an
 * AlphabetIndicator beside the scroll bar handle.
 */
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
