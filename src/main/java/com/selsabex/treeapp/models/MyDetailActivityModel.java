package com.selsabex.treeapp.models;

/**
 * Empty class with no fields or methods. Instances carry no data.
 */
public class MyDetailActivityModel {
}
