/*
 * Empty class with no fields or methods.
 */
package com.selsabex.treeapp.models;

public class MyDetailActivityModel {
}
