/*
 * Plain mutable holder with public fields and no constructor, filled in field by field by whoever
 * creates it.
 */
package com.melmefen.xkchrome.sdk.model;

/**
 * An "@name" mention under the cursor. name is the text typed after '@', and startPosition to
 * endPosition is the span of the mention in the text, which is replaced by the chosen account
 * name.
 */
public class AtPersonData {

    public String name;

    public int startPosition;

    public int endPosition;
}
