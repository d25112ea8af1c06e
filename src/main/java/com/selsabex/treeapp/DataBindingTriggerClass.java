/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.selsabex.treeapp;

public class DataBindingTriggerClass {
}
