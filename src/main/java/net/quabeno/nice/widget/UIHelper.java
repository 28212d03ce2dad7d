/*
 * Declares an empty helper class with no fields or methods.
 */
package net.quabeno.nice.widget;

public class UIHelper {
}
