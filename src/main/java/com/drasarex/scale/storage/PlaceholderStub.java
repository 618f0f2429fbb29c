/*
 * Declares an empty class with no fields or methods.
 */
package com.drasarex.scale.storage;

public class PlaceholderStub {

}
