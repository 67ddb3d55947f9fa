/*
 * Checked exception type that adds no fields, constructors or methods.
 */
package com.ixraren.libra.util;

public class BipException
  extends Exception
{}
